/*
 * Maps the reply for the score-task screen: data.result holds the user's own score as text and a
 * list of tasks. Each ListBean is one task with its name, points, type, image address and the
 * state string described on it. All values are strings, so any counting or comparing needs parsing
 * or equals. The nested classes are static, so each level can be built alone.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 积分任务列表和我的积分（score/getScoreWorkList）
 */
public class InteTaskListInfo {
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
             * 我的积分
             */
            private String score;
            /**
             * Null when the reply has no list key, so a loop over it needs a check first.
             */
            private List<ListBean> list;

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * 一个积分任务，state "0" 去完成，"1" 领取奖励，"2" 明天再来
             */
            public static class ListBean {
                private String name;
                /**
                 * The points are also text; "20" must be parsed to 20 before it can be added to
                 * the parsed score.
                 */
                private String points;
                private String type;
                /**
                 * The image address is stored as given; nothing in this class loads or checks it.
                 */
                private String imgUrl;
                /**
                 * Compare with equals, for example "1".equals(state), which is false for null; ==
                 * on Strings compares references, not text.
                 */
                private String state;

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

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }
    }
}
