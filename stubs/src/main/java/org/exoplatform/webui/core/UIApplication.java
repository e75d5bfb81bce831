package org.exoplatform.webui.core;

import java.util.ArrayList;
import java.util.List;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.application.WebuiRequestContext;

/**
 * Stand-in for the eXo webui application: the root of a portlet's components; it shows the
 * messages added since the last page above its children, once.
 */
public class UIApplication extends UIContainer {

    private final List<ApplicationMessage> messages = new ArrayList<ApplicationMessage>();

    public void addMessage(ApplicationMessage message) {
        messages.add(message);
    }

    /** The messages are shown by the application itself. */
    public UIComponent getUIPopupMessages() {
        return this;
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        for (ApplicationMessage message : messages) {
            context.getWriter().write("<div class=\"UIPopupMessages Type" + message.getType() + "\">"
                    + message.getMessage(context.getApplicationResourceBundle()) + "</div>\n");
        }
        messages.clear();
        super.processRender(context);
    }
}
