package org.exoplatform.webui.form;

/** Stand-in for the eXo webui text input. */
public class UIFormStringInput extends UIFormInputBase<String> {

    public UIFormStringInput(String name, String bindingField, String value) {
        super(name, value);
    }
}
