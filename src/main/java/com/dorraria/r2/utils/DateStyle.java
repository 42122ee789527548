/*
 * Pairs each date style with its SimpleDateFormat pattern, used by DateUtil.DateToString.
 */
package com.dorraria.r2.utils;

public enum DateStyle {

    YYYY_MM_DD("yyyy-MM-dd");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
