package org.ow2.novabpm.admin.webui.novaview;

import java.util.HashMap;
import java.util.Map;

import org.exoplatform.services.organization.auth.AuthenticationService;
import org.exoplatform.services.organization.auth.Identity;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.core.UIContainer;
import org.ow2.novabpm.admin.security.SecurityService;
import org.ow2.novabpm.admin.webui.commons.UINovaGrid;

/**
 * A view of the view management: a grid, unless told it has none, filled from its parameters
 * by updateData. A plain view holds other views and refreshes them.
 */
@ComponentConfig(template = "system:/groovy/novabpm/commons/webui/UINovaView.gtmpl")
public class UINovaView extends UIContainer {

    private Map<String, String> params = new HashMap<String, String>();
    private boolean detail;
    private String type;

    public UINovaView() throws Exception {
        addChild(UINovaGrid.class, null, null);
    }

    /** Runs once, when the view is added. */
    public void init() throws Exception {
    }

    /** Runs when the view is shown or reloaded. */
    public void updateData() throws Exception {
        for (UIComponent child : getChildren()) {
            if (child instanceof UINovaView)
                ((UINovaView) child).updateData();
        }
    }

    public UINovaGrid getGrid() {
        return getChild(UINovaGrid.class);
    }

    public void setNoGrid() {
        removeChild(UINovaGrid.class);
    }

    /** The grid takes the configuration of that id that the class holds. */
    public void setGridConfig(Class<?> configClass, String configId) {
        getGrid().setComponentConfig(configClass, configId);
    }

    /** Refuses an action of the bonita module that the current user may not do. */
    public void checkPermission(String object, String action) {
        SecurityService securityService = getApplicationComponent(SecurityService.class);
        Identity identity = getApplicationComponent(AuthenticationService.class).getCurrentIdentity();
        String key = securityService.getACLKeyManager().generateActionKey("bonita", object, action);
        if (!securityService.getUserACL().hasPermission(identity == null ? "" : identity.getUsername(), key))
            throw new SecurityException("Permission denied: " + key);
    }

    public NovaViewFactory getFactory() {
        return getAncestorOfType(NovaViewFactory.class);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public boolean hasParam(String name) {
        return params.containsKey(name);
    }

    public void setDetail() {
        this.detail = true;
    }

    public boolean isDetail() {
        return detail;
    }

    public void setType(String type) {
        this.type = type;
    }
}
