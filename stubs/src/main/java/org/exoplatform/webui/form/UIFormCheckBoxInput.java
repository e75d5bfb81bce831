package org.exoplatform.webui.form;

import org.exoplatform.webui.application.WebuiRequestContext;

/** Stand-in for the eXo webui check box: checked when its value is true; a request without it unchecks it. */
public class UIFormCheckBoxInput<T> extends UIFormInputBase<T> {

    public UIFormCheckBoxInput(String name, String bindingField, T value) {
        super(name, value);
    }

    public boolean isChecked() {
        return Boolean.parseBoolean(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public void decode(String input) {
        value = (T) Boolean.valueOf(input != null);
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        context.getWriter().write("<input type=\"checkbox\" name=\"" + getName() + "\" value=\"true\"" + (isChecked() ? " checked" : "") + "/>");
    }
}
