/*
 * Carries one message string, fixed at construction and exposed read-only.
 */
package com.dorraria.r2.bean;

public class CommonEvent {
    private String mMsg;

    public CommonEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
