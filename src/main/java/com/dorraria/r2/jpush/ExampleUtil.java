package com.dorraria.r2.jpush;

/**
 * Helpers for the JPush messages MainActivity receives.
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
