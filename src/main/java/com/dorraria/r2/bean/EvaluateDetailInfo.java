/*
 * Maps one page of customer evaluations. data.result carries this page's entries in datas plus
 * total, size and totalpage as ints. Each DatasBean is one evaluation: the user name, a show flag
 * kept as text, the remark and a time in milliseconds. The nested classes are static, so each
 * level can be built on its own.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 客户评价详情（分页） customerEvaluate/getCustomerEvaluate:
 * {"status":200,"msg":"...","data":{"result":{"datas":[{"userName","isshow","other","time"}],"total":n,"size":n,"totalpage":n}}}
 */
public class EvaluateDetailInfo {
    private int status;
    private String msg;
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
             * Only this page's entries; null when the reply has no datas key.
             */
            private List<DatasBean> datas;
            /**
             * total, size and totalpage are primitive ints, so an absent key reads as 0, and a
             * totalpage of 0 cannot be told apart from a missing one.
             */
            private int total;
            private int size;
            private int totalpage;

            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getTotalpage() {
                return totalpage;
            }

            public void setTotalpage(int totalpage) {
                this.totalpage = totalpage;
            }

            public static class DatasBean {
                private String userName;
                /**
                 * The show flag is a String, not a boolean, so compare its text with equals rather
                 * than ==.
                 */
                private String isshow;
                /**
                 * Free-text remark; null when absent.
                 */
                private String other;
                /** 评价时间（毫秒） */
                private long time;

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getIsshow() {
                    return isshow;
                }

                public void setIsshow(String isshow) {
                    this.isshow = isshow;
                }

                public String getOther() {
                    return other;
                }

                public void setOther(String other) {
                    this.other = other;
                }

                public long getTime() {
                    return time;
                }

                /**
                 * As a long in milliseconds, the value goes straight into java.util.Date or a
                 * SimpleDateFormat with no scaling.
                 */
                public void setTime(long time) {
                    this.time = time;
                }
            }
        }
    }
}
