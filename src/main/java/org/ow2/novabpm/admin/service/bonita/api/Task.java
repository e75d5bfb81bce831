package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

/** A task of a process instance, as the todo and done lists show it; its actor is who finished it. */
public class Task {

    private final String taskId;
    private final String taskName;
    /**
     * Filled as the activity id, " - " and the instance name, such as "Approve - Leave #3". The
     * portlet uses it as the title of a task tab.
     */
    private final String displayId;
    private final String description;
    /**
     * The definition UUID as text; the task form uses it to look up each variable's type.
     */
    private final String processId;
    private final String processInstanceId;
    private final String processInstanceName;
    /**
     * The user who ended the task, so it is null until the task is finished.
     */
    private final String actorId;
    private final Date createDate;
    private final Date endDate;
    private final String state;

    public Task(String taskId, String taskName, String displayId, String description, String processId, String processInstanceId, String processInstanceName, String actorId, Date createDate, Date endDate, String state) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.displayId = displayId;
        this.description = description;
        this.processId = processId;
        this.processInstanceId = processInstanceId;
        this.processInstanceName = processInstanceName;
        this.actorId = actorId;
        this.createDate = createDate;
        this.endDate = endDate;
        this.state = state;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getDescription() {
        return description;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getProcessInstanceName() {
        return processInstanceName;
    }

    public String getActorId() {
        return actorId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getState() {
        return state;
    }
}
