/*
 * Sends new-thread and reply form posts to the forum API through MyPostTool, each with up to three
 * bitmaps, and turns the JSON reply into a ResultWithMessage whose result is the string "TRUE" or
 * "FALSE". Both methods build a NameValuePair list and post it. They read the integer "ret" field
 * as the success flag and, on failure, copy the server's "msg" text into the message. post returns
 * the response body directly, so each call waits for the network round trip.
 */
package com.gallador.ms.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.gallador.ms.http.MyPostTool;
import com.gallador.ms.model.baseEntity.ResultWithMessage;
import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSBusiness {

	Context mContext;

	public BBSBusiness(Context context) {
		mContext = context;
	}

	/**
	 * 发表帖子
	 * 
	 * @param mTitle
	 *            标题
	 * @param mPostContent
	 *            内容
	 * @param forumID
	 *            版块ID
	 * @param mIsOriginal
	 *            是否原创
	 * @param token
	 *            用户token
	 * @param mImage
	 *            图片
	 * @param mImage1
	 *            图片
	 * @param mImage2
	 *            图片
	 * @return 成功时消息为帖子ID，失败时为错误信息
	 */
	public ResultWithMessage getPostThreadResult(String mTitle, String mPostContent,
			int forumID, int mIsOriginal, String token,
			Bitmap mImage,Bitmap mImage1,Bitmap mImage2) {
		
		// Filled in on the parse-failure path too, so bad JSON gives a FALSE result instead of an
		// exception.
		ResultWithMessage result = new ResultWithMessage();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 添加提交post的数据
		params.add(new BasicNameValuePair("usertoken", token));
		params.add(new BasicNameValuePair("title", mTitle));
		params.add(new BasicNameValuePair("forumid", String.valueOf(forumID)));
		params.add(new BasicNameValuePair("content", mPostContent));
		params.add(new BasicNameValuePair("isOrginal", String
				.valueOf(mIsOriginal)));
		
		
		MyPostTool post = new MyPostTool();
		try {
			String backString = post.post(
					"http://api.forum.example/V4/bbs/addpost.aspx",
					params, mImage,mImage1,mImage2);
			
			Log.e("----", backString);
			
			// A missing "threadid" or "msg" key also throws JSONException and lands in the catch
			// below, reported as a parse error.
			JSONObject jsonObj = new JSONObject(backString);
			
			// 抽出数据内容并处理
			if (JSONUtils.getInt(jsonObj, "ret",1) == 0) {
				// Only ret 0 counts as success: a reply {"ret":0,"threadid":123} yields TRUE with
				// message "123", and any other ret yields FALSE with the server's msg.
				result.setResult("TRUE");
				result.setMessage(jsonObj.get("threadid").toString());

			} else {
				result.setResult("FALSE");
				result.setMessage(jsonObj.get("msg").toString());
			}

		} catch (JSONException e) {
			result.setResult("FALSE");
			result.setMessage("解析json出错");
			 e.printStackTrace();
		}

		return result;
	}

	/**
	 * 回復贴子
	 * 
	 * @param mQuotedFloor
	 *            回复楼层
	 * @param mContent
	 *            回复内容
	 * @param mThreadID
	 *            帖子ID
	 * @param mUserToken
	 *            用户token
	 * @param mImage
	 *            图片
	 * @param mImage1
	 *            图片
	 * @param mImage2
	 *            图片
	 * @return 回复结果，失败时带错误信息
	 */
	public ResultWithMessage getReplyThreadResult(int mQuotedFloor,
			String mContent, int mThreadID, String mUserToken, Bitmap mImage
			,Bitmap mImage1,Bitmap mImage2) {
		ResultWithMessage result = new ResultWithMessage();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 添加提交post的数据
		if (mQuotedFloor >= 0) {
			// A non-negative floor is sent as decimal text, so 3 becomes "3". Any negative value,
			// such as -1, still sends the field, as a single space.
			params.add(new BasicNameValuePair("QuotedFloor", String
					.valueOf(mQuotedFloor)));
		} else {
			params.add(new BasicNameValuePair("QuotedFloor", " "));
		}
		params.add(new BasicNameValuePair("Content", mContent));
		params.add(new BasicNameValuePair("ThreadID", String.valueOf(mThreadID)));
		params.add(new BasicNameValuePair("UserToken", mUserToken));

		// 处理返回链表,提交表单
		MyPostTool post = new MyPostTool();
		try {
			String backString = post.post(
					"http://api.forum.example/V4/bbs/reply.aspx",
					params, mImage,mImage1,mImage2);

			JSONObject jsonObj = new JSONObject(backString);
			// 抽出数据内容并处理
			if (JSONUtils.getInt(jsonObj, "ret",1) == 0) {
				// Success leaves the message unset, unlike the new-thread call, which returns the
				// thread id.
				result.setResult("TRUE");
			} else {
				result.setResult("FALSE");
				result.setMessage(jsonObj.get("msg").toString());
			}

		} catch (Exception e) {
			// Every exception is reported with the same network-check message, including a missing
			// msg key or unparseable JSON.
			result.setResult("FALSE");
			result.setMessage("请检查网络");
			e.printStackTrace();
		}

		return result;
	}

}
