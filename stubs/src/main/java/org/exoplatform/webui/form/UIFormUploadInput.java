package org.exoplatform.webui.form;

import java.nio.charset.StandardCharsets;

/** Stand-in for the eXo webui upload input: the uploaded content arrives as the request's text. */
public class UIFormUploadInput extends UIFormInputBase<String> {

    public byte[] getUploadData() {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }
}
