/*
 * Maps the reply that returns the user's own evaluation: status, msg and data.result. The result
 * holds three int scores and a free-text remark. Data and Result are static nested classes, so
 * each can be created without an outer instance.
 */
package com.dorraria.r2.bean;

/**
 * 查看自己的评价 customerEvaluate/getEvaluateInfo:
 * {"status":200,"msg":"...","data":{"result":{"information":n,"reward":n,"logistics":n,"other":"..."}}}
 */
public class EvaluateCheckInfo {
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
         * The scores are primitive ints, so a score missing from the reply reads as 0, the same as
         * a real zero.
         */
        private int information;
        private int reward;
        private int logistics;
        /**
         * A free-text remark; unlike the int scores it stays null when the key is absent.
         */
        private String other;

        public int getInformation() {
            return information;
        }

        public void setInformation(int information) {
            this.information = information;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getLogistics() {
            return logistics;
        }

        public void setLogistics(int logistics) {
            this.logistics = logistics;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
