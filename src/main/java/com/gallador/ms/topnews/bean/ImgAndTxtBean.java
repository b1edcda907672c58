/*
 * Serializable pair of an image URL and its caption text, read from a JSON object's "Img" and
 * "Txt" fields with "" passed as the default.
 */
package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgAndTxtBean implements Serializable {
	
	/**
	 * 序列化标识
	 */
	private static final long serialVersionUID = 3513843964424934596L;
	// 图片的url路径
	String img = "";
	// 图片的描述文本内容
	String txt = "";
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTxt() {
		return txt;
	}
	// 追加到已有文本之后
	public void setTxt(String txt) {
		// Appends instead of replacing. On a fresh bean txt starts as "", so the first call acts
		// as a plain set, but calling with "a" and then "b" gives "ab".
		this.txt += txt;
	}
	
	/**
	 * function:解析图文数据
	 * @param obj
	 */
	public static ImgAndTxtBean parse(JSONObject obj) throws JSONException {		
		ImgAndTxtBean imgtext = new ImgAndTxtBean();
		// 开始解析json信息
		imgtext.setImg(JSONUtils.getString(obj, "Img", ""));
		imgtext.setTxt(JSONUtils.getString(obj, "Txt", ""));
		
		return imgtext;
	}
}
