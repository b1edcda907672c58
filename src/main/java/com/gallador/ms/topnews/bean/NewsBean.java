package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 新闻列表条目 (the same keys as the detail's "article_info")
 * </p>
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = -5836121393264815402L;

	private int newsId;
	private String title = "";
	private int isLarge;
	private int newsCategoryId;
	private String newsCategory = "";
	private String source = "";
	private String source_url = "";
	private Long publishTime = Long.valueOf(0);
	private String summary = "";
	private String newsAbstract = "";
	private int viewType;
	private int contentType;
	private int publisherId;
	private String publisherName = "";
	private String publisherIcon = "";
	private int mark;
	private int sourceType;
	private Integer commentNum = Integer.valueOf(0);
	private int fromId;
	private String fromName = "";
	private int dingNum;
	private int stepNum;
	private Integer platformId = Integer.valueOf(0);
	private String platformName = "";
	private boolean readStatus = false;
	private List<String> picList = new ArrayList<String>();
	private List<String> videoUrls = new ArrayList<String>();

	/**
	 * function:解析列表条目
	 */
	public static NewsBean parse(JSONObject obj) throws JSONException {
		NewsBean news = new NewsBean();
		news.setNewsId(JSONUtils.getInt(obj, "Id", 0));
		news.setTitle(JSONUtils.getString(obj, "Title", ""));
		news.setIsLarge(JSONUtils.getInt(obj, "ImgShowType", 0));
		news.setNewsCategoryId(JSONUtils.getInt(obj, "newscategoryid", 0));
		news.setNewsCategory(JSONUtils.getString(obj, "newscategory", ""));
		news.setSource(JSONUtils.getString(obj, "PublisherName", ""));
		news.setSource_url(JSONUtils.getString(obj, "OriginalUrl", ""));
		news.setPublishTime(JSONUtils.getLong(obj, "ShowTime", 0L));
		news.setSummary(JSONUtils.getString(obj, "summary", ""));
		news.setNewsAbstract(JSONUtils.getString(obj, "newsabstract", ""));
		news.setViewType(JSONUtils.getInt(obj, "ViewType", 0));
		news.setContentType(JSONUtils.getInt(obj, "ContentType", 0));
		news.setPublisherId(JSONUtils.getInt(obj, "PublisherId", 0));
		news.setPublisherName(JSONUtils.getString(obj, "PublisherName", ""));
		news.setPublisherIcon(JSONUtils.getString(obj, "PublisherIcon", ""));
		news.setMark(JSONUtils.getInt(obj, "Mark", 0));
		news.setSourceType(JSONUtils.getInt(obj, "SourceType", 0));
		news.setCommentNum(JSONUtils.getInt(obj, "CommentCount", 0));
		news.setFromId(JSONUtils.getInt(obj, "FromId", 0));
		news.setFromName(JSONUtils.getString(obj, "FromName", ""));
		news.setDingNum(JSONUtils.getInt(obj, "DingCount", 0));
		news.setStepNum(JSONUtils.getInt(obj, "CaiCount", 0));
		news.setPlatformId(JSONUtils.getInt(obj, "PlatformId", 0));
		news.setPlatformName(JSONUtils.getString(obj, "PlatformName", ""));
		JSONArray imgs = obj.optJSONArray("CoverImgs");
		if (imgs != null) {
			for (int i = 0; i < imgs.length(); i++) {
				news.getPicList().add(imgs.getString(i));
			}
		}
		JSONArray srcs = obj.optJSONArray("VideoSrcList");
		if (srcs != null) {
			for (int i = 0; i < srcs.length(); i++) {
				news.getVideoUrls().add(srcs.getString(i));
			}
		}
		return news;
	}

	/**
	 * function:转成 json (the keys parse reads), stored by the favourites
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Id", getNewsId());
		obj.put("Title", getTitle());
		obj.put("ImgShowType", getIsLarge());
		obj.put("newscategoryid", getNewsCategoryId());
		obj.put("newscategory", getNewsCategory());
		obj.put("PublisherName", getPublisherName());
		obj.put("OriginalUrl", getSource_url());
		obj.put("ShowTime", getPublishTime());
		obj.put("summary", getSummary());
		obj.put("newsabstract", getNewsAbstract());
		obj.put("ViewType", getViewType());
		obj.put("ContentType", getContentType());
		obj.put("PublisherId", getPublisherId());
		obj.put("PublisherIcon", getPublisherIcon());
		obj.put("Mark", getMark());
		obj.put("SourceType", getSourceType());
		obj.put("CommentCount", getCommentNum());
		obj.put("FromId", getFromId());
		obj.put("FromName", getFromName());
		obj.put("DingCount", getDingNum());
		obj.put("CaiCount", getStepNum());
		obj.put("PlatformId", getPlatformId());
		obj.put("PlatformName", getPlatformName());
		obj.put("CoverImgs", new JSONArray(getPicList()));
		obj.put("VideoSrcList", new JSONArray(getVideoUrls()));
		return obj;
	}

	/**
	 * One item per news id: the list drops repeated ids through a LinkedHashSet.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsBean)) {
			return false;
		}
		return newsId == ((NewsBean) o).newsId;
	}

	@Override
	public int hashCode() {
		return newsId;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(int isLarge) {
		this.isLarge = isLarge;
	}

	public int getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public String getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getPublisherIcon() {
		return publisherIcon;
	}

	public void setPublisherIcon(String publisherIcon) {
		this.publisherIcon = publisherIcon;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public int getDingNum() {
		return dingNum;
	}

	public void setDingNum(int dingNum) {
		this.dingNum = dingNum;
	}

	public int getStepNum() {
		return stepNum;
	}

	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
	}

	public Integer getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public List<String> getPicList() {
		return picList;
	}

	public List<String> getVideoUrls() {
		return videoUrls;
	}

	public boolean getReadStatus() {
		return readStatus;
	}
}
