/*
 * Sends news-list, article-detail, comment, search and channel-list GET requests, and turns their
 * JSON replies into beans. Each sending method reads the stored account JSON from preferences and
 * parses it into a UserBean for its token. It then concatenates query parameters onto an ApiConfig
 * prefix and adds the request to the application's data-controller queue, with replies going to
 * the caller's listeners. The JSONObject overloads take such a reply and parse it into beans. If
 * no stored user is present or parsing fails, the token stays empty and the request is still sent.
 */
package com.gallador.ms.topnews.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.bean.NewsBeanList;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.bean.ReplyList;
import com.gallador.ms.topnews.bean.SearchKeyWord;
import com.gallador.ms.topnews.bean.UserBean;
import com.gallador.ms.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsApi {

	/**
	 * Set by the constructor; the static methods below send through the application queue, not
	 * this one.
	 */
	RequestQueue mQueue;

	public NewsApi(RequestQueue mQueue) {
		this.mQueue = mQueue;
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param channelID
	 * @param type
	 * @param timestamp
	 * @param listener
	 * @param errorListener
	 */
	public static void getNewsBeanList(int channelID, int type,
			String timestamp, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		// 获取用户基本信息
		String userStr = GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getAccountUserInfo();
		// Stays null when no account is stored or its JSON fails to parse; the exception is only
		// printed.
		UserBean mUser = null;
		if (!StringUtils.isEmpty(userStr)) {
			try {
				JSONObject mTempObject = new JSONObject(userStr);
				mUser = UserBean.parse(mTempObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String mToken = "";
		// Without a user, this is the only method that starts UserApi.Login, and it does not wait
		// for it: the current request still goes out with an empty token.
		if (mUser != null) {
			mToken = mUser.getToken();
		} else {
			// 登陆
			UserApi.Login(GallaDorAndroidApplication.getInstance());
		}
		// channelID, type and timestamp are appended unencoded, so timestamp must already be
		// URL-safe; from is fixed at 8, and market and v come from application-wide values.
		String url = ApiConfig.API_URL_GET_NEWSLIST + "token="
				+ mToken
				+ "&channelId="
				+ channelID
				+ "&type="
				+ type
				+ "&timestamp="
				+ timestamp
				+ "&from=8&market="
				+ GallaDorAndroidApplication.sMarketName
                + "&v="
                + GallaDorAndroidApplication.getInstance().appVersionName;
		// Logs the full URL, token included, at verbose level under the tag request.
		Log.v("request", url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, listener, errorListener);
		// Caching is off here and in getNewsDetail; the other request methods keep Volley's
		// default, which caches.
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().add(request);
	}

	/**
	 * 获取新闻详情
	 * 
	 * @param newsID
	 * @param listener
	 * @param errorListener
	 */
	public static void getNewsDetail(int newsID,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// 获取用户基本信息
		String userStr = GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if (!StringUtils.isEmpty(userStr)) {
			try {
				JSONObject mTempObject = new JSONObject(userStr);
				mUser = UserBean.parse(mTempObject);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// Unlike the list call, a missing user does not start a login; the token is just left
		// empty.
		String mToken = "";
		if (mUser != null) {
			mToken = mUser.getToken();
		}
		String url = ApiConfig.API_URL_GET_NEWSDETAILNEW + "id=" + newsID
				+ "&token=" + mToken + "&market="
				+ GallaDorAndroidApplication.sMarketName + "&v="
                + GallaDorAndroidApplication.getInstance().appVersionName;

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, listener, errorListener);
		request.setShouldCache(false);
        // A 20,000 ms timeout, zero retries and a backoff multiplier of 1, so a slow detail load
        // fails once after 20 seconds instead of being retried.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().add(request);
	}

	/**
	 * 通过数据得到新闻列表
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static NewsBeanList getNewsBeanList(JSONObject obj)
			throws JSONException {
		return NewsBeanList.parse(obj);
	}

	/**
	 * 通过数据得到新闻详情
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static NewsDetailBean getNewsDetail(JSONObject obj)
			throws JSONException {
		// Uses parse_2; getNewsDetail above requests the Detailed endpoint, not the ArtDetailed
		// one.
		NewsDetailBean mDeatil = NewsDetailBean.parse_2(obj);

		return mDeatil;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param newsID
	 * @param pageIndex
	 * @param listener
	 * @param errorListener
	 */
	public static void getNewsReplyList(int newsID, int pageIndex,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// 获取用户基本信息
		String userStr = GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if (!StringUtils.isEmpty(userStr)) {
			try {
				JSONObject mTempObject = new JSONObject(userStr);
				mUser = UserBean.parse(mTempObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String mToken = "";
		if (mUser != null) {
			mToken = mUser.getToken();
		}
		// pageIndex goes out as p unchanged, and this URL carries no market parameter, unlike the
		// list and detail calls.
		String url = ApiConfig.API_URL_GET_NEWSCOMMENT + "id=" + newsID + "&p="
				+ pageIndex + "&token=" + mToken + "&v="
                + GallaDorAndroidApplication.getInstance().appVersionName;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, listener, errorListener);
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().add(request);
	}

	/**
	 * 得到评论列表
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static ReplyList getNewsReplyList(JSONObject obj)
			throws JSONException {
		return ReplyList.parse(obj);
	}

	/**
	 * 获取热词
	 * 
	 * @param obj
	 * @throws JSONException
	 */
	public static SearchKeyWord getKeywordsList(JSONObject obj)
			throws JSONException {
		SearchKeyWord mKeyWords = new SearchKeyWord();
		mKeyWords = SearchKeyWord.parse(obj);
		return mKeyWords;
	}

	/**
	 * 获取搜索结果
	 * 
	 * @param keyword
	 *            关键字
	 * @param pageIndex
	 * @param listener
	 * @param errorListener
	 */
	public static void getSearchResult(String keyword, int pageIndex,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// 获取用户基本信息
		String userStr = GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if (!StringUtils.isEmpty(userStr)) {
			try {
				JSONObject mTempObject = new JSONObject(userStr);
				mUser = UserBean.parse(mTempObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Encodes the keyword as UTF-8 form data, so "news today" is sent as news+today and
		// non-ASCII characters become percent escapes.
		String keyString = "";
		try {
			keyString = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the encoding is unsupported, the method returns without sending, so neither
			// listener is called.
			return;
		}
		String mToken = "";
		if (mUser != null) {
			mToken = mUser.getToken();
		}
		String url = ApiConfig.API_URL_GET_SEARCH + "token=" + mToken + "&tag="
				+ keyString + "&p=" + pageIndex + "&v="
                + GallaDorAndroidApplication.getInstance().appVersionName;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, listener, errorListener);
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().add(request);
	}

	/**
	 * 获取频道列表
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public static void getChannelList(Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		String userStr = GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if (!StringUtils.isEmpty(userStr)) {
			try {
				JSONObject mTempObject = new JSONObject(userStr);
				mUser = UserBean.parse(mTempObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String mToken = "";
		if (mUser != null) {
			mToken = mUser.getToken();
		}
		// Sends only token and v; no page index is passed, so the whole channel list comes in one
		// reply.
		String url = ApiConfig.API_URL_GET_CHANNELLIST + "token=" + mToken
                + "&v="
                + GallaDorAndroidApplication.getInstance().appVersionName;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, listener, errorListener);

		// No cache flag is set, so Volley's default applies as in the reply and search calls.
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().add(request);
	}

}
