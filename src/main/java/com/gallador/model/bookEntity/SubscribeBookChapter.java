/*
 * Builds the form parameters for a request to subscribe to a book's chapters. A user token, novel
 * ID, chapter ID and subscription type are set once in the constructor and read only by getParams.
 * The type is expected to be SINGLE (1) or FULLTEXT (3).
 */
package com.gallador.model.bookEntity;

import com.gallador.net.IPostObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>请求订阅图书时使用的请求对象</p>
 * 
 * <p>有关于订阅章节内容功能的封装。
 * </p>
 * 
 */
public class SubscribeBookChapter implements IPostObject, Serializable {

    /**
     * 订阅单章
     */
    public static final int SINGLE = 1;

    /**
     * 订阅全本
     */
    public static final int FULLTEXT = 3;

    /**
     * 用户凭证
     */
    private String userToken = null;
    /**
     * 小说ID
     */
    private int novelID;
    /**
     * 章节ID
     */
    private int contentID;
    /**
     * 订阅形式
     */
    private int subscribeType;

    /**
     * <p>订阅章节的构造函数</p>
     * 
     * @param userToken 用户令牌
     * @param novelID 书本ID
     * @param contentID 章节ID
     * @param subscribeType 订阅方式，1:单章,3:全本
     */
    public SubscribeBookChapter(String userToken, int novelID, int contentID, int subscribeType) {
        super();
        // Copies the token; a null argument throws NullPointerException here.
        this.userToken = new String(userToken);
        this.novelID = novelID;
        this.contentID = contentID;
        // Stored as given, without checking it against SINGLE or FULLTEXT.
        this.subscribeType = subscribeType;
    }

    /**
     * <p>返回NamePair类型的参数</p>
     * 
     * @return List<NameValuePair>
     * @see com.gallador.net.IPostObject#getParams()
     **/
    public List<NameValuePair> getParams() {
        // A new list is built on each call, so changes a caller makes to one result do not affect
        // the next.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("UserToken", userToken));
        // Integers are sent as decimal text; for example, novelID 42 becomes the value "42".
        params.add(new BasicNameValuePair("NovelID", String.valueOf(novelID)));
        params.add(new BasicNameValuePair("ContentID", String.valueOf(contentID)));
        params.add(new BasicNameValuePair("SubscribeType", String.valueOf(subscribeType)));
        return params;
    }
}
