package org.exoplatform.webui.form;

import java.util.ArrayList;
import java.util.List;

import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.form.validator.Validator;

/**
 * Stand-in for the eXo webui form input: a named value, taken from the request's parameter of
 * that name, checked by its validators and written as an HTML input.
 */
public abstract class UIFormInputBase<T> extends UIComponent {

    private String name;
    protected T value;
    private final List<Validator> validators = new ArrayList<Validator>();

    protected UIFormInputBase() {
    }

    protected UIFormInputBase(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public UIFormInputBase<T> setValue(T value) {
        this.value = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void decode(String input) {
        value = (T) input;
    }

    /**
     * The params are ignored in this stub, which builds each validator with its no-argument
     * constructor. eXo passes them to the validator's constructor.
     */
    public UIFormInputBase<T> addValidator(Class<? extends Validator> type, Object... params) throws Exception {
        validators.add(type.getDeclaredConstructor().newInstance());
        return this;
    }

    public void validate() throws Exception {
        for (Validator validator : validators)
            validator.validate(this);
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        context.getWriter().write("<input type=\"text\" name=\"" + name + "\" value=\"" + (value == null ? "" : value) + "\"/>");
    }
}
