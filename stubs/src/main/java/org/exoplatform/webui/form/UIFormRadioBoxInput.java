package org.exoplatform.webui.form;

/** Stand-in for the eXo webui RadioBox input: a text value. */
public class UIFormRadioBoxInput extends UIFormInputBase<String> {
}
