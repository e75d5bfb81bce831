package org.exoplatform.webui.application;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.ResourceBundle;

import org.exoplatform.webui.core.UIComponent;

/**
 * Stand-in for the eXo webui request context: the request's parameters, the portlet's resource
 * bundle and webapp folder, and the page being written.
 */
public class WebuiRequestContext {

    public static final String COMPONENT = "portal:componentId";
    public static final String ACTION = "portal:action";
    public static final String OBJECTID = "objectId";

    private final Map<String, String> parameters;
    private final ResourceBundle bundle;
    private final File webapp;
    private final StringWriter writer = new StringWriter();

    public WebuiRequestContext(Map<String, String> parameters, ResourceBundle bundle, File webapp) {
        this.parameters = parameters;
        this.bundle = bundle;
        this.webapp = webapp;
    }

    public String getRequestParameter(String name) {
        return parameters.get(name);
    }

    public Map<String, String> getRequestParameters() {
        return parameters;
    }

    public ResourceBundle getApplicationResourceBundle() {
        return bundle;
    }

    public File getWebappDir() {
        return webapp;
    }

    public Writer getWriter() {
        return writer;
    }

    /** The host renders the whole page after each request, so there is nothing to mark. */
    public void addUIComponentToUpdateByAjax(UIComponent component) {
    }
}
