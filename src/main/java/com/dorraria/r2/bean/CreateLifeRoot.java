/*
 * Reply to creating or updating a life record: status, msg and data.result. The Result echoes the
 * saved record's id, info and meeting start and end times. Every level implements Serializable, so
 * the whole object graph can go through Java serialization; a nested class without it would make
 * writeObject throw NotSerializableException.
 */
package com.dorraria.r2.bean;

import java.io.Serializable;

/**
 * 新增/更新生活记录的返回（userlife/adduserlife、updateuserlife）。
 */
public class CreateLifeRoot implements Serializable {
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

    public static class Data implements Serializable {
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
         * Primitive int, so an id absent from the reply reads as 0 rather than null.
         */
        private int id;
        private String info;
        /**
         * Start and end times are kept as text; this class neither parses nor compares them.
         */
        private String meetingstarttime;
        private String meetingendtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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
    }
}
