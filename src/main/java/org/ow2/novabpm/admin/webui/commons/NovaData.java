package org.ow2.novabpm.admin.webui.commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A grid's row: a bean, values set over its getters, and the actions offered on it. */
public class NovaData {

    private final Object bean;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final List<NovaAction> actions = new ArrayList<NovaAction>();

    public NovaData(Object bean) {
        this.bean = bean;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    /** The value set under that name, else that of the bean's getter. */
    public Object get(String name) throws Exception {
        if (values.containsKey(name))
            return values.get(name);
        return bean.getClass().getMethod("get" + name).invoke(bean);
    }

    public void addAction(NovaAction action) {
        actions.add(action);
    }

    public List<NovaAction> getActions() {
        return actions;
    }
}
