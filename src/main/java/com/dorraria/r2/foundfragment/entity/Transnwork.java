/*
 * Stores one Transnwork record as a Serializable bean of twenty strings, among them a name,
 * several time strings, a phone number, city, address, image fields, language, type, category,
 * flag and userid. Every member is a plain getter or setter. No value is parsed, converted or
 * checked, so ids and times come in and go out exactly as text.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;

/**
 * Overrides no toString, so printing an instance, including inside FoundFragmentDatas.toString,
 * shows the default class-name-and-hash form.
 */
public class Transnwork implements Serializable {

    /**
     * All fields start as null, so a getter returns null for anything never set.
     */
    private String meetingname;
    /**
     * meetingtime, longtime, time and timeout are all free text, so any ordering or duration logic
     * must parse them first.
     */
    private String meetingtime;
    private String longtime;
    private String userphonenumber;
    private String city;
    private String info;
    /**
     * id and userid are Strings here, while FoundFragmentDatas keeps userid and transnworkid as
     * ints. Comparing across the two therefore needs a conversion; for example, the int 42 must be
     * matched against the text "42".
     */
    private String id;
    private String time;
    private String category;
    private String flag;
    private String workinfo;
    private String bgimage;
    /**
     * isusergetin is text like the other flags, and no default is set, so it stays null until
     * setIsusergetin is called.
     */
    private String isusergetin;
    private String address;
    private String logoimage;
    private String language;
    private String type;
    private String userid;
    private String meetingfrom;
    private String timeout;


    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setMeetingtime(String meetingtime) {
        this.meetingtime = meetingtime;
    }

    public String getMeetingtime() {
        return meetingtime;
    }

    public void setMeetingname(String meetingname) {
        this.meetingname = meetingname;
    }

    public String getMeetingname() {
        return meetingname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
    }

    public String getLongtime() {
        return longtime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserphonenumber(String userphonenumber) {
        this.userphonenumber = userphonenumber;
    }

    public String getUserphonenumber() {
        return userphonenumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setWorkinfo(String workinfo) {
        this.workinfo = workinfo;
    }

    public String getWorkinfo() {
        return workinfo;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public String getBgimage() {
        return bgimage;
    }

    public void setIsusergetin(String isusergetin) {
        this.isusergetin = isusergetin;
    }

    public String getIsusergetin() {
        return isusergetin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLogoimage(String logoimage) {
        this.logoimage = logoimage;
    }

    public String getLogoimage() {
        return logoimage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setMeetingfrom(String meetingfrom) {
        this.meetingfrom = meetingfrom;
    }

    public String getMeetingfrom() {
        return meetingfrom;
    }
}
