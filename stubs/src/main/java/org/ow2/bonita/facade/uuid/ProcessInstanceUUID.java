package org.ow2.bonita.facade.uuid;

/** Stand-in for the Bonita 4 engine's identifier of a ProcessInstance. */
public class ProcessInstanceUUID extends AbstractUUID {

    public ProcessInstanceUUID(String value) {
        super(value);
    }
}
