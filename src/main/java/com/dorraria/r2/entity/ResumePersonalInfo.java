/*
 * Carries one user's personal and professional resume fields as plain text from one screen to
 * another. Implementing Serializable lets an instance travel as an Intent extra or in a Bundle.
 * All twelve fields are Strings, ages and day rates included, so nothing is parsed or checked
 * here, and any field that is never set stays null. Readers must handle null, empty and
 * non-numeric text themselves.
 */
package com.dorraria.r2.entity;

import java.io.Serializable;

/**
 * The English personal information handed to its editor.
 */
public class ResumePersonalInfo implements Serializable {
    private String userName;
    private String userSex;
    /**
     * Free text. CHResumeFragment reads the same-named user field as a date when it holds '-', '.'
     * or '/' and parses, and otherwise shows it as written.
     */
    private String userAge;
    private String userPhoneNumber;
    private String userPlace;
    private String workType;
    /**
     * CHResumeFragment shows its overseas badge only when the same-named user field equals one
     * exact string, so any other text hides the badge.
     */
    private String userOverseas;
    private String interpretType;
    private String languages;
    private String industry;
    /**
     * Stored as text, not a number. The Chinese resume header prints the same-named user value
     * followed by a per-day unit, and prints nothing for null.
     */
    private String tongchuanmoney;
    private String jiaochuanmoney;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserPlace() {
        return userPlace;
    }

    public void setUserPlace(String userPlace) {
        this.userPlace = userPlace;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getUserOverseas() {
        return userOverseas;
    }

    public void setUserOverseas(String userOverseas) {
        this.userOverseas = userOverseas;
    }

    public String getInterpretType() {
        return interpretType;
    }

    public void setInterpretType(String interpretType) {
        this.interpretType = interpretType;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getTongchuanmoney() {
        return tongchuanmoney;
    }

    public void setTongchuanmoney(String tongchuanmoney) {
        this.tongchuanmoney = tongchuanmoney;
    }

    public String getJiaochuanmoney() {
        return jiaochuanmoney;
    }

    public void setJiaochuanmoney(String jiaochuanmoney) {
        this.jiaochuanmoney = jiaochuanmoney;
    }
}
