/*
 * Lists the variables of a process instance, or of one of its activities, as a single grid row,
 * and lets a user edit an instance variable in a popup form. The constructor adds the popup window
 * once, and init puts the grid in detail mode with its own "grid" template. updateData reads the
 * variables and sets editable only for an instance-level view whose instance is not "FINISHED".
 * EditPropertyActionListener reads the variable's value and type, creates a UIPropertyForm, lets
 * addInput place an input suited to that type, and shows it in the popup. updateData writes the
 * editable and processInstanceId fields, and callers read them through the getters.
 */
package org.ow2.novabpm.admin.portlet.bonita;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.exoplatform.webui.config.annotation.ComponentConfig;
import org.exoplatform.webui.config.annotation.ComponentConfigs;
import org.exoplatform.webui.config.annotation.EventConfig;
import org.exoplatform.webui.core.UIPopupWindow;
import org.exoplatform.webui.core.model.SelectItemOption;
import org.exoplatform.webui.event.Event;
import org.exoplatform.webui.event.EventListener;
import org.exoplatform.webui.form.UIForm;
import org.exoplatform.webui.form.UIFormCheckBoxInput;
import org.exoplatform.webui.form.UIFormDateTimeInput;
import org.exoplatform.webui.form.UIFormSelectBox;
import org.exoplatform.webui.form.UIFormStringInput;
import org.exoplatform.webui.form.validator.NumberFormatValidator;
import org.ow2.bonita.facade.def.dataType.EnumerationTypeDefinition;
import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.util.AccessorUtil;
import org.ow2.novabpm.admin.service.bonita.api.ProcessInstance;
import org.ow2.novabpm.admin.service.bonita.api.VariableType;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.webui.commons.NovaData;
import org.ow2.novabpm.admin.webui.commons.UINovaGrid;
import org.ow2.novabpm.admin.webui.novaview.UINovaView;
import org.ow2.novabpm.admin.webui.validator.FloatValidator;

@ComponentConfigs({
	@ComponentConfig(
            id = "grid",
            template = "app:/groovy/UIProperty.gtmpl"
            ),
    @ComponentConfig(
            template = "system:/groovy/novabpm/commons/webui/UINovaView.gtmpl",
            events = {
            @EventConfig(listeners = UIProperty.EditPropertyActionListener.class)
            }
            )
})
public class UIProperty extends UINovaView {

    public UIProperty()  throws Exception{
		// Created once here; the edit listener finds it with getChild and puts a new form into it
		// on every edit, with a width of 400 and a height of 0.
		UIPopupWindow editPopup = addChild(UIPopupWindow.class, null, "EditFormPopup");
		editPopup.setWindowSize(400, 0);      
    }

    @Override
    public void init() {
        UINovaGrid grid = getGrid();
        grid.setShowAction(false);
        setDetail();
        setGridConfig(UIProperty.class, "grid");
    }

    // With an "Id" parameter it reads that activity's variables within the "ProcessInstanceId"
    // instance, and the view is never editable. Otherwise it reads the instance's variables,
    // records the instance id and becomes editable unless the instance state is "FINISHED".
    // Example: variables {amount=5, approved=true} give columns amount and approved and one row
    // holding 5 and true.
    public void updateData() throws ActivityNotFoundException, ProcessInstanceNotFoundException {
        UINovaGrid grid = getGrid();
        WorkflowServiceContainer bs = getApplicationComponent(WorkflowServiceContainer.class);
        Map<String,Object> variables = null;
        // Reset on every refresh, so an earlier editable state does not carry over to an activity
        // view or to a finished instance.
        editable = false;
        if (getParam("Id") != null) {
            variables = bs.getActivityVariables(getParam("ProcessInstanceId"), getParam("Id"));
        } else {
            variables = bs.getProcessInstanceVariables(getParam("ProcessInstanceId"));
            this.setProcessInstanceId(getParam("ProcessInstanceId"));
            ProcessInstance pi = bs.getProcessInstance(this.getProcessInstanceId());
            if (pi.getState().compareTo("FINISHED") != 0 ) {
            	this.setEditable();
            }
        }

        Set<String> keys = variables.keySet();
        grid.resetHeader();
        // With no variables the header stays reset and the grid shows one row with no cells.
        if (keys.size() > 0)
            grid.setHeader(keys.toArray(new String[1]));
        Iterator<String> ite = keys.iterator();
        // The row wraps a plain new Object, and all its cells come from the set calls below.
        NovaData d = new NovaData(new Object());
        while (ite.hasNext()) {
            String key = ite.next();
            Object value = variables.get(key);
            d.set(key, value);
        }
        ArrayList<NovaData> data = new ArrayList<NovaData>();
        data.add(d);
        grid.setData(data);
    }

	private boolean editable = false;  
	public void setEditable() {
		this.editable = true;
	}
	public boolean isEditable() {
		return this.editable;
	}
   
	private String processInstanceId = ""; 
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public String getProcessInstanceId() {
		return this.processInstanceId;
	}

    /** Adds the input that edits a variable of that type, holding its value. */
    public static void addInput(UIForm editForm, VariableType type, String processId, String propertyName, Object value)
            throws Exception {
        switch (type) {
            case BOOLEAN:
                // BOOLEAN accepts a Boolean or a String. Boolean.valueOf returns true only for
                // "true" in any case, so "TRUE" checks the box while "yes", or a null value,
                // leaves it unchecked.
                UIFormCheckBoxInput<Boolean> inputB = new UIFormCheckBoxInput<Boolean>(propertyName, propertyName, false);
                if (Boolean.class.isInstance(value)) 
                	inputB.setValue((Boolean)value);
                else
                	inputB.setValue(Boolean.valueOf((String)value));
        		editForm.addUIFormInput(inputB);
                break;
            case DATETIME:
            	// DATETIME defaults to the current time when the value is null, an empty string or
            	// any other type. A string must match "MM/dd/yyyy HH:mm:ss", and a parse failure
            	// throws ParseException out of addInput.
            	Date dateValue = new Date();
           		if (value instanceof Date)
            		dateValue = (Date) value;
            	else if (value instanceof String && !value.equals("")) {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    dateValue = formatter.parse((String) value);
                } 
            	editForm.addUIFormInput(new UIFormDateTimeInput(propertyName, null, dateValue, true));
                break;
            case ENUMERATION:
                List<SelectItemOption<String>> options = new ArrayList<SelectItemOption<String>>();
                // ENUMERATION reads the allowed values from the process definition's data field
                // through the Bonita query API, using processId as the definition UUID. The option
                // whose text equals the current value's string form is preselected.
                DataFieldDefinition df = AccessorUtil.getQueryAPIAccessor().getQueryDefinitionAPI().getProcessDataField
                        (new ProcessDefinitionUUID(processId), propertyName);
                Collection<String> vList = ((EnumerationTypeDefinition) df.getDataType().getValue()).getEnumerationValues();
                for (String property : vList) {
                	if (value != null && property.equals(value.toString()))
                		options.add(new SelectItemOption<String>(property, property, "", null, true));
                	else
                		options.add(new SelectItemOption<String>(property, property));
                }
                editForm.addUIFormInput(new UIFormSelectBox(propertyName, (String)value, options));
                break;
            case INTEGER: 
            	// INTEGER and FLOAT use text inputs with a number validator, and a null value
            	// shows as empty text.
            	UIFormStringInput inputI = new UIFormStringInput(propertyName, propertyName, value != null ? value.toString() : "");
            	inputI.addValidator(NumberFormatValidator.class, (Object[]) null);
            	editForm.addUIFormInput(inputI);
            	break;
            case FLOAT:
            	UIFormStringInput inputF = new UIFormStringInput(propertyName, propertyName,  value != null ? value.toString() : "");
            	inputF.addValidator(FloatValidator.class, (Object[]) null);
            	editForm.addUIFormInput(inputF);
            	break;
            default:
            	// Every other type, whatever the default branch covers, gets a plain unvalidated
            	// text input.
            	editForm.addUIFormInput(new UIFormStringInput(propertyName, propertyName,  value != null ? value.toString() : ""));
                break;
        }
    }

    // "objectId" names the variable and "ProcessInstanceId" the instance. The value always comes
    // from the instance variables, not the activity variables, and the type is looked up in the
    // instance's process. A new "EditForm" is created on each click and replaces the popup's
    // content. No check of isEditable is made here.
    static public class EditPropertyActionListener extends EventListener<UIProperty> {
        public void execute(Event<UIProperty> event) throws Exception {
            UIProperty uip = event.getSource();
            String propertyName = event.getRequestContext().getRequestParameter("objectId");
            String processInstanceId = event.getRequestContext().getRequestParameter("ProcessInstanceId");

            WorkflowServiceContainer bs = uip.getApplicationComponent(WorkflowServiceContainer.class);
            ProcessInstance pi = bs.getProcessInstance(processInstanceId);
            Map<String,Object> variables = bs.getProcessInstanceVariables(processInstanceId);
            Object value = variables.get(propertyName);
            VariableType type = bs.getVariableType(pi.getProcessId(), propertyName);

			UIPopupWindow editPopup = uip.getChild(UIPopupWindow.class);
			UIPropertyForm editForm = uip.createUIComponent(UIPropertyForm.class, null, "EditForm");
            editForm.setProcessInstanceUUID(processInstanceId);
            
            addInput(editForm, type, pi.getProcessId(), propertyName, value);
	        editPopup.setUIComponent(editForm);
	        editPopup.setShow(true);
        }
    }
    
}
