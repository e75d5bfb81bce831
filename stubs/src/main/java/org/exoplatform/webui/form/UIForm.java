package org.exoplatform.webui.form;

import org.exoplatform.webui.core.UIContainer;

/** Stand-in for the eXo webui form: a container of inputs. */
public class UIForm extends UIContainer {

    public void addUIFormInput(UIFormInputBase<?> input) {
        addChild(input);
    }
}
