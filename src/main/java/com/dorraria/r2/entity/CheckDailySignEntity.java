/*
 * Mirrors the daily sign-in status answer: status and msg, then data.result with a boolean state
 * and a score string.
 */
package com.dorraria.r2.entity;

/**
 * 今日签到状态（score/checkDailySign）：state 为 true 表示今天已签到，score 为签到所得积分
 */
public class CheckDailySignEntity {
    private int status;
    private String msg;
    /**
     * Null if the answer has no data, so check it, and then getResult(), before reading state or
     * score.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            /**
             * Primitive boolean, so a missing state key reads as false.
             */
            private boolean state;
            /**
             * Text rather than a number, so showing it needs no conversion, but arithmetic needs
             * parsing.
             */
            private String score;

            public boolean getState() {
                return state;
            }

            public void setState(boolean state) {
                this.state = state;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
