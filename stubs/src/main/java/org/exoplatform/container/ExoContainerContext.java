package org.exoplatform.container;

/**
 * Stand-in for the eXo kernel's holder of the current container, which the host sets before it
 * hands a request to the portlet.
 */
public class ExoContainerContext {

    private static ExoContainer current;

    public static ExoContainer getCurrentContainer() {
        return current;
    }

    public static void setCurrentContainer(ExoContainer container) {
        current = container;
    }
}
