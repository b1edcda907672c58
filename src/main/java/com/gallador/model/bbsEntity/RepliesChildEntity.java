package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * One child reply under a RepliesItemEntity. Until a setter runs, the strings are null and the ID
 * and floor read 0, so callers must not assume a filled object.
 */
public class RepliesChildEntity implements Serializable {
	private int repliesItemId;//帖子ID
	private String repliesItemName;//帖内跟帖标题
	private String repliesItemContent;//帖内回复的内容
	private int repliesItemFloor;//帖内回复的楼层号
	
	/**
	 * 用户名
	 * @return
	 */
	public String getRepliesItemName() {
		return repliesItemName;
	}
	/**
	 * 用户名
	 * @param repliesItemName
	 */
	public void setRepliesItemName(String repliesItemName) {
		this.repliesItemName = repliesItemName;
	}
	/**
	 * 帖ID
	 * @return
	 */
	public int getRepliesItemId() {
		return repliesItemId;
	}
	/**
	 * 帖ID
	 * @param repliesItemId
	 */
	public void setRepliesItemId(int repliesItemId) {
		this.repliesItemId = repliesItemId;
	}
	/**
	 * 内容
	 * @return
	 */
	public String getRepliesItemContent() {
		return repliesItemContent;
	}
	/**
	 * 内容
	 * @param repliesItemContent
	 */
	public void setRepliesItemContent(String repliesItemContent) {
		this.repliesItemContent = repliesItemContent;
	}
	/**
	 * 楼层
	 * @return
	 */
	public int getRepliesItemFloor() {
		return repliesItemFloor;
	}
	/**
	 * 楼层
	 * @param int repliesItemFloor
	 */
	public void setRepliesItemFloor(int repliesItemFloor) {
		this.repliesItemFloor = repliesItemFloor;
	}
}
