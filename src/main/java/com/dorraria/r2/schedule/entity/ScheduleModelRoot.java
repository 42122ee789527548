/*
 * Holds the template reply: status and msg, then data with a list of templates, each with a name
 * and its list of items. Nothing here is Serializable, and every type just stores and returns what
 * is set, so absent lists stay null.
 */
package com.dorraria.r2.schedule.entity;

import java.util.List;

/**
 * 用户的日程模板（getUserRichengTemplate）。
 */
public class ScheduleModelRoot {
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
         * The list returned is the stored one itself; callers that edit it change this reply.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }

    /** 一个模板 */
    public static class Result {
        private int id;
        private String templatename;
        /**
         * Items keep the order the reply gave them; templatelistorder on each item is not used
         * here to sort them.
         */
        private List<Richenglist> richenglist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTemplatename() {
            return templatename;
        }

        public void setTemplatename(String templatename) {
            this.templatename = templatename;
        }

        public List<Richenglist> getRichenglist() {
            return richenglist;
        }

        public void setRichenglist(List<Richenglist> richenglist) {
            this.richenglist = richenglist;
        }
    }

    /**
     * 模板中的一条事项；richenglist 是服务端给出的空白条目，用于新增一行。
     */
    public static class Richenglist {
        private int id;
        private String content;
        /**
         * Numeric fields here are ints, unlike the string codes in the schedule types, so a
         * missing value reads 0.
         */
        private int richengtemplateid;
        private int templatelistorder;
        /**
         * An item nests another item of its own type, and that one has its own nested field, which
         * may be null, so walking the chain must stop at null.
         */
        private Richenglist richenglist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRichengtemplateid() {
            return richengtemplateid;
        }

        public void setRichengtemplateid(int richengtemplateid) {
            this.richengtemplateid = richengtemplateid;
        }

        public int getTemplatelistorder() {
            return templatelistorder;
        }

        public void setTemplatelistorder(int templatelistorder) {
            this.templatelistorder = templatelistorder;
        }

        public Richenglist getRichenglist() {
            return richenglist;
        }

        public void setRichenglist(Richenglist richenglist) {
            this.richenglist = richenglist;
        }
    }
}
