/*
 * Mutable holder of six string fields for one meeting entry being added. Nothing is validated or
 * defaulted, so every field stays null until its setter runs. Getters and setters only read and
 * write the fields, with no side effects.
 */
package com.dorraria.r2.bean;

/**
 * One English work experience being added, before it is saved.
 */
public class ENAddWorkExp {
    private String meetingName;
    private String meetingPlace;
    /**
     * Start and end are plain strings; this class does not parse them or check that the end comes
     * after the start.
     */
    private String meetingStartTime;
    private String meetingEndTime;
    /**
     * Industry is stored as given, with no check against a fixed list.
     */
    private String meetingIndustry;
    /**
     * Used with the spelling the field has; its getter and setter follow the same spelling.
     */
    private String meetingInterreptType;

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public String getMeetingIndustry() {
        return meetingIndustry;
    }

    public void setMeetingIndustry(String meetingIndustry) {
        this.meetingIndustry = meetingIndustry;
    }

    public String getMeetingInterreptType() {
        return meetingInterreptType;
    }

    public void setMeetingInterreptType(String meetingInterreptType) {
        this.meetingInterreptType = meetingInterreptType;
    }
}
