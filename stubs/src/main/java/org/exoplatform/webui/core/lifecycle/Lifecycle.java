package org.exoplatform.webui.core.lifecycle;

import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.core.UIComponent;

/** Stand-in for the eXo webui lifecycle: a request fires the event its action names. */
public class Lifecycle {

    public void processAction(UIComponent component, WebuiRequestContext context) throws Exception {
        component.broadcast(context.getRequestParameter(WebuiRequestContext.ACTION), context);
    }
}
