/*
 * A book list restricted to one category, identified by ORIGIN, PUBLISHED or FULL.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;

/**
 * <p>根据分类获取的图书 list 信息</p>
 * 
 * 该类用来包含由分类列表获取的图书信息
 * 
 * </p>
 * 
 */
public class BookListByClass extends BookList implements Serializable {

    /**
     * 原创
     */
    public final static int ORIGIN = 1;
    /**
     * 出版
     */
    public final static int PUBLISHED = 2;
    /**
     * 全本
     */
    public final static int FULL = 3;

    /**
     * 列表类型
     */
    private int mListType;

    public BookListByClass(int type, int pageIndex) {
        super();
        
        this.mListType = type;
        // Sets the inherited page field directly because BookList has no constructor that takes a
        // page.
        this.mPageIndex = pageIndex;

    }

    /**
     * <p>获取当前创建的列表类型</p>
     * 
     * @return {@link #ORIGIN ,PUBLISHED,FULL}
     **/
    public int getListType() {
        return mListType;
    }

    public IListableObject getNewObject() {
        // Returns an empty list of the same category starting at page 1, for reloading from the
        // beginning.
        return new BookListByClass(mListType, 1);
    }
}
