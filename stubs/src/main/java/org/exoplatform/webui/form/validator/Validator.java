package org.exoplatform.webui.form.validator;

import org.exoplatform.webui.form.UIFormInputBase;

/** Stand-in for the eXo webui input validator: throws a MessageException to refuse the value. */
public interface Validator {
    void validate(UIFormInputBase<?> uiInput) throws Exception;
}
