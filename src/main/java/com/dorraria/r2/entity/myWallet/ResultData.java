/*
 * Holds one entry as a plain bean: an int id plus strings for a name, an amount, a source, a date
 * split into year, month and day, and a flag. Values are only stored and returned, and nothing
 * here parses the amount or date strings or checks them.
 */
package com.dorraria.r2.entity.myWallet;

public class ResultData {

    private int richengId;
    private String meetingname;
    /**
     * Kept as a String, so any numeric formatting or arithmetic happens wherever the value is
     * read.
     */
    private String money;
    private String meetingfrom;
    /**
     * Year, month and day are three independent strings, and nothing keeps them consistent with
     * each other.
     */
    private String richengyear;
    private String richengmonth;
    private String richengday;
    private String flag;

    public int getRichengId() {
        return richengId;
    }

    public void setRichengId(int richengId) {
        this.richengId = richengId;
    }

    public void setMeetingname(String meetingname) {
        this.meetingname = meetingname;
    }

    public String getMeetingname() {
        return meetingname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setMeetingfrom(String meetingfrom) {
        this.meetingfrom = meetingfrom;
    }

    public String getMeetingfrom() {
        return meetingfrom;
    }

    public void setRichengyear(String richengyear) {
        this.richengyear = richengyear;
    }

    public String getRichengyear() {
        return richengyear;
    }

    public void setRichengmonth(String richengmonth) {
        this.richengmonth = richengmonth;
    }

    public String getRichengmonth() {
        return richengmonth;
    }

    public void setRichengday(String richengday) {
        this.richengday = richengday;
    }

    public String getRichengday() {
        return richengday;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Lists every field except richengId, so two entries that differ only in id print identically.
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "meetingname='" + meetingname + '\'' +
                ", money='" + money + '\'' +
                ", meetingfrom='" + meetingfrom + '\'' +
                ", richengyear='" + richengyear + '\'' +
                ", richengmonth='" + richengmonth + '\'' +
                ", richengday='" + richengday + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
