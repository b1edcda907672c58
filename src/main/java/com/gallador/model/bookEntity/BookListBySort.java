/*
 * A book list ordered by one ranking: CLICK, COMMENT or COLLECT.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;

/**
 * <p>排序列表</p>
 *  该类用来包含按排序方式获取的图书列表
 * </p>
 * 
 */
public class BookListBySort extends BookList implements Serializable {
    /**
     * 点击榜
     */
    public final static int CLICK = 1;
    /**
     * 评论榜
     */
    public final static int COMMENT = 2;
    /**
     * 收藏榜
     */
    public final static int COLLECT = 3;

    /**
     * 排列方式
     */
    private int mOrderType;
  
    /**
     * <p> 构造函数</p>
     * 
     */
    public BookListBySort(int sort, int pageIndex) {
        super();

        // The sort value is stored as given; it is not checked against the three constants.
        this.mOrderType = sort;
        this.mPageIndex = pageIndex;
    }

    /**
     * <p>获取当前创建的列表排列方式</p>
     * 
     * @return {@link #CLICK ,COMMENT,COLLECT}
     **/
    public int getOrderType() {
        return mOrderType;
    }

    @Override
    public IListableObject getNewObject() {
        // Keeps the sort order but restarts at page 1 with an empty item list, so a refresh
        // fetches the first page again.
        return new BookListBySort(mOrderType, 1);
    }
}
