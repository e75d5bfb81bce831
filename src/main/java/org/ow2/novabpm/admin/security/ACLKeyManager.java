package org.ow2.novabpm.admin.security;

/** Names the permission of an action, such as bonita.process.start. */
public class ACLKeyManager {

    public String generateActionKey(String module, String object, String action) {
        return module + "." + object + "." + action;
    }
}
