package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.model.baseEntity.PageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of thread summaries, the shape shared by the home, forum and image lists; the image
 * lists read their items as ThreadWithImgDetail.
 */
public abstract class ThreadPage extends PageList<ThreadDetail_Base> {

	@Override
	protected ThreadDetail_Base parseItem(JSONObject obj) throws JSONException {
		return ThreadDetail_Base.parse(obj);
	}
}
