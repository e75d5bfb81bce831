package org.ow2.bonita.facade.def.majorElement;

import org.ow2.bonita.facade.def.dataType.DataTypeDefinition;

/** Stand-in for the Bonita 4 engine's data field of a process: its name, type and initial value as the XPDL file writes it. */
public class DataFieldDefinition {

    private final String name;
    private final DataTypeDefinition dataType;
    private final String initialValue;

    public DataFieldDefinition(String name, DataTypeDefinition dataType, String initialValue) {
        this.name = name;
        this.dataType = dataType;
        this.initialValue = initialValue;
    }

    public String getName() {
        return name;
    }

    public DataTypeDefinition getDataType() {
        return dataType;
    }

    public String getInitialValue() {
        return initialValue;
    }
}
