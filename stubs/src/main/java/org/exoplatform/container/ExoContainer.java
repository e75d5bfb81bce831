package org.exoplatform.container;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the eXo kernel container: holds the components that a configuration.xml lists
 * (a key, the class it is asked by, and a type, the class that is built) and those the host
 * registers itself.
 */
public class ExoContainer {

    private final Map<String, Object> components = new LinkedHashMap<String, Object>();

    public void load(File configuration) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configuration)
                .getElementsByTagName("component");
        for (int i = 0; i < list.getLength(); i++) {
            Element component = (Element) list.item(i);
            String type = component.getElementsByTagName("type").item(0).getTextContent().trim();
            NodeList key = component.getElementsByTagName("key");
            components.put(key.getLength() > 0 ? key.item(0).getTextContent().trim() : type,
                    Class.forName(type).getDeclaredConstructor().newInstance());
        }
    }

    public void registerComponentInstance(Class<?> key, Object instance) {
        components.put(key.getName(), instance);
    }

    public Object getComponentInstanceOfType(Class<?> type) {
        Object component = components.get(type.getName());
        if (component == null) {
            for (Object candidate : components.values()) {
                if (type.isInstance(candidate))
                    return candidate;
            }
        }
        return component;
    }
}
