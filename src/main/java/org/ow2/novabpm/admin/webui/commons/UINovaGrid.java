/*
 * Holds what a template needs to draw a table: the column names, which columns show an icon, which
 * link to a view, the rows, and which action names may be shown. getActions filters a row's own
 * actions by those names and by the showAction switch. getLinkUrl builds an OpenView event on the
 * enclosing UINovaViewManagement from the row's values, which NovaData.get reads from its set
 * values or else from the bean's getters.
 */
package org.ow2.novabpm.admin.webui.commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.core.UIComponent;
import org.ow2.novabpm.admin.webui.novaview.UINovaViewManagement;

/**
 * A table of rows under a header of columns; a column may show a state icon or link to a view, a
 * row offers its actions that are visible. Its events go to its view.
 */
@ComponentConfig(template = "system:/groovy/novabpm/commons/webui/UINovaGrid.gtmpl")
public class UINovaGrid extends UIComponent {

    private List<String> header = new ArrayList<String>();
    private List<String> visibleAction = new ArrayList<String>();
    private List<String> iconifiable = new ArrayList<String>();
    private Map<String, NovaLink> links = new HashMap<String, NovaLink>();
    private List<NovaData> data = new ArrayList<NovaData>();
    private boolean showAction = true;

    public void setHeader(String[] header) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, on which
        // addHeader and removeHeader would throw UnsupportedOperationException.
        this.header = new ArrayList<String>(Arrays.asList(header));
    }

    public void resetHeader() {
        header.clear();
    }

    public void addHeader(String column) {
        header.add(column);
    }

    public void removeHeader(String column) {
        header.remove(column);
    }

    public List<String> getHeader() {
        return header;
    }

    public void setVisibleAction(String[] actions) {
        // A fixed-size list, which is fine because it is only read, through contains in
        // getActions.
        visibleAction = Arrays.asList(actions);
    }

    public void setIconifiable(String[] columns) {
        iconifiable = Arrays.asList(columns);
    }

    public boolean isIconifiable(String column) {
        return iconifiable.contains(column);
    }

    public void setLink(Map<String, NovaLink> links) {
        this.links = links;
    }

    public NovaLink getLink(String column) {
        return links.get(column);
    }

    public void setData(List<NovaData> data) {
        this.data = data;
    }

    public List<NovaData> getData() {
        return data;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public boolean isShowAction() {
        return showAction;
    }

    /** The row's actions that the grid shows. */
    public List<NovaAction> getActions(NovaData row) {
        // With showAction false, every row gets an empty list. Otherwise an action is kept only if
        // its name was passed to setVisibleAction. That list starts empty, so no action shows
        // until it is set.
        List<NovaAction> actions = new ArrayList<NovaAction>();
        for (NovaAction action : row.getActions()) {
            if (showAction && visibleAction.contains(action.getName()))
                actions.add(action);
        }
        return actions;
    }

    /** The address that opens the view the column links to, for that row. */
    public String getLinkUrl(NovaData row, String column) throws Exception {
        // Call only for a column that getLink finds; otherwise link is null and the next line
        // throws NullPointerException.
        NovaLink link = links.get(column);
        // Names and values alternate. For idField "ProcessId", type "process" and params
        // {"Version"}, the array is type, process, ProcessId, its value, Version, its value. A
        // null value becomes the string "null".
        List<String> params = new ArrayList<String>(Arrays.asList("type", link.getType()));
        params.add(link.getIdField());
        params.add(String.valueOf(row.get(link.getIdField())));
        for (String param : link.getParams()) {
            params.add(param);
            params.add(String.valueOf(row.get(param)));
        }
        // The row's id value is also sent as the event's object id; OpenViewActionListener reads
        // it back as objectId and the type from these parameters.
        return getAncestorOfType(UINovaViewManagement.class).event("OpenView", String.valueOf(row.get(link.getIdField())),
                params.toArray(new String[params.size()]));
    }
}
