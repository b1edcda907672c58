/*
 * Central table of the client's version string, visitor tag and server addresses. Nearly every
 * address is built by appending a page name to a base prefix that ends in a slash, so those
 * prefixes must keep their trailing slash. All fields are static and final except VISTOR. VISTOR
 * is computed once when the class is initialized, as "android_" plus Math.random() times
 * 1000000000 cast to int. That gives 0 to 999999999, which fits in an int; for example, 0.5 gives
 * "android_500000000". Because the field is not final, any code can replace it.
 */
package com.gallador.net;

public class ServerContent {
	/**
	 * A static final String set from a literal is a compile-time constant, so the compiler copies
	 * its value into classes that read it. After editing it, recompile every class that uses it,
	 * not only this one.
	 */
	static public final String CURRENT_VERSION = "1.3.4";
	/** 随机生成的访客标识 */
	static public String VISTOR = "android_"+(int)(Math.random()*1000000000);
	/** 安装包更新地址 */
	static public final String URL_UPDATE = "http://android.milforum.example/android/client.apk";
	static public final String URL_VERSION = "http://android.milforum.example/android/version.txt";
	/**
	 * The YZDD constants at the end of the class append page names with no leading slash, so this
	 * trailing slash is required.
	 */
	static public final String URL_YZDD = "http://android.milforum.example/yzdd/";
	/** 广告图片地址 */
	static public final String URL_Advupdate = "http://android.milforum.example/android/adv.gif";
	static public final String URL_AdvVERSION = "http://android.milforum.example/android/advversion.txt";
	//更多应用程序  详细信息 
	static public final String More_AppList = "http://android.milforum.example/user/getmoreapp.aspx";
	
	static public final String URL_USER = "http://android.milforum.example/user/";
	/**
	 * URL_API is used with a literal "bbs/" path below, while URL_BBS spells out the same host on
	 * its own. Changing one host does not move the other.
	 */
	static public final String URL_API = "http://android.milforum.example/";
	
	/***************************注册登录*********************/
	static public final String USER_CHECK_NAME_EXIST = URL_USER  + "checkusername.aspx";
	/**
	 * Built from URL_API plus "bbs/" rather than from URL_BBS, so edits to URL_BBS do not reach
	 * this address.
	 */
	static public final String User_Register_IMAGE =URL_API+"bbs/imagecode.aspx";
	static public final String User_ThreadList =URL_USER+"usercenter.aspx";
	static public final String User_baseInfo =URL_USER+"getuserinfo.aspx";
	
	/**
	 * These concatenations of constants are also compile-time constants, and their values are
	 * copied into callers in the same way.
	 */
	static public final String USER_REGISTER = URL_USER + "register.aspx";
	static public final String USER_LOGIN = URL_USER + "login.aspx";
	static public final String USER_LOGOUT = URL_USER + "logout.aspx";
	static public final String USER_CHECK_LOGIN = URL_USER + "checklogin.aspx";
	
	/**
	 * The query string ends in "&" so callers can append more "name=value" pairs directly. Each
	 * one after the first needs its own "&".
	 */
	static public final String URL_Pengfu = "http://humor.milforum.example/mobileclient.ashx?client=android&version=1.0&";
	/**
	 * The next three constants repeat the shared query prefix as literals instead of deriving it
	 * from URL_Pengfu. Each one fixes its own key value, so URL_Pengfu_GetList + "name=value"
	 * yields "...key=201&name=value".
	 */
	static public final String URL_Pengfu_GetList = "http://humor.milforum.example/mobileclient.ashx?client=android&version=1.0&key=201&";
	static public final String URL_Pengfu_GetContent = "http://humor.milforum.example/mobileclient.ashx?client=android&version=1.0&key=202&";
	static public final String URL_Pengfu_dingcai = "http://humor.milforum.example/mobileclient.ashx?client=android&version=1.0&key=7&";
	
	/********************************书籍区域********************************************/
	static public final String URL_BOOK = "http://android.milforum.example/book/";
	
	/**书籍列表**/
	static public final String BOOK_LIST = URL_BOOK + "list.aspx";
	
	/**书籍搜索*/
	static public final String BOOK_SEARCH_BY_KEY = URL_BOOK + "search.aspx";
	
	/**书籍详情*/
	static public final String BOOK_DETAIL = URL_BOOK + "bookdetail.aspx";
	
	/**用户收藏历史*/
	static public final String BOOK_COLLECTION_HISTORY = URL_BOOK + "bookshelf.aspx";
	
	/**书籍目录*/
	static public final String BOOK_CATALOG = URL_BOOK + "directory.aspx";
	/**阅读查看书籍*/
	static public final String BOOK_CONTENT = URL_BOOK + "content.aspx";
	
	/**书籍标记*/
	static public final String BOOK_ADD_MARK = URL_BOOK + "mark.aspx";
	
	/**书籍标记列表*/
	static public final String BOOK_OBTAIN_MARK = URL_BOOK + "bookmark.aspx";
	
	/**添加最爱*/
	static public final String BOOK_ADDTO_FAVOR = URL_BOOK + "collection.aspx";
	
	/**订购列表*/
	static public final String BOOK_ORDER_LIST = URL_BOOK + "order.aspx";
	
	/**订阅章节*/
	static public final String BOOK_SUBSCRIBE_CHAPTER = URL_BOOK + "subscribevip.aspx";
	
	/**书籍点评内容*/
	static public final String BOOK_COMMENT_ON = URL_BOOK + "comment.aspx";

	/**获得书籍评论*/
	static public final String BOOK_OBTAIN_COMMENT = URL_BOOK + "commentlist.aspx";
	
/*******************************论坛专区*************************************************/
	static public final String URL_BBS = "http://android.milforum.example/bbs/";
	
	/**
	 * URL_BBS is declared above this group because a static field initializer cannot read, by
	 * simple name, a field declared later in the class.
	 */
	static public final String BBS_HOMEIMAGE = URL_BBS + "indeximage.aspx";
	static public final String BBS_HOME = URL_BBS + "HeadlineList.aspx";
	static public final String BBS_Home_AREA =URL_BBS+ "IndexClassList.aspx";
	static public final String BBS_ESSENCE_AREA = URL_BBS + "ValuePostList.aspx";
	static public final String BBS_HEAD_BOOK = URL_BBS + "IndexBookList.aspx";
	
	static public final String BBS_VIEW_POSTS = URL_BBS + "post.aspx";
	/**酷图板块列表**/
	static public final String BBS_COOL_IMAGE_LIST = URL_BBS + "kutublood.aspx";
	/**引用回帖*/
	static public final String BBS_QUOTED_REPLY = URL_BBS + "quotedreply.aspx";
	/**回复帖子*/
	static public final String BBS_REPLY = URL_BBS + "replypost.aspx";
	/**板块列表*/
	static public final String BBS_BLOCK_LIST = URL_BBS + "forumgroups.aspx";
	/**板块子树列表*/
	static public final String BBS_BLOCK_TREE = URL_BBS + "tree.aspx";
	/*获得帖子列表*/
	static public final String BBS_OBTAIN_LIST = URL_BBS + "list.aspx";
	/**发帖*/
	static public final String BBS_POST_POSTS = URL_BBS + "addpost.aspx";
	
/**具体分页*/
	/***获得帖子页码*/
	static public final String POST_PAGE_COUNT = URL_BBS + "PostPageCount.aspx";
	/***获得帖子内容*/
	static public final String BBS_Post_COUNT = URL_BBS + "postContent.aspx";
	/***获得帖子回复*/
	static public final String BBS_Post_Reply = URL_BBS + "postReply.aspx";
	/***获得帖子顶踩*/
	static public final String BBS_Post_DIG = URL_BBS + "postDig.aspx";	
	/***获得图片流*/
	static public final String URL_BBS_GetImageFlow = URL_BBS + "PostImage.aspx";
	
	
	
/*******************************YZDD 游戏**************************************************/
	static public final String YZDD_GET_QUESTION = URL_YZDD + "NewQuestion.aspx";
	/**
	 * These constants depend on URL_YZDD, declared near the top, and resolve to that prefix
	 * followed by each page name.
	 */
	static public final String YZDD_GET_USERINFO = URL_YZDD + "usergamemessage.aspx";
	static public final String YZDD_GET_SCORELIST = URL_YZDD + "ScoreCharts.aspx";
	static public final String YZDD_GET_RULE = URL_YZDD + "gamerule.aspx";
	static public final String YZDD_GET_SAVESCORE = URL_YZDD + "SaveScore.aspx";
}
