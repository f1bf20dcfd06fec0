// Stand-in for Android-PickerView (not on Maven Central): a date/time picker dialog. The custom
// layout is shown on top and one platform NumberPicker per chosen field below it; returnData()
// hands the picked date (kept within the range) to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate,
                          Calendar endDate, int layoutRes, CustomListener customListener, boolean[] type,
                          String[] labels, boolean isDialog) {
        this.listener = listener;
        start = startDate != null ? startDate : dateOf(1900, Calendar.JANUARY, 1);
        end = endDate != null ? endDate : dateOf(2100, Calendar.DECEMBER, 31);
        selected = clamp((Calendar) (date != null ? date : Calendar.getInstance()).clone());

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, page, false);
            page.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                wheels[i] = wheel(context, i, labels[i]);
                row.addView(wheels[i]);
            }
        }
        page.addView(row);
        updateDays();

        // The picker is always shown in a platform Dialog, even when isDialog is false, where only
        // the window is moved to the bottom; the library instead attaches a non-dialog picker to
        // the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(page);
        if (!isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Gives the picked date to the OnTimeSelectListener. */
    public void returnData() {
        Calendar picked = (Calendar) selected.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != DAY) {
                picked.set(FIELDS[i], i == MONTH ? wheels[i].getValue() - 1 : wheels[i].getValue());
            }
        }
        int day = wheels[DAY] != null ? wheels[DAY].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        listener.onTimeSelect(clamp(picked).getTime(), null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Never null here; in the library getDialog returns null for a picker that was not built as a
     * dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private NumberPicker wheel(Context context, int index, final String label) {
        NumberPicker wheel = new NumberPicker(context);
        if (index == YEAR) {
            wheel.setMinValue(start.get(Calendar.YEAR));
            wheel.setMaxValue(end.get(Calendar.YEAR));
        } else if (index == MONTH || index == DAY) {
            wheel.setMinValue(1);
            wheel.setMaxValue(index == MONTH ? 12 : 31);
        } else {
            wheel.setMinValue(0);
            wheel.setMaxValue(index == 3 ? 23 : 59);
        }
        wheel.setValue(index == MONTH ? selected.get(Calendar.MONTH) + 1 : selected.get(FIELDS[index]));
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return label != null ? value + label : String.valueOf(value);
            }
        });
        if (index == YEAR || index == MONTH) {
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDays();
                }
            });
        }
        return wheel;
    }

    /** Keeps the day wheel within the days of the picked month. */
    private void updateDays() {
        if (wheels[DAY] == null) {
            return;
        }
        Calendar month = (Calendar) selected.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[YEAR] != null) {
            month.set(Calendar.YEAR, wheels[YEAR].getValue());
        }
        if (wheels[MONTH] != null) {
            month.set(Calendar.MONTH, wheels[MONTH].getValue() - 1);
        }
        wheels[DAY].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar date) {
        if (date.before(start)) {
            return (Calendar) start.clone();
        }
        if (date.after(end)) {
            return (Calendar) end.clone();
        }
        return date;
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        return date;
    }
}
