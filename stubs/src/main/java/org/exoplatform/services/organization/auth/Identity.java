package org.exoplatform.services.organization.auth;

/** Stand-in for the eXo portal's identity of a signed-in user. */
public class Identity {

    private final String username;

    public Identity(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
