package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.net.IPostObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * [Book]添加到书签
 * 
 * AddToBookmark
 * UserToken    string    用户凭证    Required
 * Title    string    书签标题    Optional
 * BookID    int    书的ID    Required
 * ChapterID    int    章节ID    Required
 * 
 */
public class AddToBookmark extends ResultWithMessage implements IPostObject {

    // 用户登录标识 
    private String mUserToken;
    // 书签标题   
    private String mTitle;
    // 书的ID
    private int mBookID;
    // 当前看到的章节ID
    private int mChapterID;

    /**
     * <p>构造函数</p>
     * 
     * @param UserToken
     * @param Token 书签标题
     * @param BookID
     * @param ChapterID
     **/
    public AddToBookmark(String UserToken, String Token, int BookID, int ChapterID) {
        // Both UserToken and Token are copied with new String, so a null for either throws
        // NullPointerException and no object is built.
        mUserToken = new String(UserToken);
        mTitle= new String(Token);
        mBookID = BookID;
        mChapterID = ChapterID;
    }

    /**
     * <p>获取书签的标题信息</p>
     * 
     * @return String
     *
     **/
    public String getTitle() {
        return mTitle;
    }
    /**
     * <p> 获取GB2312转码的书签标题信息</p>
     * 
     * @return String
     *
     **/
    public String getTitleEncode(){
    	// Returns null if the platform lacks GB2312; the exception is only printed. Otherwise
    	// characters outside letters, digits and a few marks become %XX of their GB2312 bytes, and
    	// a space becomes "+", e.g. "a b" gives "a+b".
    	String la_encodeTitleing = null;
    	try {
			la_encodeTitleing = URLEncoder.encode(mTitle, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return la_encodeTitleing;
    }
    /**
     * <p>获取用户登录标识</p>
     * 
     * @return String
     *
     **/
    public String getUserToken() {
        return mUserToken;
    }

    /**
     * <p> 获取书的ID</p>
     * 
     * @return int
     *
     **/
    public int getBookID() {
        return mBookID;
    }
    
    /**
     * <p>获取章节ID</p>
     * 
     * @return int
     *
     **/
    public int getChapterID() {
        return mChapterID;
    }

    @Override
    public List<NameValuePair>  getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("UserToken", mUserToken));
        // The raw title is posted here, not the GB2312 form from getTitleEncode.
        params.add(new BasicNameValuePair("Title", mTitle));
        params.add(new BasicNameValuePair("BookID", String.valueOf(mBookID)));
        params.add(new BasicNameValuePair("ChapterID", String.valueOf(mChapterID)));
        return params;
    }
}
