/*
 * Loads the permissions properties from the classpath once, in the constructor, and wraps them in
 * a NovaACL. The ACLKeyManager it exposes builds the module.object.action keys that are checked
 * against that ACL.
 */
package org.ow2.novabpm.admin.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Access control: the permissions shipped with the portlet in conf/permissions.properties. */
public class SecurityService {

    private final NovaACL userACL;
    private final ACLKeyManager aclKeyManager = new ACLKeyManager();

    public SecurityService() throws IOException {
        Properties permissions = new Properties();
        // The stream is closed by try-with-resources even when load fails, and the IOException
        // reaches the caller.
        try (InputStream in = SecurityService.class.getResourceAsStream("/conf/permissions.properties")) {
            permissions.load(in);
        }
        userACL = new NovaACL(permissions);
    }

    public NovaACL getUserACL() {
        return userACL;
    }

    public ACLKeyManager getACLKeyManager() {
        return aclKeyManager;
    }
}
