package com.gallador.ms.topnews.api;

/**
 * Holds the endpoint URL strings that the API classes build requests from. Most are the private
 * base prefix joined with a path ending in "?" or "/?", so callers append name=value pairs
 * straight after it. The client-config and uninterested URLs are written out in full instead, so
 * changing the base prefix does not change them. Every field is a compile-time constant, so
 * referencing classes get the values inlined at build time and must be recompiled after an edit.
 */
public class ApiConfig {
	// --------新闻接口头------//
	private static final String API_URL_BASE_REQUEST = "https://api.newsfeed.example/ttapi/";
	// --------获取新闻列表-------//
	public static final String API_URL_GET_NEWSLIST = API_URL_BASE_REQUEST
			+ "List/?";
	// --------Tab频道列表-------//
	public static final String API_URL_GET_CHANNELLIST = API_URL_BASE_REQUEST
			+ "ChannelList?";
	// --------获取新闻详情-------//
	public static final String API_URL_GET_NEWSDETAIL = API_URL_BASE_REQUEST
			+ "ArtDetailed?";

	// 新feed流
	public static final String API_URL_GET_NEWSDETAILNEW = API_URL_BASE_REQUEST
			+ "Detailed?";
	// --------获取批量新闻更多评论列表-------//
	public static final String API_URL_GET_NEWSCOMMENT = API_URL_BASE_REQUEST
			+ "MoreArtCmtList?";
	// --------获取弹出提示-------//
	public static final String API_URL_GET_DIALOGTIPS = API_URL_BASE_REQUEST
			+ "DialogTips?";
	// --------获取搜索结果-------//
	public static final String API_URL_GET_SEARCH = API_URL_BASE_REQUEST
			+ "SearchTag?";
	// --------客户端 接口头-------//
	public static final String API_URL_GET_USER = API_URL_BASE_REQUEST
			+ "UserCreate?";
	/**
	 * Like the other base-derived entries, this ends in "?", so a caller's first parameter follows
	 * with no separator; the Notify entry below ends in "/" with no "?", so its callers must add
	 * their own.
	 */
	public static final String API_URL_GET_TIEXUEUSER = API_URL_BASE_REQUEST
			+ "UserCreateTx?";
	/**
	 * 登陆接口
	 */
	public static final String API_URL_USER_LOGIN = API_URL_BASE_REQUEST
			+ "Login/?";
	/**
	 * 注册接口
	 */
	public static final String API_URL_USER_Register = API_URL_BASE_REQUEST
			+ "Reg/?";
	/**
	 * 找回密码接口
	 */
	public static final String API_URL_USER_ReSetPwd = API_URL_BASE_REQUEST
			+ "ReSetPwd/?";
	/**
	 * 登出接口
	 */
	public static final String API_URL_USER_Logout = API_URL_BASE_REQUEST
			+ "Logout/?";
	/**
	 * 修改用户昵称接口
	 */
	public static final String API_URL_USER_UpdateNick = API_URL_BASE_REQUEST
			+ "UpdateNickName/?";
	/**
	 * 修改用户头像接口
	 */
	public static final String API_URL_USER_UpdatePhoto = API_URL_BASE_REQUEST
			+ "UpdateAvatar/?";
	/**
	 * 修改用户个性签名接口
	 */
	public static final String API_URL_USER_UpdateSign = API_URL_BASE_REQUEST
			+ "UpdateSignature/?";
	/**
	 * 获取验证码
	 */
	public static final String API_URL_USER_IdentifyingCode = API_URL_BASE_REQUEST
			+ "IdentifyingCode/?";
	/**
	 * 用户操作营销数据通知接口
	 */
	public static final String API_URL_USER_ACTION = API_URL_BASE_REQUEST
			+ "Notify/";
	/**
	 * 用户操作(新顶、踩、分享、阅读提醒)接口
	 */
	public static final String API_URL_USER_OPT = API_URL_BASE_REQUEST
			+ "OptArt?";
	/**
	 * 用户评论接口
	 */
	public static final String API_URL_USER_COMMEN = API_URL_BASE_REQUEST
			+ "PublishArtCmt?";
	/**
	 * 用户顶、踩评论接口
	 */
	public static final String API_URL_USER_COMMENTOPT = API_URL_BASE_REQUEST
			+ "DingArtCmt?";
	/**
	 * 用户举报 接口
	 */
	public static final String API_URL_USER_REPORT = API_URL_BASE_REQUEST
			+ "ReportAccusation?";
	/**
	 * 启动广告和引导页 接口
	 */
	public static final String API_URL_GET_AdConfig = "https://api.newsfeed.example/ttapi/CheckClientCfg";
     /**
      * A full literal rather than built from the base; it ends in "?" and is ready for parameters.
      */
     public static final String API_URL_USER_DisLike= "https://api.newsfeed.example/ttapi/Uninterested?";
}
