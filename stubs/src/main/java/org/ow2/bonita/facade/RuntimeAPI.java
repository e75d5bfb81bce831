package org.ow2.bonita.facade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ow2.bonita.facade.def.dataType.EnumerationTypeDefinition;
import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

/**
 * Stand-in for the Bonita 4 engine's runtime API. An instance enters the activities that no
 * transition leads to; a task waits to be finished, an automatic activity finishes at once; a
 * finished activity enters the targets of its transitions; the instance finishes with its last
 * activity. A variable given as text is read as its field's type (DATETIME as MM/dd/yyyy HH:mm:ss).
 */
public class RuntimeAPI {

    public ProcessInstanceUUID instantiateProcess(ProcessDefinitionUUID uuid, Map<String, Object> variables, String user)
            throws ParseException {
        ProcessDefinition process = found(ProcessDefinition.ALL.get(uuid), uuid);
        if (!"DEPLOYED".equals(process.state))
            throw new IllegalStateException("The process " + uuid + " is " + process.state);
        ProcessInstance instance = new ProcessInstance(process, ++process.instanceCount, user);
        for (DataFieldDefinition field : process.dataFields.values())
            instance.variables.put(field.getName(), convert(field, field.getInitialValue()));
        ProcessInstance.ALL.put(instance.uuid, instance);
        if (variables != null) {
            for (Map.Entry<String, Object> variable : variables.entrySet())
                setProcessInstanceVariable(instance.uuid, variable.getKey(), variable.getValue());
        }
        for (String activity : process.performers.keySet()) {
            boolean target = false;
            for (List<String> to : process.transitions.values())
                target |= to.contains(activity);
            if (!target)
                enter(instance, activity);
        }
        return instance.uuid;
    }

    private void enter(ProcessInstance instance, String activityId) {
        ActivityInstance activity = new ActivityInstance(instance, activityId);
        instance.activities.add(activity);
        if (!activity.isTask()) {
            activity.startedDate = new Date();
            finish(activity, null);
        }
    }

    private void finish(ActivityInstance activity, String user) {
        activity.endedDate = new Date();
        activity.endedBy = user;
        activity.state = "FINISHED";
        ProcessInstance instance = activity.instance;
        for (String next : instance.process.transitions.getOrDefault(activity.activityId, Collections.<String>emptyList()))
            enter(instance, next);
        boolean finished = instance.endedDate == null;
        for (ActivityInstance other : instance.activities)
            finished &= "FINISHED".equals(other.state);
        if (finished) {
            instance.state = "FINISHED";
            instance.endedDate = new Date();
        }
    }

    public void finishTask(ActivityInstanceUUID uuid, Map<String, Object> variables, String user) throws ParseException {
        ActivityInstance task = task(uuid, "READY", "EXECUTING");
        if (variables != null) {
            for (Map.Entry<String, Object> variable : variables.entrySet()) {
                setProcessInstanceVariable(task.instance.uuid, variable.getKey(), variable.getValue());
                task.variables.put(variable.getKey(), task.instance.variables.get(variable.getKey()));
            }
        }
        if (task.startedDate == null) {
            task.startedDate = new Date();
            task.startedBy = user;
        }
        finish(task, user);
    }

    public void suspendTask(ActivityInstanceUUID uuid) {
        task(uuid, "READY", "EXECUTING").state = "SUSPENDED";
    }

    public void resumeTask(ActivityInstanceUUID uuid) {
        ActivityInstance task = task(uuid, "SUSPENDED");
        task.state = task.startedDate == null ? "READY" : "EXECUTING";
    }

    public void assignTask(ActivityInstanceUUID uuid, String user) {
        task(uuid, "READY", "EXECUTING", "SUSPENDED").userId = user;
    }

    /**
     * A task in a state not listed throws IllegalStateException in this stub, where Bonita 4
     * throws its checked IllegalTaskStateException.
     */
    private static ActivityInstance task(ActivityInstanceUUID uuid, String... states) {
        ActivityInstance task = found(new QueryRuntimeAPI().getActivityInstance(uuid), uuid);
        if (!task.isTask() || !Arrays.asList(states).contains(task.state))
            throw new IllegalStateException("The task " + uuid + " is " + (task.isTask() ? task.state : "automatic"));
        return task;
    }

    public void setProcessInstanceVariable(ProcessInstanceUUID uuid, String name, Object value) throws ParseException {
        ProcessInstance instance = found(ProcessInstance.ALL.get(uuid), uuid);
        instance.variables.put(name, convert(found(instance.process.dataFields.get(name), name), value));
    }

    public void deleteProcessInstance(ProcessInstanceUUID uuid) {
        ProcessInstance.ALL.remove(found(ProcessInstance.ALL.get(uuid), uuid).uuid);
    }

    public void deleteAllProcessInstances(ProcessDefinitionUUID uuid) {
        ProcessInstance.ALL.values().removeIf(instance -> instance.process.uuid.equals(uuid));
    }

    /**
     * An unknown UUID throws IllegalArgumentException in this stub, where Bonita 4 throws checked
     * not-found exceptions such as ProcessNotFoundException or InstanceNotFoundException.
     */
    static <T> T found(T value, Object uuid) {
        if (value == null)
            throw new IllegalArgumentException("Nothing is known as " + uuid);
        return value;
    }

    private static Object convert(DataFieldDefinition field, Object value) throws ParseException {
        Object type = field.getDataType().getValue();
        if (!(value instanceof String) || ((String) value).isEmpty())
            return value;
        String text = (String) value;
        if (type instanceof EnumerationTypeDefinition) {
            if (!((EnumerationTypeDefinition) type).getEnumerationValues().contains(text))
                throw new IllegalArgumentException(text + " is not a value of " + field.getName());
            return text;
        }
        switch ((String) type) {
        case "INTEGER":
            return Long.valueOf(text.trim());
        case "FLOAT":
            return Double.valueOf(text.trim());
        case "BOOLEAN":
            return Boolean.valueOf(text.trim());
        case "DATETIME":
            return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(text);
        default:
            return text;
        }
    }
}
