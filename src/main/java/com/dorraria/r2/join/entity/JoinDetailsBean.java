/*
 * Holds a parsed response in three layers: the bean carries msg, status and a Data, Data carries
 * one Result, and Result carries the flat fields of one record. Every member is a plain getter or
 * setter with no checks or conversion. Result and Data are non-static inner classes, so code that
 * builds them needs an enclosing JoinDetailsBean, as in bean.new Data().
 */
package com.dorraria.r2.join.entity;

public class JoinDetailsBean {
	
	/**
	 * Free-text message paired with status; null until setMsg is called.
	 */
	private String msg;
	/**
	 * Null until set; a chain such as getData().getResult() needs both this and Data.result to be
	 * non-null.
	 */
	private Data data;
	/**
	 * Primitive int, so an unset status reads as 0 rather than null, and callers cannot tell a
	 * missing value from a real 0.
	 */
	private int status;
	
	
	public void setMsg(String msg){
		this.msg = msg;
	}
	public String getMsg(){
		return this.msg;
	}
	public void setData(Data data){
		this.data = data;
	}
	public Data getData(){
		return this.data;
	}
	public void setStatus(int status){
		this.status = status;
	}
	public int getStatus(){
		return this.status;
	}

	
	/**
	 * Every field but id and userid is a String, so values such as meetingstarttime, days or
	 * totalEvaluate stay as text, and any parsing or comparison is left to the caller.
	 */
	public class Result {
		
		private String address;
		private String language;
		private String type;
		/**
		 * Like userid, an int that reads as 0 when never set.
		 */
		private int id;
		private String time;
		private String flag;
		private String info;
		private String category;
		private String bgimage;
		private String workinfo;
		private String isbaoming;
		private String userphonenumber;
		private String city;
		private String longtime;
		private String meetingtime;
		private String meetingname;
		private String meetingfrom;
		private String isusergetin;
		private int userid;
		private String logoimage;
		private String days;
		private String halfdays;
		private String meetingstarttime;
		private String meetingendtime;
		private String istransn;
		private String totalEvaluate;
		private String timeout;
		
		public String getTimeout() {
			return timeout;
		}
		public void setTimeout(String timeout) {
			this.timeout = timeout;
		}
		public String getTotalEvaluate() {
			return totalEvaluate;
		}
		public void setTotalEvaluate(String totalEvaluate) {
			this.totalEvaluate = totalEvaluate;
		}
		public String getIstransn() {
			return istransn;
		}
		public void setIstransn(String istransn) {
			this.istransn = istransn;
		}
		public String getDays() {
			return days;
		}
		public void setDays(String days) {
			this.days = days;
		}
		public String getHalfdays() {
			return halfdays;
		}
		public void setHalfdays(String halfdays) {
			this.halfdays = halfdays;
		}
		public String getMeetingstarttime() {
			return meetingstarttime;
		}
		public void setMeetingstarttime(String meetingstarttime) {
			this.meetingstarttime = meetingstarttime;
		}
		public String getMeetingendtime() {
			return meetingendtime;
		}
		public void setMeetingendtime(String meetingendtime) {
			this.meetingendtime = meetingendtime;
		}
		public void setLogoimage(String logoimage){
			this.logoimage = logoimage;
		}
		public String getLogoimage(){
			return this.logoimage;
		}
		public void setUserid(int userid){
			this.userid = userid;
		}
		public int getUserid(){
			return this.userid;
		}
		public void setIsusergetin(String isusergetin){
			this.isusergetin = isusergetin;
		}
		public String getIsusergetin(){
			return this.isusergetin;
		}
		public void setMeetingfrom(String meetingfrom){
			this.meetingfrom = meetingfrom;
		}
		public String getMeetingfrom(){
			return this.meetingfrom;
		}
		public void setMeetingname(String meetingname){
			this.meetingname = meetingname;
		}
		public String getMeetingname(){
			return this.meetingname;
		}
		public void setMeetingtime(String meetingtime){
			this.meetingtime = meetingtime;
		}
		public String getMeetingtime(){
			return this.meetingtime;
		}
		public void setUserphonenumber(String userphonenumber){
			this.userphonenumber = userphonenumber;
		}
		public String getUserphonenumber(){
			return this.userphonenumber;
		}
		public void setCity(String city){
			this.city = city;
		}
		public String getCity(){
			return this.city;
		}
		public void setLongtime(String longtime){
			this.longtime = longtime;
		}
		public String getLongtime(){
			return this.longtime;
		}
		public void setIsbaoming(String isbaoming){
			this.isbaoming = isbaoming;
		}
		public String getIsbaoming(){
			return this.isbaoming;
		}
		public void setWorkinfo(String workinfo){
			this.workinfo = workinfo;
		}
		public String getWorkinfo(){
			return this.workinfo;
		}
		public void setBgimage(String bgimage){
			this.bgimage = bgimage;
		}
		public String getBgimage(){
			return this.bgimage;
		}
		public void setCategory(String category){
			this.category = category;
		}
		public String getCategory(){
			return this.category;
		}
		public void setTime(String time){
			this.time = time;
		}
		public String getTime(){
			return this.time;
		}
		public void setFlag(String flag){
			this.flag = flag;
		}
		public String getFlag(){
			return this.flag;
		}
		public void setInfo(String info){
			this.info = info;
		}
		public String getInfo(){
			return this.info;
		}
		public void setAddress(String address){
			this.address = address;
		}
		public String getAddress(){
			return this.address;
		}
		public void setLanguage(String language){
			this.language = language;
		}
		public String getLanguage(){
			return this.language;
		}
		/**
		 * setId and setUserid accept any int, including negatives; no range is enforced.
		 */
		public void setId(int id){
			this.id = id;
		}
		public int getId(){
			return this.id;
		}
		public void setType(String type){
			this.type = type;
		}
		public String getType(){
			return this.type;
		}
	}
	
	
	/**
	 * Single-slot wrapper between the bean and its Result; it holds no list, so one response
	 * carries at most one Result.
	 */
	public class Data {
		
		/**
		 * Null until setResult is called, so readers should check it before calling Result
		 * getters.
		 */
		private Result result;
		
	
		public void setResult(Result result){
			this.result = result;
		}
		public Result getResult(){
			return this.result;
		}
	}
	
	
}
