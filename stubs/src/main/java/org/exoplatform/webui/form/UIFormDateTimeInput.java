package org.exoplatform.webui.form;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Stand-in for the eXo webui date input: a text in the form MM/dd/yyyy, with HH:mm:ss when it shows the time. */
public class UIFormDateTimeInput extends UIFormInputBase<String> {

    private final SimpleDateFormat format;

    public UIFormDateTimeInput(String name, String bindingField, Date date, boolean isDisplayTime) {
        super(name, null);
        format = new SimpleDateFormat(isDisplayTime ? "MM/dd/yyyy HH:mm:ss" : "MM/dd/yyyy");
        value = date == null ? null : format.format(date);
    }

    /** The date entered, or null when the text is not a date. */
    public Calendar getCalendar() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(String.valueOf(value)));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
