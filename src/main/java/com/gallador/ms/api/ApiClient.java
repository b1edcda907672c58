/*
 * Keeps the application Context and sends GET requests that expect a JSON object reply through the
 * shared Volley queue held by the application instance. Replies and errors go to the listeners
 * passed to fetch.
 */
package com.gallador.ms.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.model.baseEntity.ResultWithMessage;
import com.gallador.ms.model.bbsEntity.ImageThreadList;

import org.json.JSONObject;

public class ApiClient {

	 
	private final Context mAppContext;

	public ApiClient(Context context){
		// Stores the application context rather than the caller's, so holding it does not keep an
		// activity alive.
		mAppContext=context.getApplicationContext();
	}
	
	
	 
	public Context getAppContext() {
		return mAppContext;
	}
	
	
	/**
	 * get请求URL
	 * @param url:URL
	 */
	private void fetch(String url,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
		
		// Casting null to JSONObject picks the overload that takes a JSON body; with GET no body
		// is sent.
		JsonObjectRequest jr=new JsonObjectRequest(Method.GET,url,(JSONObject) null,listener,errorListener);
		GallaDorAndroidApplication.getInstance().mQueue.add(jr);
	}
	
	
	public ResultWithMessage getHomeTHreadList(ImageThreadList mList){
		return new ResultWithMessage();
	}

}
