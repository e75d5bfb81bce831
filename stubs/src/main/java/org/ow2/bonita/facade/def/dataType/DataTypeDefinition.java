package org.ow2.bonita.facade.def.dataType;

/**
 * Stand-in for the Bonita 4 engine's type of a data field: the name of an XPDL basic type
 * (STRING, INTEGER, FLOAT, BOOLEAN, DATETIME) or an {@link EnumerationTypeDefinition}.
 */
public class DataTypeDefinition {

    private final Object value;

    public DataTypeDefinition(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
