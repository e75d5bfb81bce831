package org.exoplatform.webui.form;

/** Stand-in for the eXo webui TextArea input: a text value. */
public class UIFormTextAreaInput extends UIFormInputBase<String> {
}
