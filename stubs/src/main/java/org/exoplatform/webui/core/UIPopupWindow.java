package org.exoplatform.webui.core;

import org.exoplatform.webui.application.WebuiRequestContext;

/** Stand-in for the eXo webui popup window: shows its one component while it is shown. */
public class UIPopupWindow extends UIContainer {

    private int width;
    private boolean show;

    /**
     * The height is ignored in this stub and only the width reaches the page, unlike eXo, whose
     * popup window keeps both sizes.
     */
    public void setWindowSize(int width, int height) {
        this.width = width;
    }

    public void setUIComponent(UIComponent component) {
        getChildren().clear();
        addChild(component);
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public UIComponent findComponentById(String id) {
        return show ? super.findComponentById(id) : null;
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        if (show) {
            context.getWriter().write("<div class=\"UIPopupWindow\" id=\"" + getId() + "\" style=\"width:" + width + "px\">");
            renderChildren(context);
            context.getWriter().write("</div>\n");
        }
    }
}
