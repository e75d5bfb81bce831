package org.exoplatform.webui.form;

import java.util.List;

import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.core.model.SelectItemOption;

/** Stand-in for the eXo webui select box: its value starts as that of the selected option. */
public class UIFormSelectBox extends UIFormInputBase<String> {

    private final List<SelectItemOption<String>> options;

    /**
     * The bindingField argument is ignored in this stub, unlike eXo, whose form inputs keep the
     * binding field.
     */
    public UIFormSelectBox(String name, String bindingField, List<SelectItemOption<String>> options) {
        super(name, null);
        this.options = options;
        for (SelectItemOption<String> option : options) {
            if (option.isSelected())
                value = option.getValue();
        }
    }

    public void processRender(WebuiRequestContext context) throws Exception {
        StringBuilder html = new StringBuilder("<select name=\"" + getName() + "\">");
        for (SelectItemOption<String> option : options) {
            html.append("<option value=\"").append(option.getValue()).append('"')
                    .append(option.getValue().equals(value) ? " selected" : "").append('>').append(option.getLabel()).append("</option>");
        }
        context.getWriter().write(html.append("</select>").toString());
    }
}
