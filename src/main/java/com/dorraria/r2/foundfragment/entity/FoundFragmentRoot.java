/*
 * Top level of the found-list answer: status and msg beside data, whose FoundFragmentData holds
 * the entries. Serializing it also needs that nested type to be Serializable. Missing fields stay
 * null or 0.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;

/**
 * 发现列表（faxian/getFaxians、faxian/getUserFaxian）返回
 */
public class FoundFragmentRoot implements Serializable {

    private int status;
    private String msg;
    private FoundFragmentData data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FoundFragmentData getData() {
        return data;
    }

    public void setData(FoundFragmentData data) {
        this.data = data;
    }
}
