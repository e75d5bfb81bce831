package org.ow2.novabpm.admin.portlet.bonita;

import java.util.Iterator;
import java.util.List;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.core.UIPopupWindow;
import org.exoplatform.webui.core.lifecycle.UIFormLifecycle;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.exoplatform.webui.form.UIForm;
import org.exoplatform.webui.form.UIFormStringInput;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.webui.novaview.UINovaViewManagement;

@ComponentConfig(lifecycle = UIFormLifecycle.class, template = "app:/groovy/UIAssignForm.gtmpl",
// When saving the assignment, trigger SaveActionListener
events = @EventConfig(listeners = UIAssignForm.SaveActionListener.class))
public class UIAssignForm extends UIForm {

    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLabel(String label) {
        return label;
    }

    public static class SaveActionListener extends EventListener<UIAssignForm> {

        public void execute(Event<UIAssignForm> event) throws Exception {
            // This is the form which triggered the event
            UIAssignForm form = event.getSource();
            try {
                // Get the WorkflowServiceContainer to be able to use Bonita
                // service API
                WorkflowServiceContainer bs = form.getApplicationComponent(WorkflowServiceContainer.class);
                // Prepare data for the assignee (the name)
                List<UIComponent> inputs = form.getChildren();
                String value = "";
                Iterator<UIComponent> iter = inputs.iterator();
                while (iter.hasNext()) {
                    UIFormStringInput input = (UIFormStringInput) iter.next();
                    value = input.getValue();
                }
                // Assign the task to the user
                bs.assignTask(form.getActivityId(), value);

                // Close the enclosing UIPopupWindow
                UIPopupWindow popup = form.getAncestorOfType(UIPopupWindow.class);
                popup.setShow(false);

                // Ask for data reloading inside the given UINovaViewManagement
                UINovaViewManagement viewMgt = form.getAncestorOfType(UINovaViewManagement.class);
                viewMgt.reloadCurrentView();

            } catch (Exception e) {
                // Report the failure to the user, falling back to the cause's
                // message or the exception type
                String msg = e.getMessage();
                if (msg == null) {
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    }
                    if (msg == null) {
                        msg = "Unknown error of type : " + e.getClass().getSimpleName();
                    }
                }

                String[] error = { msg };
                UIApplication uiApp = form.getAncestorOfType(UIApplication.class);
                uiApp.addMessage(new ApplicationMessage("skip", error, 0));
                event.getRequestContext().addUIComponentToUpdateByAjax(uiApp.getUIPopupMessages());
            }
        }
    }
}
