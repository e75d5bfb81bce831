package org.ow2.bonita.facade.def.dataType;

import java.util.Set;

/** Stand-in for the Bonita 4 engine's enumeration type: the values a data field may take. */
public class EnumerationTypeDefinition {

    private final Set<String> enumerationValues;

    public EnumerationTypeDefinition(Set<String> enumerationValues) {
        this.enumerationValues = enumerationValues;
    }

    public Set<String> getEnumerationValues() {
        return enumerationValues;
    }
}
