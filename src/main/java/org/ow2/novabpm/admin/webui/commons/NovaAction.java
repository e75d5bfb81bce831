package org.ow2.novabpm.admin.webui.commons;

/**
 * An action on a grid's row: the event of that name, fired with the row's value of the id field;
 * with a confirmation key, the user confirms the bundle's message first.
 */
public class NovaAction {

    private final String name;
    private final String idField;
    private final String confirmationKey;

    public NovaAction(String name, String idField) {
        this(name, idField, null);
    }

    public NovaAction(String name, String idField, String confirmationKey) {
        this.name = name;
        this.idField = idField;
        this.confirmationKey = confirmationKey;
    }

    public String getName() {
        return name;
    }

    public String getIdField() {
        return idField;
    }

    public String getConfirmationKey() {
        return confirmationKey;
    }
}
