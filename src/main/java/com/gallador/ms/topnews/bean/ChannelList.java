/*
 * Holds the channel entries parsed from the "chan_list" array of a response object, kept in array
 * order. parse builds a fresh instance and appends one ChannelBean per element. A missing array or
 * a non-object element raises an exception instead of yielding a partial list.
 */
package com.gallador.ms.topnews.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelList {
	
	/**
	 * 数据集合
	 */
	private List<ChannelBean> DataList = new ArrayList<ChannelBean>();
	
	/**
	 * @return the dataList
	 */
	public List<ChannelBean> getDataList() {
		return DataList;
	}

	/**
	 * @param dataList the dataList to set
	 */
	public void setDataList(List<ChannelBean> dataList) {
		DataList = dataList;
	}

	/**
	 * function:解析频道列表数据
	 * @param obj
	 */
	public static ChannelList parse(JSONObject obj) throws JSONException {		
		ChannelList list = new ChannelList();
		// 开始解析json信息
		
		JSONArray channelList = obj.getJSONArray("chan_list");
		int length = channelList.length();
		for (int i = 0; i < length; i++) {
			JSONObject channelJson = (JSONObject) channelList.get(i);
			list.getDataList().add(ChannelBean.parse(channelJson));
		}
		return list;
	}
}
