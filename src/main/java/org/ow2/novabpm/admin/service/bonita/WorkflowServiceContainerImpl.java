/*
 * Implements the workflow service on top of the Bonita engine's query, runtime and management
 * APIs. Ids cross the interface as UUID strings and are turned back into engine UUIDs. Private
 * finders check each lookup and throw the matching not-found exception on null. The to* converters
 * build the portlet's beans and query the engine again for process and instance names. Lists of
 * tasks and of a process's instances come from scanning every process instance.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.exoplatform.container.ExoContainerContext;
import org.exoplatform.services.organization.auth.AuthenticationService;
import org.ow2.bonita.facade.ActivityInstance;
import org.ow2.bonita.facade.ManagementAPI;
import org.ow2.bonita.facade.ProcessDefinition;
import org.ow2.bonita.facade.ProcessInstance;
import org.ow2.bonita.facade.QueryDefinitionAPI;
import org.ow2.bonita.facade.QueryRuntimeAPI;
import org.ow2.bonita.facade.RuntimeAPI;
import org.ow2.bonita.facade.def.dataType.EnumerationTypeDefinition;
import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;
import org.ow2.bonita.util.AccessorUtil;
import org.ow2.novabpm.admin.service.bonita.api.Activity;
import org.ow2.novabpm.admin.service.bonita.api.Process;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.VariableType;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.TaskNotFoundException;

/** The workflow service over the Bonita engine's APIs; the current user is the portal's. */
public class WorkflowServiceContainerImpl implements WorkflowServiceContainer {

    /**
     * The four API handles are fetched when the service is constructed and are shared by all its
     * methods.
     */
    private final QueryDefinitionAPI definitions = AccessorUtil.getQueryAPIAccessor().getQueryDefinitionAPI();
    private final QueryRuntimeAPI queries = AccessorUtil.getQueryAPIAccessor().getQueryRuntimeAPI();
    private final RuntimeAPI runtime = AccessorUtil.getRuntimeAPI();
    private final ManagementAPI management = AccessorUtil.getManagementAPI();

    /**
     * Turns the engine's null for an unknown id into the exception given. The caller builds that
     * exception before the lookup, whether it is thrown or not.
     */
    private static <T, E extends Exception> T found(T value, E notFound) throws E {
        if (value == null)
            throw notFound;
        return value;
    }

    private ProcessDefinition definition(String processId) throws ProcessNotFoundException {
        return found(definitions.getProcess(new ProcessDefinitionUUID(processId)), new ProcessNotFoundException(processId));
    }

    private ProcessInstance instance(String processInstanceId) throws ProcessInstanceNotFoundException {
        return found(queries.getProcessInstance(new ProcessInstanceUUID(processInstanceId)),
                new ProcessInstanceNotFoundException(processInstanceId));
    }

    private ActivityInstance activity(String activityId) throws ActivityNotFoundException {
        return found(queries.getActivityInstance(new ActivityInstanceUUID(activityId)), new ActivityNotFoundException(activityId));
    }

    /**
     * An activity that exists but is not a task is reported exactly like a missing one, with
     * TaskNotFoundException.
     */
    private ActivityInstance task(String taskId) throws TaskNotFoundException {
        ActivityInstance task = queries.getActivityInstance(new ActivityInstanceUUID(taskId));
        return found(task != null && task.isTask() ? task : null, new TaskNotFoundException(taskId));
    }

    /**
     * An unknown process throws before the scan. Otherwise every instance is fetched and kept only
     * if its definition UUID matches.
     */
    private List<ProcessInstance> instances(String processId) throws ProcessNotFoundException {
        ProcessDefinitionUUID uuid = definition(processId).getUUID();
        return queries.getProcessInstances().stream().filter(i -> i.getProcessDefinitionUUID().equals(uuid))
                .collect(Collectors.toList());
    }

    private String user() {
        AuthenticationService authentication = (AuthenticationService) ExoContainerContext.getCurrentContainer()
                .getComponentInstanceOfType(AuthenticationService.class);
        // With no logged-in identity the result is null, and that null is what startProcess and
        // endTask pass to the engine as the user.
        return authentication.getCurrentIdentity() == null ? null : authentication.getCurrentIdentity().getUsername();
    }

    private Process toProcess(ProcessDefinition p) {
        return new Process(p.getUUID().toString(), p.getName(), p.getVersion(), p.getDescription(), p.getState());
    }

    private String processName(ProcessInstance i) {
        return definitions.getProcess(i.getProcessDefinitionUUID()).getName();
    }

    private String instanceName(ProcessInstance i) {
        // Builds a display name from the process name and the instance number: process "Leave"
        // with instance number 3 gives "Leave #3".
        return processName(i) + " #" + i.getNb();
    }

    /** The engine's processes have no sub-processes, so no instance has a parent. */
    private org.ow2.novabpm.admin.service.bonita.api.ProcessInstance toInstance(ProcessInstance i) {
        // Each conversion looks the definition up twice, once through instanceName and once for
        // processName. The parent id is always null.
        return new org.ow2.novabpm.admin.service.bonita.api.ProcessInstance(i.getUUID().toString(),
                instanceName(i), i.getProcessDefinitionUUID().toString(), processName(i),
                i.getStartedBy(), i.getStartedDate(), i.getEndedDate(), i.getState(), null);
    }

    private Activity toActivity(ActivityInstance a) {
        String id = a.getUUID().toString();
        ProcessInstance i = queries.getProcessInstance(a.getProcessInstanceUUID());
        // The type is "TASK" or "AUTOMATIC". For a task the body id is the activity's own id, and
        // for an automatic activity it is null. The assignee comes from getUserId and the
        // candidates from getPerformer.
        return new Activity(id, a.getActivityId(), a.isTask() ? "TASK" : "AUTOMATIC", i.getUUID().toString(),
                instanceName(i), a.getStartedBy(), a.getUserId(), a.getPerformer(),
                a.getStartedDate(), a.getEndedDate(), a.getState(), a.isTask() ? id : null);
    }

    private Task toTask(ActivityInstance a) {
        ProcessInstance i = queries.getProcessInstance(a.getProcessInstanceUUID());
        // The display id is the activity id, " - " and the instance name, such as "Approve - Leave
        // #3". The actor is the user who ended the task, so it is null while the task is
        // unfinished.
        return new Task(a.getUUID().toString(), a.getActivityId(), a.getActivityId() + " - " + instanceName(i),
                a.getDescription(), i.getProcessDefinitionUUID().toString(), i.getUUID().toString(), instanceName(i),
                a.getEndedBy(), a.getCreatedDate(), a.getEndedDate(), a.getState());
    }

    /** The tasks of the instances, unfinished or finished, of the activity named (any when null). */
    private List<Task> tasks(Collection<ProcessInstance> instances, boolean done, String activityName) {
        List<Task> tasks = new ArrayList<Task>();
        for (ProcessInstance i : instances) {
            for (ActivityInstance a : i.getActivityInstances()) {
                // When done is true, only FINISHED tasks pass. When done is false, tasks in every
                // other state pass, suspended ones included.
                if (a.isTask() && done == "FINISHED".equals(a.getState())
                        && (activityName == null || activityName.equals(a.getActivityId())))
                    tasks.add(toTask(a));
            }
        }
        return tasks;
    }

    public List<Process> getProcesses() {
        return definitions.getProcesses().stream().map(this::toProcess).collect(Collectors.toList());
    }

    public Process getProcess(String processId) throws ProcessNotFoundException {
        return toProcess(definition(processId));
    }

    public boolean hasStartTask(String processId) throws ProcessNotFoundException {
        // True exactly when the definition has at least one data field, which is when the start
        // form has inputs.
        return !definition(processId).getDataFields().isEmpty();
    }

    public Map<String, Object> getProcessVariables(String processId) throws ProcessNotFoundException {
        // A LinkedHashMap keeps the definition's field order, and the start form builds its inputs
        // in that order.
        Map<String, Object> variables = new LinkedHashMap<String, Object>();
        for (DataFieldDefinition field : definition(processId).getDataFields())
            variables.put(field.getName(), field.getInitialValue());
        return variables;
    }

    public VariableType getVariableType(String processId, String variableName) throws ProcessNotFoundException {
        DataFieldDefinition field = definitions.getProcessDataField(definition(processId).getUUID(), variableName);
        // A missing field leaves the type null, and so does a field whose data type has no value.
        Object type = field == null ? null : field.getDataType().getValue();
        if (type instanceof EnumerationTypeDefinition)
            return VariableType.ENUMERATION;
        // Matches the type's value against the enum's names; for example, the value "INTEGER"
        // gives INTEGER. Anything unmatched, null included, falls back to STRING.
        for (VariableType variableType : VariableType.values()) {
            if (variableType.name().equals(type))
                return variableType;
        }
        return VariableType.STRING;
    }

    public String startProcess(String processId, Map<String, Object> variables) throws ProcessNotFoundException, ParseException {
        // Starts the instance as the current portal user and returns the new instance's UUID as
        // text.
        return runtime.instantiateProcess(definition(processId).getUUID(), variables, user()).toString();
    }

    public void undeployProcess(String processId) throws ProcessNotFoundException {
        management.undeploy(definition(processId).getUUID());
    }

    public void deleteProcess(String processId) throws ProcessNotFoundException {
        management.deleteProcess(definition(processId).getUUID());
    }

    public List<org.ow2.novabpm.admin.service.bonita.api.ProcessInstance> getProcessInstances() {
        return queries.getProcessInstances().stream().map(this::toInstance).collect(Collectors.toList());
    }

    public List<org.ow2.novabpm.admin.service.bonita.api.ProcessInstance> getProcessInstances(String processId)
            throws ProcessNotFoundException {
        return instances(processId).stream().map(this::toInstance).collect(Collectors.toList());
    }

    public org.ow2.novabpm.admin.service.bonita.api.ProcessInstance getProcessInstance(String processInstanceId)
            throws ProcessInstanceNotFoundException {
        return toInstance(instance(processInstanceId));
    }

    public Map<String, Object> getProcessInstanceVariables(String processInstanceId) throws ProcessInstanceNotFoundException {
        return instance(processInstanceId).getVariables();
    }

    public void setVariable(String processInstanceId, String variableName, Object value)
            throws ProcessInstanceNotFoundException, ParseException {
        runtime.setProcessInstanceVariable(instance(processInstanceId).getUUID(), variableName, value);
    }

    public void deleteProcessInstances(String processId) throws ProcessNotFoundException {
        runtime.deleteAllProcessInstances(definition(processId).getUUID());
    }

    public void deleteProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException {
        runtime.deleteProcessInstance(instance(processInstanceId).getUUID());
    }

    public List<Activity> getActivities() {
        // Lists the activities of every instance in one flat list, grouped by instance in the
        // engine's instance order.
        return queries.getProcessInstances().stream().flatMap(i -> i.getActivityInstances().stream())
                .map(this::toActivity).collect(Collectors.toList());
    }

    public List<Activity> getActivities(String processInstanceId) throws ProcessInstanceNotFoundException {
        return instance(processInstanceId).getActivityInstances().stream().map(this::toActivity).collect(Collectors.toList());
    }

    public Activity getActivity(String processInstanceId, String activityId) throws ActivityNotFoundException {
        return toActivity(activity(activityId));
    }

    public Map<String, Object> getActivityVariables(String processInstanceId, String activityId) throws ActivityNotFoundException {
        return activity(activityId).getVariables();
    }

    public List<Task> getTodoTaskList() {
        return tasks(queries.getProcessInstances(), false, null);
    }

    public List<Task> getTodoTaskList(String processInstanceId) throws ProcessInstanceNotFoundException {
        // Wraps the single instance so that the shared task filter can serve one instance as well
        // as all of them.
        return tasks(Collections.singleton(instance(processInstanceId)), false, null);
    }

    public List<Task> getTodoTaskList(String processId, String activityName) throws ProcessNotFoundException {
        return tasks(instances(processId), false, activityName);
    }

    public List<Task> getDoneTaskList() {
        return tasks(queries.getProcessInstances(), true, null);
    }

    public Task getTask(String taskId) throws TaskNotFoundException {
        return toTask(task(taskId));
    }

    public void suspendTask(String taskId) throws TaskNotFoundException {
        // Each of these task actions goes through task(), so a non-task activity id throws
        // TaskNotFoundException before the engine is called.
        runtime.suspendTask(task(taskId).getUUID());
    }

    public void resumeTask(String taskId) throws TaskNotFoundException {
        runtime.resumeTask(task(taskId).getUUID());
    }

    public void assignTask(String taskId, String userId) throws TaskNotFoundException {
        runtime.assignTask(task(taskId).getUUID(), userId);
    }

    public void endTask(String taskId, Map<String, Object> variables) throws TaskNotFoundException, ParseException {
        // Finishes the task with the variables given, recording the current portal user.
        runtime.finishTask(task(taskId).getUUID(), variables, user());
    }
}
