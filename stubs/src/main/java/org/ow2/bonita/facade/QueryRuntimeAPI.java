package org.ow2.bonita.facade;

import java.util.ArrayList;
import java.util.Collection;

import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

/** Stand-in for the Bonita 4 engine's queries on process and activity instances; what is not known is null. */
public class QueryRuntimeAPI {

    public Collection<ProcessInstance> getProcessInstances() {
        return new ArrayList<ProcessInstance>(ProcessInstance.ALL.values());
    }

    public ProcessInstance getProcessInstance(ProcessInstanceUUID uuid) {
        // An unknown UUID gives null in this stub, where Bonita 4 throws a checked
        // InstanceNotFoundException.
        return ProcessInstance.ALL.get(uuid);
    }

    public ActivityInstance getActivityInstance(ActivityInstanceUUID uuid) {
        for (ProcessInstance instance : ProcessInstance.ALL.values()) {
            for (ActivityInstance activity : instance.activities) {
                if (activity.uuid.equals(uuid))
                    return activity;
            }
        }
        return null;
    }
}
