/*
 * Deploys each WorkflowProcess of an XPDL file into the shared in-memory map of definitions,
 * refusing one whose Id and Version are already there; processes earlier in the file stay deployed
 * if a later one fails. Its DOM lookups also match nested tags. Undeploy only changes the
 * definition's state, while deleteProcess removes the process's instances before the definition.
 */
package org.ow2.bonita.facade;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ow2.bonita.facade.def.dataType.DataTypeDefinition;
import org.ow2.bonita.facade.def.dataType.EnumerationTypeDefinition;
import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Bonita 4 engine's management API. It deploys the workflow processes of an XPDL
 * file, of which it reads: the process's Id, Name, Version and Description; its DataFields, of a
 * BasicType or an EnumerationType, with their InitialValue; its Activities, manual when they name a
 * Performer, automatic otherwise, with their Description; and its Transitions.
 */
public class ManagementAPI {

    public List<ProcessDefinitionUUID> deploy(File xpdl) throws Exception {
        List<ProcessDefinitionUUID> deployed = new ArrayList<ProcessDefinitionUUID>();
        Element file = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xpdl).getDocumentElement();
        for (Element e : elements(file, "WorkflowProcess")) {
            ProcessDefinition process = new ProcessDefinition(e.getAttribute("Id"), e.getAttribute("Name"),
                    text(e, "Version"), text(e, "Description"));
            if (ProcessDefinition.ALL.containsKey(process.uuid))
                throw new IllegalStateException("The process " + process.uuid + " is already deployed");
            for (Element field : elements(e, "DataField")) {
                Object type;
                if (field.getElementsByTagName("EnumerationType").getLength() > 0) {
                    Set<String> values = new LinkedHashSet<String>();
                    for (Element value : elements(field, "EnumerationValue"))
                        values.add(value.getAttribute("Name"));
                    type = new EnumerationTypeDefinition(values);
                } else {
                    type = elements(field, "BasicType").get(0).getAttribute("Type");
                }
                process.dataFields.put(field.getAttribute("Id"), new DataFieldDefinition(field.getAttribute("Id"),
                        new DataTypeDefinition(type), text(field, "InitialValue")));
            }
            for (Element activity : elements(e, "Activity")) {
                process.performers.put(activity.getAttribute("Id"), text(activity, "Performer"));
                process.descriptions.put(activity.getAttribute("Id"), text(activity, "Description"));
            }
            for (Element transition : elements(e, "Transition")) {
                process.transitions.computeIfAbsent(transition.getAttribute("From"), from -> new ArrayList<String>())
                        .add(transition.getAttribute("To"));
            }
            ProcessDefinition.ALL.put(process.uuid, process);
            deployed.add(process.uuid);
        }
        return deployed;
    }

    private static List<Element> elements(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static String text(Element parent, String tag) {
        List<Element> list = elements(parent, tag);
        return list.isEmpty() ? null : list.get(0).getTextContent().trim();
    }

    public void undeploy(ProcessDefinitionUUID uuid) {
        RuntimeAPI.found(ProcessDefinition.ALL.get(uuid), uuid).state = "UNDEPLOYED";
    }

    public void deleteProcess(ProcessDefinitionUUID uuid) {
        RuntimeAPI.found(ProcessDefinition.ALL.get(uuid), uuid);
        new RuntimeAPI().deleteAllProcessInstances(uuid);
        ProcessDefinition.ALL.remove(uuid);
    }
}
