package org.ow2.novabpm.admin.service.bonita.api.exceptions;

/** Thrown when the workflow engine knows no process of the id given. */
public class ProcessNotFoundException extends Exception {

    public ProcessNotFoundException(String id) {
        super("Process not found: " + id);
    }
}
