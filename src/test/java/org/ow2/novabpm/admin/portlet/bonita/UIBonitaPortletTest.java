/*
 * Tests the portlet end to end through the host, the way a browser would use it. Each test deploys
 * the sample processes, signs admin in and renders the first page; afterwards every deployed
 * process is deleted. follow and submit turn the last rendered HTML into the next request, so each
 * step depends on the page the step before left. The asserts check both the page text and the
 * engine's state.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.exoplatform.container.ExoContainerContext;
import org.exoplatform.portal.PortalHost;
import org.exoplatform.services.organization.auth.AuthenticationService;
import org.exoplatform.services.organization.auth.Identity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ow2.bonita.facade.ProcessDefinition;
import org.ow2.bonita.util.AccessorUtil;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;

/** Drives the portlet through the host's dispatch, following the links and forms of each page. */
public class UIBonitaPortletTest {

    /**
     * Replaced by userWithSomeRightsSeesOnlyTheirActions with a host for another user.
     */
    private PortalHost host;
    /**
     * The last rendered HTML; follow and submit both read it and replace it.
     */
    private String page;

    @Before
    public void start() throws Exception {
        // Deployed before the host renders anything, so the first page already lists Order and
        // Leave.
        AccessorUtil.getManagementAPI().deploy(new File("src/test/resources/test.xpdl"));
        host = new PortalHost(new File("src/main/webapp"), "admin");
        // An empty request fires no event and only renders the initial view.
        page = host.handle(new HashMap<String, String>());
    }

    @After
    public void clean() {
        // Deletes every deployed process so the next test's deploy starts from the same set.
        for (ProcessDefinition p : AccessorUtil.getQueryAPIAccessor().getQueryDefinitionAPI().getProcesses())
            AccessorUtil.getManagementAPI().deleteProcess(p.getUUID());
    }

    /**
     * Taken from whichever container the last host made current, so it follows the host a test
     * swaps in.
     */
    private WorkflowServiceContainer bs() {
        return (WorkflowServiceContainer) ExoContainerContext.getCurrentContainer()
                .getComponentInstanceOfType(WorkflowServiceContainer.class);
    }

    /** Follows the page's first link of that text whose address holds the part given. */
    private void follow(String text, String part) throws Exception {
        // Only hrefs starting with "?" count, and the anchor text must match exactly. The text is
        // quoted so that characters such as '#' in "Order #1" are taken literally.
        Matcher link = Pattern.compile("<a[^>]* href=\"\\?([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(page);
        while (link.find()) {
            // Many links share a text, such as Perform on each row, so part picks the row or
            // event, e.g. "Check" or "Id=Leave--1--1--Ask--1".
            if (link.group(1).contains(part)) {
                Map<String, String> request = new HashMap<String, String>();
                for (String pair : link.group(1).split("&"))
                    request.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], StandardCharsets.UTF_8));
                page = host.handle(request);
                return;
            }
        }
        // The whole page goes into the message to show which links there were.
        throw new AssertionError("No link " + text + " to " + part + " in " + page);
    }

    private void submit(String form, String... values) throws Exception {
        // Fails at once if the form with that id, such as "f-Order--1" or "EditForm", is not on
        // the page.
        assertTrue(page.contains("<form class=\"UIForm\" id=\"" + form + "\""));
        Map<String, String> request = new HashMap<String, String>();
        // The form is the event's target and Save is its action. The remaining arguments are
        // name-value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        request.put("portal:componentId", form);
        request.put("portal:action", "Save");
        for (int i = 0; i < values.length; i += 2)
            request.put(values[i], values[i + 1]);
        page = host.handle(request);
    }

    private Object variable(String name) throws Exception {
        // Reads the first instance that getProcessInstances returns for Order--1, so the tests
        // that use it start exactly one Order instance.
        return bs().getProcessInstanceVariables(bs().getProcessInstances("Order--1").get(0).getProcessInstanceId()).get(name);
    }

    @Test
    public void pageShowsTabsAndProcesses() {
        for (String text : new String[] { "Processes", "Instances", "Activities", "Todo tasks", "Done tasks", "Task tree",
                "Start a process", ">Order</a>", ">Leave</a>", "UndeployProcess", "confirm('Delete this process" })
            assertTrue(text, page.contains(text));
    }

    @Test
    public void startFormStartsProcessWithValues() throws Exception {
        follow("StartProcess", "Order--1");
        assertTrue(page.contains("<option value=\"S\" selected>S</option>"));
        // Every value is sent as text; the asserts check that the engine then holds count as Long,
        // paid as Boolean, size as the chosen option and due as a Date.
        submit("f-Order--1", "item", "ink", "count", "4", "price", "1.5", "paid", "true", "due", "03/04/2027 05:06:07", "size", "L");
        assertTrue(page.contains("The process Order--1 is started: Order--1--1"));
        assertEquals(4L, variable("count"));
        assertEquals(Boolean.TRUE, variable("paid"));
        assertEquals("L", variable("size"));
        assertTrue(variable("due") instanceof Date);
    }

    @Test
    public void processWithoutStartFormOpensFirstTaskForm() throws Exception {
        follow("StartProcess", "Leave--1");
        assertTrue(page.contains("Ask - Leave #1 Form"));
        submit("f-Leave--1--1--Ask--1");
        assertTrue(page.contains("The task Leave--1--1--Ask--1 is done."));
        assertEquals("Grant", bs().getTodoTaskList().get(0).getTaskName());
    }

    @Test
    public void performEndsTaskWithValues() throws Exception {
        bs().startProcess("Order--1", null);
        follow("Todo tasks", "TodoTasks");
        follow("Perform", "Check");
        // paid is left out, as an unchecked checkbox is, and ends up false; due is sent empty.
        submit("f-Order--1--1--Check--1", "item", "cup", "count", "7", "price", "3", "due", "", "size", "S");
        assertTrue(page.contains("is done"));
        assertEquals(7L, variable("count"));
        assertEquals(Boolean.FALSE, variable("paid"));
        follow("Done tasks", "DoneTasks");
        assertTrue(page.contains(">Check</a></td><td>Order #1</td><td>admin</td>"));
    }

    @Test
    public void suspendResumeAndRefusedCancel() throws Exception {
        bs().startProcess("Leave--1", null);
        follow("Todo tasks", "TodoTasks");
        // Suspend, then Cancel from the task's own page: a suspended task is not cancelled, and
        // the refusal shows as a popup message.
        follow("Suspend", "Ask");
        assertEquals("SUSPENDED", bs().getTodoTaskList().get(0).getState());
        follow("Ask", "ViewTask");
        follow("Cancel", "Ask");
        assertTrue(page.contains("<div class=\"UIPopupMessages Type0\">The task Leave--1--1--Ask--1 is SUSPENDED</div>"));
        follow("Resume", "Ask");
        assertEquals("READY", bs().getTask("Leave--1--1--Ask--1").getState());
    }

    @Test
    public void cancelEndsTask() throws Exception {
        bs().startProcess("Leave--1", null);
        follow("Todo tasks", "TodoTasks");
        follow("Ask", "ViewTask");
        follow("Cancel", "Ask");
        Task task = bs().getTask("Leave--1--1--Ask--1");
        assertEquals("FINISHED", task.getState());
        // A finished task offers no Cancel link any more.
        assertFalse(page.contains(">Cancel</a>"));
    }

    @Test
    public void assignChangesAssignee() throws Exception {
        bs().startProcess("Leave--1", null);
        follow("Activities", "Activities");
        follow("Ask", "ViewActivity");
        // The "Id=" part picks the Assign link of that activity, which opens EditForm.
        follow("Assign", "Id=Leave--1--1--Ask--1");
        submit("EditForm", "user", "bob");
        assertEquals("bob", bs().getActivity("", "Leave--1--1--Ask--1").getAssignedTo());
        assertTrue(page.contains("<td>bob</td><td>john</td>"));
    }

    @Test
    public void editVariableOfEachType() throws Exception {
        bs().startProcess("Order--1", null);
        follow("Instances", "Instances");
        follow("Order #1", "ViewInstance");
        follow("Edit", "objectId=paid");
        assertTrue(page.contains("<input type=\"checkbox\" name=\"paid\" value=\"true\"/>"));
        submit("EditForm", "paid", "true");
        assertEquals(Boolean.TRUE, variable("paid"));
        follow("Edit", "objectId=due");
        // Dates use month/day/year, so "03/04/2027 05:06:07" is stored as March 4. Date.toString's
        // first 19 characters are then "Thu Mar 04 05:06:07".
        assertTrue(page.contains("value=\"01/02/2027 10:00:00\""));
        submit("EditForm", "due", "03/04/2027 05:06:07");
        assertEquals("Thu Mar 04 05:06:07", variable("due").toString().substring(0, 19));
        follow("Edit", "objectId=size");
        submit("EditForm", "size", "L");
        assertEquals("L", variable("size"));
        follow("Edit", "objectId=count");
        // A refused value leaves the form open with the message, so the next submit goes to the
        // same EditForm.
        submit("EditForm", "count", "x1");
        assertTrue(page.contains("The field \"count\" must be a whole number."));
        submit("EditForm", "count", "12");
        assertEquals(12L, variable("count"));
        follow("Edit", "objectId=price");
        submit("EditForm", "price", "1,5");
        assertTrue(page.contains("The field \"price\" must be a number."));
        submit("EditForm", "price", "1.75");
        assertEquals(1.75, variable("price"));
        follow("Edit", "objectId=item");
        submit("EditForm", "item", "ink");
        assertEquals("ink", variable("item"));
        // Once both tasks end, the instance is finished and its variables offer no Edit link.
        bs().endTask("Order--1--1--Check--1", null);
        bs().endTask("Order--1--1--Ship--2", null);
        follow("Order #1", "ShowView");
        assertFalse(page.contains(">Edit</a>"));
    }

    @Test
    public void deleteInstancesUndeployAndDeleteProcess() throws Exception {
        bs().startProcess("Order--1", null);
        bs().startProcess("Order--1", null);
        follow("DeleteInstances", "Order--1");
        assertTrue(bs().getProcessInstances().isEmpty());
        bs().startProcess("Order--1", null);
        follow("Instances", "Instances");
        // Two instances were already started and deleted, so this one's id ends in --3: instance
        // numbers keep counting after deletes.
        follow("DeleteInstance", "Order--1--3");
        assertTrue(bs().getProcessInstances().isEmpty());
        follow("Processes", "Processes");
        follow("UndeployProcess", "Order--1");
        assertEquals("UNDEPLOYED", bs().getProcess("Order--1").getState());
        // An undeployed process offers no start link.
        assertFalse(page.contains("StartProcess&objectId=Order--1"));
        follow("DeleteProcess", "Order--1");
        // Deleting Order leaves only Leave deployed.
        assertEquals(1, bs().getProcesses().size());
    }

    @Test
    public void taskTreePicksTheTodoList() throws Exception {
        bs().startProcess("Order--1", null);
        bs().startProcess("Leave--1", null);
        follow("Task tree", "TaskTree");
        // The tree opens with no task list. Picking the Check node lists only Order's tasks at
        // Check, not Leave's.
        assertTrue(page.contains("<li>Order<ul><li>"));
        assertFalse(page.contains("<td>Order #1</td>"));
        follow("Check", "ViewTasksList");
        assertTrue(page.contains("<td>Order #1</td>"));
        assertFalse(page.contains("<td>Leave #1</td>"));
    }

    @Test
    public void linkOpensClosableDetailTab() throws Exception {
        bs().startProcess("Order--1", null);
        follow("Order", "ViewProcess");
        // Following a process link adds its detail tab and selects it.
        assertTrue(page.contains("<li class=\"Selected\"><a href=\"?portal:componentId=ViewManagement&portal:action=ShowView&objectId=Order--1\">Order</a>"));
        assertTrue(page.contains(">Order #1</a>"));
        // "x" is the close link of a closable tab; once it is followed, the tab's link is gone.
        follow("x", "CloseView");
        assertFalse(page.contains("objectId=Order--1\">Order</a>"));
    }

    /**
     * Switches the shared AuthenticationService to guest for one link and expects the refusal on
     * the resulting page, then restores admin for the next steps.
     */
    private void followAsGuest(String text, String part) throws Exception {
        AuthenticationService authentication = (AuthenticationService) ExoContainerContext.getCurrentContainer()
                .getComponentInstanceOfType(AuthenticationService.class);
        authentication.setCurrentIdentity(new Identity("guest"));
        follow(text, part);
        assertTrue(page.contains("Permission denied"));
        authentication.setCurrentIdentity(new Identity("admin"));
    }

    @Test
    public void actionsAreRefusedWithoutTheRight() throws Exception {
        bs().startProcess("Leave--1", null);
        // Goes back to the process list before each refused action, since each refusal replaces
        // the page.
        for (String action : new String[] { "StartProcess", "DeleteInstances", "UndeployProcess", "DeleteProcess" }) {
            follow("Processes", "Processes");
            followAsGuest(action, "Leave--1");
        }
        follow("Instances", "Instances");
        followAsGuest("DeleteInstance", "Leave--1--1");
        follow("Todo tasks", "TodoTasks");
        followAsGuest("Suspend", "Ask");
        // Suspended through the engine, which guest could not do, so that a Resume link exists to
        // refuse.
        bs().suspendTask("Leave--1--1--Ask--1");
        follow("Todo tasks", "TodoTasks");
        followAsGuest("Resume", "Ask");
    }

    @Test
    public void userWithSomeRightsSeesOnlyTheirActions() throws Exception {
        // A fresh host signs john in; the test expects the grid to show his start action and hide
        // the undeploy and delete actions he lacks the right for.
        host = new PortalHost(new File("src/main/webapp"), "john");
        page = host.handle(new HashMap<String, String>());
        assertTrue(page.contains("StartProcess"));
        assertFalse(page.contains("UndeployProcess"));
        assertFalse(page.contains("DeleteProcess"));
        assertFalse(page.contains("DeleteInstances"));
    }
}
