package org.exoplatform.webui.event;

/** Stand-in for the eXo webui event listener. */
public abstract class EventListener<T> {

    public abstract void execute(Event<T> event) throws Exception;
}
