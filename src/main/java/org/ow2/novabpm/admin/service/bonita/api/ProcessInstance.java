/*
 * Holds one process instance as read-only values that the instance lists display, set once by the
 * constructor with a getter for each. The workflow service builds it from the engine's instance
 * and looks the process definition up again for the process name.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

/** A process instance, as the instance lists show it; its parent is the instance that started it as a sub-process, if any. */
public class ProcessInstance {

    private final String processInstanceId;
    /**
     * Filled by the service as the process name, " #" and the instance number, such as "Leave #3".
     */
    private final String processInstanceName;
    /**
     * The definition UUID as text, the same id that Process carries.
     */
    private final String processId;
    private final String processName;
    private final String startedBy;
    private final Date startDate;
    private final Date endDate;
    private final String state;
    /**
     * Always null when the instance comes from the engine service.
     */
    private final String parentId;

    public ProcessInstance(String processInstanceId, String processInstanceName, String processId, String processName, String startedBy, Date startDate, Date endDate, String state, String parentId) {
        this.processInstanceId = processInstanceId;
        this.processInstanceName = processInstanceName;
        this.processId = processId;
        this.processName = processName;
        this.startedBy = startedBy;
        this.startDate = startDate;
        this.endDate = endDate;
        this.state = state;
        this.parentId = parentId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getProcessInstanceName() {
        return processInstanceName;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public String getStartedBy() {
        return startedBy;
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

    public String getParentId() {
        return parentId;
    }
}
