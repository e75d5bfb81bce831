package org.exoplatform.webui.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.exoplatform.webui.event.EventListener;

/**
 * Stand-in for the eXo webui event configuration: the event is named after its listener, less
 * the ending ActionListener.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventConfig {
    @SuppressWarnings("rawtypes")
    Class<? extends EventListener>[] listeners();
}
