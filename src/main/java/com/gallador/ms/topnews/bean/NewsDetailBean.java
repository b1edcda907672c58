/*
 * Full article model parsed from a detail response. parse_2 reads the "article_info" object into
 * the inherited NewsBean fields. It then rewrites the article HTML so each image shows a local
 * loading placeholder, and records each real image URL, in document order, as an ImgAndTxtBean in
 * contentList. The i-th placeholder gets id largepic<i>, matching index i of contentList, which
 * links the rewritten HTML to the list. Finally it fills the digg users, cover images, related
 * tags and hot replies from required arrays, then the optional video source list.
 */
package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * <p>
 * Description: 文章详细信息对象
 * </p>
 */
public class NewsDetailBean extends NewsBean implements Serializable {

	/**
	 * 版本标识
	 */
	private static final long serialVersionUID = 4177891419745542432L;
	/**
	 * 图文信息的集合
	 */
	private List<ImgAndTxtBean> contentList = new ArrayList<ImgAndTxtBean>();

	/**
	 * 相关标签
	 */
	private List<RelevantList> relatedstemList = new ArrayList<RelevantList>();

	/**
	 * parse_2 never sets this, so it stays null unless a caller sets it.
	 */
	private String sourcePicUrl;

	/**
	 * Holds the raw "OriginalContent" HTML only while parse_2 runs. After parse_2 returns, it
	 * holds the rewritten HTML with placeholders.
	 */
	private String originalContent;

	private List<UserBaseBean> usersList = new ArrayList<UserBaseBean>();

	/**
	 * Delegates to parse_2 but declares the NewsBean supertype as its return type, so callers that
	 * need detail fields must cast the result or call parse_2 directly.
	 */
	public static NewsBean parse(JSONObject object) throws JSONException {
		return parse_2(object);
	}

	/**
	 * @return the contentList
	 */
	public List<ImgAndTxtBean> getContentList() {
		return contentList;
	}

	/**
	 * @param contentList
	 *            the contentList to set
	 */
	public void setContentList(List<ImgAndTxtBean> contentList) {
		this.contentList = contentList;
	}

	/**
	 * 热门回复
	 */
	private List<ReplyBean> repliesItemList = new ArrayList<ReplyBean>();

	/**
	 * @return the repliesItemList
	 */
	public List<ReplyBean> getRepliesItemList() {
		return repliesItemList;
	}

	/**
	 * @param repliesItemList
	 *            the repliesItemList to set
	 */
	public void setRepliesItemList(List<ReplyBean> repliesItemList) {
		this.repliesItemList = repliesItemList;
	}

	/**
	 * @return the relatedstemList
	 */
	public List<RelevantList> getRelatedstemList() {
		return relatedstemList;
	}

	/**
	 * @param relatedstemList
	 *            the relatedstemList to set
	 */
	public void setRelatedstemList(List<RelevantList> relatedstemList) {
		this.relatedstemList = relatedstemList;
	}

	public String getSourcePicUrl() {
		return sourcePicUrl;
	}

	public void setSourcePicUrl(String sourcePicUrl) {
		this.sourcePicUrl = sourcePicUrl;
	}

	public String getOriginalContent() {
		return originalContent;
	}

	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}

	public List<UserBaseBean> getUsersList() {
		return usersList;
	}

	public void setUsersList(List<UserBaseBean> usersList) {
		this.usersList = usersList;
	}

	@Override
	public Integer getPlatformId() {
		return platformId;
	}

	@Override
	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	@Override
	public String getPlatformName() {
		return platformName;
	}

	@Override
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * The overriding platform accessors above read and write these fields of this class.
	 */
	private Integer platformId;

	private String platformName;

	/**
	 * function:解析详情数据
	 * 
	 * @param obj
	 * @throws JSONException
	 */
	public static NewsDetailBean parse_2(JSONObject obj) throws JSONException {
		// A missing "article_info" object throws JSONException. Each scalar read below passes a
		// default of 0, 0L or "" to JSONUtils.
		JSONObject article = obj.getJSONObject("article_info");
		NewsDetailBean news = new NewsDetailBean();
		news.setNewsId(JSONUtils.getInt(article, "Id", 0));
		news.setTitle(JSONUtils.getString(article, "Title", ""));
		news.setIsLarge(JSONUtils.getInt(article, "ImgShowType", 0));
		news.setNewsCategoryId(JSONUtils.getInt(article, "newscategoryid", 0));
		news.setNewsCategory(JSONUtils.getString(article, "newscategory", ""));
		// PublisherName feeds both source and publisherName.
		news.setSource(JSONUtils.getString(article, "PublisherName", ""));
		news.setSource_url(JSONUtils.getString(article, "OriginalUrl", ""));
		news.setPublishTime(JSONUtils.getLong(article, "ShowTime", 0L));
		news.setSummary(JSONUtils.getString(article, "summary", ""));
		news.setNewsAbstract(JSONUtils.getString(article, "newsabstract", ""));
		news.setViewType(JSONUtils.getInt(article, "ViewType", 0));
		news.setContentType(JSONUtils.getInt(article, "ContentType", 0));
		news.setPublisherId(JSONUtils.getInt(article, "PublisherId", 0));
		news.setPublisherName(JSONUtils.getString(article, "PublisherName", ""));
		news.setPublisherIcon(JSONUtils.getString(article, "PublisherIcon", ""));
		news.setMark(JSONUtils.getInt(article, "Mark", 0));
		news.setSourceType(JSONUtils.getInt(article, "SourceType", 0));
		news.setCommentNum(JSONUtils.getInt(article, "CommentCount", 0));
		news.setFromId(JSONUtils.getInt(article, "FromId", 0));
		news.setFromName(JSONUtils.getString(article, "FromName", ""));
		news.setDingNum(JSONUtils.getInt(article, "DingCount", 0));
		news.setStepNum(JSONUtils.getInt(article, "CaiCount", 0));
		news.setOriginalContent(JSONUtils.getString(article, "OriginalContent",
				""));
		news.setPlatformId(JSONUtils.getInt(article, "PlatformId", 0));
		news.setPlatformName(JSONUtils.getString(article, "PlatformName", ""));

		// 首先解析文章本身内容
		String html = news.getOriginalContent();
		// Jsoup wraps the fragment in a full html/head/body document, so doc.html() below returns
		// that whole document, not only the original fragment.
		Document doc = Jsoup.parse(html);

		// Matches only img tags that carry a src attribute, in document order. imgpos counts them
		// from 0.
		Elements eles = doc.select("img[src]");
		int imgpos = 0;
		for (Element e : eles) {
			// Removing width and height lets the inline style set below control the size.
			e.removeAttr("width");
			e.removeAttr("height");

			String imgUrl = e.attr("src");
			// This is only a suffix check: a URL such as x.gif?v=1 does not end with "gif", so it
			// gets the 96% style.
			if (imgUrl.endsWith("gif"))
				// 如果是gif图片
				e.attr("style", "width:35%;max-height:99%;");
			else
				e.attr("style", "width:96%;max-height:99%;");
			e.addClass("imgcenterstyle");
			// The real URL is swapped for a bundled loading image and kept in contentList. Because
			// contentList starts empty, the id largepicN matches index N; for example, the third
			// image gets largepic2 and is contentList.get(2).
			e.attr("src", "file:///android_asset/img/small_loading0.png");
			e.attr("id", "largepic" + imgpos);
			ImgAndTxtBean item = new ImgAndTxtBean();
			item.setImg(imgUrl);
			// setTxt appends, so passing "" leaves the caption empty.
			item.setTxt("");
			news.getContentList().add(item);
			imgpos++;
		}
		// Replaces the raw HTML with the rewritten document.
		news.setOriginalContent(doc.html());
		
		// digUsers, CoverImgs, relevant_list and hot_cmt_list must all be present. Any missing one
		// throws JSONException and aborts the whole parse.
		JSONArray userList = article.getJSONArray("digUsers");
		int lengthu = userList.length();
		for (int i = 0; i < lengthu; i++) {
			JSONObject userJson = (JSONObject) userList.get(i);
			news.getUsersList().add(UserBaseBean.parse(userJson));
		}

		// 得到并且解析图片列表
		JSONArray imgList = article.getJSONArray("CoverImgs");
		int length = imgList.length();
		for (int i = 0; i < length; i++) {
			String imgUrl = imgList.getString(i);
			news.getPicList().add(imgUrl);
		}
		// 得到标签列表信息
		JSONArray relationsList = obj.getJSONArray("relevant_list");
		int lengthr = relationsList.length();
		for (int i = 0; i < lengthr; i++) {
			JSONObject relationJson = (JSONObject) relationsList.get(i);
			news.getRelatedstemList().add(RelevantList.parse(relationJson));
		}
		// 得到热门回复列表信息
		JSONArray replysList = obj.getJSONArray("hot_cmt_list");
		int lengthry = replysList.length();
		for (int i = 0; i < lengthry; i++) {
			JSONObject replyJson = (JSONObject) replysList.get(i);
			news.getRepliesItemList().add(ReplyBean.parse(replyJson));
		}
		// Video sources are optional. An absent key is skipped, and any exception while reading
		// them is caught, leaving whatever URLs were added before it.
		try {
			if (article.has("VideoSrcList")) {
				JSONArray srcs = article.getJSONArray("VideoSrcList");
				int vlength = srcs.length();
				for (int i = 0; i < vlength; i++) {
					news.getVideoUrls().add(srcs.getString(i));
				}
			}
		} catch (Exception e1) {

		}
		return news;
	}
}
