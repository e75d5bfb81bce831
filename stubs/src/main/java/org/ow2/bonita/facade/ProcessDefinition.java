/*
 * Keeps every deployed process in a static map in deployment order, keyed by its Id and Version
 * joined by two dashes, together with what ManagementAPI read from its XPDL.
 */
package org.ow2.bonita.facade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;

/**
 * Stand-in for the Bonita 4 engine's deployed process: what its XPDL file declares (data fields,
 * activities with their performer, none for an automatic one, and transitions) and its state.
 */
public class ProcessDefinition {

    static final Map<ProcessDefinitionUUID, ProcessDefinition> ALL = new LinkedHashMap<ProcessDefinitionUUID, ProcessDefinition>();

    final ProcessDefinitionUUID uuid;
    final String name;
    final String version;
    final String description;
    String state = "DEPLOYED";
    int instanceCount;
    final Map<String, DataFieldDefinition> dataFields = new LinkedHashMap<String, DataFieldDefinition>();
    final Map<String, String> performers = new LinkedHashMap<String, String>();
    final Map<String, String> descriptions = new HashMap<String, String>();
    final Map<String, List<String>> transitions = new HashMap<String, List<String>>();

    ProcessDefinition(String id, String name, String version, String description) {
        this.uuid = new ProcessDefinitionUUID(id + "--" + version);
        this.name = name;
        this.version = version;
        this.description = description;
    }

    public ProcessDefinitionUUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }

    public Collection<DataFieldDefinition> getDataFields() {
        return new ArrayList<DataFieldDefinition>(dataFields.values());
    }
}
