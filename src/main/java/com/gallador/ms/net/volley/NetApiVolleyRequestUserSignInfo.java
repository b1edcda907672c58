/*
 * Volley request that fetches a user's sign-in info by token and turns the JSON reply into a
 * SimpleResult. The constructor builds the GET URL with the token URL-encoded and turns off
 * caching. parseNetworkResponse runs on a Volley worker thread and copies every key of the
 * optional "parts" object into a map. deliverResponse then hands the result to the listener.
 * Success means "ret" equals 0, and with 1 as the fallback, a reply whose "ret" is absent counts
 * as failure.
 */
package com.gallador.ms.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET usersignininfo.aspx for a user: today's sign-in state ("msg"), the days signed in a row
 * ("haskeepdays"), today's rank and how many have signed in ("total").
 */
public class NetApiVolleyRequestUserSignInfo extends Request<SimpleResult> {
	private final Response.Listener<SimpleResult> mListener;

	public NetApiVolleyRequestUserSignInfo(Response.Listener<SimpleResult> listener,
			Response.ErrorListener errorListener, String token) {
		// The token is the only query parameter. Encoding keeps characters such as '+' or '&' from
		// splitting the query; for example, "a+b" becomes "a%2Bb".
		super(Method.GET, ApiConfig.URL_USER_USERSIGNINFO_REQUEST + "?token=" + encode(token),
				errorListener);
		mListener = listener;
		// With caching off, every request reaches the server, so the sign-in state shown is never
		// an older cached reply.
		setShouldCache(false);
	}

	/**
	 * Java guarantees UTF-8, so the catch is not expected to run; if it did, the raw token would
	 * be sent.
	 */
	private static String encode(String token) {
		try {
			return URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return token;
		}
	}

	@Override
	protected Response<SimpleResult> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header; when the header names none, Volley's
			// parseCharset falls back to ISO-8859-1.
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject json = new JSONObject(body);
			HashMap<String, Object> content = new HashMap<String, Object>();
			JSONObject parts = json.optJSONObject("parts");
			if (parts != null) {
				Iterator<String> keys = parts.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Values stay as org.json types (String, Integer, JSONObject and so on), with
					// no conversion. A missing "parts" leaves the map empty but not null.
					content.put(key, parts.get(key));
				}
			}
			SimpleResult result = new SimpleResult(JSONUtils.getInt(json, "ret", 1) == 0,
					JSONUtils.getString(json, "msg", ""), content);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(SimpleResult response) {
		mListener.onResponse(response);
	}
}
