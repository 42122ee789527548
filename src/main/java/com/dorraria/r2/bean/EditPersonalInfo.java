/*
 * Holds a three-level tree of plain values: the outer object keeps a message, an int status and a
 * DataBean; the DataBean keeps one ResultBean; the ResultBean keeps the per-user fields plus a
 * list of UserindestryBean entries. Every level implements Serializable and every nested class is
 * static, so each level can be created without an enclosing instance and the whole tree can be
 * written with Java serialization. Each method only reads or writes its own field, with no
 * validation, copying or defaults, so callers walk down through getData() and getResult() and must
 * handle null at each step.
 */
package com.dorraria.r2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that value, and reading a stream written before the
 * change then throws InvalidClassException.
 */
public class EditPersonalInfo implements Serializable {

    private String msg;
    /**
     * Null until setData is called, so a chain such as getData().getResult() throws
     * NullPointerException when this field was never set.
     */
    private DataBean data;
    /**
     * Primitive int, so a status that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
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
     * Static, so it holds no hidden reference to an EditPersonalInfo and serializing it alone does
     * not drag in the outer object; it must stay Serializable, or writing an outer object whose
     * data is non-null throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Object-typed fields accept any runtime value, and serialization checks that value only
         * when the tree is written: storing a non-serializable object in education1, money,
         * percent or any other Object field makes writing the whole tree fail with
         * NotSerializableException.
         */
        public static class ResultBean implements Serializable {

            /**
             * Object-typed like the other education, time, school and major fields: getters return
             * whatever was stored, so callers must test the runtime type before casting, since a
             * wrong cast throws ClassCastException.
             */
            private Object education1;
            private String step1;
            private String step2;
            private String image;
            private String voice;
            private String video;
            private String videoimage;
            private String isVuser;
            private String userphonenumber;
            private String age;
            private String bgimage;
            private String sex;
            /**
             * userid and id below are primitive ints that read as 0 when unset, while every String
             * field reads as null.
             */
            private int userid;
            private String logoimage;
            private String tongchuanmoney;
            private String jiaochuanmoney;
            private String othercountry;
            private String worktype;
            private Object intime1;
            private Object outtime1;
            private Object school1;
            private Object major1;
            private Object education2;
            private Object intime2;
            private Object outtime2;
            private Object school2;

            /**
             * money and is51job are Object here, whereas the same-named fields in
             * EditPersonalinfoActivityRoot.Result and LoginInfo's Userinfo are Strings, so moving
             * a value between those classes needs an explicit conversion rather than a direct
             * assignment.
             */
            private Object money;
            private Object is51job;

            private Object userResume;
            private String realusername;
            private Object userfirendlist;
            /**
             * percent is Object, so getPercent yields no numeric type; arithmetic needs a runtime
             * check and conversion, for example an Integer 45 unboxed or a String "45" parsed.
             */
            private Object percent;
            private String time;
            private String username;
            private String language;
            private int id;
            private String type;
            private String country;

            /**
             * step3 is Object while step1 and step2 are String, so code that handles the three
             * steps the same way must treat step3 separately.
             */
            private Object step3;
            private Object pdfurl;
            private Object workyears;
            private Object major2;

            /**
             * Stored by reference: setUserindestry keeps the caller's list and getUserindestry
             * returns that same list, so edits made through either side appear in this bean. The
             * list object must itself be serializable for the tree to be written.
             */
            private List<UserindestryBean> userindestry;

            public String getStep1() {
                return step1;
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

            public Object getStep3() {
                return step3;
            }

            public void setStep3(Object step3) {
                this.step3 = step3;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVoice() {
                return voice;
            }

            public void setVoice(String voice) {
                this.voice = voice;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideoimage() {
                return videoimage;
            }

            public void setVideoimage(String videoimage) {
                this.videoimage = videoimage;
            }

            /**
             * Under JavaBean naming this getter defines a String property called isVuser, not a
             * boolean property vuser, because it uses the get prefix.
             */
            public String getIsVuser() {
                return isVuser;
            }

            public void setIsVuser(String isVuser) {
                this.isVuser = isVuser;
            }

            public String getUserphonenumber() {
                return userphonenumber;
            }

            public void setUserphonenumber(String userphonenumber) {
                this.userphonenumber = userphonenumber;
            }

            public Object getMoney() {
                return money;
            }

            public void setMoney(Object money) {
                this.money = money;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBgimage() {
                return bgimage;
            }

            public void setBgimage(String bgimage) {
                this.bgimage = bgimage;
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

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getLogoimage() {
                return logoimage;
            }

            public void setLogoimage(String logoimage) {
                this.logoimage = logoimage;
            }

            public String getTongchuanmoney() {
                return tongchuanmoney;
            }

            public void setTongchuanmoney(String tongchuanmoney) {
                this.tongchuanmoney = tongchuanmoney;
            }

            public Object getPdfurl() {
                return pdfurl;
            }

            public void setPdfurl(Object pdfurl) {
                this.pdfurl = pdfurl;
            }

            public String getJiaochuanmoney() {
                return jiaochuanmoney;
            }

            public void setJiaochuanmoney(String jiaochuanmoney) {
                this.jiaochuanmoney = jiaochuanmoney;
            }

            public Object getWorkyears() {
                return workyears;
            }

            public void setWorkyears(Object workyears) {
                this.workyears = workyears;
            }

            public String getOthercountry() {
                return othercountry;
            }

            public void setOthercountry(String othercountry) {
                this.othercountry = othercountry;
            }

            public String getWorktype() {
                return worktype;
            }

            public void setWorktype(String worktype) {
                this.worktype = worktype;
            }

            public Object getEducation1() {
                return education1;
            }

            public void setEducation1(Object education1) {
                this.education1 = education1;
            }

            public Object getIntime1() {
                return intime1;
            }

            public void setIntime1(Object intime1) {
                this.intime1 = intime1;
            }

            public Object getOuttime1() {
                return outtime1;
            }

            public void setOuttime1(Object outtime1) {
                this.outtime1 = outtime1;
            }

            public Object getSchool1() {
                return school1;
            }

            public void setSchool1(Object school1) {
                this.school1 = school1;
            }

            public Object getMajor1() {
                return major1;
            }

            public void setMajor1(Object major1) {
                this.major1 = major1;
            }

            public Object getEducation2() {
                return education2;
            }

            public void setEducation2(Object education2) {
                this.education2 = education2;
            }

            public Object getIntime2() {
                return intime2;
            }

            public void setIntime2(Object intime2) {
                this.intime2 = intime2;
            }

            public Object getOuttime2() {
                return outtime2;
            }

            public void setOuttime2(Object outtime2) {
                this.outtime2 = outtime2;
            }

            public Object getSchool2() {
                return school2;
            }

            public void setSchool2(Object school2) {
                this.school2 = school2;
            }

            public Object getMajor2() {
                return major2;
            }

            public void setMajor2(Object major2) {
                this.major2 = major2;
            }

            public Object getUserResume() {
                return userResume;
            }

            public void setUserResume(Object userResume) {
                this.userResume = userResume;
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

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            /**
             * id is separate from userid; setting one never changes the other.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public List<UserindestryBean> getUserindestry() {
                return userindestry;
            }

            /**
             * Passing null clears the list; later getUserindestry calls then return null.
             */
            public void setUserindestry(List<UserindestryBean> userindestry) {
                this.userindestry = userindestry;
            }

            /**
             * Static and Serializable like its enclosing beans; userid and id read as 0 when
             * unset, while userIndestry is an Object whose runtime type must be checked before
             * use.
             */
            public static class UserindestryBean implements Serializable {

                private String hangye;
                private int userid;
                private Object userIndestry;
                private int id;

                public String getHangye() {
                    return hangye;
                }

                public void setHangye(String hangye) {
                    this.hangye = hangye;
                }

                public int getUserid() {
                    return userid;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                /**
                 * Its JavaBean property name is userIndestry, which differs from ResultBean's
                 * userindestry list property only in the case of one letter.
                 */
                public Object getUserIndestry() {
                    return userIndestry;
                }

                public void setUserIndestry(Object userIndestry) {
                    this.userIndestry = userIndestry;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }
    }
}
