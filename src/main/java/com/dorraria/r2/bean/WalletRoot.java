/*
 * Mirrors the wallet answer: status and msg, then data.result as a list of years, where each
 * Result pairs a year string with that year's list of per-schedule entries. Two nested classes
 * share the name Data at different levels: WalletRoot.Data wraps the year list, while Result.Data
 * is one entry with id, flag, meeting names, month, day and money.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 钱包：按年分组的日程收款（richeng/richenglist），flag "0" 未收，"1" 已收
 */
public class WalletRoot {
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
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }

    /**
     * 一年的日程收款
     */
    public static class Result {
        private String richengyear;
        /**
         * Inside Result, the simple name Data resolves to the nested Result.Data, which shadows
         * WalletRoot.Data, so this list holds single entries, not another year wrapper.
         */
        private List<Data> data;

        public String getRichengyear() {
            return richengyear;
        }

        public void setRichengyear(String richengyear) {
            this.richengyear = richengyear;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        /**
         * 一个日程的收款：id 为日程 id
         */
        public static class Data {
            /**
             * Primitive int, so an entry without an id reads as 0.
             */
            private int id;
            /**
             * Held as text, not a boolean, so compare it as a string.
             */
            private String flag;
            private String meetingfrom;
            private String meetingname;
            /**
             * Month and day arrive as separate strings, and the year lives on the enclosing
             * Result, so a full date must be assembled from both levels.
             */
            private String richengmonth;
            private String richengday;
            /**
             * A string, not a number, so sums or comparisons need parsing first, and that parsing
             * fails on empty or non-numeric text.
             */
            private String money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getMeetingfrom() {
                return meetingfrom;
            }

            public void setMeetingfrom(String meetingfrom) {
                this.meetingfrom = meetingfrom;
            }

            public String getMeetingname() {
                return meetingname;
            }

            public void setMeetingname(String meetingname) {
                this.meetingname = meetingname;
            }

            public String getRichengmonth() {
                return richengmonth;
            }

            public void setRichengmonth(String richengmonth) {
                this.richengmonth = richengmonth;
            }

            public String getRichengday() {
                return richengday;
            }

            public void setRichengday(String richengday) {
                this.richengday = richengday;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
