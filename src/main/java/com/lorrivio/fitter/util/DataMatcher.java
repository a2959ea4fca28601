package com.lorrivio.fitter.util;

/**
 * Input checks for forms. The checks are static; getInstance serves callers that go through an
 * instance.
 */
public class DataMatcher {

    /**
     * Holds no state.
     */
    private static final DataMatcher INSTANCE = new DataMatcher();

    private DataMatcher() {
    }

    public static DataMatcher getInstance() {
        return INSTANCE;
    }

    /**
     * True for null or "".
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumberFormat(String str) {
        // matches tests the whole string: 1 followed by exactly ten digits; spaces, dashes or a
        // country code fail.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * True when the length of str lies in [min, max]; null is out of range.
     */
    public static boolean isDataLengthInRange(String str, int min, int max) {
        // Both bounds are inclusive: min 6, max 16 accepts lengths 6 and 16.
        return str != null && str.length() >= min && str.length() <= max;
    }
}
