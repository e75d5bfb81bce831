package org.ow2.novabpm.admin.security;

import java.util.Arrays;
import java.util.Properties;

/** The users allowed each action: an action key maps to a list of user names, separated by commas. */
public class NovaACL {

    private final Properties permissions;

    public NovaACL(Properties permissions) {
        this.permissions = permissions;
    }

    public boolean hasPermission(String userName, String actionKey) {
        return Arrays.asList(permissions.getProperty(actionKey, "").split("\\s*,\\s*")).contains(userName);
    }
}
