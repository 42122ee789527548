/*
 * Keeps one process-wide user record of forty-one string fields and two public boolean flags.
 * getUserInfo creates it lazily and hands the same instance to every caller, so a setter called in
 * one place is seen wherever the instance is read. setUserAllInfo refreshes it in bulk by copying
 * most fields from another instance, and toString renders most of them as one line. The class is
 * Serializable, but static fields, including the shared instance itself, are not part of the
 * serialized form.
 */
package com.dorraria.r2.bean;

import com.dorraria.r2.helper.AppConfig;

import java.io.Serializable;

/**
 * Deserializing a stored copy yields a new object, not the shared instance; pass it to
 * setUserAllInfo to make its values the current ones.
 */
public class UserAllInfo implements Serializable {
    /**
     * Java serialization compares this identifier on read, so keeping it unchanged lets copies
     * written before a field was added still load, while changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5809782578272943666L;
    /**
     * Holds the shared instance; it stays null until the first getUserInfo call and, being static,
     * is skipped by serialization.
     */
    private static UserAllInfo userInfo;  //单例

    /**
     * Read from AppConfig once when the class initializes; static, so it is not stored with a
     * serialized instance.
     */
    private static String path = AppConfig.PATH_USERALLINFO;

    /**
     * Returned and set as given; setUserAllInfo overwrites it from the source and toString prints
     * it.
     */
    private String token;
    /**
     * Separate from the public userPhoneNumber field; setUserAllInfo copies both and neither is
     * derived from the other.
     */
    private String phoneNumber;
    private String headerImage;
    private String userAge;
    private String userName;
    private String userSex;
    private String userOverseas;
    private String userPlace;
    private String userid;
    private String interpretType;
    private String languages;
    private String industry;
    private String baseSalary;
    private String workType;
    /**
     * jiaochuanmoney and tongchuanmoney are held as strings, so any numeric use needs parsing by
     * the caller; ResumeProfessionalInfo has fields of the same names.
     */
    private String jiaochuanmoney;
    private String tongchuanmoney;
    /**
     * The fields ending in 1 and 2 form two parallel entries with the same names as in
     * ResumeEducationInfo; this class has no hasEducation flags like that one does.
     */
    private String education1;
    private String inTime1;
    private String outTime1;
    private String school1;
    private String major1;
    private String education2;
    private String inTime2;
    private String outTime2;
    private String school2;
    private String major2;
    private String bgimage;
    private String image;
    private String audio;
    private String video;
    private String videoImage;
    /**
     * step1 to step3 are plain strings; nothing here orders or checks them, and setUserAllInfo
     * copies all three.
     */
    private String step1;
    private String step2;
    private String step3;

    /**
     * Public, so readable and writable directly as well as through isHasResume1 and setHasResume1;
     * false on a new instance, including the one getUserInfo creates.
     */
    public boolean hasResume1;
    public boolean hasResume2;
    /**
     * Public like the flags and distinct from the private phoneNumber.
     */
    public String userPhoneNumber;

    /**
     * isVuser, realusername and logoimage are copied by setUserAllInfo but left out of toString.
     */
    private String isVuser;
    /**
     * index and percent are neither copied by setUserAllInfo nor printed by toString, so after a
     * bulk refresh they keep whatever was set before.
     */
    private String index;
    private String percent;
    private String realusername;
    private String logoimage;

    /**
     * Like index and percent, reachable only through its accessors, never copied in bulk or
     * printed.
     */
    private String isChecked;

    /**
     * The first call builds an empty instance (strings null, flags false) and stores it; later
     * calls return that same object, so changes made through any reference are shared.
     */
    public static UserAllInfo getUserInfo() {
        if (userInfo == null)
            userInfo = new UserAllInfo();
        return userInfo;
    }

    /**
     * Overwrites this instance's fields with the source's, one assignment per field, nulls
     * included: a source whose userName is null clears userName here. Strings are shared by
     * reference, which is harmless as String is immutable. index, percent and isChecked are left
     * untouched. A null argument throws NullPointerException on the first getter call, before
     * anything has changed. Passing this instance to itself leaves it unchanged.
     */
    public void setUserAllInfo(UserAllInfo userAllInfo) {
        this.step2 = userAllInfo.getStep2();
        this.token = userAllInfo.getToken();
        this.phoneNumber = userAllInfo.getPhoneNumber();
        this.headerImage = userAllInfo.getHeaderImage();
        this.userName = userAllInfo.getUserName();
        this.userAge = userAllInfo.getUserAge();
        this.userSex = userAllInfo.getUserSex();
        this.userOverseas = userAllInfo.getUserOverseas();
        this.userPlace = userAllInfo.getUserPlace();
        this.userid = userAllInfo.getUserid();
        this.interpretType = userAllInfo.getInterpretType();
        this.languages = userAllInfo.getLanguages();
        this.industry = userAllInfo.getIndustry();
        this.baseSalary = userAllInfo.getBaseSalary();
        this.workType = userAllInfo.getWorkType();
        this.jiaochuanmoney = userAllInfo.getJiaochuanmoney();
        this.tongchuanmoney = userAllInfo.getTongchuanmoney();
        this.education1 = userAllInfo.getEducation1();
        this.inTime1 = userAllInfo.getInTime1();
        this.outTime1 = userAllInfo.getOutTime1();
        this.school1 = userAllInfo.getSchool1();
        this.major1 = userAllInfo.getMajor1();
        this.education2 = userAllInfo.getEducation2();
        this.inTime2 = userAllInfo.getInTime2();
        this.outTime2 = userAllInfo.getOutTime2();
        this.school2 = userAllInfo.getSchool2();
        this.major2 = userAllInfo.getMajor2();
        this.image = userAllInfo.getImage();
        this.bgimage = userAllInfo.getBgimage();
        this.audio = userAllInfo.getAudio();
        this.video = userAllInfo.getVideo();
        this.videoImage = userAllInfo.getVideoImage();
        this.step1 = userAllInfo.getStep1();
        this.step3 = userAllInfo.getStep3();
        // Flags are read through their is-accessors; the source's public fields would give the
        // same values.
        this.hasResume1 = userAllInfo.isHasResume1();
        this.hasResume2 = userAllInfo.isHasResume2();
        this.userPhoneNumber = userAllInfo.getUserPhoneNumber();
        this.isVuser = userAllInfo.getIsVuser();
        this.logoimage = userAllInfo.getLogoimage();
        this.realusername = userAllInfo.getRealusername();
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the value unchecked; passing null clears it, and toString then prints token='null'.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getLogoimage() {
        return logoimage;
    }

    public void setLogoimage(String logoimage) {
        this.logoimage = logoimage;
    }

    public String getRealusername() {
        return realusername;
    }

    public void setRealusername(String realusername) {
        this.realusername = realusername;
    }

    public String getPercent() {
        return percent;
    }

    /**
     * Kept as a string, so no range is enforced; a value such as 150 is stored as given.
     */
    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIsVuser() {
        return isVuser;
    }

    public void setIsVuser(String isVuser) {
        this.isVuser = isVuser;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public String getBgimage() {
        return bgimage;
    }

    /**
     * Only these accessors reach isChecked; see the note on the field.
     */
    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getStep1() {
        return step1;
    }

    public boolean isHasResume1() {
        return hasResume1;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    /**
     * Sets only userPhoneNumber; phoneNumber keeps its value.
     */
    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public void setHasResume1(boolean hasResume1) {
        this.hasResume1 = hasResume1;
    }

    public boolean isHasResume2() {
        return hasResume2;
    }

    public void setHasResume2(boolean hasResume2) {
        this.hasResume2 = hasResume2;
    }

    public void setStep1(String step1) {
        this.step1 = step1;
    }

    public String getStep2() {
        return step2;
    }

    public void setStep2(String step2) {
        this.step2 = step2;
    }

    public String getStep3() {
        return step3;
    }

    public void setStep3(String step3) {
        this.step3 = step3;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }


    public String getUserName() {
        return userName;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserOverseas() {
        return userOverseas;
    }

    public void setUserOverseas(String userOverseas) {
        this.userOverseas = userOverseas;
    }

    public String getUserPlace() {
        return userPlace;
    }

    public void setUserPlace(String userPlace) {
        this.userPlace = userPlace;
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

    public String getBaseSalary() {
        return baseSalary;
    }

    public void setBaseSalary(String baseSalary) {
        this.baseSalary = baseSalary;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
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

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets only phoneNumber; userPhoneNumber keeps its value.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Builds a one-line summary by concatenation: strings are quoted, so a null prints as
     * userName='null', while flags print bare, as in hasResume1=false. isVuser, index, percent,
     * realusername, logoimage and isChecked are left out.
     */
    @Override
    public String toString() {
        return "UserAllInfo{" +
                "token='" + token + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", headerImage='" + headerImage + '\'' +
                ", userName='" + userName + '\'' +
                ", userAge='" + userAge + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userOverseas='" + userOverseas + '\'' +
                ", userPlace='" + userPlace + '\'' +
                ", userid='" + userid + '\'' +
                ", interpretType='" + interpretType + '\'' +
                ", languages='" + languages + '\'' +
                ", industry='" + industry + '\'' +
                ", baseSalary='" + baseSalary + '\'' +
                ", workType='" + workType + '\'' +
                ", jiaochuanmoney='" + jiaochuanmoney + '\'' +
                ", tongchuanmoney='" + tongchuanmoney + '\'' +
                ", education1='" + education1 + '\'' +
                ", inTime1='" + inTime1 + '\'' +
                ", outTime1='" + outTime1 + '\'' +
                ", school1='" + school1 + '\'' +
                ", major1='" + major1 + '\'' +
                ", education2='" + education2 + '\'' +
                ", inTime2='" + inTime2 + '\'' +
                ", outTime2='" + outTime2 + '\'' +
                ", school2='" + school2 + '\'' +
                ", major2='" + major2 + '\'' +
                ", bgimage='" + bgimage + '\'' +
                ", image='" + image + '\'' +
                ", audio='" + audio + '\'' +
                ", video='" + video + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", step1='" + step1 + '\'' +
                ", step2='" + step2 + '\'' +
                ", step3='" + step3 + '\'' +
                ", hasResume1=" + hasResume1 +
                ", hasResume2=" + hasResume2 +
                ", userPhoneNumber='" + userPhoneNumber + '\'' +
                '}';
    }
}
