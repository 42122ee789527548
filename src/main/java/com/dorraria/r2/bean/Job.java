/*
 * Groups work entries under one industry id for the shared resume, and extends Order so a group
 * can take part in the ordering. It holds its Express entries in a list that starts empty rather
 * than null. Each Express is one entry with time, meeting name and address, interreptType and a
 * checked flag.
 */
package com.dorraria.r2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享简历里的一个行业分组（工作经历分类）和它下面的工作经历；排序时作为 Order 显示
 */
public class Job extends Order {
    private int id;
    /**
     * Starts as an empty ArrayList so adding works at once. setExpresses replaces it with the
     * caller's own list, and null is accepted there.
     */
    private List<Express> expresses = new ArrayList<Express>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Express> getExpresses() {
        return expresses;
    }

    public void setExpresses(List<Express> expresses) {
        this.expresses = expresses;
    }

    /**
     * 一条工作经历
     */
    public static class Express {
        private String time;
        private String meetingName;
        private String meetingAddress;
        private String interreptType;
        /**
         * Selection state: false until setIsChecked(true) is called; the getter is isChecked.
         */
        private boolean isChecked;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public String getMeetingAddress() {
            return meetingAddress;
        }

        public void setMeetingAddress(String meetingAddress) {
            this.meetingAddress = meetingAddress;
        }

        public String getInterreptType() {
            return interreptType;
        }

        public void setInterreptType(String interreptType) {
            this.interreptType = interreptType;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
