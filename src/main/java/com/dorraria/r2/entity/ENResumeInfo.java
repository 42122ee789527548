/*
 * Mirrors the English résumé answer with one class per JSON level: status and msg, then
 * data.result, which pairs a single UserResume profile with a list of Userexperience groups.
 * UserResume holds personal, contact, media and two education slots as strings, plus a list of
 * industries. Each Userexperience keys a year and month to the Userjingli entries under it.
 * Reaching a profile field takes getData().getResult().getUserResume(), and any level may be null
 * when its key is absent.
 */
package com.dorraria.r2.entity;

import java.util.List;

/**
 * The English résumé (Euser/findoneEuser): {"status":200,"msg":..,"data":{"result":{"userResume":{..},
 * "userexperience":[{"jingliyear","jinglimonth","userjingli":[..]}]}}}
 */
public class ENResumeInfo {
    private int status;
    private String msg;
    /**
     * Null when the answer carries no data, so a caller must check it before calling getResult().
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * Result sits inside Data, so getData().getResult() reaches both the profile and the
         * experience groups.
         */
        public static class Result {
            /**
             * Null when the answer has no userResume key, so profile fields need a guard at this
             * level too.
             */
            private UserResume userResume;
            /**
             * Groups are kept in the order received; the profile and these groups are separate
             * fields, so either can be present without the other.
             */
            private List<Userexperience> userexperience;

            public UserResume getUserResume() {
                return userResume;
            }

            public void setUserResume(UserResume userResume) {
                this.userResume = userResume;
            }

            /**
             * Returns the stored list itself, not a copy, so a caller that edits it changes what
             * later calls see.
             */
            public List<Userexperience> getUserexperience() {
                return userexperience;
            }

            public void setUserexperience(List<Userexperience> userexperience) {
                this.userexperience = userexperience;
            }

            /** The English profile; userindestry lists the main industries. */
            public static class UserResume {
                /**
                 * username and the other profile fields default to null when missing, so a partly
                 * filled résumé leaves gaps that a display must tolerate.
                 */
                private String username;
                /**
                 * Age arrives as a string like every field here, so any numeric use, such as
                 * sorting by age, needs parsing and must handle empty text.
                 */
                private String age;
                /**
                 * sex, country, worktype, type and language are each one string here, not a list.
                 */
                private String sex;
                private String country;
                private String worktype;
                /**
                 * Plain string; no format is enforced in this class.
                 */
                private String userphonenumber;
                private String step2;
                private String othercountry;
                private String type;
                private String language;
                /**
                 * Both money fields are strings, not numbers, so amounts stay as received and need
                 * parsing before any calculation.
                 */
                private String tongchuanmoney;
                private String jiaochuanmoney;
                /**
                 * image, video, videoimage and voice are each one string; this class does not load
                 * or check what they point to.
                 */
                private String image;
                private String video;
                private String videoimage;
                private String voice;
                /**
                 * First of two education slots: education1, intime1, outtime1, school1 and major1
                 * belong together, as do the five fields ending in 2, and a slot left out of the
                 * answer reads as all nulls.
                 */
                private String education1;
                private String intime1;
                /**
                 * Times are strings, so ordering intime against outtime needs parsing, and nothing
                 * here checks that one comes before the other.
                 */
                private String outtime1;
                private String school1;
                private String major1;
                /**
                 * The second slot follows the same pattern; filling only one slot leaves these
                 * fields null rather than empty.
                 */
                private String education2;
                private String intime2;
                private String outtime2;
                private String school2;
                private String major2;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getCountry() {
                    return country;
                }

                public void setCountry(String country) {
                    this.country = country;
                }

                public String getWorktype() {
                    return worktype;
                }

                public void setWorktype(String worktype) {
                    this.worktype = worktype;
                }

                public String getUserphonenumber() {
                    return userphonenumber;
                }

                public void setUserphonenumber(String userphonenumber) {
                    this.userphonenumber = userphonenumber;
                }

                public String getStep2() {
                    return step2;
                }

                public void setStep2(String step2) {
                    this.step2 = step2;
                }

                public String getOthercountry() {
                    return othercountry;
                }

                public void setOthercountry(String othercountry) {
                    this.othercountry = othercountry;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getLanguage() {
                    return language;
                }

                public void setLanguage(String language) {
                    this.language = language;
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

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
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

                public String getVoice() {
                    return voice;
                }

                public void setVoice(String voice) {
                    this.voice = voice;
                }

                public String getEducation1() {
                    return education1;
                }

                public void setEducation1(String education1) {
                    this.education1 = education1;
                }

                public String getIntime1() {
                    return intime1;
                }

                public void setIntime1(String intime1) {
                    this.intime1 = intime1;
                }

                public String getOuttime1() {
                    return outtime1;
                }

                public void setOuttime1(String outtime1) {
                    this.outtime1 = outtime1;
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

                public String getIntime2() {
                    return intime2;
                }

                public void setIntime2(String intime2) {
                    this.intime2 = intime2;
                }

                public String getOuttime2() {
                    return outtime2;
                }

                public void setOuttime2(String outtime2) {
                    this.outtime2 = outtime2;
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

                /**
                 * Declared below the other accessors; field order in a Java class has no effect on
                 * how it is read or bound.
                 */
                private List<Userindestry> userindestry;

                /**
                 * Null when absent; each entry carries a single hangye string.
                 */
                public List<Userindestry> getUserindestry() {
                    return userindestry;
                }

                public void setUserindestry(List<Userindestry> userindestry) {
                    this.userindestry = userindestry;
                }

                /**
                 * Nested inside UserResume, so outside code names it
                 * ENResumeInfo.Data.Result.UserResume.Userindestry.
                 */
                public static class Userindestry {
                    private String hangye;

                    public String getHangye() {
                        return hangye;
                    }

                    public void setHangye(String hangye) {
                        this.hangye = hangye;
                    }
                }
            }

            /** The work experiences of one year and month. */
            public static class Userexperience {
                /**
                 * Year and month are separate strings that together key the group, and the entries
                 * below share them rather than holding their own.
                 */
                private String jingliyear;
                private String jinglimonth;

                public String getJingliyear() {
                    return jingliyear;
                }

                public void setJingliyear(String jingliyear) {
                    this.jingliyear = jingliyear;
                }

                public String getJinglimonth() {
                    return jinglimonth;
                }

                public void setJinglimonth(String jinglimonth) {
                    this.jinglimonth = jinglimonth;
                }

                /**
                 * Declared after the year and month accessors; null when absent, otherwise the
                 * entries of that year and month in the order received.
                 */
                private List<Userjingli> userjingli;

                /**
                 * Can be empty as well as null, and a group with no entries still carries its year
                 * and month.
                 */
                public List<Userjingli> getUserjingli() {
                    return userjingli;
                }

                public void setUserjingli(List<Userjingli> userjingli) {
                    this.userjingli = userjingli;
                }

                /** One work experience; jianlitime is "start~end". */
                public static class Userjingli {
                    /**
                     * A string id here, unlike the int id in WalletRoot's entries, so comparing
                     * the two needs a conversion.
                     */
                    private String id;
                    private String meetingname;
                    /**
                     * category and type are plain strings; this class does not check them against
                     * any list of allowed values.
                     */
                    private String category;
                    private String type;
                    private String address;
                    /**
                     * Kept as one string; this class does not split or check it, so a malformed
                     * value passes through unchanged.
                     */
                    private String jianlitime;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getMeetingname() {
                        return meetingname;
                    }

                    public void setMeetingname(String meetingname) {
                        this.meetingname = meetingname;
                    }

                    public String getCategory() {
                        return category;
                    }

                    public void setCategory(String category) {
                        this.category = category;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getAddress() {
                        return address;
                    }

                    public void setAddress(String address) {
                        this.address = address;
                    }

                    public String getJianlitime() {
                        return jianlitime;
                    }

                    public void setJianlitime(String jianlitime) {
                        this.jianlitime = jianlitime;
                    }
                }
            }
        }
    }
}
