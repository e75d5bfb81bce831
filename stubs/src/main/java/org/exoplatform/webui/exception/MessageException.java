package org.exoplatform.webui.exception;

import org.exoplatform.web.application.ApplicationMessage;

/** Stand-in for the eXo portal's exception that carries a message for the user. */
public class MessageException extends Exception {

    private final ApplicationMessage detailMessage;

    public MessageException(ApplicationMessage detailMessage) {
        this.detailMessage = detailMessage;
    }

    public ApplicationMessage getDetailMessage() {
        return detailMessage;
    }
}
