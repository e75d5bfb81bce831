package org.ow2.novabpm.admin.webui.novaview;

import java.util.Map;

/** Opens the view a link names: its type, the id of what it shows, and the link's parameters. */
public interface NovaViewFactory {
    void openView(UINovaViewManagement viewManagement, String type, String id, Map<String, String> params) throws Exception;
}
