package org.exoplatform.services.organization.auth;

/**
 * Stand-in for the eXo portal's sign-in service: no sign-in is done here; the host sets the
 * current identity from its settings.
 */
public class AuthenticationService {

    private Identity currentIdentity;

    public Identity getCurrentIdentity() {
        return currentIdentity;
    }

    public void setCurrentIdentity(Identity identity) {
        this.currentIdentity = identity;
    }
}
