/*
 * Holds one record as a Serializable bean: user id, name and logo image, a time string, content
 * text, a language, the istransn, islike and isdelete strings, an otherlikes count, a
 * FoundFragmentPinglun list, two image lists, and an attached Transnwork with a separate
 * transnworkid. Members only store and return values, with no validation. Java serialization of an
 * instance succeeds only if every non-null object reachable from its lists is itself serializable.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;
import java.util.List;

public class FoundFragmentDatas implements Serializable {

    private int userid;
    /**
     * transnworkid is stored separately from transnwork, and setting one does not update the
     * other, so the two can disagree.
     */
    private int transnworkid;
    /**
     * These three are Strings rather than booleans, so callers compare text, and any value,
     * including null, is accepted.
     */
    private String istransn;
    private String islike;
    private String isdelete;
    private int otherlikes;
    private String userlogoimage;
    private String time;
    private String username;
    private int id;
    private String content;
    /**
     * images and imagespath are independent lists, and nothing ties their sizes or order together.
     */
    private List<images> images;
    private List<FoundFragmentPinglun> pinglun;
    private String language;
    private Transnwork transnwork;
    private List<String> imagespath;

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<String> getImagespath() {
        return imagespath;
    }

    public void setImagespath(List<String> imagespath) {
        this.imagespath = imagespath;
    }

    public Transnwork getTransnwork() {
        return transnwork;
    }

    public void setTransnwork(Transnwork transnwork) {
        this.transnwork = transnwork;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserid() {
        return userid;
    }

    public void setImages(List<images> images) {
        this.images = images;
    }

    public List<images> getImages() {
        return images;
    }

    public void setTransnworkid(int transnworkid) {
        this.transnworkid = transnworkid;
    }

    public int getTransnworkid() {
        return transnworkid;
    }

    public void setIstransn(String istransn) {
        this.istransn = istransn;
    }

    public String getIstransn() {
        return istransn;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIslike() {
        return islike;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setOtherlikes(int otherlikes) {
        this.otherlikes = otherlikes;
    }

    public int getOtherlikes() {
        return otherlikes;
    }

    public void setPinglun(List<FoundFragmentPinglun> pinglun) {
        this.pinglun = pinglun;
    }

    public List<FoundFragmentPinglun> getPinglun() {
        return pinglun;
    }

    public void setUserlogoimage(String userlogoimage) {
        this.userlogoimage = userlogoimage;
    }

    public String getUserlogoimage() {
        return userlogoimage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Omits language and imagespath. The transnwork entry prints through Transnwork's inherited
     * Object.toString, giving a class name and hash rather than its fields, and the lists print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "FoundFragmentDatas{" +
                "userid=" + userid +
                ", images=" + images +
                ", transnwork=" + transnwork +
                ", transnworkid=" + transnworkid +
                ", istransn='" + istransn + '\'' +
                ", islike='" + islike + '\'' +
                ", isdelete='" + isdelete + '\'' +
                ", otherlikes=" + otherlikes +
                ", pinglun=" + pinglun +
                ", userlogoimage='" + userlogoimage + '\'' +
                ", time='" + time + '\'' +
                ", username='" + username + '\'' +
                ", id=" + id +
                ", content='" + content + '\'' +
                '}';
    }
}
