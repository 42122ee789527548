/*
 * Generic reply for calls that only report an outcome: status and msg, plus a data.result string,
 * which is "true" in the sample above.
 */
package com.dorraria.r2.bean;

/**
 * {"status":200,"msg":"...","data":{"result":"true"}}
 */
public class CommonInfo {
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
        /**
         * A string, not a boolean, so test with "true".equals(result); this is false both for
         * other text and for null.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
