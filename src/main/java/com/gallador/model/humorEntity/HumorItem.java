/*
 * Holds one humor entry as a serializable bean: an id, title, author name and id, publish date,
 * Intor and Content text, and two vote counters. Each field has a plain getter and setter with no
 * checks or side effects.
 */
package com.gallador.model.humorEntity;

public class HumorItem implements java.io.Serializable {

	private int humorID;
	/**
	 * String fields start non-null, while the int ids and counters default to 0 until a setter
	 * runs.
	 */
	private String title = "";
	private String authorName = "";
	private int authorID;
	private String publishDate = "";
	private String Intor = "";
	private String Content = "";
	
	// 顶数.
	private int dingCount;

	// 踩数.
	private int stepCount;

	public void setHumorID(int humorID) {
		this.humorID = humorID;
	}

	public int getHumorID() {
		return humorID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}

	public int getAuthorID() {
		return authorID;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setIntor(String intor) {
		Intor = intor;
	}

	public String getIntor() {
		return Intor;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * Counters are stored exactly as given; no setter adds to the current value or rejects
	 * negatives.
	 */
	public void setDingCount(int dingCount) {
		this.dingCount = dingCount;
	}

	public int getDingCount() {
		return dingCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public int getStepCount() {
		return stepCount;
	}
}
