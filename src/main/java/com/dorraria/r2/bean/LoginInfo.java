/*
 * Holds a four-level tree of plain values: the outer object keeps a message, an int status and a
 * Data; Data keeps one Result; Result keeps string values such as id, userid and token plus one
 * Userinfo; Userinfo keeps the per-user fields and a list of Userindestry. Every nested class is
 * inner rather than static, so each is created from an instance of its enclosing class: info.new
 * Data(), info.new Result(), result.new Userinfo(), userinfo.new Userindestry(). Accessors only
 * store and return fields, with no validation or copying.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists; msg and data start null and status starts 0.
 */
public class LoginInfo {

    private static final long serialVersionUID = -5809782578272943888L;
    private String msg;
    private Data data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Keeps id and userid as Strings, while Userinfo keeps its own id and userid as ints, so
     * matching the two needs a conversion: Integer.parseInt("12") gives 12 to compare with
     * Userinfo.getUserid(), and parseInt throws NumberFormatException on null or non-numeric text.
     */
    public class Result {
        private static final long serialVersionUID = -5809782578272943881L;
        private String id;
        private String step1;
        private String phonenumber;
        private String passwd;
        private String time;
        /**
         * token and passwd are plain Strings stored as given; no hashing, trimming or expiry
         * handling happens in these accessors.
         */
        private String token;
        private String logoimage;
        private String userid;
        /**
         * setUserinfo accepts null, or a Userinfo created from a different Result, since each
         * inner Userinfo's hidden reference points at the Result that constructed it.
         */
        private Userinfo userinfo;
        private String isVuser;

        /**
         * This getter defines a String JavaBean property named isVuser, because the field is a
         * String read through a get prefix.
         */
        public String getIsVuser() {
            return isVuser;
        }

        public void setIsVuser(String isVuser) {
            this.isVuser = isVuser;
        }

        /**
         * step1 exists both here and in Userinfo; setting one leaves the other unchanged.
         */
        public String getStep1() {
            return step1;
        }

        public void setStep1(String step1) {
            this.step1 = step1;
        }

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

        public void setUserinfo(Userinfo userinfo) {
            this.userinfo = userinfo;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }

        /**
         * Each Userinfo keeps a hidden reference to the Result that created it, which keeps its
         * own reference to a LoginInfo, so holding a Userinfo keeps both enclosing objects
         * reachable.
         */
        public class Userinfo {
            private static final long serialVersionUID = -5809782578272943882L;
            private String step1;
            private String step2;
            private String step3;
            private String image;
            private String voice;
            private String video;
            private String videoimage;

            /**
             * All scalar fields in Userinfo are Strings except id and userid, which are ints
             * reading 0 when unset; EditPersonalInfo types several of the same names, such as
             * money and workyears, as Object instead.
             */
            private String userphonenumber;
            private String userResume;
            private String sex;
            private String age;
            private String workyears;
            private String worktype;
            private String education1;
            private String intime1;
            private String outtime1;
            private String othercountry;
            private String school1;
            private String major1;
            private String education2;
            private String intime2;
            private String outtime2;
            private String school2;
            private String major2;
            private String jiaochuanmoney;
            private String tongchuanmoney;
            private String time;
            private String username;
            private String language;
            private String money;
            private String is51job;
            private int id;
            private int userid;
            private String type;
            private String country;
            private String bgimage;
            /**
             * Stored by reference: setUserindestry keeps the caller's list and getUserindestry
             * returns that same list, or null if never set.
             */
            private List<Userindestry> userindestry;
            private String logoimage;


            private String realusername;
            private String pdfurl;


            public String getBgimage() {
                return bgimage;
            }

            public void setBgimage(String bgimage) {
                this.bgimage = bgimage;
            }

            public String getRealusername() {
                return realusername;
            }

            public void setRealusername(String realusername) {
                this.realusername = realusername;
            }

            public String getPdfurl() {
                return pdfurl;
            }

            public void setPdfurl(String pdfurl) {
                this.pdfurl = pdfurl;
            }

            public String getUserphonenumber() {
                return userphonenumber;
            }

            public void setUserphonenumber(String userphonenumber) {
                this.userphonenumber = userphonenumber;
            }

            public String getUserResume() {
                return userResume;
            }

            public void setUserResume(String userResume) {
                this.userResume = userResume;
            }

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

            public String getStep3() {
                return step3;
            }

            public void setStep3(String step3) {
                this.step3 = step3;
            }

            /**
             * percent is a String, so numeric use needs parsing, for example "45" to 45; null or
             * non-numeric text makes Integer.parseInt throw NumberFormatException.
             */
            public String getPercent() {
                return percent;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }

            /**
             * Declared after its accessors; Java lets methods use a field declared later in the
             * body, and with no initializer its position changes nothing.
             */
            private String percent;

            public void setUserindestry(List<Userindestry> userindestry) {
                this.userindestry = userindestry;
            }

            public List<Userindestry> getUserindestry() {
                return userindestry;
            }

            public void setLogoimage(String logoimage) {
                this.logoimage = logoimage;
            }

            public String getLogoimage() {
                return logoimage;
            }

            /**
             * Setting userid here does not update Result's String userid; the two are stored and
             * changed separately.
             */
            public void setUserid(int userid) {
                this.userid = userid;
            }

            public int getUserid() {
                return userid;
            }

            public void setIs51job(String is51job) {
                this.is51job = is51job;
            }

            public String getIs51job() {
                return is51job;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSex() {
                return sex;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getAge() {
                return age;
            }

            public void setWorkyears(String workyears) {
                this.workyears = workyears;
            }

            public String getWorkyears() {
                return workyears;
            }

            public void setOthercountry(String othercountry) {
                this.othercountry = othercountry;
            }

            public String getOthercountry() {
                return othercountry;
            }

            /**
             * money is a String here; the getter returns it as stored, with no numeric parsing or
             * formatting.
             */
            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
            }

            public void setWorktype(String worktype) {
                this.worktype = worktype;
            }

            public String getWorktype() {
                return worktype;
            }

            public void setEducation1(String education1) {
                this.education1 = education1;
            }

            public String getEducation1() {
                return education1;
            }

            public void setIntime1(String intime1) {
                this.intime1 = intime1;
            }

            public String getIntime1() {
                return intime1;
            }

            public void setOuttime1(String outtime1) {
                this.outtime1 = outtime1;
            }

            public String getOuttime1() {
                return outtime1;
            }

            public void setSchool1(String school1) {
                this.school1 = school1;
            }

            public String getSchool1() {
                return school1;
            }

            public void setMajor1(String major1) {
                this.major1 = major1;
            }

            public String getMajor1() {
                return major1;
            }

            public void setEducation2(String education2) {
                this.education2 = education2;
            }

            public String getEducation2() {
                return education2;
            }

            public void setIntime2(String intime2) {
                this.intime2 = intime2;
            }

            public String getIntime2() {
                return intime2;
            }

            public void setOuttime2(String outtime2) {
                this.outtime2 = outtime2;
            }

            public String getOuttime2() {
                return outtime2;
            }

            public void setSchool2(String school2) {
                this.school2 = school2;
            }

            public String getSchool2() {
                return school2;
            }

            public void setMajor2(String major2) {
                this.major2 = major2;
            }

            public String getMajor2() {
                return major2;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getImage() {
                return image;
            }

            public void setVoice(String voice) {
                this.voice = voice;
            }

            public String getVoice() {
                return voice;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideo() {
                return video;
            }

            public void setVideoimage(String videoimage) {
                this.videoimage = videoimage;
            }

            public String getVideoimage() {
                return videoimage;
            }

            public void setTongchuanmoney(String tongchuanmoney) {
                this.tongchuanmoney = tongchuanmoney;
            }

            public String getTongchuanmoney() {
                return tongchuanmoney;
            }

            public void setJiaochuanmoney(String jiaochuanmoney) {
                this.jiaochuanmoney = jiaochuanmoney;
            }

            public String getJiaochuanmoney() {
                return jiaochuanmoney;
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

            public void setLanguage(String language) {
                this.language = language;
            }

            public String getLanguage() {
                return language;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getCountry() {
                return country;
            }

            /**
             * Inner class of Userinfo, so construction needs a Userinfo, which in turn belongs to
             * a Result and a LoginInfo; it holds only userid, id and hangye, without the
             * userIndestry field that the Userindestry classes in the other two files carry.
             */
            public class Userindestry {
                private static final long serialVersionUID = -5809782578272943883L;
                private int userid;
                private int id;
                private String hangye;

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                public int getUserid() {
                    return userid;
                }

                public void setHangye(String hangye) {
                    this.hangye = hangye;
                }

                public String getHangye() {
                    return hangye;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * id and userid are separate ints; both read 0 when unset.
                 */
                public int getId() {
                    return id;
                }

            }
        }
    }

    /**
     * Holds one Result; setResult accepts any Result, including null or one created by another
     * LoginInfo instance.
     */
    public class Data {
        private static final long serialVersionUID = -5809782578272943880L;
        private Result result;

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * Returns null until setResult runs, so a chain like getData().getResult().getUserinfo()
         * needs a null check at each level.
         */
        public Result getResult() {
            return result;
        }

    }
}
