// Stand-in for Android-PickerView's TimePickerView: show() opens the platform date picker preset to the
// given date, then a time picker when the type shows hours, and hands the chosen time to the listener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the real wheel picker, this uses the platform date and time dialogs. Of the type flags
 * only hours (index 3) is read, and seconds keep the preset date's value. The View passed to the
 * listener is always null, and setDate must be called before show.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds are chosen. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;

    private TimePickerView(Builder builder) {
        b = builder;
    }

    public void show() {
        final Calendar c = (Calendar) b.date.clone();
        new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                if (b.type[3]) {
                    new TimePickerDialog(b.context, new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            b.listener.onTimeSelect(c.getTime(), null);
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                } else {
                    b.listener.onTimeSelect(c.getTime(), null);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
