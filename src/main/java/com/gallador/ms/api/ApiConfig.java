/*
 * Holds the endpoint URLs the app calls. Each is built by concatenating one base address, a user,
 * bbs or msg segment and a page name. All of them are compile-time constants, so a change to
 * API_BASE reaches every derived URL, but only after the code that uses these constants is
 * recompiled.
 */
package com.gallador.ms.api;

public class ApiConfig {
	
	public static final String API_BASE ="http://android.forumapp.example/V4/";
	/**
	 * Each segment ends with a slash so that page names can be appended directly.
	 */
	public static final String API_BASE_USER=API_BASE+"user/";
	public static final String API_BASE_BBS=API_BASE+"bbs/";
	/**
	 * Messaging endpoints use this msg segment, while login, registration, digs, sign-in,
	 * recommendations and feedback all sit under the user segment.
	 */
	public static final String API_BASE_MESSAGE = API_BASE+"msg/";

	// 登录、注册相关
	public static final String URL_USER_LOGIN_REQUEST = API_BASE_USER+"login.aspx";// 登录
	public static final String URL_USER_REGISTER_REQUEST = API_BASE_USER+"register.aspx";// 注册
	public static final String URL_USER_LOGOUT_REQUEST = API_BASE_USER+"logout.aspx";// 退出
	public static final String URL_USER_MYTHREAD_REQUEST = API_BASE_USER+"UserThreadList.aspx";// 我的主题
	public static final String URL_USER_VALCODE_REQUEST = API_BASE_USER+"getimagecode.aspx";//验证码接口
	public static final String URL_USER_THREAD_DING_REQUEST =API_BASE_USER+ "digthread.aspx";//主题顶的接口
	public static final String URL_USER_REPLY_DING_REQUEST = API_BASE_USER+"digthreadreply.aspx";//回复列表顶的接口
	/**
	 * Sign-in and the user's sign-in info share the user segment with the login pages.
	 */
	public static final String URL_USER_SIGN_REQUEST = API_BASE_USER+"signin.aspx";
	public static final String URL_USER_USERSIGNINFO_REQUEST = API_BASE_USER+"usersignininfo.aspx";
	public static final String URL_MESSAGE_SEND_REQUEST = API_BASE_MESSAGE+"sendmessage.aspx";
	public static final String URL_MESSAGE_MYFRENDS_REQUEST = API_BASE_MESSAGE+"GetFriends.aspx";
	public static final String URL_MESSAGE_Count_REQUEST = API_BASE_MESSAGE+"getmessagenum.aspx";
	public static final String URL_MESSAGE_NOTICE_REQUEST = API_BASE_MESSAGE+"getnoticelist.aspx";
	public static final String URL_MESSAGE_MYMESSAGES_REQUEST = API_BASE_MESSAGE+"GetMessage.aspx";
	public static final String URL_MESSAGE_USER_REQUEST = API_BASE_MESSAGE+"getusermessage.aspx";
	public static final String URL_MESSAGE_READ_REQUEST = API_BASE_MESSAGE+"readmessage.aspx";
	public static final String URL_MESSAGE_DELETE_REQUEST = API_BASE_MESSAGE+"delmessage.aspx";
	
	
	/**
	 * The recommendation list is also served from the user segment, not from a segment of its own.
	 */
	public static final String URL_MoreApp_REQUEST = API_BASE_USER+"getrecommend.aspx";

	public static final String URL_FEEDBACK_REQUEST = API_BASE_USER+"FeedBack.aspx";// 意见反馈

	
	

	// 论坛列表
	public static final String URL_BBS_DISCUZ_LIST_REQUEST = API_BASE_BBS+ "getforumlist.aspx";
	/**
	 * Every forum endpoint below is under the bbs segment, so moving that segment means changing
	 * only API_BASE_BBS.
	 */
	public static final String URL_BBS_DISCUZ_REQUEST = API_BASE_BBS + "gettree.aspx";
	public static final String URL_BBS_HOME_HOT_REQUEST = API_BASE_BBS + "HeadlineList.aspx";
	public static final String URL_BBS_HOME_OTHER_REQUEST = API_BASE_BBS + "OriginList.aspx";
	public static final String URL_BBS_IMAGES_REQUEST = API_BASE_BBS + "IamgeList.aspx";
	public static final String URL_BBS_THREAD_CONTENT_REQUEST = API_BASE_BBS + "postreply.aspx";//获取帖子详细内容
	public static final String URL_BBS_THREAD_IMAGE_REQUEST = API_BASE_BBS + "";
	public static final String URL_BBS_THREAD_REQUEST = API_BASE_BBS + "getthread.aspx";//获取帖子详细内容
	public static final String URL_BBS_REPLY_REQUEST = API_BASE_BBS + "reply.aspx";//回复
	public static final String URL_BBS_POST_REQUEST = API_BASE_BBS + "addpost.aspx";//发表新主题
}
