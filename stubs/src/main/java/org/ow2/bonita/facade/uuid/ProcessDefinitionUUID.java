package org.ow2.bonita.facade.uuid;

/** Stand-in for the Bonita 4 engine's identifier of a ProcessDefinition. */
public class ProcessDefinitionUUID extends AbstractUUID {

    public ProcessDefinitionUUID(String value) {
        super(value);
    }
}
