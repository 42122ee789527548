/*
 * Holds the same outer shape as EditPersonalInfo, a message, an int status and a Data wrapping one
 * Result, but types almost every Result field as String and declares Data, Result and Userindestry
 * as inner rather than static classes. Being inner, each instance is bound to an enclosing
 * EditPersonalinfoActivityRoot and must be built as root.new Data(), root.new Result() or root.new
 * Userindestry(). Accessors only store and return their fields, so nulls pass through unchanged.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists; msg and data start null and status starts 0
 * until set.
 */
public class EditPersonalinfoActivityRoot
{

	private String msg;
	private Data data;
	private int status;

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setData(Data data)
	{
		this.data = data;
	}

	/**
	 * Returns null until setData runs, so getData().getResult() throws NullPointerException on a
	 * root whose data was never set.
	 */
	public Data getData()
	{
		return data;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * Each Result keeps a hidden reference to the root that created it, so a retained Result keeps
	 * that root reachable, and a Result cannot be created from a static context without a root
	 * instance.
	 */
	public class Result
	{

		private String step1;
		private String step2;
		private String step3;
		private String image;
		private String voice;
		private String video;
		private String videoimage;
		private String userphonenumber;
		/**
		 * money, workyears, percent and the education, time, school and major fields are Strings
		 * here, where EditPersonalInfo.ResultBean types them as Object; numeric use needs parsing,
		 * such as "3" to 3, and Integer.parseInt throws NumberFormatException on null or
		 * non-numeric text.
		 */
		private String money;
		private String age;
		private String sex;
		private String logoimage;
		private String tongchuanmoney;
		private String pdfurl;
		private String jiaochuanmoney;
		private String workyears;
		private String othercountry;
		private String worktype;
		private String education1;
		private String intime1;
		private String outtime1;
		private String school1;
		private String major1;
		private String education2;
		private String intime2;
		private String outtime2;
		private String school2;
		private String major2;
		private String userResume;
		private String percent;
		private String time;
		private String username;
		private String language;
		private String is51job;
		/**
		 * id and userid are the only primitive fields; both read as 0 when unset, while the
		 * Strings read as null.
		 */
		private int id;
		private int userid;
		private String type;
		private String country;
		/**
		 * Held by reference: setUserindestry stores the caller's list and getUserindestry returns
		 * that same object, or null if never set.
		 */
		private List<Userindestry> userindestry;

		public void setStep1(String step1)
		{
			this.step1 = step1;
		}

		public String getStep1()
		{
			return step1;
		}

		public void setStep2(String step2)
		{
			this.step2 = step2;
		}

		public String getStep2()
		{
			return step2;
		}

		public void setStep3(String step3)
		{
			this.step3 = step3;
		}

		public String getStep3()
		{
			return step3;
		}

		public void setImage(String image)
		{
			this.image = image;
		}

		public String getImage()
		{
			return image;
		}

		public void setVoice(String voice)
		{
			this.voice = voice;
		}

		public String getVoice()
		{
			return voice;
		}

		public void setVideo(String video)
		{
			this.video = video;
		}

		public String getVideo()
		{
			return video;
		}

		public void setVideoimage(String videoimage)
		{
			this.videoimage = videoimage;
		}

		public String getVideoimage()
		{
			return videoimage;
		}

		public void setUserphonenumber(String userphonenumber)
		{
			this.userphonenumber = userphonenumber;
		}

		public String getUserphonenumber()
		{
			return userphonenumber;
		}

		public void setMoney(String money)
		{
			this.money = money;
		}

		public String getMoney()
		{
			return money;
		}

		public void setAge(String age)
		{
			this.age = age;
		}

		public String getAge()
		{
			return age;
		}

		public void setSex(String sex)
		{
			this.sex = sex;
		}

		public String getSex()
		{
			return sex;
		}

		public void setIs51job(String is51job)
		{
			this.is51job = is51job;
		}

		public String getIs51job()
		{
			return is51job;
		}

		public void setUserid(int userid)
		{
			this.userid = userid;
		}

		public int getUserid()
		{
			return userid;
		}

		public void setLogoimage(String logoimage)
		{
			this.logoimage = logoimage;
		}

		public String getLogoimage()
		{
			return logoimage;
		}

		public void setTongchuanmoney(String tongchuanmoney)
		{
			this.tongchuanmoney = tongchuanmoney;
		}

		public String getTongchuanmoney()
		{
			return tongchuanmoney;
		}

		public void setPdfurl(String pdfurl)
		{
			this.pdfurl = pdfurl;
		}

		public String getPdfurl()
		{
			return pdfurl;
		}

		public void setJiaochuanmoney(String jiaochuanmoney)
		{
			this.jiaochuanmoney = jiaochuanmoney;
		}

		public String getJiaochuanmoney()
		{
			return jiaochuanmoney;
		}

		public void setWorkyears(String workyears)
		{
			this.workyears = workyears;
		}

		public String getWorkyears()
		{
			return workyears;
		}

		public void setOthercountry(String othercountry)
		{
			this.othercountry = othercountry;
		}

		public String getOthercountry()
		{
			return othercountry;
		}

		public void setWorktype(String worktype)
		{
			this.worktype = worktype;
		}

		public String getWorktype()
		{
			return worktype;
		}

		public void setEducation1(String education1)
		{
			this.education1 = education1;
		}

		public String getEducation1()
		{
			return education1;
		}

		public void setIntime1(String intime1)
		{
			this.intime1 = intime1;
		}

		public String getIntime1()
		{
			return intime1;
		}

		public void setOuttime1(String outtime1)
		{
			this.outtime1 = outtime1;
		}

		public String getOuttime1()
		{
			return outtime1;
		}

		public void setSchool1(String school1)
		{
			this.school1 = school1;
		}

		public String getSchool1()
		{
			return school1;
		}

		public void setMajor1(String major1)
		{
			this.major1 = major1;
		}

		public String getMajor1()
		{
			return major1;
		}

		public void setEducation2(String education2)
		{
			this.education2 = education2;
		}

		public String getEducation2()
		{
			return education2;
		}

		public void setIntime2(String intime2)
		{
			this.intime2 = intime2;
		}

		public String getIntime2()
		{
			return intime2;
		}

		public void setOuttime2(String outtime2)
		{
			this.outtime2 = outtime2;
		}

		public String getOuttime2()
		{
			return outtime2;
		}

		public void setSchool2(String school2)
		{
			this.school2 = school2;
		}

		public String getSchool2()
		{
			return school2;
		}

		public void setMajor2(String major2)
		{
			this.major2 = major2;
		}

		public String getMajor2()
		{
			return major2;
		}

		public void setUserResume(String userResume)
		{
			this.userResume = userResume;
		}

		public String getUserResume()
		{
			return userResume;
		}

		public void setPercent(String percent)
		{
			this.percent = percent;
		}

		public String getPercent()
		{
			return percent;
		}

		public void setTime(String time)
		{
			this.time = time;
		}

		public String getTime()
		{
			return time;
		}

		public void setUsername(String username)
		{
			this.username = username;
		}

		public String getUsername()
		{
			return username;
		}

		public void setLanguage(String language)
		{
			this.language = language;
		}

		public String getLanguage()
		{
			return language;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public int getId()
		{
			return id;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public String getType()
		{
			return type;
		}

		public void setCountry(String country)
		{
			this.country = country;
		}

		public String getCountry()
		{
			return country;
		}

		public void setUserindestry(List<Userindestry> userindestry)
		{
			this.userindestry = userindestry;
		}

		public List<Userindestry> getUserindestry()
		{
			return userindestry;
		}

	}

	/**
	 * Wraps exactly one Result; setResult accepts any Result, including null or one created by a
	 * different root instance, so the Result's hidden root reference need not match this Data's.
	 */
	public class Data
	{

		private Result result;

		public void setResult(Result result)
		{
			this.result = result;
		}

		public Result getResult()
		{
			return result;
		}

	}

	/**
	 * Carries the same four fields as EditPersonalInfo's UserindestryBean, but userIndestry is a
	 * String here; as an inner class it needs a root to construct, for example root.new
	 * Userindestry().
	 */
	public class Userindestry
	{

		private String hangye;
		private int userid;
		private String userIndestry;
		private int id;

		public void setHangye(String hangye)
		{
			this.hangye = hangye;
		}

		public String getHangye()
		{
			return hangye;
		}

		public void setUserid(int userid)
		{
			this.userid = userid;
		}

		public int getUserid()
		{
			return userid;
		}

		public void setUserIndestry(String userIndestry)
		{
			this.userIndestry = userIndestry;
		}

		/**
		 * Property name userIndestry differs from Result's userindestry list property only by the
		 * case of one letter.
		 */
		public String getUserIndestry()
		{
			return userIndestry;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		/**
		 * id is independent of userid; both default to 0.
		 */
		public int getId()
		{
			return id;
		}

	}
}
