package com.gallador.ms.topnews.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 搜索结果 (one page of news, plus the matching channels and tags)</p>
 */
public class SearchBean {

	private List<NewsBean> newsList = new ArrayList<NewsBean>();

	private List<ChannelBean> channelList = new ArrayList<ChannelBean>();

	private List<String> tagList = new ArrayList<String>();

	public static SearchBean parse(JSONObject obj) throws JSONException {
		SearchBean bean = new SearchBean();
		JSONArray news = obj.getJSONArray("content_list");
		for (int i = 0; i < news.length(); i++) {
			bean.newsList.add(NewsBean.parse(news.getJSONObject(i)));
		}
		JSONArray channels = obj.optJSONArray("chan_list");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			bean.channelList.add(ChannelBean.parse(channels.getJSONObject(i)));
		}
		JSONArray tags = obj.optJSONArray("tag_list");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			bean.tagList.add(tags.getString(i));
		}
		return bean;
	}

	public List<NewsBean> getNewsList() {
		return newsList;
	}

	public List<ChannelBean> getChannelList() {
		return channelList;
	}

	public List<String> getTagList() {
		return tagList;
	}
}
