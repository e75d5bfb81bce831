/*
 * Builds a tree of processes, and of the activities within them, that have to-do tasks, and
 * filters a child UITask list by the selected node. init creates the child list and pushes the
 * current selection into it through updateData. getProcessesList and getActivitiesList query the
 * workflow service's to-do list on every call. getProcessesList also fills a name-to-id cache that
 * getProcessId reads, so a clicked process name can be turned into an id only after that list has
 * been built. The listener stores the selection and refreshes the child, and on any failure it
 * shows a popup message instead.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.webui.novaview.UINovaView;

@ComponentConfig(
        template = "app:/groovy/TreeNavigation.gtmpl",
        events = {
                @EventConfig(listeners = UITaskTree.ViewTasksListActionListener.class),
        }
)

public class UITaskTree extends UINovaView {
    // Holds a process id, not a name; null means there is no process filter.
    private String selectedProcess;
    private String selectedActivity;
    // Process name to id cache, filled only by getProcessesList; the first id seen for a name is
    // the one kept.
    private Map<String, String> processNamesAndIdsList;
    private UITask todoTasks;

    public UITaskTree() throws Exception {

    }

    public void init() throws Exception {
        setNoGrid();

        selectedProcess = null;
        selectedActivity = null;
        processNamesAndIdsList = new HashMap<String, String>();

        todoTasks = addChild(UITask.class, null, "TodoTasks");
        todoTasks.setAdvancedTodoListMode();
        updateData();

    }

    public void updateData() throws Exception {
        // Null values are put as well, so on first load both keys map to null and the child gets
        // no selection.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("selectedProcess", selectedProcess);
        params.put("selectedActivity", selectedActivity);
        todoTasks.setParams(params);
        todoTasks.updateData();
    }


    public void setSelectedProcess(String process) {
        selectedProcess = process;
    }

    public void setSelectedActivity(String activity) {
        selectedActivity = activity;
    }

    public List<String> getProcessesList() throws ProcessNotFoundException {
        WorkflowServiceContainer bs = getApplicationComponent(WorkflowServiceContainer.class);
        List<String> processNames = new ArrayList<String>();
        Collection<Task> todoList = bs.getTodoTaskList();
        for (Task task : todoList) {
            // Makes one getProcess call per task, so n tasks cost n service calls, even when
            // several tasks share a process.
            org.ow2.novabpm.admin.service.bonita.api.Process p = bs.getProcess(task.getProcessId());
            if (!processNamesAndIdsList.containsKey(p.getProcessName())) {
                processNamesAndIdsList.put(p.getProcessName(), p.getProcessId());
            }
            // Keeps the order of first appearance; for example, tasks from A, B, A yield [A, B].
            if (!processNames.contains(p.getProcessName())) {
                processNames.add(p.getProcessName());
            }
        }
        return processNames;
    }


    public List<String> getActivitiesList(String processName) throws ProcessNotFoundException {
        WorkflowServiceContainer bs = getApplicationComponent(WorkflowServiceContainer.class);
        List<String> activitiesHavingTodoTasks = new ArrayList<String>();
        Collection<Task> todoList = bs.getTodoTaskList();
        for (Task task : todoList) {
            org.ow2.novabpm.admin.service.bonita.api.Process p = bs.getProcess(task.getProcessId());
            // Matching is by process name, so activities of two process ids that share a name are
            // merged.
            if (processName.equals(p.getProcessName())) {
                if (!activitiesHavingTodoTasks.contains(task.getTaskName())) {
                    activitiesHavingTodoTasks.add(task.getTaskName());
                }
            }
        }
        return activitiesHavingTodoTasks;
    }

    public String getProcessId(String processName) {
        // Returns null for a name that getProcessesList has not yet seen, which clears the process
        // filter.
        return processNamesAndIdsList.get(processName);
    }

    public static class ViewTasksListActionListener extends EventListener<UITaskTree> {
        public void execute(Event<UITaskTree> event) throws Exception {
            UITaskTree uiTaskTree = event.getSource();
            try {
                // objectId carries the process name, which is translated to an id two lines below.
                String processName = event.getRequestContext().getRequestParameter("objectId");
                String activityId = event.getRequestContext().getRequestParameter("TaskName");
                uiTaskTree.setSelectedProcess(uiTaskTree.getProcessId(processName));
                uiTaskTree.setSelectedActivity(activityId);
                uiTaskTree.updateData();
            } catch (Exception e) {
                    // The message falls back from the exception to its cause and then to the class
                    // name, so the popup never shows null.
                    String msg = e.getMessage();
                    if (msg == null) {
                        if (e.getCause() !=null) {
                            msg = e.getCause().getMessage();
                        }
                        if (msg == null) {
                            msg = "Unknown error of type : " + e.getClass().getSimpleName();
                        }
                    }
                    String[] error = {msg};
                    UIApplication uiApp = uiTaskTree.getAncestorOfType(UIApplication.class);
                    // Queues the message on the enclosing application and asks for its popup area
                    // to be redrawn by Ajax.
                    uiApp.addMessage(new ApplicationMessage("skip", error, 0));
                    event.getRequestContext().addUIComponentToUpdateByAjax(uiApp.getUIPopupMessages());
                }
            }
        }
}
