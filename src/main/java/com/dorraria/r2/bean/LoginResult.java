/*
 * Mutable holder for one login result made of seven String fields, each with a direct getter and
 * setter, plus a toString that prints them all. Nothing is validated or derived, so any field may
 * be null until its setter runs.
 */
package com.dorraria.r2.bean;

public class LoginResult {

    private String id;
    private String phonenumber;
    private String passwd;
    private String time;
    private String token;
    private String logoimage;
    /**
     * userid is kept apart from id as its own String; this class never links, compares or fills
     * one from the other.
     */
    private String userid;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setLogoimage(String logoimage) {
        this.logoimage = logoimage;
    }

    public String getLogoimage() {
        return logoimage;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order, each in single quotes; an unset field prints as
        // the text null, for example id='null'.
        return "LoginResult{" +
                "id='" + id + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", passwd='" + passwd + '\'' +
                ", time='" + time + '\'' +
                ", token='" + token + '\'' +
                ", logoimage='" + logoimage + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
