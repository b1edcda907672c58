/*
 * Parses two JSON reply shapes into humor models: a paged list into a HumorList and a single entry
 * into a HumorItem. Both copy "result" and "message" first and fill the target only when the
 * result reads as true. On any exception they return "FALSE" with a parse-error message, and
 * fields already set on the target are kept.
 */
package com.gallador.data.json;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.humorEntity.HumorList;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category JsonParser 解析幽默数据的封装类
 */
public class PengfuJsonparser {

	public ResultWithMessage parserPengfuListJson(HumorList list,
			String jsonText) {
		JSONObject jsonObj;
		ResultWithMessage result = new ResultWithMessage();
		try {
			jsonObj = new JSONObject(jsonText);
			result.setResult(jsonObj.get("result").toString());
			result.setMessage(jsonObj.get("message").toString());

			if (result.getResult()) {

				// Paging values are optional and go into the list's BaseListDetail; missing ones
				// keep their prior values.
				if (jsonObj.getJSONObject("body").has("pagecount"))
					list.getBaseListDetail().setPageCount(
							jsonObj.getJSONObject("body").getInt("pagecount"));

				if (jsonObj.getJSONObject("body").has("pageindex"))
					list.getBaseListDetail().setPageIndex(
							jsonObj.getJSONObject("body").getInt("pageindex"));

				if (jsonObj.getJSONObject("body").has("pagesize"))
					list.getBaseListDetail().setPageSize(
							jsonObj.getJSONObject("body").getInt("pagesize"));

				JSONArray itemArray = jsonObj.getJSONObject("body")
						.getJSONArray("items");

				int length = itemArray.length();

				// Each item must have hid, htitle, author, intor and ptime; a missing one aborts
				// the loop, and items appended before it are kept.
				for (int i = 0; i < length; i++) {
					JSONObject item = itemArray.getJSONObject(i);

					HumorItem listitem = new HumorItem();

					listitem.setHumorID(item.getInt("hid"));
					// Text fields are percent-decoded as UTF-8, so "a+b" becomes "a b", while
					// ptime is stored as sent. A malformed escape throws and lands in the catch.
					listitem.setTitle(URLDecoder.decode(
							item.getString("htitle"), "utf-8"));
					listitem.setAuthorName(URLDecoder.decode(
							item.getString("author"), "utf-8"));
					listitem.setIntor(URLDecoder.decode(
							item.getString("intor"), "utf-8"));
					listitem.setPublishDate(item.getString("ptime"));

					// Items are appended, so reusing a list keeps its earlier entries.
					list.getmHumorList().add(listitem);
				}
			}

		} catch (Exception e) {
			result.setResult("FALSE");
			result.setMessage("解析json出错");
			return result;
		}
		return result;
	}

	public ResultWithMessage parserPengfuContentJson(HumorItem mHumor,
			String jsonText) {
		JSONObject jsonObj;
		ResultWithMessage result = new ResultWithMessage();
		try {
			jsonObj = new JSONObject(jsonText);
			result.setResult(jsonObj.get("result").toString());
			result.setMessage(jsonObj.get("message").toString());

			if (result.getResult()) {

				// Every body field here is optional; when the result is true, only a missing
				// "body" itself fails.
				if (jsonObj.getJSONObject("body").has("htitle"))
					mHumor.setTitle(URLDecoder.decode(jsonObj.getJSONObject(
							"body").getString("htitle"), "utf-8"));

				if (jsonObj.getJSONObject("body").has("hcontent"))
					mHumor.setContent(URLDecoder.decode(jsonObj.getJSONObject(
							"body").getString("hcontent"), "utf-8"));

				if (jsonObj.getJSONObject("body").has("author"))
					mHumor.setAuthorName(URLDecoder.decode(jsonObj
							.getJSONObject("body").getString("author"), "utf-8"));

				if (jsonObj.getJSONObject("body").has("ptime"))
					mHumor.setPublishDate(jsonObj.getJSONObject("body")
							.getString("ptime"));

				// dingnum and cainum must be integers; a non-numeric value throws, but the title,
				// content and author set above remain on the item.
				if (jsonObj.getJSONObject("body").has("dingnum"))
					mHumor.setDingCount(jsonObj.getJSONObject("body").getInt(
							"dingnum"));

				if (jsonObj.getJSONObject("body").has("cainum"))
					mHumor.setStepCount(jsonObj.getJSONObject("body").getInt(
							"cainum"));

			}

		} catch (Exception e) {
			result.setResult("FALSE");
			result.setMessage("解析json出错");
			return result;
		}
		return result;
	}
}
