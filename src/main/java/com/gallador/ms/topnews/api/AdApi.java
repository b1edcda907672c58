/*
 * Fetches the client config from the config endpoint and keeps its JSON in the preference store.
 * getADConfig first reads the stored JSON and tries to parse its client_cfg object. A missing or
 * unparsable copy triggers an immediate GET, while a parsed copy is refreshed only after enough
 * days have passed since the stored timestamp. The response listener writes the new JSON and
 * timestamp back to preferences.
 */
package com.gallador.ms.topnews.api;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.config.ClientConfigs;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdApi {

    /**
     * Set by the constructor; getADConfig is static and sends through the application's
     * data-controller queue instead.
     */
    RequestQueue mQueue;

    public AdApi(RequestQueue mQueue) {
        this.mQueue = mQueue;
    }

    public static void getADConfig() {
        String url = ApiConfig.API_URL_GET_AdConfig;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A missing ok field yields the empty default, so only a literal "true" saves the
                // response; any other reply leaves the stored copy untouched.
                String ok = JSONUtils.getString(response, "ok", "");
                if (ok.equals("true")) {
                    try {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().saveADInfo(response.toString());
                    } catch (Exception e) {
                    }
                    // Runs even when saving the JSON threw, because that exception is swallowed.
                    GallaDorAndroidApplication.getInstance().getPreferenceController().saveLastADInfo();
                }
            }
        };
        // Errors are ignored, so the stored copy stays as it was.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        String mAdConfigs = GallaDorAndroidApplication.getInstance()
                .getPreferenceController().getADInfo();
        ClientConfigs adc = null;
        if (!StringUtils.isEmpty(mAdConfigs)) {
            try {
                // A JSONException from bad stored text or a missing client_cfg key falls back to
                // null, so a fresh request is sent below.
                adc = ClientConfigs.parse(new JSONObject(mAdConfigs).getJSONObject("client_cfg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
                adc = null;
            }
        }
        if (adc == null) {
            JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, (JSONObject) null,
                    listener, errorListener);
            request.setShouldCache(true);
            GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(request);
        } else {
            // Elapsed milliseconds are integer-divided by 86,400,000, so a 36-hour gap gives 1 and
            // is skipped, while a 48-hour gap gives 2 and refreshes.
            long lasttime = GallaDorAndroidApplication.getInstance().getPreferenceController().getLastADInfo();
                // refresh the cached config once it is older than the day threshold
                if (((System.currentTimeMillis() - lasttime) / (1000*60*60*24)) > 1) {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().saveLastADInfo();
                    JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, (JSONObject) null,
                            listener, errorListener);
                    request.setShouldCache(true);
                    GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(request);
                }
        }
    }

}
