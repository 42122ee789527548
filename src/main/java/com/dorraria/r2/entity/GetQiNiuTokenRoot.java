/*
 * Mirrors the nested upload-token answer so it can be filled field by field, with the token two
 * levels down at getData().getResult().getToken(). Data and Result are static nested classes, so
 * they can be created without an outer instance.
 */
package com.dorraria.r2.entity;

/**
 * The Qiniu upload token: {"status":200,"msg":"...","data":{"result":{"token":"..."}}}
 */
public class GetQiNiuTokenRoot {
    private int status;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        /**
         * Null until set, and so are the data and result holders above it, so reaching the token
         * needs a null check at each level.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
