package com.ralvorix.covid19.corona1122.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The app-wide checks (isValidCnic) plus the admin forms' own.
 */
public class Helper extends com.ralvorix.covid19.utils.Helper {

    /**
     * Eleven digits starting with 0, for example 03001234567 or 04235761234.
     */
    public static boolean isValidContact(String contact) {
        return contact.matches("0\\d{10}");
    }

    /**
     * Clears the layout's error as soon as the field's text changes.
     */
    public static void addTextWatcher(final TextInputLayout textInputLayout, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputLayout.setError(null);
                textInputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
