package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>Description: 评论信息实体</p>
 */
public class ReplyBean  implements Serializable {
	
	/**
	 * 序列化标识
	 */
	private static final long serialVersionUID = 4686422024874543369L;
	
	/**
	 * 子回复集合
	 */
	private List<ReplyBean> DataList = new ArrayList<ReplyBean>();

	/**
	 * 评论id
	 */
	private int id;
	
	/**
	 * 文章Id
	 */
	private int articleId;
	
	/**
	 * 发布评论者id
	 */
	private int publisherId;
	/**
	 * 评论人名字
	 */
	private String publisherName;
	/**
	 * 评论人头像
	 */
	private String publisherIcon;
	/**
	 * 评论内容
	 */
	private String content;
	
	/**
	 * 评论顶的数量
	 */
	private int dingCount;
	
	/**
	 * 顶的标识  0为没顶过
	 */
	private int mark;
	
	/**
	 * 热帖.最顶层评论Id
	 */
	private int topTargetCommentId;
	
	/**
	 * 被引用的评论Id
	 */
	private int targetCommentId;
	
	/**
	 * 被引用评论id的用户id
	 */
	private int targetUserID;
	
	/**
	 * 被引用评论id的用户名
	 */
	private String targetUserName;
	
	/**
	 * 评论创建时间
	 */
	private Long createTime;

	
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}



	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}



	/**
	 * @return the articleId
	 */
	public int getArticleId() {
		return articleId;
	}



	/**
	 * @param articleId the articleId to set
	 */
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}



	/**
	 * @return the publisherId
	 */
	public int getPublisherId() {
		return publisherId;
	}



	/**
	 * @param publisherId the publisherId to set
	 */
	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}



	/**
	 * @return the publisherName
	 */
	public String getPublisherName() {
		return publisherName;
	}



	/**
	 * @param publisherName the publisherName to set
	 */
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}



	/**
	 * @return the publisherIcon
	 */
	public String getPublisherIcon() {
		return publisherIcon;
	}



	/**
	 * @param publisherIcon the publisherIcon to set
	 */
	public void setPublisherIcon(String publisherIcon) {
		this.publisherIcon = publisherIcon;
	}



	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}



	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}



	/**
	 * @return the dingCount
	 */
	public int getDingCount() {
		return dingCount;
	}



	/**
	 * @param dingCount the dingCount to set
	 */
	public void setDingCount(int dingCount) {
		this.dingCount = dingCount;
	}



	/**
	 * @return the mark
	 */
	public int getMark() {
		return mark;
	}



	/**
	 * @param mark the mark to set
	 */
	public void setMark(int mark) {
		this.mark = mark;
	}



	/**
	 * @return the topTargetCommentId
	 */
	public int getTopTargetCommentId() {
		return topTargetCommentId;
	}



	/**
	 * @param topTargetCommentId the topTargetCommentId to set
	 */
	public void setTopTargetCommentId(int topTargetCommentId) {
		this.topTargetCommentId = topTargetCommentId;
	}



	/**
	 * @return the targetCommentId
	 */
	public int getTargetCommentId() {
		return targetCommentId;
	}



	/**
	 * @param targetCommentId the targetCommentId to set
	 */
	public void setTargetCommentId(int targetCommentId) {
		this.targetCommentId = targetCommentId;
	}



	/**
	 * @return the targetUserID
	 */
	public int getTargetUserID() {
		return targetUserID;
	}



	/**
	 * @param targetUserID the targetUserID to set
	 */
	public void setTargetUserID(int targetUserID) {
		this.targetUserID = targetUserID;
	}



	/**
	 * @return the targetUserName
	 */
	public String getTargetUserName() {
		return targetUserName;
	}



	/**
	 * @param targetUserName the targetUserName to set
	 */
	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}



	/**
	 * @return the createTime
	 */
	public Long getCreateTime() {
		// Boxed Long. parse always sets it, but a bean built by hand returns null here.
		return createTime;
	}



	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}



	/**
	 * @return the dataList
	 */
	public List<ReplyBean> getDataList() {
		// Returns the live list; parse appends child replies to it.
		return DataList;
	}



	/**
	 * @param dataList the dataList to set
	 */
	public void setDataList(List<ReplyBean> dataList) {
		DataList = dataList;
	}




	/**
	 * Builds one comment plus its nested replies. All scalar keys are capitalised and pass
	 * fallbacks of 0 or "".
	 */
	public static ReplyBean parse(JSONObject obj) throws JSONException {    	
		ReplyBean post = new ReplyBean();
		post.setId(JSONUtils.getInt(obj, "Id", 0));
		post.setArticleId(JSONUtils.getInt(obj, "ArticleId", 0));
		post.setPublisherId(JSONUtils.getInt(obj, "PublisherId", 0));
		post.setPublisherName(JSONUtils.getString(obj, "PublisherName", ""));
		post.setPublisherIcon(JSONUtils.getString(obj, "PublisherIcon", ""));
		post.setContent(JSONUtils.getString(obj, "Content", ""));
		post.setDingCount(JSONUtils.getInt(obj, "DingCount", 0));
		post.setMark(JSONUtils.getInt(obj, "Mark", 0));
		post.setTopTargetCommentId(JSONUtils.getInt(obj, "TopTargetCommentId", 0));
		post.setTargetCommentId(JSONUtils.getInt(obj, "TargetCommentId", 0));
		// The target user id is read into a local first and then set, with the same 0 fallback as
		// the other ints.
		int id = JSONUtils.getInt(obj, "TargetUserId", 0);
		post.setTargetUserID(id);
		post.setTargetUserName(JSONUtils.getString(obj, "TargetUserName", ""));
		post.setCreateTime(JSONUtils.getLong(obj, "CreateTime", 0L));
		
		// 递归解析子回复
		if(obj.has("ReplyList")){
  			// "ReplyList" is optional, unlike the required arrays in the list parsers. When it is
  			// absent, the child list stays empty.
  			JSONArray  replys = obj.getJSONArray("ReplyList");
			int length = replys.length();
			for (int i = 0; i < length; i++) {
				JSONObject reply = (JSONObject) replys.get(i);
				// Recurses once per nesting level of "ReplyList", so the call depth grows with how
				// deeply the payload nests replies.
				post.getDataList().add(parse(reply));
			}
	    }
		return post;
    }
	
}
