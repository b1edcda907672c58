/*
 * Carries the outcome of loading one chapter's content on top of the base result-with-message
 * fields. It holds the user token and chapter ID it was created for, plus the values filled in
 * after parsing: chapter title, gold amounts, and neighbouring chapter IDs.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.ResultWithMessage;

import java.io.Serializable;

/**
 * <p>解析BookContent时使用的结果对象</p>
 * 
 */
public class BookContentResult extends ResultWithMessage implements Serializable {
    /**
     * 用户凭证
     */
    private String mUserToken;
    /**
     * 章ID
     */
    private int mChapterID;
    /**
     * 章名
     */
    private String mTitle;
    /**
     * 用户金币
     */
    private int userGold = -1;
    /**
     * 小说点券
     */
    private int novelGold = 0;
    /**
     * 金币总数
     */
    private int contentGold = 0;
    /**
     * 上一章内容ID（returns 0，if doesn't exist）
     */
    private int  preID = 0;
    /**
     * 下一章内容ID（returns 0，if doesn't exist）
     */
    private int  nextID = 0;


    /**
     * <p>构造函数</p>
     */
    public BookContentResult(String userToken, int chapterID) {
        // Runs the parent constructor so the inherited result and message state is set up before
        // this object's fields are filled.
        super();
        // Copies the token into a new String; a null token throws NullPointerException here, so
        // callers must pass a non-null value.
        mUserToken = new String(userToken);
        mChapterID = chapterID;
    }

    /**
     * <p>设置用户金币总数</p>
     * @param value 金币总数
     */
    public void setUserGold(int value) {
        // userGold starts at -1 rather than 0, so a parsed balance of 0 can be told apart from a
        // balance that was never set.
        userGold = value;
    }

    /**
     * <p>获取用户金币总数</p>
     * @return userGold 金币总数
     */
    public int getUserGold() {
        return userGold;
    }

    /**
     * <p>设置章内容金币总数</p>
     * @param value 金币总数
     */
    public void setNovelGold(int value) {
        novelGold = value;
    }

    /**
     * <p>获取章内容金币总数</p>
     * @return novelGold 金币总数
     */
    public int getNovelGold() {
        return novelGold;
    }

    /**
     * <p>设置内容金币总数</p>
     * @param value 金币总数
     */
    public void setContentGold(int value) {
        contentGold = value;
    }

    /**
     * <p>获取内容金币总数</p>
     * @return contentGold 金币总数
     */
    public int getContentGold() {
        return contentGold;
    }

    /**
     * <p>获取用户凭证</p>
     * 
     * @return String
     **/
    public String getUserToken() {
        return mUserToken;
    }

    /**
     * <p>设置章ID</p>
     * 
     * @param value
     **/
    public void setChapterID(int value) {
        mChapterID = value;
    }

    /**
     * <p>获取章ID</p>
     * 
     * @return 章ID
     **/
    public int getChapterID() {
        return mChapterID;
    }

    /**
     * Creates a fresh result for the same token and chapter, dropping the title, gold amounts and
     * previous/next IDs, which are back at their defaults (userGold -1, the others 0).
     */
    public BookContentResult getNewObject() {
        return new BookContentResult(mUserToken,mChapterID);
    }

    /**
     * Returns 0 until setPreID is called.
     */
    public int getPreID() {
        return preID;
    }

    public void setPreID(int preID) {
        this.preID = preID;
    }

    public int getNextID() {
        return nextID;
    }

    public void setNextID(int nextID) {
        this.nextID = nextID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
