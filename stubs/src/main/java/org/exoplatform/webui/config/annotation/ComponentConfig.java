package org.exoplatform.webui.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.exoplatform.webui.core.lifecycle.Lifecycle;

/**
 * Stand-in for the eXo webui component configuration: the template a component is rendered
 * with, the lifecycle that handles its requests and the listeners of its events. A class may
 * hold several, told apart by their id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentConfig {
    String id() default "";

    String template() default "";

    Class<? extends Lifecycle> lifecycle() default Lifecycle.class;

    EventConfig[] events() default {};
}
