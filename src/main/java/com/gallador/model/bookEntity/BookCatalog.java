/*
 * Builds a book's table of contents as a list of volumes, each holding its chapters, and exposes
 * them to expandable-list code as groups (volumes) and group items (chapters). Callers fill the
 * catalog by adding to the live list from getVolumes, after which getChapterName can look titles
 * up by chapter ID.
 */
package com.gallador.model.bookEntity;

import com.gallador.model.baseEntity.IExpandableObject;

import java.io.Serializable;
import java.util.ArrayList;

public class BookCatalog implements IExpandableObject, Serializable {

	/** 
	 * 属于哪本书
	 */
	private int viewBookID;

	/**
	 * 关于书的卷列表
	 */
	private ArrayList<BookVolume> volumes;


	/**
	 * The volume list is created empty here, so getGroupsCount returns 0 until volumes are added
	 * through getVolumes.
	 */
	public BookCatalog(int BookID) {
		viewBookID = BookID;
		volumes = new ArrayList<BookVolume>();
	}

	/**
	 * Returns the live list rather than a copy, so volumes added to it are what the group and item
	 * accessors index into.
	 */
	public ArrayList<BookVolume> getVolumes() {
		return volumes;
	}

	/**
	 * 由章节ID获取章节名称
	 * @param ChapterID 章节ID
	 * @return 章节名称
	 */
	public String getChapterName(int ChapterID) {
		// Stays "" when no chapter in any volume has the requested ID, so callers receive an empty
		// string rather than null.
		String la_ChapterName = "";
		BookChapter la_Chapter;
		int vLen = volumes.size();
		for(int i = 0;i<vLen;i++){
			int cLen = volumes.get(i).getChapterList().size();

			for(int j = 0;j<cLen;j++){
				la_Chapter = volumes.get(i).getChapterList().get(j);
				if(ChapterID == la_Chapter.getChapterID()){
					la_ChapterName = la_Chapter.getChapterTitle();
					break;
				}
			}
			// Ends the volume scan once a match has replaced the initial empty name; the inner
			// break alone would only leave the current volume's chapter loop.
			if(la_ChapterName != ""){
				break;
			}
		}
		return la_ChapterName;
	}


	@Override
	public Object getGroup(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from the underlying ArrayList.
		return volumes.get(position);
	}

	@Override
	public Object getGroupItem(int groupPosition, int childPosition) {
		return volumes.get(groupPosition).getChapterList().get(childPosition);
	}

	@Override
	public int getGroupsCount() {
		return volumes.size();
	}

	@Override
	public int getGroupItemsCount(int groupPosition) {
		return volumes.get(groupPosition).getChapterList().size();
	}

	/**
	 * 获取目录属于哪本书的ID编号
	 * @return 书的ID编号
	 */
	public int getViewBookID() {
		return viewBookID;
	}
}
