package com.dorraria.r2.bean;

import java.util.List;

/**
 * 积分兑换记录（score/userOrder），分页
 */
public class IntegralExchangeRecordInfo {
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

        /**
         * 一页记录和总页数
         */
        public static class ResultBean {
            private List<DatasBean> datas;
            private String totalpage;

            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            public String getTotalpage() {
                return totalpage;
            }

            public void setTotalpage(String totalpage) {
                this.totalpage = totalpage;
            }

            /**
             * 一条兑换：商品、花费的积分、时间，time 为毫秒
             */
            public static class DatasBean {
                private String name;
                private String points;
                private long time;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPoints() {
                    return points;
                }

                public void setPoints(String points) {
                    this.points = points;
                }

                public long getTime() {
                    return time;
                }

                public void setTime(long time) {
                    this.time = time;
                }
            }
        }
    }
}
