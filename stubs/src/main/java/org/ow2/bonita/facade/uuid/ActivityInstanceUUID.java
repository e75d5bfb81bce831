package org.ow2.bonita.facade.uuid;

/** Stand-in for the Bonita 4 engine's identifier of a ActivityInstance. */
public class ActivityInstanceUUID extends AbstractUUID {

    public ActivityInstanceUUID(String value) {
        super(value);
    }
}
