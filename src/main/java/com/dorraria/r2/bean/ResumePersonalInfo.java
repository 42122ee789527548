/*
 * Models a personal-centre response as msg, int status and a DataBean whose ResultBean is one flat
 * record of profile fields. Unlike the nested types in ResumeInfo, DataBean and ResultBean are
 * static nested classes, so they can be created on their own (new ResumePersonalInfo.DataBean())
 * with no outer instance. Serializing them therefore does not pull in an enclosing object. Many
 * ResultBean fields are typed Object instead of String, so whatever value is stored is kept as is,
 * and readers must check its runtime type before use. Every accessor is a direct get or set with
 * no validation.
 */
package com.dorraria.r2.bean;

import java.io.Serializable;

/**
 * 个人中心
 */
public class ResumePersonalInfo implements Serializable {

    /**
     * Serialized with this object, so DataBean and ResultBean also implement Serializable. None of
     * the three declares a serialVersionUID, so the runtime derives one from each class's
     * structure and any field change alters it.
     */
    private DataBean data;
    private String msg;
    /**
     * Primitive int, so a missing status reads as 0, while msg and data stay null.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only wraps the single result; getResult returns null until setResult runs.
     */
    public static class DataBean implements Serializable {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean implements Serializable {

            /**
             * userResume, userindestry and userfirendlist are typed Object, so this class imposes
             * no shape on them. A caller must inspect the runtime type before reading inside.
             */
            private Object userResume;
            private Object userindestry;
            /**
             * realusername and username are separate strings; nothing here derives one from the
             * other.
             */
            private String realusername;
            private Object userfirendlist;
            private String country;
            private String bgimage;
            /**
             * Object-typed fields such as voice, video and money accept any value; the getters
             * return it uncast, so casting to the wrong type fails in the caller with
             * ClassCastException.
             */
            private Object voice;
            private Object tongchuanmoney;
            /**
             * pdfurl and percent are Object too, so neither is checked as a URL or as a number.
             */
            private Object pdfurl;
            private Object percent;
            private String time;
            private String worktype;
            private Object video;
            private Object language;
            /**
             * id and userid are the only primitive ints in ResultBean and read 0 when unset; every
             * other field reads null.
             */
            private int id;
            private String age;
            private Object type;
            /**
             * The fields suffixed 1 and 2 (major, education, outtime, intime, school) form two
             * parallel sets. They are typed Object here, while ResumeInfo.UserResume types the
             * same names as String.
             */
            private Object major2;
            private Object education2;
            private Object outtime2;
            private Object intime2;
            private Object major1;
            private Object education1;
            private Object outtime1;
            private Object intime1;
            private Object school1;
            private Object school2;
            private Object money;
            private String sex;
            private Object is51job;
            private Object jiaochuanmoney;
            private Object workyears;
            private Object othercountry;
            /**
             * step1 is a String while step2 and step3 are Object, so code reading all three must
             * treat step1 differently from the other two.
             */
            private String step1;
            private Object step2;
            private Object step3;
            private Object image;
            private Object videoimage;
            /**
             * isVuser and logoimage are Strings, as in RegisterInfo's result; the phone number is
             * named userphonenumber here rather than phonenumber.
             */
            private String isVuser;
            private String username;
            private String logoimage;
            private String userphonenumber;
            private int userid;

            /**
             * Returns the stored object exactly as set, with no conversion; it is null when never
             * set.
             */
            public Object getUserResume() {
                return userResume;
            }

            public void setUserResume(Object userResume) {
                this.userResume = userResume;
            }

            public Object getUserindestry() {
                return userindestry;
            }

            public void setUserindestry(Object userindestry) {
                this.userindestry = userindestry;
            }

            public String getRealusername() {
                return realusername;
            }

            public void setRealusername(String realusername) {
                this.realusername = realusername;
            }

            public Object getUserfirendlist() {
                return userfirendlist;
            }

            public void setUserfirendlist(Object userfirendlist) {
                this.userfirendlist = userfirendlist;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getBgimage() {
                return bgimage;
            }

            public void setBgimage(String bgimage) {
                this.bgimage = bgimage;
            }

            public Object getVoice() {
                return voice;
            }

            public void setVoice(Object voice) {
                this.voice = voice;
            }

            public Object getTongchuanmoney() {
                return tongchuanmoney;
            }

            public void setTongchuanmoney(Object tongchuanmoney) {
                this.tongchuanmoney = tongchuanmoney;
            }

            /**
             * Returned uncast and unchecked; a caller expecting text must test for String first.
             */
            public Object getPdfurl() {
                return pdfurl;
            }

            public void setPdfurl(Object pdfurl) {
                this.pdfurl = pdfurl;
            }

            /**
             * Returns percent as an Object that is neither parsed nor range-checked, so a caller
             * wanting a number must convert it itself.
             */
            public Object getPercent() {
                return percent;
            }

            public void setPercent(Object percent) {
                this.percent = percent;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getWorktype() {
                return worktype;
            }

            public void setWorktype(String worktype) {
                this.worktype = worktype;
            }

            public Object getVideo() {
                return video;
            }

            public void setVideo(Object video) {
                this.video = video;
            }

            public Object getLanguage() {
                return language;
            }

            public void setLanguage(Object language) {
                this.language = language;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Object getMajor2() {
                return major2;
            }

            public void setMajor2(Object major2) {
                this.major2 = major2;
            }

            public Object getEducation2() {
                return education2;
            }

            public void setEducation2(Object education2) {
                this.education2 = education2;
            }

            public Object getOuttime2() {
                return outtime2;
            }

            public void setOuttime2(Object outtime2) {
                this.outtime2 = outtime2;
            }

            public Object getIntime2() {
                return intime2;
            }

            public void setIntime2(Object intime2) {
                this.intime2 = intime2;
            }

            public Object getMajor1() {
                return major1;
            }

            public void setMajor1(Object major1) {
                this.major1 = major1;
            }

            public Object getEducation1() {
                return education1;
            }

            public void setEducation1(Object education1) {
                this.education1 = education1;
            }

            public Object getOuttime1() {
                return outtime1;
            }

            public void setOuttime1(Object outtime1) {
                this.outtime1 = outtime1;
            }

            public Object getIntime1() {
                return intime1;
            }

            public void setIntime1(Object intime1) {
                this.intime1 = intime1;
            }

            public Object getSchool1() {
                return school1;
            }

            public void setSchool1(Object school1) {
                this.school1 = school1;
            }

            public Object getSchool2() {
                return school2;
            }

            public void setSchool2(Object school2) {
                this.school2 = school2;
            }

            /**
             * money comes back as whatever type was stored, so callers must not assume a numeric
             * or string form.
             */
            public Object getMoney() {
                return money;
            }

            public void setMoney(Object money) {
                this.money = money;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public Object getIs51job() {
                return is51job;
            }

            public void setIs51job(Object is51job) {
                this.is51job = is51job;
            }

            public Object getJiaochuanmoney() {
                return jiaochuanmoney;
            }

            public void setJiaochuanmoney(Object jiaochuanmoney) {
                this.jiaochuanmoney = jiaochuanmoney;
            }

            public Object getWorkyears() {
                return workyears;
            }

            public void setWorkyears(Object workyears) {
                this.workyears = workyears;
            }

            public Object getOthercountry() {
                return othercountry;
            }

            public void setOthercountry(Object othercountry) {
                this.othercountry = othercountry;
            }

            /**
             * The one step getter typed String; getStep2 and getStep3 return Object.
             */
            public String getStep1() {
                return step1;
            }

            public void setStep1(String step1) {
                this.step1 = step1;
            }

            public Object getStep2() {
                return step2;
            }

            public void setStep2(Object step2) {
                this.step2 = step2;
            }

            public Object getStep3() {
                return step3;
            }

            public void setStep3(Object step3) {
                this.step3 = step3;
            }

            public Object getImage() {
                return image;
            }

            public void setImage(Object image) {
                this.image = image;
            }

            public Object getVideoimage() {
                return videoimage;
            }

            public void setVideoimage(Object videoimage) {
                this.videoimage = videoimage;
            }

            /**
             * Returns the String exactly as set; no boolean conversion is applied.
             */
            public String getIsVuser() {
                return isVuser;
            }

            public void setIsVuser(String isVuser) {
                this.isVuser = isVuser;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getLogoimage() {
                return logoimage;
            }

            public void setLogoimage(String logoimage) {
                this.logoimage = logoimage;
            }

            public String getUserphonenumber() {
                return userphonenumber;
            }

            public void setUserphonenumber(String userphonenumber) {
                this.userphonenumber = userphonenumber;
            }

            /**
             * Returns 0 when setUserid was never called, because the field is a primitive int.
             */
            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }
    }
}
