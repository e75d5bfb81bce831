package org.ow2.novabpm.admin.service.bonita.api;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.TaskNotFoundException;

/**
 * The workflow engine as the portlet's views see it: processes, their instances, activities and
 * tasks, by the ids their beans carry. A variable given as text is read as its type.
 */
public interface WorkflowServiceContainer {

    List<Process> getProcesses();

    Process getProcess(String processId) throws ProcessNotFoundException;

    /** True when the process has variables to fill in before it starts. */
    boolean hasStartTask(String processId) throws ProcessNotFoundException;

    /** The process's variables with their initial values. */
    Map<String, Object> getProcessVariables(String processId) throws ProcessNotFoundException;

    VariableType getVariableType(String processId, String variableName) throws ProcessNotFoundException;

    /** Starts an instance, with the variables given (none when null), and returns its id. */
    String startProcess(String processId, Map<String, Object> variables) throws ProcessNotFoundException, ParseException;

    void undeployProcess(String processId) throws ProcessNotFoundException;

    void deleteProcess(String processId) throws ProcessNotFoundException;

    List<ProcessInstance> getProcessInstances();

    List<ProcessInstance> getProcessInstances(String processId) throws ProcessNotFoundException;

    ProcessInstance getProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException;

    Map<String, Object> getProcessInstanceVariables(String processInstanceId) throws ProcessInstanceNotFoundException;

    void setVariable(String processInstanceId, String variableName, Object value)
            throws ProcessInstanceNotFoundException, ParseException;

    void deleteProcessInstances(String processId) throws ProcessNotFoundException;

    void deleteProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException;

    List<Activity> getActivities();

    List<Activity> getActivities(String processInstanceId) throws ProcessInstanceNotFoundException;

    /** The activity of that id; the instance id may be empty. */
    Activity getActivity(String processInstanceId, String activityId) throws ActivityNotFoundException;

    /** The variables the activity's task was finished with. */
    Map<String, Object> getActivityVariables(String processInstanceId, String activityId) throws ActivityNotFoundException;

    /** The unfinished tasks. */
    List<Task> getTodoTaskList();

    List<Task> getTodoTaskList(String processInstanceId) throws ProcessInstanceNotFoundException;

    List<Task> getTodoTaskList(String processId, String activityName) throws ProcessNotFoundException;

    /** The finished tasks. */
    List<Task> getDoneTaskList();

    Task getTask(String taskId) throws TaskNotFoundException;

    void suspendTask(String taskId) throws TaskNotFoundException;

    void resumeTask(String taskId) throws TaskNotFoundException;

    void assignTask(String taskId, String userId) throws TaskNotFoundException;

    /** Finishes the task, setting the variables given first (none when null). */
    void endTask(String taskId, Map<String, Object> variables) throws TaskNotFoundException, ParseException;
}
