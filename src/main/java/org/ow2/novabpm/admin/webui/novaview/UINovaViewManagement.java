/*
 * Keeps the portlet's views as children keyed by id, their titles in the order they were added,
 * which of them can be closed, and which one is current. addView registers and initializes a view,
 * showView makes one current and reloads it, and closeView drops one and falls back to the first
 * view left. Three listeners turn the ShowView, CloseView and OpenView requests into these calls.
 * The last one hands the whole request to the nearest NovaViewFactory ancestor.
 */
package org.ow2.novabpm.admin.webui.novaview;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.core.UIContainer;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;

/**
 * The views of the portlet, one tab each, of which the current one is shown; views placed in
 * "Tabs" can be closed. A link of a grid opens its view through the factory above.
 */
@ComponentConfig(template = "system:/groovy/novabpm/commons/webui/UINovaViewManagement.gtmpl", events = {
        @EventConfig(listeners = UINovaViewManagement.ShowViewActionListener.class),
        @EventConfig(listeners = UINovaViewManagement.CloseViewActionListener.class),
        @EventConfig(listeners = UINovaViewManagement.OpenViewActionListener.class) })
public class UINovaViewManagement extends UIContainer {

    // Insertion-ordered, so the tabs keep the order views were added and closeView falls back to
    // the earliest one still open. Its keys are the ids hasView knows.
    private final Map<String, String> titles = new LinkedHashMap<String, String>();
    private final Set<String> closable = new HashSet<String>();
    private String currentViewId;

    public <T extends UINovaView> T addView(Class<T> type, String configId, String id, String title, String placement)
            throws Exception {
        T view = addChild(type, configId, id);
        titles.put(id, title);
        // Only views placed in "Tabs" become closable; views with any other placement stay open.
        if ("Tabs".equals(placement))
            closable.add(id);
        // init runs once, after the view is already a child and titled.
        view.init();
        return view;
    }

    public boolean hasView(String id) {
        return titles.containsKey(id);
    }

    public void showView(String id) throws Exception {
        // Set before the reload because reloadCurrentView looks the view up by this id. An id that
        // names no child makes getCurrentView null, and updateData then throws
        // NullPointerException.
        currentViewId = id;
        reloadCurrentView();
    }

    public void closeView(String id) {
        // An unknown id changes nothing, so closing twice is harmless.
        if (titles.remove(id) == null)
            return;
        removeChildById(id);
        closable.remove(id);
        // Closing the current view makes the first remaining title current; if no view remains,
        // next() throws NoSuchElementException. Closing any other view keeps the current one.
        if (id.equals(currentViewId))
            currentViewId = titles.keySet().iterator().next();
    }

    public void reloadCurrentView() throws Exception {
        getCurrentView().updateData();
    }

    public UINovaView getCurrentView() {
        return (UINovaView) getChildById(currentViewId);
    }

    public String getCurrentViewId() {
        return currentViewId;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public boolean isClosable(String id) {
        return closable.contains(id);
    }

    /** Only the current view is on the page, so only its components receive events. */
    public UIComponent findComponentById(String id) {
        // Ids inside views that are not current are not found, so requests aimed at them fire no
        // event.
        return id.equals(getId()) ? this : getCurrentView().findComponentById(id);
    }

    public static class ShowViewActionListener extends EventListener<UINovaViewManagement> {
        public void execute(Event<UINovaViewManagement> event) throws Exception {
            event.getSource().showView(event.getRequestContext().getRequestParameter("objectId"));
        }
    }

    public static class CloseViewActionListener extends EventListener<UINovaViewManagement> {
        public void execute(Event<UINovaViewManagement> event) throws Exception {
            UINovaViewManagement viewMgt = event.getSource();
            viewMgt.closeView(event.getRequestContext().getRequestParameter("objectId"));
            // Reloaded after the close because the current view may have just changed to another
            // tab.
            viewMgt.reloadCurrentView();
        }
    }

    public static class OpenViewActionListener extends EventListener<UINovaViewManagement> {
        public void execute(Event<UINovaViewManagement> event) throws Exception {
            UINovaViewManagement viewMgt = event.getSource();
            // Copied in request order and passed whole, so the factory also finds type and
            // objectId among the params.
            Map<String, String> params = new LinkedHashMap<String, String>(event.getRequestContext().getRequestParameters());
            viewMgt.getAncestorOfType(NovaViewFactory.class).openView(viewMgt, params.get("type"), params.get("objectId"), params);
        }
    }
}
