/*
 * Holds one activity of a process instance as read-only values that the activity lists display.
 * All fields are final and set once by the constructor, with a getter for each. The workflow
 * service fills them from the engine's activity instance.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

/** An activity of a process instance; its body is the task that a manual activity waits on. */
public class Activity {

    private final String id;
    private final String name;
    /**
     * Filled by the service with "TASK" for a manual activity or "AUTOMATIC" otherwise.
     */
    private final String type;
    private final String processInstanceId;
    private final String processInstanceName;
    private final String startedBy;
    /**
     * Taken from the engine activity's user id.
     */
    private final String assignedTo;
    /**
     * Taken from the engine activity's performer.
     */
    private final String candidates;
    private final Date startDate;
    private final Date endDate;
    private final String state;
    /**
     * The service sets this to the activity's own id when the activity is a task, and to null when
     * it is automatic.
     */
    private final String bodyId;

    public Activity(String id, String name, String type, String processInstanceId, String processInstanceName, String startedBy, String assignedTo, String candidates, Date startDate, Date endDate, String state, String bodyId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.processInstanceId = processInstanceId;
        this.processInstanceName = processInstanceName;
        this.startedBy = startedBy;
        this.assignedTo = assignedTo;
        this.candidates = candidates;
        this.startDate = startDate;
        this.endDate = endDate;
        this.state = state;
        this.bodyId = bodyId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getProcessInstanceName() {
        return processInstanceName;
    }

    public String getStartedBy() {
        return startedBy;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getCandidates() {
        return candidates;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getState() {
        return state;
    }

    public String getBodyId() {
        return bodyId;
    }
}
