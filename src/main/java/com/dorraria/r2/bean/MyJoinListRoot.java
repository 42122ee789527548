/*
 * Maps one page of the activities the user joined: data.result holds this page's Datas entries
 * plus total and totalpage as ints. Each Datas entry mixes two int ids with many text flags and
 * text times. The string fields must be compared by value with equals. An int id absent from the
 * reply reads as 0. All nested classes are static, so each level can be created without an outer
 * instance.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 我参与的活动 richeng/getusersystemricheng:
 * {"status":200,"msg":"...","data":{"result":{"datas":[...],"total":n,"totalpage":n}}}
 */
public class MyJoinListRoot {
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
         * Only this page's entries; null when the reply has no datas key.
         */
        private List<Datas> datas;
        private int total;
        /**
         * An int, unlike the String totalpage in IntegralRecordListInfo, so it compares directly
         * with a page counter; an absent key reads as 0.
         */
        private int totalpage;

        public List<Datas> getDatas() {
            return datas;
        }

        public void setDatas(List<Datas> datas) {
            this.datas = datas;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }
    }

    /**
     * One joined activity; every flag and time is text, and only id and transnworkid are numbers.
     */
    public static class Datas {
        /**
         * Record id as an int, while customeruserid is text; a missing id reads as 0.
         */
        private int id;
        /**
         * istransn, state, isuserlife and evalutestate are text flags; compare them with equals,
         * not ==, and expect null when a key is absent.
         */
        private String istransn;
        private String state;
        private String isuserlife;
        private String meetingname;
        /**
         * The year is text, like the start and end times beside it; nothing here parses or orders
         * them.
         */
        private String richengyear;
        private String meetingstarttime;
        private String meetingendtime;
        /**
         * category and type are separate strings with no fixed set of values checked in this
         * class.
         */
        private String category;
        private String type;
        private String info;
        private String meetingfrom;
        private String evalutestate;
        /**
         * Kept as a String, unlike the int ids, so matching it against an int id needs parsing
         * first.
         */
        private String customeruserid;
        /**
         * Primitive int: reads as 0 both when the key is absent and when the reply sends 0.
         */
        private int transnworkid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIstransn() {
            return istransn;
        }

        public void setIstransn(String istransn) {
            this.istransn = istransn;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIsuserlife() {
            return isuserlife;
        }

        public void setIsuserlife(String isuserlife) {
            this.isuserlife = isuserlife;
        }

        public String getMeetingname() {
            return meetingname;
        }

        public void setMeetingname(String meetingname) {
            this.meetingname = meetingname;
        }

        public String getRichengyear() {
            return richengyear;
        }

        public void setRichengyear(String richengyear) {
            this.richengyear = richengyear;
        }

        public String getMeetingstarttime() {
            return meetingstarttime;
        }

        public void setMeetingstarttime(String meetingstarttime) {
            this.meetingstarttime = meetingstarttime;
        }

        public String getMeetingendtime() {
            return meetingendtime;
        }

        public void setMeetingendtime(String meetingendtime) {
            this.meetingendtime = meetingendtime;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMeetingfrom() {
            return meetingfrom;
        }

        public void setMeetingfrom(String meetingfrom) {
            this.meetingfrom = meetingfrom;
        }

        public String getEvalutestate() {
            return evalutestate;
        }

        public void setEvalutestate(String evalutestate) {
            this.evalutestate = evalutestate;
        }

        public String getCustomeruserid() {
            return customeruserid;
        }

        public void setCustomeruserid(String customeruserid) {
            this.customeruserid = customeruserid;
        }

        public int getTransnworkid() {
            return transnworkid;
        }

        public void setTransnworkid(int transnworkid) {
            this.transnworkid = transnworkid;
        }
    }
}
