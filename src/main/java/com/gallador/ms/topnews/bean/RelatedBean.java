package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>Description: 贴吧一些相关贴子的实体</p>
 */
public class RelatedBean implements Serializable {
	
	/**
	 * 序列化标识
	 */
	private static final long serialVersionUID = -2946803405347045667L;
	
	/**
	 * 相关标签对应的主题帖
	 */
	private int  relatedThreadID;
	
	/**
	 * @return the relatedThreadID
	 */
	public int getRelatedThreadID() {
		return relatedThreadID;
	}


	/**
	 * @param relatedThreadID the relatedThreadID to set
	 */
	public void setRelatedThreadID(int relatedThreadID) {
		this.relatedThreadID = relatedThreadID;
	}
	
	/**
	 * @return the relatedTitle
	 */
	public String getRelatedTitle() {
		return relatedTitle;
	}

	/**
	 * @param relatedTitle the relatedTitle to set
	 */
	public void setRelatedTitle(String relatedTitle) {
		this.relatedTitle = relatedTitle;
	}
	/**
	 * Starts as "", so a bean that was never parsed returns "" rather than null.
	 */
	private String relatedTitle = "";
	
	
	 /**
     * function:解析相关帖子数据
     * @param obj
	 * @throws JSONException 
     */
    public static RelatedBean parse(JSONObject obj) throws JSONException {		
    	// Reads lower-case "newsid" and "title", unlike the capitalised keys in the reply payload.
    	// Fallbacks of 0 and "" are passed.
    	RelatedBean thread = new RelatedBean();
		// 开始解析json信息
    	thread.setRelatedThreadID(JSONUtils.getInt(obj, "newsid", 0));
    	thread.setRelatedTitle(JSONUtils.getString(obj, "title", ""));
		
		return thread;
    }
	

}
