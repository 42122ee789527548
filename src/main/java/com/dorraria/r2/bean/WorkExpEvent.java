/*
 * Carries one message string, set once at construction and read back unchanged.
 */
package com.dorraria.r2.bean;

public class WorkExpEvent {

    private String mMsg;


    public WorkExpEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
