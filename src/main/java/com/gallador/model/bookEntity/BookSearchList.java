/*
 * Holds the results of a keyword book search. It keeps the keyword and search type used for the
 * query, the current page, and the matching items. Page data inherited from BasePageDetail sits
 * alongside its own page index, and getNewObject rebuilds the same query at page 1.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>图书搜索结果列表</p>
 * 该类用于包含按关键字搜索到的书籍信息
 * </p>
 * 
 * @see BasePageDetail
 */
public class BookSearchList extends BasePageDetail implements IListableObject, Serializable {
    /**
     * 搜索的关键字
     */
    private String mKeyWord = null;

    /**
     * 搜索的类型
     */
    private int mSearchType;

    /**
     * 搜索的结果列表
     */
    private ArrayList<BookItemDetail> items = null;

    /**
     * 当前页数
     */
    private int mPageIndex;

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param keyWord
     * @param searchType
     * @param pageIndex
     */
    public BookSearchList(String keyWord, int searchType, int pageIndex) {
        super();
        mKeyWord = keyWord;
        mSearchType = searchType;
        // Kept in its own field; getCurrentPage and setCurrPage override the inherited page
        // handling to read and write this value.
        mPageIndex = pageIndex;
        items = new ArrayList<BookItemDetail>();
    }

    /**
     * <p>
     * 获取查询的关键字
     * </p>
     * 
     * @return 关键字
     */
    public String getKeyWord() {
        return mKeyWord;
    }
    /**
     * <p>
     * 设置查询的关键字
     * </p>
     * 
     */
    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }
    /**
     * <p>
     * 获取查询的类型
     * </p>
     * 
     * @return 查询的类型
     */
    public int getSearchType() {
        return mSearchType;
    }
    
    /**
     * <p>
     * 设置查询的类型
     * </p>
     * 
     */
    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    /**
     * Returns the live list, so items added here are what getObject and getCount read.
     */
    public ArrayList<BookItemDetail> getItems() {
        return items;
    }

    @Override
    public Object getObject(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the ArrayList.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getCurrentPage() {
        return mPageIndex;
    }

    @Override
    public void setCurrPage(int value) {
        this.mPageIndex = value;
    }

    @Override
    public IListableObject getNewObject() {
        // Same keyword and type, page 1 and no items, so a new search starts from the first page.
        return new BookSearchList(mKeyWord, mSearchType, 1);
    }

}
