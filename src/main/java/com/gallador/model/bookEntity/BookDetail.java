/*
 * Extends the book item details with an introduction text and the ID of the book being viewed.
 */
package com.gallador.model.bookEntity;

import java.io.Serializable;

public class BookDetail extends BookItemDetail implements Serializable {

    //内容简介
    private String bookIntro;    
    /**
     * 书的ID
     */
    private int mViewBookID;


    /**
     * 构造函数
     */
    public BookDetail() {
        super();

        bookIntro = "";
    }
    /**
     * 构造函数
     */
    public BookDetail(int viewBookID) {
        // Calls the no-argument constructor first so bookIntro is set to "" before the ID is
        // stored.
        this();
        this.mViewBookID = viewBookID;
    }

    /**
     * <p>设置书籍介绍</p>
     * @param bookIntro 书籍介绍
     */
    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    /**
     * <p>返回书籍介绍</p>
     * @return 书籍介绍
     */
    public String getBookIntro() {
        return bookIntro;
    }

    /**
     * <p>获取查看的书籍ID</p>
     * 
     * @return 书籍ID
     */
    public int getViewBookID() {
        // Stays 0 when the no-argument constructor was used.
        return mViewBookID;
    }
}
