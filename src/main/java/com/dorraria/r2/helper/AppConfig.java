/*
 * Holds the app's shared constants: integer status codes, request and result code pairs for moving
 * between resume screens, two base server addresses with most endpoint URLs built from the first,
 * and two file paths on external storage. Other classes read the fields directly; the class holds
 * no behaviour. Nearly every field is a static final String or int made from literals, so Java
 * folds it into a compile-time constant and copies it into each class that uses it. The two PATH_
 * fields are different: they are computed at run time when the class is initialized.
 */
package com.dorraria.r2.helper;

import android.os.Environment;

public class AppConfig {

    /**
     * OK carries the HTTP success value 200, and the three codes after it also fall between 200
     * and 299. A range check such as code >= 200 && code < 300 would therefore accept all four, so
     * callers must compare against the exact constant to tell them apart.
     */
    public static final int OK = 200;
    public static final int NO_DATA = 201;
    public static final int Authentication_failed = 203;
    public static final int JoinGroupSuccess = 204;
    /**
     * 页面跳转的参数集合
     */
    //"中文简历"
    public static final int REQUEST_CODE_PERSONALINFO = 100;

    /**
     * Each REQUEST_CODE_ value pairs with the RESULT_CODE_ of the same suffix. The request codes
     * are 100, 210, 300 and 400, while the results run 101 to 104, so no request value in this set
     * equals a result value.
     */
    public static final int RESULT_CODE_PERSONALINFO = 101;

    /**
     * The value 210 stays separate from the 101 to 104 result range. Renumbering any code here
     * should keep request and result values distinct from each other.
     */
    public static final int REQUEST_CODE_PROFESSIONALINFO = 210;

    public static final int RESULT_CODE_PROFESSIONALINFO = 102;

    public static final int REQUEST_CODE_EDUCATIONEXP = 300;

    public static final int RESULT_CODE_EDUCATIONEXP = 103;

    public static final int REQUEST_CODE_PERSONALSHOW = 400;

    public static final int RESULT_CODE_PERSONALSHOW = 104;

    //"English简历"
    public static final int EN_REQUEST_CODE_PERSONALINFO = 100;

    /**
     * The English result codes are the Chinese ones multiplied by ten, so 101 becomes 1010 and 104
     * becomes 1040. This keeps an English screen's result from matching a Chinese result check.
     */
    public static final int EN_RESULT_CODE_PERSONALINFO = 1010;

    /**
     * The English request codes for the last three screens are also ten times their Chinese
     * counterparts, for example 210 becomes 2100 and 300 becomes 3000. Because of that scaling,
     * none of them equals an English result code in the 1010 to 1040 range.
     */
    public static final int EN_REQUEST_CODE_PROFESSIONALINFO = 2100;

    public static final int EN_RESULT_CODE_PROFESSIONALINFO = 1020;

    public static final int EN_REQUEST_CODE_EDUCATIONEXP = 3000;

    public static final int EN_RESULT_CODE_EDUCATIONEXP = 1030;

    public static final int EN_REQUEST_CODE_PERSONALSHOW = 4000;

    public static final int EN_RESULT_CODE_PERSONALSHOW = 1040;

    /**
     * This is the root for the R2houtai and R2Score endpoints below; each of those constants is
     * BASIC plus a path, so URL_LOGIN is BASIC followed by /R2houtai/user/userlogin. The seven
     * values ending in ? (register, get code, user out, change password, find password, feedback,
     * change phone number) expect the caller to append key=value pairs directly, with no second ?.
     * Some names share one path, such as the two address updateOrInsert constants and the two
     * schedule list constants, so editing one constant does not change the other.
     */
    public static final String BASIC = "https://www.r2-server.example";

    /**
     * This base address is independent of BASIC, so pointing BASIC at another server leaves it
     * unchanged. None of the URL constants in this class are built on it.
     */
    public static final String BASIC_QN = "http://7xr70a.com2.z0.glb.qiniucdn.com";

    /**
     * 用户注册
     */
    public static final String URL_REGISTER_PRE = BASIC + "/R2houtai/user/adduser?";
    /**
     * 获取验证码
     */
    public static final String URL_GETCODE_PRE = BASIC + "/R2houtai/user/setphonecode?";
    /**
     * 退出登录
     */
    public static final String URL_USER_OUT = BASIC + "/R2houtai/user/userout?";

    /**
     * 获取App隐私协议
     */
    public static final String URL_NASHA_PROTOCOL = BASIC + "/R2houtai/getagreeinfo";

    /**
     * 用户登陆
     */
    public static final String URL_LOGIN = BASIC + "/R2houtai/user/userlogin";

    /**
     * 用户填写邀请码
     */
    public static final String URL_INVITE = BASIC + "/R2houtai/user/useraddinvitecode";

    /**
     * 更新用户个人简历数据
     */
    public static final String URL_UPDATE_USERINFO = BASIC + "/R2houtai/user/updateuserinfo";


    /**
     * 保存静态常量
     */
    public static final String STATIC_VALUE = BASIC + "/R2houtai/staticvalue";

    /**
     * 上传图片到服务器获取token
     */
    public static final String QINI_TOKEN = BASIC + "/R2houtai/qiniu/getuptoken";

    /**
     * 更改头像
     */
    public static final String URL_USERLOGO = BASIC + "/R2houtai/user/changeuserlogo";

    /**
     * 分享系统推送信息到微信
     */
    public static final String URL_SHARE_H5 = BASIC + "/R2houtai/share/getshareH5";

    /**
     * 微信反馈申请信息
     */
    public static final String URL_SHAREACTIVTE = BASIC + "/R2houtai/share/shareActivte";

    /**
     * 重置用户密码
     */
    public static final String URL_CHANGE_PWD = BASIC + "/R2houtai/user/chagepasswd?";

    /**
     * 找回密码
     */
    public static final String URL_FIND_PASSWORD = BASIC + "/R2houtai/user/callbackpasswd?";

    /**
     * 反馈意见
     */
    public static final String URL_FEEDBACK = BASIC + "/R2houtai/fadeback/addfadeback?";

    /**
     * 积分商城里面的兑换列表
     */
    public static final String URL_EXCHANGELIST = BASIC + "/R2Score/score/toScoreCash";

    /**
     * 积分规则
     */
    public static final String URL_SCORERULE = BASIC + "/R2Score/score/toRule";

    /**
     * 兑换记录
     */
    public static final String URL_EXCHANGERECORD = BASIC + "/R2Score/score/userOrder";

    /**
     * 积分记录
     */
    public static final String URL_RECORDHISTORY = BASIC + "/R2Score/score/getUserScoreHistory";

    /**
     * 查询用户地址邮寄信息
     */
    public static final String URL_ADDRESSLIST = BASIC + "/R2houtai/address/findAddress";

    /**
     * addressid == null 增加用户邮寄地址 addressid != null 用户修改邮寄地址
     */
    public static final String URL_ADDRESSUPDATE = BASIC + "/R2houtai/address/updateOrInsert";

    /**
     * 增加用户邮寄地址
     */
    public static final String URL_ADDADDRESSMAIL = BASIC + "/R2houtai/address/updateOrInsert";

    /**
     * 删除用户地址邮寄信息
     */
    public static final String URL_DELETEADDRESS = BASIC + "/R2houtai/address/delAddress";

    /**
     * 设置默认邮寄地址
     */
    public static final String URL_SETDEFAULTADDRESS = BASIC + "/R2houtai/address/changeDefault";


    /**
     * 我的收益
     */
    public static final String URL_MONTH_DATA = BASIC + "/R2houtai/usermoneybag/getUserMoneyTotal";

    /**
     * 开具pdf查询信息
     */
    public static final String URL_QUERY_PERSONALINFO = BASIC + "/R2houtai/user/findoneuser";

    /**
     * 申请pdf
     */
    public static final String URL_SHARE_PDF = BASIC + "/R2houtai/share/pdfweb";

    /**
     * 提交申请信息
     */
    public static final String URL_MAKE_PDF = BASIC + "/R2houtai/share/makepdf";

    /**
     * 获取所有工种
     */
    public static final String URL_SHARE_RESUMELIS = BASIC + "/R2houtai/share/getjinglicategory";

    /**
     * 获取工种下的所有简历
     */
    public static final String URL_SHARE_RESUMELIST = BASIC + "/R2houtai/share/getjingliBycategory";

    /**
     * 更换手机号
     */
    public static final String URL_CHANGE_PHONENUMBER = BASIC + "/R2houtai/user/changephonenumber?";

    /**
     * 提交工种清单
     */
    public static final String URL_SUBMIT_INDUSTRY = BASIC + "/R2houtai/share/sumbitcategorylist";

    /**
     * 满意度测评
     */
    public static final String URL_GETCHECKEVALUATE = BASIC + "/R2Score/customerEvaluate/getEvaluateInfo";

    /***
     * 是否生成员客的满意度测评
     */
    public static final String URL_GETCUSTOMEREVALUATE = BASIC + "/R2Score/customerEvaluate/getCustomerEvaluate";
    /***
     * 满意度打分接口
     */
    public static final String URL_TRANSTOCUSTOMER_EVALUATE = BASIC + "/R2Score/customerEvaluate/addCustomerEvaluate";
    /***
     * 判断当前是否已经评分(是否显示评分入口)
     */
    public static final String URL_ISEXISTEVALUATE = BASIC + "/R2houtai/richeng/isExistEvaluate";
    /***
     * 查看综合分报表
     */
    public static final String URL_GETTOTALEVALUATE = BASIC +"/R2Score/customerEvaluate/getTotalEvaluate";
    /**
     * 上传用户简历分数到远程数据库
     */
    public static final String URL_GETSCORE = BASIC + "/R2Score/score/addWorkScore";

    /**
     * 获取远程数据库保存的简历列表
     */
    public static final String URL_GETSCORELIST = BASIC + "/R2Score/score/getScoreWorkList";

    /**
     * 获取用户的所有日程
     */
    public static final String URL_RICHENG_LIST = BASIC + "/R2houtai/richeng/richenglist";

    /**
     * 查询系统消息
     */
    public static final String URL_SYSTEM_INFO_LIST = BASIC + "/R2houtai/system/getSystemMessageList";

    /**
     * 系统消息详情
     */
    public static final String URL_SYSTEM_INFO_DETAIL = BASIC + "/R2houtai/system/getSystemMessage";

    /**
     * 加好友
     */
    public static final String URL_ADDFRIEND = BASIC + "/R2houtai/userfriend/addUserFriend";


    /**
     * 删除好友
     */
    public static final String URL_DELETEFRIENDS = BASIC + "/R2houtai/userfriend/delUserFriend";

    /**
     * 获取好友列表
     */
    public static final String URL_GETFRIENDSLIST = BASIC + "/R2houtai/userfriend/getUserFriends";

    /*
     *发简历
     */
    public static final String JOIN_WORK = BASIC + "/R2houtai/transnwork/userAddTransnwork";

    /*
    * 参加
    */
    public static final String JOIN_LIST = BASIC + "/R2houtai/richeng/getusersystemricheng";

    /**
     * It is declared final static instead of static final, but Java treats the modifier order the
     * same. Like its neighbours, it is a compile-time constant made from BASIC plus a path.
     */
    public final static String UPDATE_RICHENG = BASIC + "/R2houtai/richeng/updateRicheng";

    /*
    * 新增用户生活信息
    */
    public static final String CREATE_LIFE = BASIC + "/R2houtai/userlife/adduserlife";

    /*
    * 更新用户生活信息
    */
    public static final String UPDATE_LIFE = BASIC + "/R2houtai/userlife/updateuserlife";

    /*
    * 删除用户生活信息
    */
    public static final String DELETE_LIFE = BASIC + "/R2houtai/userlife/deleteuserlife";
    /**
     * 根据参加人id，查询出日程列表 最多全显示出三条数据
     */
    public static final String SCHEDULE_TOPTHREE = BASIC + "/R2houtai/richeng/getToprichenglist";

    /**
     * 点赞
     */
    public static final String LIKE = BASIC + "/R2houtai/faxian/addfaxianlike";

    /**
     * 用户发现评论列表(用户发的,发给用户的,用户评论的)
     */
    public static final String Found = BASIC + "/R2houtai/faxian/getFaxians";
    /*
     * 发布心情
     */
    public static final String RELEASEMOOD = BASIC + "/R2houtai/faxian/addFaxian";

    /**
     * 查询我的发布
     */
    public static final String URL_FOUND_MYSELF = BASIC + "/R2houtai/faxian/getUserFaxian";

    /**
     * 删除我的发布
     */
    public static final String URL_DELETE_FAXIAN = BASIC + "/R2houtai/faxian/deleteUserFaxian";

    /*
     * 回复评论
     */
    public static final String REPLY = BASIC + "/R2houtai/faxian/addPinglun";

    /**
     * 发现工作详情
     */
    public static final String WORK_INFO_BYFAXIANID = BASIC + "/R2houtai/transnwork/getTransnworkInfo";

    /**
     * 根据工作id查询工作详情
     */
    public static final String WORK_INFO_BYTRANSNWORKID = BASIC + "/R2houtai/transnwork/getTransnworkInfoBytwid";

    /*
     * 删除评论
     */
    public static final String DELETE_PINGLUN = BASIC + "/R2houtai/faxian/deletePinglun";

    /**
     * 用户添加日程模版
     */
    public static final String ADD_SCHEDULE_MODEL = BASIC + "/R2houtai/richeng/addUserRichengTemplate";

    /**
     * 用户修改日程模版
     */
    public static final String UPDATE_SCHEDULE_MODEL = BASIC + "/R2houtai/richeng/updateUserRichengTemplate";

    /**
     * 用户删除日程模版
     */
    public static final String DELETE_SCHEDULE_MODEL = BASIC + "/R2houtai/richeng/deleteUserRichengTemplate";

    /**
     * 获取用户日程模板
     */
    public static final String SCHEDULE_MODEL = BASIC + "/R2houtai/richeng/getUserRichengTemplate";

    /**
     * 添加用户日程
     */
    public static final String ADD_SCHEDULE = BASIC + "/R2houtai/richeng/addRicheng";

    /**
     * 查询日程详情
     */
    public static final String SCHEDULE_DETAILS = BASIC + "/R2houtai/richeng/richengInfo";
    /**
     *修改日程状态(删除或选中)
     */
    public static final String DELETE_SCHEDULE = BASIC + "/R2houtai/richeng/changeUserRichengState";

    /**
     * 修改日程状态
     */
    public static final String SCHEDULE_CHANGER_FALG = BASIC + "/R2houtai/richeng/changerichenglistflag";

    /**
     * 查询日程列表
     */
    public static final String SCHEDULE_LIST = BASIC + "/R2houtai/richeng/richenglist";

    /**
     * 查询月日记本列表
     */
    public static final String YEAR_MONTH_SCHEDULE_LIST = BASIC + "/R2houtai/richeng/richenglistByYearAndMonth";

    /**
     * 修改日程状态
     */
    public static final String CHANGE_SCHEDULE_STATE = BASIC + "/R2houtai/richeng/changeUserRichengState";

    /**
     * 我的积分
    */
    public static final String SCORE_CREDITS = BASIC + "/R2Score/score/credits";

    /**
     * 每日签到
     */
    public static final String DAILYSIGN = BASIC +"/R2Score/score/dailySign";
    /**
     * 检查每日签到
     */
    public static final String CHECKDAILYSIGN = BASIC +"/R2Score/score/checkDailySign";

    /**
     * This field is neither final nor a constant expression. It is computed once, when AppConfig
     * is initialized, by asking Android for the external storage root and appending the file name;
     * a root of /storage/emulated/0 gives /storage/emulated/0/userAllInfo.txt. Reading an inlined
     * constant such as BASIC does not initialize the class, but the first read of this field does.
     * Any code may reassign it afterwards, and every later reader sees the new value.
     */
    public static String PATH_USERALLINFO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/userAllInfo.txt";

    /**
     * This field follows the same pattern as PATH_USERALLINFO, for the English resume file. Both
     * are set during the same class initialization, so they always resolve under the same storage
     * root, directly in that root with no subfolder.
     */
    public static String PATH_ENRESUMEINFO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/enResumeInfo.txt";

    /**
     * 从51job中获取Html简历
     */
    public static final String URL_51JOB = "http://www.51job.com/";
    /**
     * 公司的服务器从51job获取简历
     */
    public static final String URL_51JOB_RESUME = BASIC + "/R2houtai/richeng/get51JobHtml";

    /**
     * 下载提交过来的html简历
     */
    public static final String URL_DOWNLOAD_RESUME_51JOB = BASIC + "/R2houtai/richeng/get51JobHtml?token=YOUR_API_TOKEN&html=";

    /**
     * 更新英文简历用户信息
     */
    public static final String ENG_URL_UPDATE_INFO = BASIC + "/R2houtai/Euser/updateEuserinfo";

    /**
     * 查看英文简历用户信息
     */
    public static final String ENG_URL_SEE_USERINFO = BASIC + "/R2houtai/Euser/findoneEuser";


    /**
     * 员客英文简历编辑服务器接口
     */
    public static final String ENG_URL_UPDATE_WORKEXP = BASIC + "/R2houtai/Euser/updateEuserjingli";
    /**
     * This constant shares the Euser path prefix with ENG_URL_UPDATE_WORKEXP, and only the final
     * segment differs. Moving that server path means editing both constants, because neither is
     * derived from the other.
     */
    public static final String ENG_DELETE_WORKEXP = BASIC + "/R2houtai/Euser/deleteEuserjingli";

    /**
     * 修改用户收益状态
     */
    public static final String URL_CONFIRM_PAY="https://www.r2-server.example/R2houtai/usermoneybag/changeUserMoneyFlag";

}
