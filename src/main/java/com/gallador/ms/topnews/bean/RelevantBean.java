package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 相关条目 (a tag, or a related article by id and title)</p>
 */
public class RelevantBean implements Serializable {

	private static final long serialVersionUID = 6311716386302734925L;

	private int id;

	private String name = "";

	public static RelevantBean parse(JSONObject obj) throws JSONException {
		RelevantBean bean = new RelevantBean();
		bean.id = JSONUtils.getInt(obj, "Id", 0);
		bean.name = JSONUtils.getString(obj, "Name", "");
		return bean;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
