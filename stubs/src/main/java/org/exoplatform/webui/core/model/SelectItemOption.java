package org.exoplatform.webui.core.model;

/** Stand-in for the eXo webui option of a select box. */
public class SelectItemOption<T> {

    private final String label;
    private final T value;
    private final boolean selected;

    public SelectItemOption(String label, T value) {
        this(label, value, null, null, false);
    }

    /**
     * The description and icon are dropped in this stub, unlike eXo, whose option keeps both and
     * returns them.
     */
    public SelectItemOption(String label, T value, String description, String icon, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
