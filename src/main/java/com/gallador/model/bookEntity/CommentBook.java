package com.gallador.model.bookEntity;

import com.gallador.net.IPostObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * [Book]给书籍/章添加一条新的评论
 * CommentBook
 * property 用户凭证	UserToken	string	已登录用户身份凭证	Required
 * property 书籍ID 	BookID      int	书籍ID			Required
 * property 章节ID            ChapterID	int   章节ID			Required
 * property 评论内容            CommentContent	string	评论内容	Optional
 */
public class CommentBook implements IPostObject, Serializable {

    private String mUserToken;  //已登录用户身份凭证  Required
    private int  mBookID; // 书籍ID   Required
    private int  mChapterID; //章节ID   Required
    private String mCommentContent;  //评论内容  Optional
    
    public CommentBook(String userToken,int bookID,int chapterID,String commentContent){
        super();

        // Unlike the other request objects, the token is stored as given, so a null token is
        // accepted here and passed on to getParams.
        this.mUserToken = userToken;
        this.mBookID = bookID;
        this.mChapterID = chapterID;
        this.mCommentContent = commentContent;
    }

    /**
     * <p>获取用户凭证</p>
     * 
     * @return UserToken
     */
    public String getUserToken() {
        return mUserToken;
    }

    /**
     * <p>设置用户凭证</p>
     * 
     * @param userToken
     */
    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /**
     * <p>获取 书籍ID</p>
     * 
     * @return BookID 书籍ID
     */
    public int getBookID() {
        return mBookID;
    }
    
    /**
     * <p>设置 书籍ID</p>
     * 
     * @param bookID 书籍ID
     */
    public void setBookID(int bookID) {
        mBookID = bookID;
    }

    /**
     * <p>获取 章节ID</p>
     * 
     * @return ChapterID 章节ID
     */
    public int getChapterID() {
        return mChapterID;
    }
    
    /**
     * <p>设置 章节ID </p>
     * 
     * @param chapterID 章节ID
     */
    public void setChapterID(int chapterID) {
        mChapterID = chapterID;
    }
    
    /**
     * <p> 获取 评论内容</p>
     * 
     * @return commentContent 评论内容
     */
    public String getCommentContent() { 
        return mCommentContent;
    }
    
    /**
     * <p>设置 评论内容</p>
     * 
     * @param commentContent 评论内容
     */
    public void setCommentContent(String commentContent) {
        mCommentContent = commentContent;
    }
    
    @Override
    public List<NameValuePair> getParams() {
        // IDs go out as decimal strings, e.g. BookID 125 becomes "125", and a chapter ID of 0 is
        // still sent.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("UserToken", mUserToken));
        params.add(new BasicNameValuePair("BookID", String.valueOf(mBookID)));
        params.add(new BasicNameValuePair("ChapterID", String.valueOf(mChapterID)));
        // CommentContent is optional, but the key is always added, even when the content is null.
        params.add(new BasicNameValuePair("CommentContent", mCommentContent));
        return params;
    }
}
