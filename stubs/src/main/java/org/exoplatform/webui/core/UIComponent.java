/*
 * Builds event links as plain query addresses that reload the whole page, unlike eXo webui, whose
 * event method wraps the address in a JavaScript ajax call.
 */
package org.exoplatform.webui.core;

import groovy.text.SimpleTemplateEngine;
import groovy.text.Template;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.exoplatform.container.ExoContainerContext;
import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.ComponentConfigs;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.lifecycle.Lifecycle;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;

/**
 * Stand-in for the eXo webui component: a node of the portlet's component tree, configured by
 * the {@link ComponentConfig} of its class (or of the class and id it is given), rendered by the
 * Groovy template that the configuration names, with {@code uicomponent} bound to it.
 */
public abstract class UIComponent {

    private static final Map<String, Template> TEMPLATES = new HashMap<String, Template>();
    private static int counter;

    private String id = "uic" + (++counter);
    private UIComponent parent;
    private Class<?> configClass;
    private String configId;

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public UIComponent getParent() {
        return parent;
    }

    public void setParent(UIComponent parent) {
        this.parent = parent;
    }

    public List<UIComponent> getChildren() {
        return Collections.emptyList();
    }

    public void setComponentConfig(Class<?> configClass, String configId) {
        this.configClass = configClass;
        this.configId = configId;
    }

    public ComponentConfig getComponentConfig() {
        for (Class<?> c = configClass != null ? configClass : getClass(); c != null; c = c.getSuperclass()) {
            ComponentConfigs all = c.getAnnotation(ComponentConfigs.class);
            ComponentConfig[] configs = all != null ? all.value() : c.getAnnotationsByType(ComponentConfig.class);
            for (ComponentConfig config : configs) {
                if (config.id().equals(configId == null ? "" : configId))
                    return config;
            }
        }
        return null;
    }

    public <T> T getAncestorOfType(Class<T> type) {
        for (UIComponent c = parent; c != null; c = c.parent) {
            if (type.isInstance(c))
                return type.cast(c);
        }
        return null;
    }

    public <T> T getApplicationComponent(Class<T> type) {
        return type.cast(ExoContainerContext.getCurrentContainer().getComponentInstanceOfType(type));
    }

    public <T extends UIComponent> T createUIComponent(Class<T> type, String configId, String id) throws Exception {
        T component = type.getDeclaredConstructor().newInstance();
        component.setComponentConfig(null, configId);
        if (id != null)
            ((UIComponent) component).id = id;
        return component;
    }

    public UIComponent findComponentById(String id) {
        return id.equals(this.id) ? this : null;
    }

    /** The address that fires the event on this component, with name and value pairs after the bean id. */
    public String event(String name, String beanId, String... params) {
        StringBuilder url = new StringBuilder("?").append(WebuiRequestContext.COMPONENT).append('=').append(encode(id))
                .append('&').append(WebuiRequestContext.ACTION).append('=').append(encode(name));
        if (beanId != null)
            url.append('&').append(WebuiRequestContext.OBJECTID).append('=').append(encode(beanId));
        for (int i = 0; i + 1 < params.length; i += 2)
            url.append('&').append(encode(params[i])).append('=').append(encode(params[i + 1]));
        return url.toString();
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    public void processAction(WebuiRequestContext context) throws Exception {
        ComponentConfig config = getComponentConfig();
        (config == null ? new Lifecycle() : config.lifecycle().getDeclaredConstructor().newInstance()).processAction(this, context);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void broadcast(String name, WebuiRequestContext context) throws Exception {
        ComponentConfig config = getComponentConfig();
        for (EventConfig event : config == null ? new EventConfig[0] : config.events()) {
            for (Class<? extends EventListener> listener : event.listeners()) {
                if (listener.getSimpleName().equals(name + "ActionListener"))
                    listener.getDeclaredConstructor().newInstance().execute(new Event(this, context));
            }
        }
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        ComponentConfig config = getComponentConfig();
        if (config != null && config.template().length() > 0)
            renderTemplate(context, config.template());
    }

    /** Renders an {@code app:} or {@code system:} template, both kept under the portlet's webapp folder. */
    public void renderTemplate(WebuiRequestContext context, String path) throws Exception {
        Template template;
        synchronized (TEMPLATES) {
            template = TEMPLATES.get(path);
            if (template == null) {
                template = new SimpleTemplateEngine().createTemplate(
                        new File(context.getWebappDir(), path.substring(path.indexOf(':') + 2)));
                TEMPLATES.put(path, template);
            }
        }
        Map<String, Object> binding = new HashMap<String, Object>();
        binding.put("uicomponent", this);
        binding.put("_ctx", context);
        template.make(binding).writeTo(context.getWriter());
    }
}
