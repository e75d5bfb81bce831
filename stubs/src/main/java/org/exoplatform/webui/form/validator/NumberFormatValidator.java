package org.exoplatform.webui.form.validator;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.exception.MessageException;
import org.exoplatform.webui.form.UIFormInputBase;

/** Stand-in for the eXo webui validator that refuses a non-empty value that is not a whole number. */
public class NumberFormatValidator implements Validator {

    public void validate(UIFormInputBase<?> uiInput) throws Exception {
        String value = uiInput.getValue() == null ? "" : uiInput.getValue().toString().trim();
        if (!value.matches("-?[0-9]*")) {
            Object[] args = { uiInput.getName() };
            throw new MessageException(new ApplicationMessage("NumberFormatValidator.msg.Invalid-number", args, 1));
        }
    }
}
