/*
 * Mirrors the answer for the first share step: status and msg, then data.result, a list of groups
 * in which each Result names one category, carries a selection marker and lists its Datas entries.
 * Each entry carries its own year and month, unlike the grouped résumé classes.
 */
package com.dorraria.r2.entity;

import java.util.List;

/**
 * 按行业分组的工作经历（分享第一步）:
 * {"status":200,"msg":"...","data":{"result":[{"category":"金融","isseleced":"1",
 * "datas":[{"jingliyear":"2017","jinglimonth":"03","meetingname":"...","type":"交传","address":"..."}]}]}}
 */
public class ENShareIndustry {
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
         * Null when absent and empty when no groups exist; groups keep the order received.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        /**
         * Nested under Data, so outside code names it ENShareIndustry.Data.Result.
         */
        public static class Result {
            private String category;
            /**
             * A string, not a boolean, matching the "1" form in the example above, so checks on it
             * must compare text.
             */
            private String isseleced;
            /**
             * Null when a group has no datas key, so a group can show a category with nothing
             * beneath it.
             */
            private List<Datas> datas;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getIsseleced() {
                return isseleced;
            }

            public void setIsseleced(String isseleced) {
                this.isseleced = isseleced;
            }

            public List<Datas> getDatas() {
                return datas;
            }

            public void setDatas(List<Datas> datas) {
                this.datas = datas;
            }

            /**
             * Each entry holds its own jingliyear and jinglimonth strings, so entries from
             * different months can share one category group.
             */
            public static class Datas {
                private String jingliyear;
                private String jinglimonth;
                private String meetingname;
                /**
                 * type is plain text, as in the example, and this class does not restrict it to a
                 * fixed set.
                 */
                private String type;
                private String address;

                public String getJingliyear() {
                    return jingliyear;
                }

                public void setJingliyear(String jingliyear) {
                    this.jingliyear = jingliyear;
                }

                public String getJinglimonth() {
                    return jinglimonth;
                }

                public void setJinglimonth(String jinglimonth) {
                    this.jinglimonth = jinglimonth;
                }

                public String getMeetingname() {
                    return meetingname;
                }

                public void setMeetingname(String meetingname) {
                    this.meetingname = meetingname;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }
        }
    }
}
