/*
 * Holds only the status code and message of an answer, so a reply can be checked for success
 * without reading any data part.
 */
package com.dorraria.r2.entity;

/**
 * The status part of every answer: {"status":200,"msg":"..."}.
 */
public class GeneralStatus {
    private int status;
    private String msg;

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
}
