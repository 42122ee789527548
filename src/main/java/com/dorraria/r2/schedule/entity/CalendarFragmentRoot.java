/*
 * Holds a calendar list reply: status and msg at the top, then data, whose result list holds
 * Result rows. Each type only stores and returns what is set, with no checks or defaults beyond
 * Java's, so a missing data, result or string field stays null and an unset id or position reads
 * 0.
 */
package com.dorraria.r2.schedule.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 日历页的日程列表（richenglistByYearAndMonth、getToprichenglist）：会议日程与生活记录混排。
 */
public class CalendarFragmentRoot {
    /**
     * Top-level status and message of the reply; this class attaches no meaning to their values.
     */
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

    /**
     * Wrapper level between the reply and its rows; getResult returns the stored list itself, so
     * changes made through it show here too.
     */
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
     * 一条日程或生活记录。state：1 待定，2 关闭，3 确认；istransn：0 自创，1 来自平台，2 来自会议窗；
     * isuserlife：1 为生活记录（此时 info 为内容）。
     */
    public static class Result implements Serializable {
        /**
         * Only Result is Serializable here, not the reply or Data, so single rows can travel as
         * Serializable values while the wrapper cannot; with no serialVersionUID, adding or
         * removing fields changes the default UID and breaks reading rows serialized before.
         */
        private int id;
        /**
         * state, istransn and isuserlife are kept as strings, so checks must compare text such as
         * "1", not ints.
         */
        private String state;
        private String istransn;
        private String isuserlife;
        private String meetingname;
        /**
         * Start and end times are stored as the server's strings; nothing here parses or orders
         * them.
         */
        private String meetingstarttime;
        private String meetingendtime;
        private String richengyear;
        private String category;
        private String address;
        private String language;
        private String meetingfrom;
        private String type;
        /**
         * money is text as well, so any arithmetic needs parsing by the caller.
         */
        private String money;
        private String info;
        /** 在列表中的位置，由日历页计算，不来自服务端 */
        private int position;

        /**
         * id is an int, so a row without one reads 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIstransn() {
            return istransn;
        }

        public void setIstransn(String istransn) {
            this.istransn = istransn;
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

        public String getRichengyear() {
            return richengyear;
        }

        public void setRichengyear(String richengyear) {
            this.richengyear = richengyear;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getMeetingfrom() {
            return meetingfrom;
        }

        public void setMeetingfrom(String meetingfrom) {
            this.meetingfrom = meetingfrom;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /**
         * Reads 0 until set, which cannot be told apart from a row really at position 0.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
