package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One piece of a post's body: an image URL ("img") or a text ("txt"). The thread response is
 * lower-cased before parsing, so the keys are lower case.
 */
public class ImgAndTxtEntity implements Serializable {
	private String img = "";
	private String txt = "";

	public String getImg() {
		return img;
	}

	public String getTxt() {
		return txt;
	}

	public static ImgAndTxtEntity parse(JSONObject obj) throws JSONException {
		ImgAndTxtEntity entity = new ImgAndTxtEntity();
		entity.img = JSONUtils.getString(obj, "img", "");
		entity.txt = JSONUtils.getString(obj, "txt", "");
		return entity;
	}
}
