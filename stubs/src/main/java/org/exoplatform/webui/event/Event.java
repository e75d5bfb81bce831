package org.exoplatform.webui.event;

import org.exoplatform.webui.application.WebuiRequestContext;

/** Stand-in for the eXo webui event: its source component and the request that fired it. */
public class Event<T> {

    private final T source;
    private final WebuiRequestContext requestContext;

    public Event(T source, WebuiRequestContext requestContext) {
        this.source = source;
        this.requestContext = requestContext;
    }

    public T getSource() {
        return source;
    }

    public WebuiRequestContext getRequestContext() {
        return requestContext;
    }
}
