/*
 * Holds one schedule detail reply: status and msg, then data, whose single result carries the
 * schedule fields, its item list and one blank item. None of the four types declares
 * serialVersionUID, so the default UID follows the fields, and adding or removing a field breaks
 * reading objects serialized earlier. Every type only stores and returns what is set, so absent
 * parts stay null.
 */
package com.dorraria.r2.schedule.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 日程详情（richengInfo）。整个对象经 Bundle 传给编辑页，所以各层都可序列化。
 */
public class ScheduleDetailsRoot implements Serializable {
    /**
     * Top-level status and message; this class gives them no meaning and does not check them.
     */
    private int status;
    private String msg;
    /**
     * data stays null when the reply has none; nothing here substitutes an empty object.
     */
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

    public static class Data implements Serializable {
        /**
         * A single Result here, unlike the list in the calendar reply, so the same field names
         * describe one schedule rather than many.
         */
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result implements Serializable {
        /**
         * Shares its first fields with the calendar list row but adds meetinguser,
         * userphonenumber, the two note fields and the item list; it has no richengyear, info or
         * position.
         */
        private int id;
        /**
         * istransn, state and isuserlife are strings, so compare them against text such as "3",
         * not numbers.
         */
        private String istransn;
        private String state;
        private String isuserlife;
        private String meetingname;
        /**
         * Start and end times are kept as the server's strings; nothing here parses or compares
         * them.
         */
        private String meetingstarttime;
        private String meetingendtime;
        private String address;
        private String language;
        private String category;
        private String type;
        private String meetingfrom;
        private String meetinguser;
        private String userphonenumber;
        private String meetingnote;
        private String richenglistnote;
        /**
         * money is text; parse it before any arithmetic.
         */
        private String money;
        /** 日程的事项清单 */
        private List<Richengtemplatelist> richengtemplatelist;
        /** 新增事项时使用的空白条目 */
        private Richengtemplatelist richengtemplatelistdata;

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

        public String getMeetingfrom() {
            return meetingfrom;
        }

        public void setMeetingfrom(String meetingfrom) {
            this.meetingfrom = meetingfrom;
        }

        public String getMeetinguser() {
            return meetinguser;
        }

        public void setMeetinguser(String meetinguser) {
            this.meetinguser = meetinguser;
        }

        public String getUserphonenumber() {
            return userphonenumber;
        }

        public void setUserphonenumber(String userphonenumber) {
            this.userphonenumber = userphonenumber;
        }

        public String getMeetingnote() {
            return meetingnote;
        }

        public void setMeetingnote(String meetingnote) {
            this.meetingnote = meetingnote;
        }

        public String getRichenglistnote() {
            return richenglistnote;
        }

        public void setRichenglistnote(String richenglistnote) {
            this.richenglistnote = richenglistnote;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * Returns the stored list itself, so edits made through it change this schedule's items;
         * it stays null if the reply had none.
         */
        public List<Richengtemplatelist> getRichengtemplatelist() {
            return richengtemplatelist;
        }

        public void setRichengtemplatelist(List<Richengtemplatelist> richengtemplatelist) {
            this.richengtemplatelist = richengtemplatelist;
        }

        /**
         * Returns the same stored instance on every call, so adding it to the item list more than
         * once puts one shared object there several times.
         */
        public Richengtemplatelist getRichengtemplatelistdata() {
            return richengtemplatelistdata;
        }

        public void setRichengtemplatelistdata(Richengtemplatelist richengtemplatelistdata) {
            this.richengtemplatelistdata = richengtemplatelistdata;
        }
    }

    /**
     * 事项清单的一条。flag：0 未完成，1 已完成。
     */
    public static class Richengtemplatelist implements Serializable {
        /**
         * id reads 0 when the reply leaves it out.
         */
        private int id;
        private String content;
        /**
         * flag is a string: check it against "1" as text, and note that a missing flag is null
         * rather than "0".
         */
        private String flag;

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
