package org.exoplatform.webui.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the eXo webui list of the configurations a class holds. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentConfigs {
    ComponentConfig[] value();
}
