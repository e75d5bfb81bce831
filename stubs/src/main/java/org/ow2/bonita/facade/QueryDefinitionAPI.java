package org.ow2.bonita.facade;

import java.util.ArrayList;
import java.util.Collection;

import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;

/** Stand-in for the Bonita 4 engine's queries on deployed processes; what is not known is null. */
public class QueryDefinitionAPI {

    public Collection<ProcessDefinition> getProcesses() {
        return new ArrayList<ProcessDefinition>(ProcessDefinition.ALL.values());
    }

    public ProcessDefinition getProcess(ProcessDefinitionUUID uuid) {
        // An unknown UUID gives null in this stub, where Bonita 4 throws a checked
        // ProcessNotFoundException.
        return ProcessDefinition.ALL.get(uuid);
    }

    public DataFieldDefinition getProcessDataField(ProcessDefinitionUUID uuid, String name) {
        ProcessDefinition process = getProcess(uuid);
        return process == null ? null : process.dataFields.get(name);
    }
}
