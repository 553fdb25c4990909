package com.ralvorix.covid19.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ralvorix.covid19.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeOp {

    /**
     * Rewrites date from one pattern to another, for example "2020-04-05" from "yyyy-MM-dd" to
     * "d-MMM-yyyy" gives "5-Apr-2020". A date that does not parse is returned unchanged.
     */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Date of birth picker ending today. It opens on the given date, or on today while year is 0
     * (nothing picked yet); month is 0-based.
     */
    public static void showDOBPicker(DatePickerDialog.OnDateSetListener listener, FragmentManager fragmentManager,
                                     Context context, int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        if (year == 0) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(listener, year, month, day);
        datePickerDialog.setMaxDate(today);
        datePickerDialog.setAccentColor(context.getResources().getColor(R.color.colorPrimary));
        datePickerDialog.show(fragmentManager, "DOBPicker");
    }
}
