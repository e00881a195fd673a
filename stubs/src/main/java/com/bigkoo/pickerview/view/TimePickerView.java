// Stand-in for Android-PickerView 4.x (not served here): a year-month-day picker (DatePickerDialog) limited to the
// range the builder set; OK calls the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected Dialog createDialog() {
        Calendar selected = Calendar.getInstance();
        if (endDate != null && selected.after(endDate)) selected = (Calendar) endDate.clone();
        if (startDate != null && selected.before(startDate)) selected = (Calendar) startDate.clone();
        // The chosen date comes back at midnight local time and v is the DatePicker, whereas the
        // library passes the view that was given to show.
        DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            if (listener != null) listener.onTimeSelect(chosen.getTime(), view);
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) picker.getDatePicker().setMinDate(startDate.getTimeInMillis());
        if (endDate != null) picker.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        return picker;
    }
}
