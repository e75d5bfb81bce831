/*
 * Checks a form input as a decimal number. A null or blank value passes, and any text that
 * Double.parseDouble rejects raises a message that carries the input's name.
 */
package org.ow2.novabpm.admin.webui.validator;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.exception.MessageException;
import org.exoplatform.webui.form.UIFormInputBase;
import org.exoplatform.webui.form.validator.Validator;

/** Refuses a value that is neither empty nor a number. */
public class FloatValidator implements Validator {

    public void validate(UIFormInputBase<?> uiInput) throws Exception {
        // Trimmed first, so " 1.5 " passes, while "1,5" fails because parseDouble takes no comma.
        // Forms such as "1e3" or "NaN" pass too.
        String value = uiInput.getValue() == null ? "" : uiInput.getValue().toString().trim();
        try {
            if (value.length() > 0)
                Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Object[] args = { uiInput.getName() };
            throw new MessageException(new ApplicationMessage("FloatValidator.msg.Invalid-float", args, 1));
        }
    }
}
