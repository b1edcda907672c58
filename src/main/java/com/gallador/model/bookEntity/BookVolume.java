/*
 * One volume of a book: its ID, its name, and the ordered chapters that BookCatalog reads through.
 */
package com.gallador.model.bookEntity;

import java.util.ArrayList;

public class BookVolume {

	// 卷ID
	private int volumeID = 0;

	// 卷标题
	private String volumeName = "";

	// 章list
	private ArrayList<BookChapter> chapters = null;


	public BookVolume() {
		// Created here so getChapterList never returns null after construction.
		chapters = new ArrayList<BookChapter>();
	}

	/**
	 * <p>设置卷ID</p>
	 * 
	 */
	public void setVolumeID(int id) {
		volumeID = id;
	}
	
	/**
	 * <p>获取卷ID</p>
	 * 
	 */
	public int getVolumeID() {
		return volumeID;
	}
	/**
	 * <p>设置卷标题</p>
	 * 
	 */
	public void setVolumeName(String name) {
	    volumeName = name;
    }
	
	/**
	 * <p>获取卷标题</p>
	 * 
	 */
	public String getVolumeName() {
	    return volumeName;
    }
	/**
	 * <p>获取章的列表</p>
	 * 
	 */
	public ArrayList<BookChapter> getChapterList() {
		// Returns the live list; chapters are added through it, and BookCatalog indexes it
		// directly.
		return chapters;
	}
}
