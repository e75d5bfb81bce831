package org.exoplatform.webui.core;

import java.util.ArrayList;
import java.util.List;

import org.exoplatform.webui.application.WebuiRequestContext;

/** Stand-in for the eXo webui container: a component with children, rendered in order. */
public class UIContainer extends UIComponent {

    private final List<UIComponent> children = new ArrayList<UIComponent>();

    public <T extends UIComponent> T addChild(Class<T> type, String configId, String id) throws Exception {
        T child = createUIComponent(type, configId, id);
        addChild(child);
        return child;
    }

    public void addChild(UIComponent child) {
        child.setParent(this);
        children.add(child);
    }

    public List<UIComponent> getChildren() {
        return children;
    }

    public <T> T getChild(Class<T> type) {
        for (UIComponent child : children) {
            if (type.isInstance(child))
                return type.cast(child);
        }
        return null;
    }

    public UIComponent getChildById(String id) {
        for (UIComponent child : children) {
            if (child.getId().equals(id))
                return child;
        }
        return null;
    }

    public void removeChild(Class<?> type) {
        children.remove(getChild(type));
    }

    public void removeChildById(String id) {
        children.remove(getChildById(id));
    }

    public UIComponent findComponentById(String id) {
        UIComponent found = super.findComponentById(id);
        for (int i = 0; found == null && i < children.size(); i++)
            found = children.get(i).findComponentById(id);
        return found;
    }

    /**
     * Each child is rendered here. This stub has no flag to hide a component, unlike eXo, whose
     * container skips children that are not marked as rendered.
     */
    public void renderChildren(WebuiRequestContext context) throws Exception {
        for (UIComponent child : new ArrayList<UIComponent>(children))
            child.processRender(context);
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        if (getComponentConfig() != null && getComponentConfig().template().length() > 0)
            super.processRender(context);
        else
            renderChildren(context);
    }
}
