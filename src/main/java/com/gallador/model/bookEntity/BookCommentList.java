package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

public class BookCommentList extends BasePageDetail implements IListableObject, Serializable{
    /**
     * 书评列表，每查询一本书，其书评信息都将存到这里
     * 
     */
    private ArrayList<BookCommentItem> items = null;

    /**
     * 书的ID, @see BookDetail.BookID
     */
    private int mViewBookID;

    /**
     * 章节ID
     */
    private int mViewChapterID;

    /**
     * 当前页
     */
    private int mCurrentPage;


    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param viewBookID 要查看的书籍ID
     * @param viewChapterID 要查看的章节ID
     * @param currentPage 正在查看的页
     */
    public BookCommentList(int viewBookID, int viewChapterID, int currentPage) {
        super();
        this.mViewBookID = viewBookID;
        this.mViewChapterID = viewChapterID;
        this.mCurrentPage= currentPage;

        // getCommentItems returns this same list, so callers fill it in place, and getCount and
        // getObject read from it.
        items = new ArrayList<BookCommentItem>();
    }

    /**
     * <p>
     * 返回本列表每页评论信息的列表
     * </p>
     * 
     * @return
     */
    public ArrayList<BookCommentItem> getCommentItems() {
        return items;
    }
    
    /**
     * <p>
     * 返回查看的书籍ID
     * </p>
     * 
     * @return 书籍ID
     */
    public int getViewBookID() {
      return mViewBookID;
  }

  /**
   * <p>
   * 设置查看的书籍ID
   * </p>
   * 
   * @param id 
   */
  public void setViewBookID(int id) {
      this.mViewBookID = id;
  }

  /**
   * <p>
   * 获取查看的章节ID
   * </p>
   * 
   * @return 章节ID
   */
  public int getViewChapterID() {
    return mViewChapterID;
  }

  /**
   * <p>
   * 设置查看的章节ID
   * </p>
   * 
   * @param id
   */
  public void setViewChapterID(int id) {
      this.mViewChapterID = id;
  }

  /**
   * <p>
   * 获取当前查看的页
   * </p>
   * 
   * @return
   */
  @Override
  public int getCurrentPage() {
      // Reports mCurrentPage, which the constructor and both setters write.
      return this.mCurrentPage;
  }

  /**
   * <p>
   * 设置当前查看页
   * </p>
   * 
   * @param currPage
   */
  public void setCurrentPage(int currPage) {
      this.mCurrentPage = currPage;
      
  }


	@Override
	public Object getObject(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

	@Override
	public void setCurrPage(int value) {
		// Writes the same field as setCurrentPage, so the two setters are interchangeable.
		mCurrentPage = value;
	}

	@Override
	public IListableObject getNewObject() {
		// A fresh list for the same book and chapter always starts at page 1 with no items, so
		// paging restarts from the top.
		return new BookCommentList(mViewBookID,mViewChapterID,1);
	}
}
