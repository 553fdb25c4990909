package com.ralvorix.covid19.utils;

public class Helper {

    /**
     * A CNIC is 13 digits without dashes.
     */
    public static boolean isValidCnic(String cnic) {
        return cnic.matches("\\d{13}");
    }

    /**
     * Two letters followed by seven digits, for example AB1234567.
     */
    public static boolean isValidPassport(String passport) {
        return passport.matches("[A-Za-z]{2}\\d{7}");
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
