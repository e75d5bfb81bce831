package org.ow2.novabpm.admin.portlet.bonita;

import java.util.Map;

import org.exoplatform.webui.core.UIPortletApplication;
import org.ow2.novabpm.admin.webui.novaview.NovaViewFactory;
import org.ow2.novabpm.admin.webui.novaview.UINovaView;
import org.ow2.novabpm.admin.webui.novaview.UINovaViewManagement;

/**
 * The portlet's root: the view management with the main views, and the factory of the detail
 * views that the grids' links open.
 */
public class UIBonitaPortlet extends UIPortletApplication implements NovaViewFactory {

    /**
     * Each addView returns the new view, so a mode setter can be chained onto the call. UITask is
     * registered under two ids and UIProcess under two ids, so two menu entries can share a class
     * but differ in mode.
     */
    public UIBonitaPortlet() throws Exception {
        UINovaViewManagement viewMgt = addChild(UINovaViewManagement.class, null, "ViewManagement");
        viewMgt.addView(UIProcess.class, null, "Processes", "Processes", "Menu");
        viewMgt.addView(UIInstance.class, null, "Instances", "Instances", "Menu");
        viewMgt.addView(UIActivity.class, null, "Activities", "Activities", "Menu");
        viewMgt.addView(UITask.class, null, "TodoTasks", "Todo tasks", "Menu").setTodoListMode();
        viewMgt.addView(UITask.class, null, "DoneTasks", "Done tasks", "Menu").setDoneListMode();
        viewMgt.addView(UITaskTree.class, null, "TaskTree", "Task tree", "Menu");
        viewMgt.addView(UIProcess.class, null, "StartProcesses", "Start a process", "Menu").setSimpleMode();
        viewMgt.showView("Processes");
    }

    /**
     * A process shows with its instances; an instance with its activities and variables; an
     * activity, whose view id is its instance's id, '-' and its own, with its variables; a task alone.
     */
    public void openView(UINovaViewManagement viewMgt, String type, String id, Map<String, String> params) throws Exception {
        // Activity tabs are keyed by instance and activity together: a ProcessInstanceId of "p1"
        // with id "a3" gives the view id "p1-a3". Every other type uses the id as given.
        String viewId = "ViewActivity".equals(type) ? params.get("ProcessInstanceId") + "-" + id : id;
        // An existing tab is shown again without being rebuilt, so opening the same link twice
        // keeps one tab and builds its parts only once.
        if (!viewMgt.hasView(viewId)) {
            // The title comes from a different param for each type. For example, ViewInstance
            // reads ProcessInstanceName, and any type not named here, ViewProcess included, reads
            // ProcessName.
            String title = params.get("ViewActivity".equals(type) ? "Name" : "ViewTask".equals(type) ? "DisplayId"
                    : "ViewInstance".equals(type) ? "ProcessInstanceName" : "ProcessName");
            UINovaView view = viewMgt.addView(UINovaView.class, null, viewId, title, "Tabs");
            view.setNoGrid();
            if ("ViewProcess".equals(type)) {
                addPart(view, UIProcess.class, params, true);
                addPart(view, UIInstance.class, params, false);
            } else if ("ViewInstance".equals(type)) {
                addPart(view, UIInstance.class, params, true);
                addPart(view, UIActivity.class, params, false);
                addPart(view, UIProperty.class, params, false);
            } else if ("ViewActivity".equals(type)) {
                addPart(view, UIActivity.class, params, true);
                addPart(view, UIProperty.class, params, false);
            } else {
                addPart(view, UITask.class, params, true);
            }
        }
        viewMgt.showView(viewId);
    }

    /**
     * Each part gets the link's params and, for the first part only, detail mode before init is
     * called, so init runs with both already set.
     */
    private void addPart(UINovaView view, Class<? extends UINovaView> type, Map<String, String> params, boolean detail)
            throws Exception {
        UINovaView part = view.addChild(type, null, null);
        part.setParams(params);
        if (detail)
            part.setDetail();
        part.init();
    }
}
