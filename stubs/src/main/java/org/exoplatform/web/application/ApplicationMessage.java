package org.exoplatform.web.application;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the eXo portal's message to the user: a resource bundle key and its arguments,
 * formatted when the message is shown.
 */
public class ApplicationMessage {

    private final String key;
    private final Object[] args;
    private final int type;

    public ApplicationMessage(String key, Object[] args, int type) {
        this.key = key;
        this.args = args;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getMessage(ResourceBundle bundle) {
        String text = bundle.containsKey(key) ? bundle.getString(key) : key;
        return args == null ? text : MessageFormat.format(text, args);
    }
}
