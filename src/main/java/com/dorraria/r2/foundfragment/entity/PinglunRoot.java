/*
 * Has getters but no setters, so only reflection-based parsing can fill it. The new comment is
 * read through getData().getResult().
 */
package com.dorraria.r2.foundfragment.entity;

/**
 * 评论（faxian/addPinglun）返回：新评论
 */
public class PinglunRoot {

    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private FoundFragmentPinglun result;

        public FoundFragmentPinglun getResult() {
            return result;
        }
    }
}
