/*
 * Holds a text message for the validation template; it starts empty rather than null, and
 * setMessage replaces it as given.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.ow2.novabpm.admin.webui.novaview.UINovaView;

@ComponentConfig(template = "app:/groovy/UIValidationMessage.gtmpl")
public class UIValidationMessage extends UINovaView {

    private String message;

    public UIValidationMessage() throws Exception {
        message = "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
