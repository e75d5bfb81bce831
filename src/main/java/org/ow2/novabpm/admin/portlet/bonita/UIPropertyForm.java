/*
 * Lets the user set one process-instance variable from a popup form. The Save listener reads the
 * form's child inputs through getInputValue and passes the resulting name and value to
 * WorkflowServiceContainer.setVariable, using the UUID stored on the form. It then hides the
 * enclosing popup and reloads the current Nova view. The UUID must be set with
 * setProcessInstanceUUID before Save fires. Any exception on that path becomes a popup message
 * instead of propagating.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.core.UIComponent;
import org.exoplatform.webui.core.UIPopupWindow;
import org.exoplatform.webui.core.lifecycle.UIFormLifecycle;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.exoplatform.webui.form.UIForm;
import org.exoplatform.webui.form.UIFormCheckBoxInput;
import org.exoplatform.webui.form.UIFormDateTimeInput;
import org.exoplatform.webui.form.UIFormRadioBoxInput;
import org.exoplatform.webui.form.UIFormSelectBox;
import org.exoplatform.webui.form.UIFormStringInput;
import org.exoplatform.webui.form.UIFormTextAreaInput;
import org.exoplatform.webui.form.UIFormUploadInput;
import org.exoplatform.webui.form.UIFormWYSIWYGInput;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.webui.novaview.UINovaViewManagement;

/**
 * UIFormLifecycle binds the submitted request values into the child inputs before
 * SaveActionListener reads them.
 */
@ComponentConfig(
		    lifecycle = UIFormLifecycle.class,
		    template = "app:/groovy/UIPropertyForm.gtmpl",
		    events = {
		      @EventConfig(listeners = UIPropertyForm.SaveActionListener.class)
		    }
		)
public class UIPropertyForm extends UIForm {

	/**
	 * A process instance UUID
	 */
	private String processInstanceUUID;

	public String getProcessInstanceUUID() {
		return processInstanceUUID;
	}

	// Must be called before Save fires, because the listener passes this value unchanged to
	// setVariable.
	public void setProcessInstanceUUID(String processInstanceUUID) {
		this.processInstanceUUID = processInstanceUUID;
	}

	// Returns the key unchanged, so a label lookup yields the key text itself.
	public String getLabel(String label) {
		return label;
	}

	/**
	 * The value of an input, empty instead of null.
	 */
	public static Object getInputValue(UIComponent input) {
		// Starts as an empty string, so a component of none of the listed input types yields "".
		Object value = "";
		if (input instanceof UIFormStringInput) {
			value = ((UIFormStringInput) input).getValue();
		} else if (input instanceof UIFormDateTimeInput) {
			Calendar calendar = ((UIFormDateTimeInput) input).getCalendar();
			if (calendar == null) {
				// With no date chosen, a new GregorianCalendar supplies the current date and time,
				// so this branch never returns null.
				calendar = new GregorianCalendar();
			}
			value = calendar.getTime();
		} else if (input instanceof UIFormWYSIWYGInput) {
			value = ((UIFormWYSIWYGInput) input).getValue();
		} else if (input instanceof UIFormTextAreaInput) {
			value = ((UIFormTextAreaInput) input).getValue();
		} else if (input instanceof UIFormCheckBoxInput) {
			// Stored as the text "true" or "false", not as a Boolean object.
			value = Boolean.valueOf(((UIFormCheckBoxInput) input).isChecked()).toString();
		} else if (input instanceof UIFormSelectBox) {
			value = ((UIFormSelectBox) input).getValue();
		} else if (input instanceof UIFormRadioBoxInput) {
			value = ((UIFormRadioBoxInput) input).getValue();
		} else if (input instanceof UIFormUploadInput) {
			// The upload data object itself is passed on, not a string.
			value = ((UIFormUploadInput) input).getUploadData();
		}

		// Use an empty value instead of null
		if (value == null) {
			value = "";
		}
		return value;
	}

	public static class SaveActionListener extends EventListener<UIPropertyForm> {
		public void execute(Event<UIPropertyForm> event) throws Exception {

			UIPropertyForm form = event.getSource();

			try {
				WorkflowServiceContainer bs = form.getApplicationComponent(WorkflowServiceContainer.class);

				// Read the input field values; the last one is kept
				List<UIComponent> inputs  = form.getChildren();
				// If the form has no children, these empty values reach setVariable unchanged.
				String name = "";
				Object value = "";

				Iterator<UIComponent> iter = inputs.iterator();

				while (iter.hasNext()) {
					UIComponent input = iter.next();
					name = input.getName();

					value = getInputValue(input);
				}

				// Set the variable values for the process instance
				bs.setVariable(form.getProcessInstanceUUID(), name, value);

				// Close the popup and reload the current view
				UIPopupWindow popup =  form.getAncestorOfType(UIPopupWindow.class);
				// Hiding the popup before the reload means the refreshed view is shown without the
				// form over it.
				popup.setShow(false);

				UINovaViewManagement viewMgt = form.getAncestorOfType(UINovaViewManagement.class);
				viewMgt.reloadCurrentView();
			} catch (Exception e) {
				// Falls back to the cause's message, then to the class name; e.g. a bare
				// NullPointerException with no cause gives "Unknown error of type :
				// NullPointerException".
				String msg = e.getMessage();
				if (msg == null) {
					if (e.getCause() != null) {
						msg = e.getCause().getMessage();
					}
					if (msg == null) {
						msg = "Unknown error of type : " + e.getClass().getSimpleName();
					}
				}

				String []error = {msg};
				UIApplication uiApp = form.getAncestorOfType(UIApplication.class);
				uiApp.addMessage(new ApplicationMessage("skip", error, 0));
				// The popup-message area is re-rendered by Ajax so the error appears without a
				// full page reload.
				event.getRequestContext().addUIComponentToUpdateByAjax(uiApp.getUIPopupMessages());
			}
		}
	}
}
