/*
 * Parses the system-notice list answer. Status and msg sit at the top, and data.result holds the
 * list of notices. Only the innermost Result implements Serializable, so a single notice can be
 * put in a Bundle while the wrapper and Data cannot. Because Result is nested inside Data, its
 * full name is SystemInfoList.Data.Result.
 */
package com.dorraria.r2.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 系统通知列表实体类（system/getSystemMessageList）
 */
public class SystemInfoList {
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
         * Stays null when the answer has no result array, so callers cannot count on an empty
         * list.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        /**
         * 一条系统通知，Serializable 以便放进 Bundle 传给详情页
         */
        public static class Result implements Serializable {
            /**
             * An int that reads 0 when the answer leaves it out, so a missing id looks the same as
             * id 0.
             */
            private int id;
            private String title;
            private String content;
            /**
             * Logo and image are separate strings, and either can be null independently of the
             * other.
             */
            private String logo;
            private String image;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
