/*
 * Builds the form for starting a process or finishing a task, and handles its save. Callers set
 * the id and the start flag before updateUITree, which reads both to pick the variables and builds
 * one input per variable. On save, the listener collects the inputs' values by name and passes
 * them to the workflow service. It then replaces the form's view with a message view, and any
 * failure goes to the portal's popup messages instead.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import java.util.LinkedHashMap;
import java.util.Map;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.core.lifecycle.UIFormLifecycle;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.webui.novaview.UINovaViewManagement;

/**
 * The form of a process's start, with an input per variable of the process, or of a task, with an
 * input per variable of its instance; saving starts the process or ends the task with the values
 * entered, closes the form's view and shows a message of what was done.
 */
@ComponentConfig(
        lifecycle = UIFormLifecycle.class,
        template = "app:/groovy/UIPropertyForm.gtmpl",
        events = @EventConfig(listeners = UITaskForm.SaveActionListener.class)
)
public class UITaskForm extends UIPropertyForm {

    /** The id of the process to start or of the task to end. */
    private String identification;

    /**
     * When true, identification is a process id; when false, it is a task id. Both updateUITree
     * and the save listener branch on it.
     */
    private boolean isStart;

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * For a task, the values come from its instance while the input types are looked up against
     * the task's process. The process id is therefore taken from the task and not from
     * identification.
     */
    public void updateUITree() throws Exception {
        WorkflowServiceContainer bs = getApplicationComponent(WorkflowServiceContainer.class);
        String processId = identification;
        Map<String, Object> variables;
        if (isStart) {
            variables = bs.getProcessVariables(processId);
        } else {
            Task task = bs.getTask(identification);
            processId = task.getProcessId();
            variables = bs.getProcessInstanceVariables(task.getProcessInstanceId());
        }
        // Clearing first means a second call replaces the inputs instead of adding a second set.
        getChildren().clear();
        for (Map.Entry<String, Object> variable : variables.entrySet())
            UIProperty.addInput(this, bs.getVariableType(processId, variable.getKey()), processId, variable.getKey(), variable.getValue());
    }

    /**
     * Every failure inside the try, including a ParseException from a value the engine cannot
     * read, is shown as a popup message. A failure in startProcess or endTask happens before any
     * view is closed, so the form stays open.
     */
    public static class SaveActionListener extends EventListener<UITaskForm> {
        public void execute(Event<UITaskForm> event) throws Exception {
            UITaskForm form = event.getSource();
            try {
                WorkflowServiceContainer bs = form.getApplicationComponent(WorkflowServiceContainer.class);
                // Keeps the inputs' order, keyed by each child's name; if two children share a
                // name, the later value wins.
                Map<String, Object> values = new LinkedHashMap<String, Object>();
                for (UIComponent input : form.getChildren())
                    values.put(input.getName(), getInputValue(input));
                String message;
                if (form.isStart) {
                    // The message names the new instance by the id that startProcess returns.
                    message = "The process " + form.identification + " is started: " + bs.startProcess(form.identification, values);
                } else {
                    bs.endTask(form.identification, values);
                    message = "The task " + form.identification + " is done.";
                }
                UINovaViewManagement viewMgt = form.getAncestorOfType(UINovaViewManagement.class);
                // Closes the view whose id is "Start-" followed by the process or task id.
                viewMgt.closeView("Start-" + form.identification);
                // Any previous message view is closed first, so each save adds a fresh one under
                // the same id.
                viewMgt.closeView("ValidationMessage");
                viewMgt.addView(UIValidationMessage.class, null, "ValidationMessage", "Done", "Tabs").setMessage(message);
                viewMgt.showView("ValidationMessage");
            } catch (Exception e) {
                String msg = e.getMessage();
                // An exception without a message, such as a NullPointerException, is reported as
                // "Unknown error of type : NullPointerException".
                if (msg == null) {
                    msg = "Unknown error of type : " + e.getClass().getSimpleName();
                }
                String[] error = {msg};
                UIApplication uiApp = form.getAncestorOfType(UIApplication.class);
                uiApp.addMessage(new ApplicationMessage("skip", error, 0));
                // Only the popup component is redrawn through Ajax in the response, so the message
                // appears without reloading the page.
                event.getRequestContext().addUIComponentToUpdateByAjax(uiApp.getUIPopupMessages());
            }
        }
    }
}
