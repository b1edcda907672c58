/*
 * Base for paged book lists. It keeps the loaded book items, a BasePageDetail that supplies the
 * total page count, and the current page number, which subclasses set in their constructors.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.util.ArrayList;

/**
 * <p>图书列表父类</p>
 *  该类用于包含书籍类型和详细的分页信息
 * </p>
 * 
 * @see BasePageDetail
 */
public class BookList implements IListableObject {
    /**
     * Protected so subclass constructors can set the starting page directly.
     */
    protected int mPageIndex;
    // 基本分页信息对象
    private BasePageDetail mBaseBookPage;
    private ArrayList<BookItemDetail> mBookItems;

    /**
     * 构造函数
     */
    public BookList() {
        this.mBaseBookPage = new BasePageDetail();
        this.mBookItems = new ArrayList<BookItemDetail>();
    }

    /**
     * <p>返回书籍的列表信息
     * </p>
     * 
     * @return ArrayList<BookItemDetail>
     **/
    public ArrayList<BookItemDetail> getBookItems() {
        return mBookItems;
    }

    /**
     * <p>
     * 获取BasePageDetail，分页信息
     * </p>
     * 
     * @return basePageDetail
     * @see BasePageDetail
     */
    public BasePageDetail getBaseBookPage() {
        return this.mBaseBookPage;
    }

    @Override
    public Object getObject(int index) {
        return mBookItems.get(index);
    }

    @Override
    public int getCount() {
        return mBookItems.size();
    }

    @Override
    public int getPageCount() {
        // The total page count comes from the page-detail object, while the current page comes
        // from mPageIndex.
        return mBaseBookPage.getPageCount();
    }

    /**
     * <p>
     * 位置的页数赋值
     * </p>
     * 
     * @param value
     */
    public void setCurrPage(int value) {
        // Only changes the page number; the item list is not cleared or reloaded here.
        mPageIndex = value;
    }
    
    /**
     * <p>
     * 获取当前的页数
     * </p>
     * 
     * @return 当前页
     */
    public int getCurrentPage(){
        return mPageIndex;
    }

    @Override
    public IListableObject getNewObject() {
        // The base class returns null; subclasses override this to build a fresh list on page 1.
        return null;
    }
}
