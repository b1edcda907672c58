/*
 * Fills an ImageFlowList from a JSON reply. "result" and "message" are copied into the returned
 * ResultWithMessage first, and body fields and items reach the list only when the result reads as
 * true. Any exception, including a missing "result", "message", "body" or "items", turns the
 * result into "FALSE" with a parse-error message.
 */
package com.gallador.data.json;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.ImageFlowListItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category JsonParser 解析BBS数据的封装类
 */
public class BBSJsonParser {

	public ResultWithMessage parserIamgeFlowJson(ImageFlowList list,
			String jsonText) {
		JSONObject jsonObj;
		ResultWithMessage result = new ResultWithMessage();
		try {
			jsonObj = new JSONObject(jsonText);
			result.setResult(jsonObj.get("result").toString());
			result.setMessage(jsonObj.get("message").toString());

			if (result.getResult()) {

				// Header fields are optional; an absent key leaves the list's earlier value
				// untouched.
				if (jsonObj.getJSONObject("body").has("tid"))
					list.setThreadID(jsonObj.getJSONObject("body").getInt("tid"));

				if (jsonObj.getJSONObject("body").has("title"))
					list.setTitle(jsonObj.getJSONObject("body").getString(
							"title"));

				if (jsonObj.getJSONObject("body").has("rcount"))
					list.setReply(jsonObj.getJSONObject("body")
							.getInt("rcount"));

				if (jsonObj.getJSONObject("body").has("vcount"))
					list.setClick(jsonObj.getJSONObject("body")
							.getInt("vcount"));

				if (jsonObj.getJSONObject("body").has("ptime"))
					list.setPublicDate(jsonObj.getJSONObject("body").getString(
							"ptime"));

				if (jsonObj.getJSONObject("body").has("writer"))
					list.setWriter(jsonObj.getJSONObject("body").getString(
							"writer"));

				// Unlike the header fields, "items" is required; if it is absent the catch
				// replaces the result, but header fields already set stay on the list.
				JSONArray itemArray = jsonObj.getJSONObject("body")
						.getJSONArray("items");

				int length = itemArray.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = itemArray.getJSONObject(i);

					ImageFlowListItem listitem = new ImageFlowListItem();

					listitem.setImageURL(item.getString("purl"));
					listitem.setImageDesc(item.getString("ptext"));
					// Items take the list's thread id, which is the previous one if "tid" was
					// missing; three items append three entries without clearing old ones.
					listitem.setImageThreadID(list.getThreadID());
					list.getTopImagePostOfHomepageList().add(listitem);
				}
			}

		} catch (Exception e) {
			result.setResult("FALSE");
			result.setMessage("解析json出错");
			return result;
		}
		return result;
	}
}
