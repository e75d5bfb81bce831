package org.ow2.novabpm.admin.service.bonita.api.exceptions;

/** Thrown when the workflow engine knows no process instance of the id given. */
public class ProcessInstanceNotFoundException extends Exception {

    public ProcessInstanceNotFoundException(String id) {
        super("Process instance not found: " + id);
    }
}
