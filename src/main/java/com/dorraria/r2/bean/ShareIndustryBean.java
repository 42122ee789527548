/*
 * Carries the list of industry names offered when sharing: status and msg, then data.result as a
 * plain list of strings kept in the order received.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 分享时可选的工作经历行业: {"status":200,"msg":"...","data":{"result":["金融","法律"]}}
 */
public class ShareIndustryBean {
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
         * Null when the answer has no result key, and it may also be empty, so callers that loop
         * over it should test for both.
         */
        private List<String> result;

        public List<String> getResult() {
            return result;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }
    }
}
