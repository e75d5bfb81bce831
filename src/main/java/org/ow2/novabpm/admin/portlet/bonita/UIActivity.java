/*
 * Displays process activities in a grid, either as a list or as a detail view of one activity, and
 * offers per-row actions and an assignment popup. init fixes the grid's columns, actions and cell
 * links. updateData picks one of three modes from the view parameters, fetches activities from
 * WorkflowServiceContainer, and wraps each one as a grid row. For each row, addActions asks the
 * ACL which task actions the current user may see. The Assign listener opens a UIAssignForm in the
 * popup that the constructor creates, pre-filled with the activity's current assignee.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.exoplatform.container.ExoContainer;
import org.exoplatform.container.ExoContainerContext;
import org.exoplatform.services.organization.auth.AuthenticationService;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.ComponentConfigs;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIPopupWindow;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.exoplatform.webui.form.UIFormStringInput;
import org.ow2.novabpm.admin.security.ACLKeyManager;
import org.ow2.novabpm.admin.security.NovaACL;
import org.ow2.novabpm.admin.security.SecurityService;
import org.ow2.novabpm.admin.service.bonita.api.Activity;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.webui.commons.NovaAction;
import org.ow2.novabpm.admin.webui.commons.NovaData;
import org.ow2.novabpm.admin.webui.commons.NovaLink;
import org.ow2.novabpm.admin.webui.commons.UINovaGrid;
import org.ow2.novabpm.admin.webui.novaview.UINovaView;

/**
 * Two configurations are declared. The one with id "grid" supplies the activity-specific template
 * that updateData switches to in detail mode. The unnamed one renders the generic view and routes
 * the Perform, Resume and Suspend events to UITask listeners and the Assign event to this class.
 */
@ComponentConfigs(value = { //
@ComponentConfig(id = "grid", template = "app:/groovy/UIActivity.gtmpl"), //
        @ComponentConfig(template = "system:/groovy/novabpm/commons/webui/UINovaView.gtmpl", events = { //
                @EventConfig(listeners = UITask.PerformActionListener.class), //
                @EventConfig(listeners = UITask.ResumeActionListener.class), //
                @EventConfig(listeners = UITask.SuspendActionListener.class), //
                @EventConfig(listeners = UIActivity.AssignActionListener.class)//
                })//
})
public class UIActivity extends UINovaView {

    public UIActivity() throws Exception {
        // The popup is created once here, and AssignActionListener later finds it again with
        // getChild, so no other UIPopupWindow child should be added.
        UIPopupWindow editPopup = addChild(UIPopupWindow.class, null, "EditFormPopup");
        editPopup.setWindowSize(400, 0);
    }

    @Override
    public void init() {
        UINovaGrid grid = getGrid();
        // Detail mode in updateData replaces this header with a longer one that also shows
        // AssignedTo and Candidates.
        String[] header = { "Name", "Type", "ProcessInstanceName", "StartedBy", "StartDate", "EndDate", "State" };
        String[] action = { "Perform", "Resume", "Suspend" };
        String[] icons = { "State" };
        grid.setHeader(header);
        grid.setVisibleAction(action);
        grid.setIconifiable(icons);

        HashMap<String, NovaLink> links = new HashMap<String, NovaLink>();
        String[] params = { "ProcessInstanceId", "ProcessInstanceName", "Name" };
        // Clicking a row's Name opens a ViewActivity view built from the row's Id plus the listed
        // fields. The detail branch of updateData reads the Id and ProcessInstanceId params, which
        // matches the fields named here.
        links.put("Name", new NovaLink("Id", getFactory(), "ViewActivity", params));
        String[] params2 = { "ProcessInstanceName" };
        links.put("ProcessInstanceName", new NovaLink("ProcessInstanceId", getFactory(), "ViewInstance", params2));
        grid.setLink(links);
        setType("Activities");
    }

    // The branch order matters: an Id param wins over ProcessInstanceId, and only when both are
    // absent are all activities listed.
    public void updateData() throws ProcessInstanceNotFoundException, ActivityNotFoundException {
        WorkflowServiceContainer bs = getApplicationComponent(WorkflowServiceContainer.class);
        List<Activity> activities = null;
        if (getParam("Id") != null) {
            String[] headerDetail = { "Name", "Type", "ProcessInstanceName", "StartedBy", "AssignedTo", "Candidates",
                    "StartDate", "EndDate", "State" };
            getGrid().resetHeader();
            getGrid().setHeader(headerDetail);

            // The detail mode always yields exactly one row, wrapped in a list so that the shared
            // row-building loop below handles it too.
            Activity activity = bs.getActivity(getParam("ProcessInstanceId"), getParam("Id"));
            activities = new ArrayList<Activity>();
            activities.add(activity);
            // Switches to the "grid" configuration declared in the class annotation, so the detail
            // row uses UIActivity.gtmpl.
            setGridConfig(UIActivity.class, "grid");
            setActivityId(activity.getId());

            String state = activity.getState();
            // isStarted is true only for READY or SUSPENDED, for example false for EXECUTING. It
            // is set only in this branch, so the list modes keep whatever value the last detail
            // load left.
            setStarted("READY".equals(state) || "SUSPENDED".equals(state));
        } else if (getParam("ProcessInstanceId") != null) {
            // Every row in this mode belongs to the same instance, so the column is dropped as
            // redundant.
            getGrid().removeHeader("ProcessInstanceName");
            activities = bs.getActivities(getParam("ProcessInstanceId"));
        } else {
            activities = bs.getActivities();
        }
        ArrayList<NovaData> data = new ArrayList<NovaData>();
        Iterator<Activity> ite = activities.iterator();
        while (ite.hasNext()) {
            Activity activity = ite.next();
            NovaData nd = new NovaData(activity);
            addActions(nd, activity);
            data.add(nd);
        }
        UINovaGrid grid = getGrid();
        grid.setData(data);
    }

    // Only activities whose type is TASK get actions. Each action is shown only if the user's ACL
    // grants the matching bonita/activity key.
    public void addActions(NovaData novaData, Activity activity) {
        NovaAction performTask = new NovaAction("Perform", "BodyId");
        NovaAction resumeTask = new NovaAction("Resume", "BodyId");
        NovaAction pauseTask = new NovaAction("Suspend", "BodyId");

        SecurityService securityService = getApplicationComponent(SecurityService.class);
        ExoContainer container = ExoContainerContext.getCurrentContainer();
        AuthenticationService authenticationService = (AuthenticationService) container
                .getComponentInstanceOfType(AuthenticationService.class);
        // With no current identity, userName stays empty and the ACL is queried with that empty
        // name.
        String userName = "";
        if (authenticationService.getCurrentIdentity() != null) {
            userName = authenticationService.getCurrentIdentity().getUsername();
        }
        NovaACL acl = securityService.getUserACL();
        ACLKeyManager keyManager = securityService.getACLKeyManager();

        // Action by state: EXECUTING offers Suspend, READY offers Perform and Suspend, SUSPENDED
        // offers Resume, and any other state offers nothing. Suspend is gated by the "pause" key,
        // not a "suspend" key.
        if ("TASK".equals(activity.getType())) {
            if ("EXECUTING".equals(activity.getState())) {
                if (acl.hasPermission(userName, keyManager.generateActionKey("bonita", "activity", "pause"))) {
                    novaData.addAction(pauseTask);
                }
            } else if ("READY".equals(activity.getState())) {
                if (acl.hasPermission(userName, keyManager.generateActionKey("bonita", "activity", "perform"))) {
                    novaData.addAction(performTask);
                }
                if (acl.hasPermission(userName, keyManager.generateActionKey("bonita", "activity", "pause"))) {
                    novaData.addAction(pauseTask);
                }
            } else if ("SUSPENDED".equals(activity.getState())) {
                if (acl.hasPermission(userName, keyManager.generateActionKey("bonita", "activity", "resume"))) {
                    novaData.addAction(resumeTask);
                }
            }
        }
    }

    // Set only by the detail branch of updateData. The empty default is kept until a single
    // activity has been loaded.
    private String activityId = "";

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    private boolean isStarted = false;

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public static class AssignActionListener extends EventListener<UIActivity> {

        public void execute(Event<UIActivity> event) throws Exception {

            // get the UINovaView class in order to get access to the service
            // (WorkflowServiceContainer)
            UIActivity uia = event.getSource();
            // The activity comes from the request's Id parameter, not from the activityId field,
            // so the listener works from any row.
            String activityId = event.getRequestContext().getRequestParameter("Id");
            WorkflowServiceContainer bs = uia.getApplicationComponent(WorkflowServiceContainer.class);
            Activity activity = bs.getActivity("", activityId);
            // Obtain the popup (UIPopupWindow)
            UIPopupWindow editPopup = uia.getChild(UIPopupWindow.class);
            // Create the UIForm for assigning the activity
            UIAssignForm editForm = uia.createUIComponent(UIAssignForm.class, null, "EditForm");
            // The form keeps the id so that its save handler knows which task to assign. The
            // string input is pre-filled with the activity's current assignee.
            editForm.setActivityId(activityId);
            // Setup input fields
            editForm.addUIFormInput(new UIFormStringInput("user", "user", activity.getAssignedTo()));
            // Add the form to the popup
            editPopup.setUIComponent(editForm);
            editPopup.setShow(true);
        }
    }
}
