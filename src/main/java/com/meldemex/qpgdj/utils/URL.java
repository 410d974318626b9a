/*
 * Holds the server roots and the relative endpoint paths used by the app's network code, all as
 * constant strings with no behaviour or state. The endpoint paths carry no host, so a full address
 * needs one of the roots declared at the top; this class does no joining itself.
 */
package com.meldemex.qpgdj.utils;

/**
 * Only static final fields, so there is nothing to create or change at run time.
 */
public class URL {

    /**
     * Unlike the two API roots below, this root has no trailing slash, so a path appended to it
     * needs its own separator.
     */
    public  static final String DKBASE_URL ="https://ecom.pangolin-sdk-toutiao.com";
    /**
     * The API roots end in a slash and each path below starts without one, so plain concatenation
     * gives exactly one separator between them.
     */
    public  static final String BASE_URL ="https://api.shortplay.example/api/";
    /**
     * Holds the same value as BASE_URL but is a separate constant, so editing one leaves the other
     * unchanged.
     */
    public  static final String BASE_URL3 ="https://api.shortplay.example/api/";
    /**
     * Points at the public httpbin service rather than at the app's own API root.
     */
    public  static final String BASE_URLIP ="https://httpbin.org/";
    //登录,注册
    public static final String LOGIN = "user/mobilelogin";
    //发送信息
    public static final String SENDMESSAGE = "sms/send";
    //发广告的错误信息
    public static final String RECORDERROR = "guanggaowei/recordError";
    //获取公告配置
    public static final String GET_SYS_CONFIG = "index/sys_config";
    //wxlogin code2session

    public static final String GET_WXLOGIN = "user/wxlogin";

    //获取用户信息
    public static final String GET_USER = "user/index";
    //获取用的签到配置
    public static final String GET_SIGNCONFIG = "sign/sign_config";
    //分类列表
    public static final String GET_CATEGORY = "shortplay/category";
    //热播短剧列表
    public static final String GET_HOTLIST = "shortplay/hot_list";
    //获取短剧搜索列表
    public static final String GET_SEARCH = "shortplay/search";
    //短剧列表
    public static final String GET_SHORTPLAYLIST = "shortplay/list";
    //记录播放历史
    public static final String GET_HISTORY = "shortplay/history";
    //短剧详情
    public static final String GET_DETAIL = "shortplay/info";
    //短剧解锁
    public static final String SHORTPLAYUNLOCK = "user/shortplayUnlock";
    //提现配置
    public static final String GET_WITHDRAW_CONFIG = "money/withdraw_config";
    //提现
    public static final String WITHDRAWAL = "money/withdraw";
    //用户等级配置
    public static final String GET_USER_LEVEL = "user/getUserLevel";
    //获取广告信息
    public static final String GET_GUANGGAOWEI = "guanggaowei/info";
    //获取广告位列表
    public static final String GET_GUANGGAOWEILIST = "guanggaowei/getadlist";
    //绑定支付宝
    public static final String BINDALI = "user/profile";
    //获取新人福利配置
    public static final String GET_XINREN = "fuli/xinren";
    //无登陆金币数量配置
    public static final String GET_NO_LOGIN_GOLD = "user/nologingold";
    //领红包记录
    public static final String GET_SUBGOLD = "money/getSubGold";
    public static final String GET_PROMO = "user/getpromo";
    public static final String ECPM = "jiekou/mingming";
  //未登录ecpm
    public static final String UNLOGINECPM = "jiekou/cweiofcddfehjkld";
    //同步时间
    public static final String SENDTIME = "jiekou/ptm";

    //去绑定
    public static final String BINDUSER = "user/binduser";

    /**
     * Because these are static final String constants, Java copies their values into calling
     * classes at compile time, so those classes must be recompiled after a value here changes.
     */
    public static final String GET_TABLE = "table/gettable";

    //删除历史记录
    public static final String DELHISTORY = "shortplay/delHistory";



}
