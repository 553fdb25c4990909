/*
 * Feeds the validators of two Helper classes and DateTimeOp.changeDateFormat valid samples plus
 * near misses that are one character off in length, kind or place. The @Before and @After pair
 * sets the default locale to US around each test, so the English month names that the date test
 * expects do not depend on the machine's locale.
 */
package com.ralvorix.covid19.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The input checks of the forms and the date conversion of the assessment chat. */
public class RulesTest {

    /**
     * Holds the default locale found before each test so that restoreLocale can put it back and
     * the US setting does not leak into later tests in the same JVM.
     */
    private Locale locale;

    @Before
    public void englishMonths() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void cnicIsExactlyThirteenDigits() {
        assertTrue(Helper.isValidCnic("3520112345671"));
        assertFalse(Helper.isValidCnic("352011234567"));
        assertFalse(Helper.isValidCnic("35201123456712"));
        assertFalse(Helper.isValidCnic("35201-1234567-1"));
        assertFalse(Helper.isValidCnic("35201123456a1"));
        assertFalse(Helper.isValidCnic(""));
    }

    @Test
    public void passportIsTwoLettersAndSevenDigits() {
        assertTrue(Helper.isValidPassport("AB1234567"));
        assertTrue(Helper.isValidPassport("ab1234567"));
        // One letter followed by eight digits still has nine characters, so this case shows that
        // the check looks at which kind of character is in each place, not only at the length.
        assertFalse(Helper.isValidPassport("A12345678"));
        assertFalse(Helper.isValidPassport("AB123456"));
        assertFalse(Helper.isValidPassport("AB12345678"));
        assertFalse(Helper.isValidPassport("ABC123456"));
    }

    @Test
    public void contactIsElevenDigitsStartingWithZero() {
        assertTrue(com.ralvorix.covid19.corona1122.utils.Helper.isValidContact("03001234567"));
        assertFalse(com.ralvorix.covid19.corona1122.utils.Helper.isValidContact("3001234567"));
        // A leading 1 with the right length fails, so the first digit itself is checked, not just
        // the count of digits.
        assertFalse(com.ralvorix.covid19.corona1122.utils.Helper.isValidContact("13001234567"));
        assertFalse(com.ralvorix.covid19.corona1122.utils.Helper.isValidContact("030012345678"));
        assertFalse(com.ralvorix.covid19.corona1122.utils.Helper.isValidContact("0300-123456"));
        // The admin forms reach the app-wide CNIC check through the same class.
        assertTrue(com.ralvorix.covid19.corona1122.utils.Helper.isValidCnic("3520112345671"));
    }

    @Test
    public void dateIsRewrittenFromOnePatternToAnother() {
        assertEquals("5-Apr-2020", DateTimeOp.changeDateFormat("2020-04-05", "yyyy-MM-dd", "d-MMM-yyyy"));
        assertEquals("2020-12-31", DateTimeOp.changeDateFormat("31-Dec-2020", "d-MMM-yyyy", "yyyy-MM-dd"));
        // "05/04/2020" does not fit yyyy-MM-dd, and the expected result is the input itself, so a
        // string that fails to parse comes back unchanged instead of raising an error.
        assertEquals("05/04/2020", DateTimeOp.changeDateFormat("05/04/2020", "yyyy-MM-dd", "d-MMM-yyyy"));
    }
}
