package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>Description: 贴吧相关标签实体</p>
 */
public class RelevantList implements Serializable {

	/**
	 * 序列化标识
	 */
	private static final long serialVersionUID = -1322905304334497041L;

	
	/**
	 * 类型
	 */
	private int type;
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		// name has no initializer, so this returns null until setName is called.
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	/**
	 * @return the dateList
	 */
	public List<RelevantBean> getDateList() {
		return DateList;
	}

	/**
	 * @param dateList the dateList to set
	 */
	public void setDateList(List<RelevantBean> dateList) {
		// The list is stored by reference. parse appends to whatever list is current.
		DateList = dateList;
	}


	/**
	 * 名称
	 */
	private String name;

	
	/**
	 * 相关条目集合
	 */
	private List<RelevantBean> DateList = new ArrayList<RelevantBean>();
	

	
	
	
	/**
     * function:解析相关标签数据
     * @param obj
	 * @throws JSONException 
     */
    public static RelevantList parse(JSONObject obj) throws JSONException {		
	    RelevantList list = new RelevantList();
		// 开始解析json信息
    	list.setType(JSONUtils.getInt(obj, "type", 0));
		list.setName(JSONUtils.getString(obj, "Name", ""));
		// "Item_List" is required: getJSONArray throws when it is absent, while "type" and "Name"
		// have fallbacks. Each element must be a JSON object.
		JSONArray rl = obj.getJSONArray("Item_List");
		int length = rl.length();
		for(int i = 0; i<length;i++){
			JSONObject relevan = (JSONObject) rl.get(i);
			list.getDateList().add(RelevantBean.parse(relevan));
		}
		
		return list;
    }
}
