/*
 * Parses a validation-code reply into a UserValiCode, copying the optional "guid" and "imageurl"
 * from body only when the result reads as true. Any exception returns "FALSE" with a parse-error
 * message.
 */
package com.gallador.data.json;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.UserValiCode;

import org.json.JSONObject;

/**
 * @category JsonParser 解析用户数据的封装类
 */
public class UserJsonParser {

	public ResultWithMessage parserUserValiCodeJson(UserValiCode code,
			String jsonText) {
		JSONObject jsonObj;
		ResultWithMessage result = new ResultWithMessage();
		try {
			jsonObj = new JSONObject(jsonText);
			result.setResult(jsonObj.get("result").toString());
			result.setMessage(jsonObj.get("message").toString());

			if (result.getResult()) {

				if (jsonObj.getJSONObject("body").has("guid"))
					code.setGUID(jsonObj.getJSONObject("body")
							.getString("guid"));

				// setValiCode receives the image URL itself, not a decoded code.
				if (jsonObj.getJSONObject("body").has("imageurl"))
					code.setValiCode(jsonObj.getJSONObject("body").getString(
							"imageurl"));

			}

		} catch (Exception e) {
			result.setResult("FALSE");
			result.setMessage("解析json出错");
			return result;
		}

		return result;
	}

}
