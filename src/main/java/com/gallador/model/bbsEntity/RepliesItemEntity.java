package com.gallador.model.bbsEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One floor of a thread, with its child replies held in itemList. itemList is public and created
 * empty, so callers add children to it directly.
 */
public class RepliesItemEntity implements Serializable {	 
	private String repliesItemName;
	private int repliesItemFloor;
	private int repliesItemId;
	private String repliesItemContent;
	private int userId;
	private String repliesItemTime;
	/**
	 * Kept apart from itemList, so this count can differ from itemList.size().
	 */
	private int repliesItemNum;
	/**
	 * A reply is not top until setIs_top(true) is called.
	 */
	private boolean is_top = false;
	public ArrayList<RepliesChildEntity> itemList = new ArrayList<RepliesChildEntity>();

	/**
	 * You can Get the TopStat of replies from this function
	 * 获取当前回复是否已经置顶
	 * @return	boolean is_top
	 */
	public boolean isIs_top() {
		return is_top;
	}
	/**
	 * You can Set the TopStat of replies from this function
	 * 设置当前回复是否已经置顶
	 * @param boolean is_top
	 */
	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}
	/**
	 * You can Get the PostNum of replies from this function
	 * 获取当前回复的 回帖数
	 * @return	int repliesItemNum
	 */
	public int getRepliesItemNum() {
		return repliesItemNum;
	}
	/**
	 * You can Set the PostNum of replies from this function
	 * 设置当前回复的 回帖数
	 * @param int repliesItemNum
	 */
	public void setRepliesItemNum(int repliesItemNum) {
		this.repliesItemNum = repliesItemNum;
	}
	/**
	 * You can Get the PostTime of replies from this function
	 * 获取当前回复的发帖时间
	 * @return	String repliesItemTime;
	 */
	public String getRepliesItemTime() {
		return repliesItemTime;
	}
	/**
	 * You can Get the user Id  from this function
	 * 
	 * @return	int userId
	 */
	public int getUserId() {
		return userId;
	}
	/**
	 * You can set the user Id form this function
	 * 
	 * @param userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * You can Set the PostTime of replies from this function
	 * 
	 * @param	String repliesItemTime;
	 */
	public void setRepliesItemTime(String repliesItemTime) {
		this.repliesItemTime = repliesItemTime;
	}


	/**
	 * Only name, floor and content are printed; ID, user, time, count, the top flag and the
	 * children are left out.
	 */
	@Override
	public String toString() {
		return "RepliesItemEntity [repliesItemName=" + repliesItemName
				+ ", repliesItemFloor=" + repliesItemFloor
				+ ", repliesItemContent=" + repliesItemContent + "]";
	}
	public String getRepliesItemName() {
		return repliesItemName;
	}
	public void setRepliesItemName(String repliesItemName) {
		this.repliesItemName = repliesItemName;
	}
	public int getRepliesItemId() {
		return repliesItemId;
	}
	public void setRepliesItemId(int repliesItemId) {
		this.repliesItemId = repliesItemId;
	}
	public int getRepliesItemFloor() {
		return repliesItemFloor;
	}
	public void setRepliesItemFloor(int repliesItemFloor) {
		this.repliesItemFloor = repliesItemFloor;
	}
	public String getRepliesItemContent() {
		return repliesItemContent;
	}
	public void setRepliesItemContent(String repliesItemContent) {
		this.repliesItemContent = repliesItemContent;
	}
}
