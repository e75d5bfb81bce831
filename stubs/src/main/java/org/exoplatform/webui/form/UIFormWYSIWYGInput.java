package org.exoplatform.webui.form;

/** Stand-in for the eXo webui WYSIWYG input: a text value. */
public class UIFormWYSIWYGInput extends UIFormInputBase<String> {
}
