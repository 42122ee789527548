/*
 * Holds up to two education entries, each a boolean presence flag plus education, inTime, outTime,
 * school and major strings. Flags and strings are set independently, so nothing ties a flag to
 * whether its strings are filled: hasEducation2 can be false while school2 holds a value.
 * UserAllInfo has string fields of the same names but no flags, so moving data between the two is
 * left to callers.
 */
package com.dorraria.r2.entity;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID the JVM derives one from the class's shape, so adding or
 * removing a field makes copies serialized before the change fail to load.
 */
public class ResumeEducationInfo implements Serializable {
    /**
     * False on a new instance; read through isHasEducation1, the name bean tools expect for a
     * boolean.
     */
    private boolean hasEducation1;

    private String education1;
    private String inTime1;
    private String outTime1;
    private String school1;
    private String major1;

    /**
     * Same rules as hasEducation1, for the second entry.
     */
    private boolean hasEducation2;

    private String education2;
    private String inTime2;
    private String outTime2;
    private String school2;
    private String major2;

    public boolean isHasEducation1() {
        return hasEducation1;
    }

    public void setHasEducation1(boolean hasEducation1) {
        this.hasEducation1 = hasEducation1;
    }

    public boolean isHasEducation2() {
        return hasEducation2;
    }

    public void setHasEducation2(boolean hasEducation2) {
        this.hasEducation2 = hasEducation2;
    }

    public String getEducation1() {
        return education1;
    }

    public void setEducation1(String education1) {
        this.education1 = education1;
    }

    public String getInTime1() {
        return inTime1;
    }

    public void setInTime1(String inTime1) {
        this.inTime1 = inTime1;
    }

    public String getOutTime1() {
        return outTime1;
    }

    public void setOutTime1(String outTime1) {
        this.outTime1 = outTime1;
    }

    public String getSchool1() {
        return school1;
    }

    public void setSchool1(String school1) {
        this.school1 = school1;
    }

    public String getMajor1() {
        return major1;
    }

    public void setMajor1(String major1) {
        this.major1 = major1;
    }

    public String getEducation2() {
        return education2;
    }

    public void setEducation2(String education2) {
        this.education2 = education2;
    }

    public String getInTime2() {
        return inTime2;
    }

    public void setInTime2(String inTime2) {
        this.inTime2 = inTime2;
    }

    public String getOutTime2() {
        return outTime2;
    }

    public void setOutTime2(String outTime2) {
        this.outTime2 = outTime2;
    }

    public String getSchool2() {
        return school2;
    }

    public void setSchool2(String school2) {
        this.school2 = school2;
    }

    public String getMajor2() {
        return major2;
    }

    public void setMajor2(String major2) {
        this.major2 = major2;
    }

    @Override
    public String toString() {
        // Flags print bare and strings quoted, e.g. hasEducation1=false, education1='null' for a
        // new instance.
        return "ResumeEducationInfo{" +
                "hasEducation1=" + hasEducation1 +
                ", education1='" + education1 + '\'' +
                ", inTime1='" + inTime1 + '\'' +
                ", outTime1='" + outTime1 + '\'' +
                ", school1='" + school1 + '\'' +
                ", major1='" + major1 + '\'' +
                ", hasEducation2=" + hasEducation2 +
                ", education2='" + education2 + '\'' +
                ", inTime2='" + inTime2 + '\'' +
                ", outTime2='" + outTime2 + '\'' +
                ", school2='" + school2 + '\'' +
                ", major2='" + major2 + '\'' +
                '}';
    }
}
