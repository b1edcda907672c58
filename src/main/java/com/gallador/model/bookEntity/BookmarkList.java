package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * [Book]书签列表对象
 * BookmarkList
 * 
 * <property> 用户凭证	UserToken	string</property>
 * <property> 页码                    PageIndex	int</property>
 * <property> 总页数                  PageCount	int</property>
 * <property>书签列表                	Marks	BookmarkListItem[]</property>
 */
public class BookmarkList implements IListableObject, Serializable {

    /**
     * Fixed so serialized lists stay readable after changes the serialization format treats as
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userToken = null;

    private int pageIndex;

    private ArrayList<BookmarkListItem> items = null;

    private BasePageDetail detail = null;

    /**
     * <p>构造函数</p>
     * 
     * @param userToken 用户凭证
     * @param pageIndex 书签列表页码
     */
    public BookmarkList(String userToken, int pageIndex) {
        super();
        // A null userToken makes new String throw NullPointerException.
        this.setUserToken(new String(userToken));
        this.pageIndex = pageIndex;
        // The total page count is read from detail, while the current page is kept in pageIndex.
        detail = new BasePageDetail();
        items = new ArrayList<BookmarkListItem>();
    }

    /**
     * <p>获取BookmarkPageDetail，书签分页信息</p>
     * 
     * @return bookmarkPageDetail
     * @see BasePageDetail
     */
    public BasePageDetail getBookmarkPageDetail() {
        return this.detail;
    }

    /**
     * <p>获取书签的列表信息</p>
     * 
     * @return ArrayList<BookmarkListItem>
     */
    public ArrayList<BookmarkListItem> getBookmarkListItems() {
        return items;
    }

    @Override
    public Object getObject(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * <p>获取当前查看的页</p>
     * @return pageIndex 当前页
     */
    public int getCurrentPage(){
        return pageIndex;
    }

    /**
     * <p>获取书签列表总页数</p>
     * @return PageCount
     */
    public int getPageCount(){
        return detail.getPageCount();
    }

    /**
     * <p>设置当前查看页</p>
     * 
     * @param currPage 当前页
     */
    public void setCurrPage(int currPage) {
        pageIndex = currPage;
    }

    /**
     * <p>获取 new BookmarkList </p>
     * 
     * @return IListableObject
     */
    @Override
    public IListableObject getNewObject() {
        // Starts again at page 1 with a new detail and empty items. If setUserToken was given
        // null, this throws NullPointerException.
        return new BookmarkList(this.userToken, 1);
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
