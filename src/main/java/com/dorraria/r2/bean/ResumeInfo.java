/*
 * Models a resume response as a Serializable object tree: an outer holder of msg, int status and
 * data leads to Data, then to a Result that pairs one UserResume with a list of Userexperience
 * entries. Each Userexperience holds a year and month string plus two lists of Userjingli records,
 * and UserResume holds a list of Userindestry entries. Every nested type is a non-static inner
 * class, so instances are created through their enclosing object (for example data.new Result()).
 * When serialized, each one carries its enclosing objects into the stream with it. Every member is
 * a plain accessor with no checks.
 */
package com.dorraria.r2.bean;

import java.io.Serializable;
import java.util.List;

public class ResumeInfo implements Serializable{

	/**
	 * Fixed stream version id; each nested class declares its own distinct value. Keeping these
	 * unchanged lets previously serialized objects stay readable after compatible field edits.
	 */
	private static final long serialVersionUID = -5809782578272943999L;
	private String msg;
	private Data data;
	/**
	 * Primitive int, so an unset status reads as 0 while msg and data stay null.
	 */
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
	 * Serializing a Data also writes its hidden reference to the enclosing ResumeInfo, so both
	 * levels must be Serializable for the stream to succeed.
	 */
	public class Data implements Serializable{

		/**
		 * Distinct from the outer class's id; change it only when previously serialized Data
		 * objects no longer need to be read back.
		 */
		private static final long serialVersionUID = -5809782578272943990L;

		/**
		 * Exactly one Result per Data; it is null until setResult is called.
		 */
		private Result result;

		public void setResult(Result result) {
			this.result = result;
		}

		public Result getResult() {
			return result;
		}

		public class Result implements Serializable{

			private static final long serialVersionUID = -5809782578272943991L;
			/**
			 * One resume record per Result, held next to the experience list below.
			 */
			private UserResume userResume;
			/**
			 * The setter stores the given list reference itself, so later changes made through
			 * that list show up here too.
			 */
			private List<Userexperience> userexperience;

			public void setUserResume(UserResume userResume) {
				this.userResume = userResume;
			}

			public UserResume getUserResume() {
				return userResume;
			}

			public void setUserexperience(List<Userexperience> userexperience) {
				this.userexperience = userexperience;
			}

			public List<Userexperience> getUserexperience() {
				return userexperience;
			}

			/**
			 * One experience group identified by its jingliyear and jinglimonth strings, holding
			 * two lists of the same Userjingli type.
			 */
			public class Userexperience implements Serializable{

				private static final long serialVersionUID = -5809782578272943994L;
				private String jinglimonth;
				private String jingliyear;
				private int userid;
				/**
				 * This list and otherjianli share an element type; nothing in the class decides
				 * which entries belong in which list.
				 */
				private List<Userjingli> userjingli;

				public void setUserjingli(List<Userjingli> userjingli) {
					this.userjingli = userjingli;
				}

				/**
				 * Reads the otherjianli field declared further down; both lists are null until
				 * their setters run.
				 */
				public List<Userjingli> getOtherjianli() {
					return otherjianli;
				}

				public void setOtherjianli(List<Userjingli> otherjianli) {
					this.otherjianli = otherjianli;
				}

				/**
				 * Declared between accessors; its position has no effect on how the class behaves.
				 */
				private List<Userjingli> otherjianli;

				public List<Userjingli> getUserjingli() {
					return userjingli;
				}

				public void setJingliyear(String jingliyear) {
					this.jingliyear = jingliyear;
				}

				public String getJingliyear() {
					return jingliyear;
				}

				public void setUserid(int userid) {
					this.userid = userid;
				}

				public int getUserid() {
					return userid;
				}

				public void setJinglimonth(String jinglimonth) {
					this.jinglimonth = jinglimonth;
				}

				public String getJinglimonth() {
					return jinglimonth;
				}

				/**
				 * Holds meetingname, meetingfrom, address and several time-related strings plus
				 * three int ids (userid, richengid, id), which read 0 when never set.
				 */
				public class Userjingli implements Serializable{

					private static final long serialVersionUID = -5809782578272943995L;
					private String address;
					private int userid;
					private String meetingname;
					/**
					 * Repeats the jingliyear and jinglimonth fields of the enclosing
					 * Userexperience; nothing here keeps the two copies in step.
					 */
					private String jingliyear;
					private String jinglimonth;
					private String meetingfrom;
					private int richengid;
					/**
					 * jianlitime and time are separate strings; no code here relates them or
					 * parses either as a date.
					 */
					private String jianlitime;
					private String category;
					private String time;
					/**
					 * Per-entry language, separate from the language field on UserResume.
					 */
					private String language;
					private int id;
					private String type;

					public String getAddress() {
						return address;
					}

					public void setAddress(String address) {
						this.address = address;
					}

					public void setUserid(int userid) {
						this.userid = userid;
					}

					public int getUserid() {
						return userid;
					}

					public void setMeetingname(String meetingname) {
						this.meetingname = meetingname;
					}

					public String getMeetingname() {
						return meetingname;
					}

					public void setJingliyear(String jingliyear) {
						this.jingliyear = jingliyear;
					}

					public String getJingliyear() {
						return jingliyear;
					}

					public void setJinglimonth(String jinglimonth) {
						this.jinglimonth = jinglimonth;
					}

					public String getJinglimonth() {
						return jinglimonth;
					}

					public void setMeetingfrom(String meetingfrom) {
						this.meetingfrom = meetingfrom;
					}

					public String getMeetingfrom() {
						return meetingfrom;
					}

					public void setRichengid(int richengid) {
						this.richengid = richengid;
					}

					public int getRichengid() {
						return richengid;
					}

					public void setJianlitime(String jianlitime) {
						this.jianlitime = jianlitime;
					}

					public String getJianlitime() {
						return jianlitime;
					}

					public void setCategory(String category) {
						this.category = category;
					}

					public String getCategory() {
						return category;
					}

					public void setTime(String time) {
						this.time = time;
					}

					public String getTime() {
						return time;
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
				}
			}

			/**
			 * Flat profile record: strings for work terms, images, media and personal details, two
			 * numbered sets of education fields, and a Userindestry list. userid and id are the
			 * only ints; every other field is a String or that list.
			 */
			public class UserResume implements Serializable{

				private static final long serialVersionUID = -5809782578272943992L;
				private String money;
				private String worktype;
				private String sex;
				private String workyears;
				private String othercountry;
				private String age;
				/**
				 * step1 to step3 are independent strings; no order or dependency between them is
				 * enforced.
				 */
				private String step2;
				private String step1;
				private String step3;
				private String videoimage;
				/**
				 * Kept as free text like the other String fields; nothing restricts its value.
				 */
				private String is51job;
				private String logoimage;
				public String getStep2() {
					return step2;
				}

				public void setStep2(String step2) {
					this.step2 = step2;
				}

				public String getStep1() {
					return step1;
				}

				public void setStep1(String step1) {
					this.step1 = step1;
				}

				public String getStep3() {
					return step3;
				}

				public void setStep3(String step3) {
					this.step3 = step3;
				}

				public String getVideoimage() {
					return videoimage;
				}

				public void setVideoimage(String videoimage) {
					this.videoimage = videoimage;
				}

				public String getIs51job() {
					return is51job;
				}

				public void setIs51job(String is51job) {
					this.is51job = is51job;
				}

				public void setLogoimage(String logoimage) {
					this.logoimage = logoimage;
				}

				public String getLogoimage() {
					return logoimage;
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

				/**
				 * Second block of fields, declared after the first block's accessors; userid and
				 * id default to 0 when unset.
				 */
				private int userid;
				/**
				 * Fields ending in 1 and 2 (education, school, major, intime, outtime) form two
				 * parallel sets; either set may be partly or wholly empty.
				 */
				private String outtime1;
				private String image;
				private String major1;
				private String education1;
				private String intime2;
				private String language;
				private String school1;
				private String outtime2;
				private String education2;
				private String major2;
				private String voice;
				/**
				 * Only list on UserResume; its setter keeps the caller's list reference as is.
				 */
				private List<Userindestry> userindestry;
				private String time;
				private String jiaochuanmoney;
				private String intime1;
				private String school2;
				private String tongchuanmoney;
				private String video;
				private int id;
				private String type;
				private String country;
				private String username;

				public void setUserid(int userid) {
					this.userid = userid;
				}

				public int getUserid() {
					return userid;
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

				public void setUserindestry(List<Userindestry> userindestry) {
					this.userindestry = userindestry;
				}

				public List<Userindestry> getUserindestry() {
					return userindestry;
				}

				public void setJiaochuanmoney(String jiaochuanmoney) {
					this.jiaochuanmoney = jiaochuanmoney;
				}

				public String getJiaochuanmoney() {
					return jiaochuanmoney;
				}

				public void setTongchuanmoney(String tongchuanmoney) {
					this.tongchuanmoney = tongchuanmoney;
				}

				public String getTongchuanmoney() {
					return tongchuanmoney;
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
				 * One industry entry: the userIndestry and hangye strings plus int userid and id,
				 * which read 0 when unset.
				 */
				public class Userindestry implements Serializable{

					private static final long serialVersionUID = -5809782578272943993L;
					/**
					 * Differs from the enclosing userindestry list only in letter case;
					 * getUserIndestry and getUserindestry live on different classes.
					 */
					private String userIndestry;
					private int userid;
					private String hangye;
					private int id;

					public String getUserIndestry() {
						return userIndestry;
					}

					public void setUserIndestry(String userIndestry) {
						this.userIndestry = userIndestry;
					}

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

					public int getId() {
						return id;
					}

				}
			}
		}
	}
}
