package org.ow2.novabpm.admin.webui.commons;

import org.ow2.novabpm.admin.webui.novaview.NovaViewFactory;

/**
 * A link from a grid's column to a view of the type given, which the factory opens for the row's
 * value of the id field and of the parameters named.
 */
public class NovaLink {

    private final String idField;
    private final String type;
    private final String[] params;

    public NovaLink(String idField, NovaViewFactory factory, String type, String[] params) {
        this.idField = idField;
        this.type = type;
        this.params = params;
    }

    public String getIdField() {
        return idField;
    }

    public String getType() {
        return type;
    }

    public String[] getParams() {
        return params;
    }
}
