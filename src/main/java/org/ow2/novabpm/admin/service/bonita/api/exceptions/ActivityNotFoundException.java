package org.ow2.novabpm.admin.service.bonita.api.exceptions;

/** Thrown when the workflow engine knows no activity of the id given. */
public class ActivityNotFoundException extends Exception {

    public ActivityNotFoundException(String id) {
        super("Activity not found: " + id);
    }
}
