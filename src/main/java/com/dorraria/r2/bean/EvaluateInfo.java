/*
 * Maps the evaluation summary: data.result holds how many evaluations there are and three float
 * totals, one each for information, reward and logistics.
 */
package com.dorraria.r2.bean;

/**
 * 客户评价汇总 customerEvaluate/getTotalEvaluate:
 * {"status":200,"msg":"...","data":{"result":{"total":n,"totalinformation":x,"totalreward":x,"totallogistics":x}}}
 */
public class EvaluateInfo {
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

    /**
     * All fields are primitives, so a missing key leaves 0, which cannot be told apart from a real
     * zero.
     */
    public static class Result {
        /**
         * total is an int count, while the three totals are floats that may carry a fraction, such
         * as 4.5.
         */
        private int total;
        /**
         * A float keeps about seven significant digits: 4.3f widened to double is
         * 4.300000190734863, so round it when formatting for display.
         */
        private float totalinformation;
        private float totalreward;
        private float totallogistics;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public float getTotalinformation() {
            return totalinformation;
        }

        public void setTotalinformation(float totalinformation) {
            this.totalinformation = totalinformation;
        }

        public float getTotalreward() {
            return totalreward;
        }

        public void setTotalreward(float totalreward) {
            this.totalreward = totalreward;
        }

        public float getTotallogistics() {
            return totallogistics;
        }

        public void setTotallogistics(float totallogistics) {
            this.totallogistics = totallogistics;
        }
    }
}
