/*
 * Keeps one step of a process instance in memory; its identifier joins the instance's identifier,
 * the activity id and the instance's activity count plus one, and its performer and description
 * come from the definition.
 */
package org.ow2.bonita.facade;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

/**
 * Stand-in for the Bonita 4 engine's activity instance; one with a performer is a task (READY,
 * EXECUTING, SUSPENDED, FINISHED) whose candidates are its performer. Its variables are those the
 * task was finished with.
 */
public class ActivityInstance {

    final ActivityInstanceUUID uuid;
    final ProcessInstance instance;
    final String activityId;
    final String performer;
    String state = "READY";
    final Date createdDate = new Date();
    Date startedDate;
    Date endedDate;
    String startedBy;
    String endedBy;
    String userId;
    final Map<String, Object> variables = new LinkedHashMap<String, Object>();

    ActivityInstance(ProcessInstance instance, String activityId) {
        this.uuid = new ActivityInstanceUUID(instance.uuid + "--" + activityId + "--" + (instance.activities.size() + 1));
        this.instance = instance;
        this.activityId = activityId;
        this.performer = instance.process.performers.get(activityId);
    }

    public ActivityInstanceUUID getUUID() {
        return uuid;
    }

    public ProcessInstanceUUID getProcessInstanceUUID() {
        return instance.uuid;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getDescription() {
        return instance.process.descriptions.get(activityId);
    }

    public boolean isTask() {
        return performer != null;
    }

    public String getPerformer() {
        return performer;
    }

    public String getState() {
        return state;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getStartedDate() {
        return startedDate;
    }

    public Date getEndedDate() {
        return endedDate;
    }

    public String getStartedBy() {
        return startedBy;
    }

    public String getEndedBy() {
        return endedBy;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getVariables() {
        return new LinkedHashMap<String, Object>(variables);
    }
}
