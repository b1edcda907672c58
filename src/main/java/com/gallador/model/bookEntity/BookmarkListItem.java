package com.gallador.model.bookEntity;

/**
 * [Book]书签信息对象
 * BookmarkListItem
 * property 书签ID	MarkID	int
 * property 书签Url	MarkUrl	string
 * property 标题     MarkTitle	string
 */
public class BookmarkListItem{

    /**
     * 书签ID
     */

    private int markID = 0;

    /**
     * 标题
     */
    private String markTitle = "";

    /**
     * Url
     */
    private String markUrl = "";

    /**
     * <p>设置 书签ID</p>
     * 
     * @param id 书签ID
     */
    public void setMarkID(int id) {
        // The three fields start as 0 or empty strings, so getters return those rather than null
        // until a setter runs.
        markID = id;
    }

    /**
     * <p>获取  书签ID </p>
     * @return MarkID 书签ID
     */
    public int getMarkID() {
        return markID;
    }

    /**
     * <p>设置书签标题</p>
     * 
     * @param title 书签标题
     */
    public void setMarkTitle(String title) {
        markTitle = title;
    }
    
    /**
     * <p> 获取 书签标题</p>
     * @return MarkTitle 书签标题
     */
    public String getMarkTitle() {
        return markTitle;
    }
    
    /**
     * <p> 设置 Markurl</p>
     * 
     * @param url 书签Url
     */
    public void setMarkUrl(String url) {
        this.markUrl = url;
    }

    /**
     * <p>获取 书签Url</p>
     * @return MarkUrl 书签Url
     */
    public String getMarkUrl() {
        return markUrl;
    }
}
