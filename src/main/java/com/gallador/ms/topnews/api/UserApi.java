/*
 * Builds and queues HTTP requests for a news service's user actions: notifications, article and
 * comment operations, reports, uninterest marks, phone login, nickname change and account
 * creation. Every public method first reads the stored account JSON from the preference controller
 * and parses it with UserBean.parse. Most methods then return silently when no user results, and
 * otherwise put that user's token into the request. Login and GalladorLogin work the other way:
 * they stop when a usable user is already stored, and otherwise request a new account and save its
 * loginUserInfo, which later calls read back. All requests go to the application's shared Volley
 * queue, and callers get results only through the listeners they pass in.
 */
package com.gallador.ms.topnews.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.bean.UserBean;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; the state they share is the account string in
 * preferences and the application's request queue.
 */
public class UserApi {

     /**
      * Sends the given type to the Notify endpoint with the stored user's token; with no usable
      * stored user nothing is queued and neither listener is ever called.
      */
     public static void  UserAction(int type,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
         String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
         UserBean mUser = null;
         // The emptiness check keeps an unset preference from reaching the JSONObject constructor,
         // which would throw on an empty string.
         if (!StringUtils.isEmpty(userStr)) {
             JSONObject response;
             try {
                 response = new JSONObject(userStr);
                 mUser = UserBean.parse(response);
             } catch (JSONException e1) {
                 e1.printStackTrace();
             }
         }
       if ((mUser != null)) {
         // Query values are appended as they are; for example type 3 gives "?type=3&token="
         // followed by the stored token and the app version name.
         String url = "http://api.topnews.example/ttapi/Notify/?type="+type+"&token="+mUser.getToken()+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
         JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
         // With caching off, Volley neither stores nor serves a cached response, so each call
         // reaches the server.
         userRequest.setShouldCache(false);
         GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);
        }

     }


     /**
      * Creates an account tied to the device code when no usable user is stored, and saves it; the
      * request is queued without waiting, so the account appears in preferences only after the
      * response arrives.
      */
     public static void Login (final GallaDorAndroidApplication app){
         String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
         if (!StringUtils.isEmpty(userStr)) {
             JSONObject response;
             try {
                 response = new JSONObject(userStr);
                 // A stored user whose id is 0 or below, or whose token is empty, falls past the
                 // check below and a new account is requested.
                 final UserBean mUser = UserBean.parse(response);
                 // A stored user with a valid token needs no new account
                 if (mUser.getId() > 0 && ((!StringUtils.isEmpty(mUser.getToken())))) {
                 return;
                 }
             } catch (JSONException e1) {
                 e1.printStackTrace();
             }
         }
         // DeviceCode takes the static mPhoneIMEI as it stands, and the version name is appended
         // like the other endpoints.
         String url = "http://api.topnews.example/ttapi/UserCreateTx?From=8&v="+GallaDorAndroidApplication.getInstance().appVersionName+"&DeviceCode="+GallaDorAndroidApplication.mPhoneIMEI;
         JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject response) {
                 // The ok field is compared as lower-cased text, so "True" and "true" both pass;
                 // the "" default makes a missing ok key fail the test instead of throwing.
                 if (JSONUtils.getString(response, "ok", "").toLowerCase().equals("true")) {
                     try {
                         // getJSONObject throws when loginUserInfo is absent; the catch below
                         // absorbs that, so nothing is saved.
                         UserBean mUser = UserBean.parse(response.getJSONObject("loginUserInfo"));

                         // This applies the same test as the early return above, so once an
                         // account is saved, later Login calls stop before sending a request.
                         if (mUser.getId() > 0 && !(StringUtils.isEmpty(mUser.getToken()))) {
                             // The raw loginUserInfo JSON is stored because every method here
                             // parses the preference back with UserBean.parse.
                             GallaDorAndroidApplication.getInstance().getPreferenceController().saveAccountUserInfo(response.getJSONObject("loginUserInfo").toString());
                             GallaDorAndroidApplication.getInstance().getPreferenceController().saveLastAccountUserUpdate();
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
             }
         });
         userRequest.setShouldCache(false);
         GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);


     }
    /**
     * Works like Login but also sends the given name as Nickname and an empty Headericon; the same
     * early return applies, so an already stored user is never renamed here.
     */
    public static void GalladorLogin (final GallaDorAndroidApplication app, final String galladorName){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                UserBean mUser = UserBean.parse(response);
                // A stored user with a valid token needs no new account
                if (mUser.getId() > 0 && ((!StringUtils.isEmpty(mUser.getToken())))) {
                    return;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // The nickname passes through encodeParam; for example "news fan" is sent as "news+fan".
        String url = "http://api.topnews.example/ttapi/UserCreateTx?From=8&v="+GallaDorAndroidApplication.getInstance().appVersionName+"&DeviceCode="+GallaDorAndroidApplication.mPhoneIMEI+"&Nickname="+encodeParam(galladorName)+"&Headericon=";
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is handled exactly as in Login: only a positive id with a non-empty
                // token is saved.
                if (JSONUtils.getString(response, "ok", "").toLowerCase().equals("true")) {
                    try {
                        UserBean mUser = UserBean.parse(response.getJSONObject("loginUserInfo"));

                        if (mUser.getId() > 0 && !(StringUtils.isEmpty(mUser.getToken()))) {
                            GallaDorAndroidApplication.getInstance().getPreferenceController().saveAccountUserInfo(response.getJSONObject("loginUserInfo").toString());
                            GallaDorAndroidApplication.getInstance().getPreferenceController().saveLastAccountUserUpdate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // As in Login, a failed request leaves the stored account unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        userRequest.setShouldCache(false);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);


    }

    /**
     * Sends an article id and an operation code to OptArt with the stored token; the codes are
     * passed through as given.
     */
    public static void UserOpt(int newsID,int Opt_Type,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // With no stored user the method returns without queueing a request or calling either
        // listener.
        if (mUser == null) return;
        String url = "http://api.topnews.example/ttapi/OptArt?id="+newsID+"&opt="+Opt_Type+"&token="+mUser.getToken()+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        userRequest.setShouldCache(false);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);
    }


    /**
     * Sends a comment id to the DingArtCmt endpoint with the stored token, with caching off like
     * the other GET calls.
     */
    public static void UserCommentOpt(int commendID,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if (mUser == null) return;
        String url = "http://api.topnews.example/ttapi/DingArtCmt?id="+commendID+"&token="+mUser.getToken()+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        userRequest.setShouldCache(false);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);

    }

    /**
     * Publishes a comment as a POST whose values travel in a JSON body rather than in the query
     * string.
     */
    public static void UserPublicArtCmt(int Id,int flag,String text,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }


        if (mUser == null) return;
        // The URL has an empty query, and unlike the GET calls no version parameter is sent.
        String url = "http://api.topnews.example/ttapi/PublishArtCmt?";
        Map<String, String> params = new HashMap<String, String>();
        // Numbers are turned into strings, so id 42 goes into the body as "targetid":"42" rather
        // than as a JSON number.
        params.put("targetid", new StringBuilder(String.valueOf(Id)).toString()) ;
        params.put("type", new StringBuilder(String.valueOf(flag)).toString());
        // The comment text needs no URL encoding because JSONObject escapes it when the body is
        // written.
        params.put("content", text);
        params.put("token", mUser.getToken());
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), listener, error_listener);
        // A 20000 ms timeout with 0 retries and backoff multiplier 1 means a timeout reaches
        // error_listener once and the post is not resent.
        DefaultRetryPolicy retry = new DefaultRetryPolicy(20000, 0, 1f);
        userRequest.setRetryPolicy(retry);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);

    }

    /**
     * Reports a target with a cause id and free text; flag is sent as target_type.
     */
    public static void UserReportAccusation(int Id, int flag,int causeId,String content,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        String result = null;
        try {
            // The free text is form-encoded before the user check, so "a&b c" becomes "a%26b+c"
            // and cannot split the query.
            result = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        if (mUser == null) return;
        // The encoded text goes into cause_content and flag into target_type.
        String url = "http://api.topnews.example/ttapi/ReportAccusation?target_id="+Id+"&cause_id="+causeId+"&target_type="+flag+"&cause_content="+result+"&token="+mUser.getToken()+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        DefaultRetryPolicy retry = new DefaultRetryPolicy(20000, 0, 1f);
        userRequest.setRetryPolicy(retry);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);


    }
    /**
     * Marks an item as uninteresting by id and type flag with the stored token; the 20 second
     * timeout with no retries matches the other calls.
     */
    public static void UserUninterested (int Id,int flag,Response.Listener<JSONObject> listener,Response.ErrorListener error_listener){
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (mUser == null) return;
        String url = "http://api.topnews.example/ttapi/Uninterested?id="+Id+"&type="+flag+"&token="+mUser.getToken()+"&v="+GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        userRequest.setShouldCache(false);
        // 20 * 1000 ms is the same 20 second timeout written as 20000 elsewhere.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20 * 1000, 0, 1f);
        userRequest.setRetryPolicy(policy);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);
    }


    /**
     * Logs in with a mobile number and password on top of the stored token, so it sends nothing
     * until an account, such as one saved by Login, is in preferences.
     */
    public static void UserLogin(String UserName, String UserPwd, Response.Listener<JSONObject> listener, Response.ErrorListener error_listener) {
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (mUser == null) return;
        // Mobile and password are both form-encoded; the token is appended as stored.
        String url = "http://api.topnews.example/ttapi/Login/?token="+mUser.getToken()+"&mobile="+encodeParam(UserName)+"&password="+encodeParam(UserPwd)+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        userRequest.setShouldCache(false);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20 * 1000, 0, 1f);
        userRequest.setRetryPolicy(policy);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);

    }

    /**
     * Changes the nickname for the stored token; the new name is form-encoded before it goes into
     * newnickname.
     */
    public static void UserUpdateNick(String nickName, Response.Listener<JSONObject> listener, Response.ErrorListener error_listener) {
        String userStr =GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        UserBean mUser = null;
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject response;
            try {
                response = new JSONObject(userStr);
                mUser = UserBean.parse(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (mUser == null) return;
        String url = "http://api.topnews.example/ttapi/UpdateNickName/?token="+mUser.getToken()+"&newnickname="+encodeParam(nickName)+"&v="+ GallaDorAndroidApplication.getInstance().appVersionName;
        JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, error_listener);
        userRequest.setShouldCache(false);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20 * 1000, 0, 1f);
        userRequest.setRetryPolicy(policy);
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().add(userRequest);

    }

    // URL-encodes a query value; null is passed through unchanged
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding turns spaces into "+" and reserved characters such as "&" or "=" into
            // percent escapes, so a value stays inside its own parameter.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The unencoded value is returned as a fallback, so callers always get a string for a
            // non-null input.
            return value;
        }
    }

}
