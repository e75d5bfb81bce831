package org.ow2.novabpm.admin.service.bonita.api.exceptions;

/** Thrown when the workflow engine knows no task of the id given. */
public class TaskNotFoundException extends Exception {

    public TaskNotFoundException(String id) {
        super("Task not found: " + id);
    }
}
