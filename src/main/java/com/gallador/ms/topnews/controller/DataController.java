/*
 * Sets up the network side for one application: it creates a Volley request queue from the
 * application context and builds a NewsApi that sends its requests through that queue. Only the
 * queue is exposed, through getRequestQueue.
 */
package com.gallador.ms.topnews.controller;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.api.NewsApi;

/**
 * 接口数据加载处理类
 *
 */
public class DataController {

    private GallaDorAndroidApplication mApp;
    private RequestQueue mQueue;
    private NewsApi mNewsApi;
    
    public DataController(GallaDorAndroidApplication app) {
        mApp = app;
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mApp);
        }
        mNewsApi = new NewsApi(mQueue);
    }
       
    public RequestQueue getRequestQueue() {
    	return mQueue;
    }
}
