package org.exoplatform.webui.core.lifecycle;

import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.exception.MessageException;
import org.exoplatform.webui.form.UIFormInputBase;

/**
 * Stand-in for the eXo webui form lifecycle: copies the request's values into the form's inputs
 * and runs their validators; the first refusal goes to the application's messages and the event
 * does not run.
 */
public class UIFormLifecycle extends Lifecycle {

    public void processAction(UIComponent form, WebuiRequestContext context) throws Exception {
        for (UIComponent input : form.getChildren()) {
            ((UIFormInputBase<?>) input).decode(context.getRequestParameter(input.getName()));
        }
        for (UIComponent input : form.getChildren()) {
            try {
                ((UIFormInputBase<?>) input).validate();
            } catch (MessageException e) {
                form.getAncestorOfType(UIApplication.class).addMessage(e.getDetailMessage());
                return;
            }
        }
        super.processAction(form, context);
    }
}
