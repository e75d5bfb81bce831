package org.ow2.novabpm.admin.service.bonita.api;

/** The kinds of process variables, each edited with its own input. */
public enum VariableType {
    BOOLEAN, DATETIME, ENUMERATION, INTEGER, FLOAT, STRING
}
