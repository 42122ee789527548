package com.dorraria.r2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Log统一管理类 
 * 内部是为了方便Log 日志打印。
 */
public final class L {
    // 是否允许输出log
    private static boolean mLogFlag = true;

    private L() {};

	/**
	 * 是否调用log显示在logcat
	 * @param mLogFlags
	 */
	public static void isOpenLog(boolean mLogFlags) {
		// Controls every method here at once. Output stays on until this is called with false.
		L.mLogFlag = mLogFlags;
	}

    
    /**
     * Default tag, used only by the overloads that take no tag parameter.
     */
    private static final String tag = "YunXueTang";
    
     /**
      * Messages are skipped when they are null and whenever mLogFlag is false.
      */
     public static void v(String str) {  
        if (mLogFlag && str != null)
            Log.v(tag, str);  
    }
     
    public static void v(String tag,String str) {  
        if (mLogFlag && str != null)
            Log.v(tag, str);  
    }
    
 	/**  
	 * Send a verbose log message.
	 * 输出verbose日志
	 * @param mContext 上下文
	 * @param str 打印内容
	 */
    public static void v(Context mContext, String str) {  
        // The Context overloads prefix each message with version and package info, looked up again
        // on every call. mContext is used without a null check, so it must not be null.
        if (mLogFlag && str != null)
            Log.v(tag, getAppInfo(mContext)+str);  
    }
     
	/**  
	 * Send a verbose log message.
	 * 输出verbose日志
	 * @param mContext 上下文
	 * @param tag          Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param str Msg to detail 打印内容
	 */
	public static void v(Context mContext,String tag, String str) {
	    // Here the caller's tag replaces the class default.
	    if (mLogFlag && str != null)
	        Log.v(tag, getAppInfo(mContext)+str);  
    }
	
	
    /**
   	 * Send a debug log message.
   	 * 输出debug日志
   	 * @param str 打印内容
   	 */
    public static void d(String str) {  
        // The d, i, w and e groups repeat the same four overloads and the same flag and null
        // checks as v.
        if (mLogFlag && str != null)
            Log.d(tag, str);  
    }
  	/**
  	 * Send a debug log message.
  	 * 输出debug日志
  	 * @param tag          Used to identify the source of a log message.  It usually identifies
  	 *        the class or activity where the log call occurs.
  	 * @param str Msg to detail 打印内容
  	 */
    public static void d(String tag, String str) {  
        if (mLogFlag && str != null)
            Log.d(tag, str);  
    }

    /**
   	 * Send a debug log message.
   	 * 输出debug日志
   	 * @param mContext 上下文
   	 * @param str 打印内容
   	 */
    public static void d(Context mContext, String str) {  
        if (mLogFlag && str != null)
            Log.d(tag, getAppInfo(mContext)+str);  
    }
    
  	/**
  	 * Send a debug log message.
  	 * 输出debug日志
  	 * @param mContext 上下文
  	 * @param tag          Used to identify the source of a log message.  It usually identifies
  	 *        the class or activity where the log call occurs.
  	 * @param str Msg to detail 打印内容
  	 */
	public static void d(Context mContext,String tag, String str) {
	    if (mLogFlag && str != null)
	        Log.d(tag, getAppInfo(mContext)+str);  
    }
	
	
	  /**
	 	 * Send a info log message.
	 	 * 输出info日志
		 * @param str 打印内容
		 */
	    public static void i(String str) {  
	        if (mLogFlag && str != null)
	            Log.i(tag, str);  
	    }
	    
	    /**
	 	 * Send a info log message.
	 	 * 输出info日志
		 * @param tag          Used to identify the source of a log message.  It usually identifies
		 *        the class or activity where the log call occurs.
		 * @param str Msg to detail 打印内容
		 */
	    public static void i(String tag, String str) {  
	        if (mLogFlag && str != null)
	            Log.i(tag, str);  
	    }

	    /**
	 	 * Send a info log message.
	 	 * 输出info日志
		 * @param mContext 上下文
		 * @param str 打印内容
		 */
	    public static void i(Context mContext, String str) {  
	        if (mLogFlag && str != null)
	            Log.i(tag, getAppInfo(mContext)+str);  
	    }
	    
	    /**
	 	 * Send a info log message.
	 	 * 输出info日志
		 * @param mContext 上下文
		 * @param tag          Used to identify the source of a log message.  It usually identifies
		 *        the class or activity where the log call occurs.
		 * @param str Msg to detail 打印内容
		 */
		public static void i(Context mContext,String tag, String str) {
		    if (mLogFlag && str != null)
		        Log.i(tag, getAppInfo(mContext)+str);  
	    }
		
	    
	    /**
	     * Send a warn log message.
	     * 输出warn日志
		 * @param str 打印内容
		 */
	    public static void w(String str) {  
	        if (mLogFlag && str != null)
	            Log.w(tag, str);  
	    }
	    
	    /**
	     * Send a warn log message.
	     * 输出warn日志
		 * @param tag          Used to identify the source of a log message.  It usually identifies
		 *        the class or activity where the log call occurs.
		 * @param str Msg to detail 打印内容
		 */
	    public static void w(String tag, String str) {  
	        if (mLogFlag && str != null)
	            Log.w(tag, str);  
	    }

	    /**
	     * Send a warn log message.
	     * 输出warn日志
		 * @param mContext 上下文
		 * @param str 打印内容
		 */
	    public static void w(Context mContext, String str) {  
	        if (mLogFlag && str != null)
	            Log.w(tag, getAppInfo(mContext)+str);  
	    }
	    
	    /**
	     * Send a warn log message.
	     * 输出warn日志
		 * @param mContext 上下文
		 * @param tag          Used to identify the source of a log message.  It usually identifies
		 *        the class or activity where the log call occurs.
		 * @param str Msg to detail 打印内容
		 */
		public static void w(Context mContext,String tag, String str) {
		    if (mLogFlag && str != null)
		        Log.w(tag, getAppInfo(mContext)+str);  
	    }
		
	    
	    /**
	     * Send a error log message.
	     * 输出error日志
		 * @param str 打印内容
		 */
	    public static void e(String str) {  
	        if (mLogFlag && str != null)
	            Log.e(tag, str);  
	    }
	    
	    /**
	     * Send a error log message.
	     * 输出error日志
		 * @param tag          Used to identify the source of a log message.  It usually identifies
		 *        the class or activity where the log call occurs.
		 * @param str Msg to detail 打印内容
		 */
	    public static void e(String tag, String str) {  
	        // HttpUtil logs request URLs through this overload with its own tag.
	        if (mLogFlag && str != null)
	            Log.e(tag, str);  
	    }

	    /**
	     * Send a error log message.
	     * 输出error日志
	 	 * @param mContext 上下文
	 	 * @param str 打印内容
	 	 */
	    public static void e(Context mContext, String str) {  
	        if (mLogFlag && str != null)
	            Log.e(tag, getAppInfo(mContext)+str);  
	    }
	    
	    /**
	     * Send a error log message.
	     * 输出error日志
	 	 * @param mContext 上下文
	 	 * @param tag          Used to identify the source of a log message.  It usually identifies
	 	 *        				the class or activity where the log call occurs.
	 	 * @param str Msg to detail 打印内容
	 	 */
		public static void e(Context mContext,String tag, String str) {
		    if (mLogFlag && str != null)
		        Log.e(tag, getAppInfo(mContext)+str);  
	    }
	    
	    
    /**
     * 获取应用版本及包名信息
     * @param mContext
     * @return
     */
    private static String getAppInfo(Context mContext) {
        // If the package lookup fails, these defaults remain, so the prefix shows null names and
        // versionCode -1.
        String versionName = null;
        String packageName = null;
        int versionCode = -1;
        try {
            PackageManager pManager = mContext.getPackageManager();
            // Flags 0 asks only for the basic fields read below.
            PackageInfo pInfo = pManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
            packageName = pInfo.packageName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        StringBuilder sb=new StringBuilder();
        // Example: versionName 2.1 and versionCode 5 give "versionName:2.1
        // packageName:com.dorraria.r2 versionCode:5 & ", and the message follows.
        sb.append("versionName:" ).append(versionName).append(" packageName:").append(packageName).append(" versionCode:").append(versionCode).append(" & ");
        
        return sb.toString();
    }
}
