package com.gallador.model.bookEntity;

/**
 * <p>
 * BookChapter实体
 * VolumeItem.BookChapterList[Object]
 * </p>
 */
public class BookChapter {

	// 章节ID
	private int chapterID = 0;

	// 章节标题
	private String chapterTitle = "";

	// 章节内容
	private String chapterContent = "";

	// 上一章节ID（returns 0，if doesn't exist）
	private int  preContentID;

	// 下一章节ID（returns 0，if doesn't exist）
	private int  nextContentID;

	// 章节收费类型 （0:free, 1:Pay）
	private int vipType;

	// 创建时间
	private String createDate;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 */
	public BookChapter() {
		// Restates the field defaults, so content, title and createDate start as empty strings,
		// never null, while the previous, next and vip fields stay 0.
		chapterContent = "";
		chapterID = 0;
		chapterTitle = "";
		this.createDate = "";
	}

	/**
	 * <p>
	 * 设置章ID
	 * </p>
	 * 
	 * @param id
	 */
	public void setChapterID(int id){
		chapterID = id;
	}

	/**
	 * <p>
	 * 返回章ID
	 * </p>
	 * 
	 * @return
	 */
	public int getChapterID(){
		return chapterID;
	}

	/**
	 * <p>
	 * 设置章标题
	 * </p>
	 * 
	 * @param title
	 */
	public void setChapterTitle(String title) {
		chapterTitle = title;
	}

	/**
	 * <p>
	 * 返回章标题
	 * </p>
	 * 
	 * @return
	 */
	public String getChapterTitle() {
		return chapterTitle;
	}

	/**
	 * <p>
	 * 设置章节收费类型
	 * </p>
	 * 
	 * @param type
	 */
	public void setVipType(int type) {
		// Stored as given, with no range check. Until set, vipType is 0, which the field note
		// marks as free.
		vipType = type;
	}

	/**
	 * <p>
	 * 返回章节收费类型
	 * </p>
	 * 
	 * @return
	 */
	public int getVipType() {
		return vipType;
	}

	/**
	 * <p>
	 * 设置章内容
	 * </p>
	 * 
	 * @param content
	 */
	public void setChapterContent(String content) {
		chapterContent = content;
	}

	/**
	 * <p>
	 * 返回章内容
	 * </p>
	 * 
	 * @return
	 */
	public String getChapterContent() {
		return chapterContent;
	}

	/**
	 * <p>
	 * 设置上一章ID
	 * </p>
	 * 
	 * @param preID
	 */
	public void setPreContentID(int preID) {
		// The neighbour IDs are plain values; nothing here checks that they name real chapters.
		preContentID = preID;
	}
	/**
	 * <p>
	 * 返回上一章ID
	 * </p>
	 * 
	 * @return
	 */
	public int getPreContentID() {
		return preContentID;
	}
	/**
	 * <p>
	 * 设置下一章ID
	 * </p>
	 * 
	 * @param NextID
	 */
	public void setNextContentID(int NextID) {
		nextContentID = NextID;
	}
	/**
	 * <p>
	 * 返回下一章ID
	 * </p>
	 * 
	 * @return
	 */
	public int getNextContentID() {
		return nextContentID;
	}

	/**
	 * <p>
	 * 设置创建时间
	 * </p>
	 * 
	 * @param creatDate
	 */
	public void setCreateDate(String creatDate){
		this.createDate = creatDate;
	}

	/**
	 * <p>
	 * 返回创建时间
	 * </p>
	 * 
	 * @return
	 */
	public String getCreateDate(){
		return createDate;
	}

}
