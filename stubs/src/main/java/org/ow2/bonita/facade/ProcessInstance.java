/*
 * Keeps started instances in a static map in start order; each identifier appends the instance's
 * number to its definition's identifier, and the getters return copies of the variables and
 * activities.
 */
package org.ow2.bonita.facade;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

/** Stand-in for the Bonita 4 engine's process instance: its variables, its activities so far, who started it and when. */
public class ProcessInstance {

    static final Map<ProcessInstanceUUID, ProcessInstance> ALL = new LinkedHashMap<ProcessInstanceUUID, ProcessInstance>();

    final ProcessInstanceUUID uuid;
    final ProcessDefinition process;
    final int nb;
    final String startedBy;
    final Date startedDate = new Date();
    Date endedDate;
    String state = "STARTED";
    final Map<String, Object> variables = new LinkedHashMap<String, Object>();
    final List<ActivityInstance> activities = new ArrayList<ActivityInstance>();

    ProcessInstance(ProcessDefinition process, int nb, String startedBy) {
        this.uuid = new ProcessInstanceUUID(process.uuid + "--" + nb);
        this.process = process;
        this.nb = nb;
        this.startedBy = startedBy;
    }

    public ProcessInstanceUUID getUUID() {
        return uuid;
    }

    public ProcessDefinitionUUID getProcessDefinitionUUID() {
        return process.uuid;
    }

    public int getNb() {
        return nb;
    }

    public String getStartedBy() {
        return startedBy;
    }

    public Date getStartedDate() {
        return startedDate;
    }

    public Date getEndedDate() {
        return endedDate;
    }

    public String getState() {
        return state;
    }

    public Map<String, Object> getVariables() {
        return new LinkedHashMap<String, Object>(variables);
    }

    public List<ActivityInstance> getActivityInstances() {
        return new ArrayList<ActivityInstance>(activities);
    }
}
