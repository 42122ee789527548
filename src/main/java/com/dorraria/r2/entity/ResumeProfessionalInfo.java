/*
 * Holds six string fields that also appear in UserAllInfo under the same names, each with a getter
 * and setter, plus a toString that prints all of them. All values are strings, including
 * jiaochuanmoney and tongchuanmoney, so parsing or checking them is left to callers.
 */
package com.dorraria.r2.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class's shape, so changing its
 * fields breaks reading older serialized copies.
 */
public class ResumeProfessionalInfo implements Serializable {
    private String userOverseas;
    private String interpretType;
    private String industry;
    private String languages;
    private String jiaochuanmoney;
    private String tongchuanmoney;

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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getJiaochuanmoney() {
        return jiaochuanmoney;
    }

    public void setJiaochuanmoney(String jiaochuanmoney) {
        this.jiaochuanmoney = jiaochuanmoney;
    }

    public String getTongchuanmoney() {
        return tongchuanmoney;
    }

    public void setTongchuanmoney(String tongchuanmoney) {
        this.tongchuanmoney = tongchuanmoney;
    }

    @Override
    public String toString() {
        // Prints every field quoted in declaration order; a field never set appears as
        // industry='null'.
        return "ResumeProfessionalInfo{" +
                "userOverseas='" + userOverseas + '\'' +
                ", interpretType='" + interpretType + '\'' +
                ", industry='" + industry + '\'' +
                ", languages='" + languages + '\'' +
                ", jiaochuanmoney='" + jiaochuanmoney + '\'' +
                ", tongchuanmoney='" + tongchuanmoney + '\'' +
                '}';
    }
}
