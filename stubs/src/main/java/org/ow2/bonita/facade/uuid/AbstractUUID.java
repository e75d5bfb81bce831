package org.ow2.bonita.facade.uuid;

/** Stand-in for the Bonita 4 engine's identifiers: a text, equal to another of its kind with the same text. */
public abstract class AbstractUUID {

    private final String value;

    protected AbstractUUID(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && value.equals(((AbstractUUID) other).value);
    }

    public int hashCode() {
        return value.hashCode();
    }
}
