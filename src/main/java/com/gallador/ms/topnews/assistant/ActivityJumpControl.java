/*
 * Starts the app's detail, search, ad and image-pager screens from whichever Activity most
 * recently asked for the shared instance. getInstance keeps one process-wide object and rebinds
 * its owner on every call. The first call also registers a lifecycle listener that clears the
 * owner when that Activity is destroyed. Each goto method builds an explicit Intent from mOwner
 * and starts it, so callers should call getInstance with a live Activity just before navigating;
 * after the owner is destroyed, mOwner stays null until the next getInstance call.
 */
package com.gallador.ms.topnews.assistant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.ui.activity.AdDetailActivity;
import com.gallador.ms.topnews.ui.activity.DetailActivity;
import com.gallador.ms.topnews.ui.activity.DetailViewActivity;
import com.gallador.ms.topnews.ui.activity.ImagePagerFlowActivity;
import com.gallador.ms.topnews.ui.activity.SearchResultActivity;
import com.gallador.ms.topnews.ui.activity.TopicDetailActivity;
import com.gallador.ms.topnews.ui.activity.VideoDetailActivity;

public class ActivityJumpControl {

	/**
	 * The single shared instance, created by the first getInstance call and never replaced after
	 * that.
	 */
	private static ActivityJumpControl mInstance = null;

	/**
	 * Activity whose context builds and launches every Intent. It is null after that Activity is
	 * destroyed, until getInstance is called again.
	 */
	private Activity mOwner = null;

	private ActivityJumpControl(Activity owner) {
		mOwner = owner;
	}

	public static ActivityJumpControl getInstance(Activity owner) {
		if (mInstance == null) {
			mInstance = new ActivityJumpControl(owner);
			// Registered only once, on the Application of the first owner, so the listener
			// outlives any single Activity and sees every Activity's lifecycle.
			owner.getApplication().registerActivityLifecycleCallbacks(
					new Application.ActivityLifecycleCallbacks() {
						@Override
						public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
						}

						@Override
						public void onActivityStarted(Activity activity) {
						}

						@Override
						public void onActivityResumed(Activity activity) {
						}

						@Override
						public void onActivityPaused(Activity activity) {
						}

						@Override
						public void onActivityStopped(Activity activity) {
						}

						@Override
						public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
						}

						@Override
						public void onActivityDestroyed(Activity activity) {
							// Compares by identity, so destroying some other Activity leaves the
							// current owner in place. For example, if A and then B called
							// getInstance, destroying A changes nothing, because mOwner is B.
							if (mInstance != null && mInstance.mOwner == activity) {
								mInstance.mOwner = null;
							}
						}
					});
		} else {
			// Later calls only rebind the owner, so navigation starts from the most recent caller.
			mInstance.mOwner = owner;
		}
		return mInstance;
	}

	public void gotoNewsDetail(int newsID, String newsTitle) {
		Intent intent = new Intent(mOwner, DetailActivity.class);
		// The id overloads set isid=true and send newsID and title. The NewsBean overloads set
		// isid=false and send the bean under "news", so the flag tells which extras are present.
		intent.putExtra("isid", true);
		intent.putExtra("newsID", newsID);
		intent.putExtra("title", newsTitle);
		mOwner.startActivity(intent);
	}

	public void gotoNewsDetail(NewsBean news) {
		Intent intent = new Intent(mOwner, DetailActivity.class);
		intent.putExtra("isid", false);
		intent.putExtra("news", news);
		mOwner.startActivity(intent);
	}
   
	public void gotoTopicDetail(NewsBean news) {
		Intent intent = new Intent(mOwner, TopicDetailActivity.class);
		intent.putExtra("isid", false);
		intent.putExtra("news", news);
		mOwner.startActivity(intent);
	}

	public void gotoTopicDetail(int newsID, String newsTitle) {
		Intent intent = new Intent(mOwner, TopicDetailActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("newsID", newsID);
		intent.putExtra("title", newsTitle);
		mOwner.startActivity(intent);
	}

	public void gotoVideoDetail(NewsBean news) {
		Intent intent = new Intent(mOwner, VideoDetailActivity.class);
		intent.putExtra("isid", false);
		intent.putExtra("news", news);
		mOwner.startActivity(intent);
	}

	public void gotoVideoDetail(int newsID, String newsTitle) {
		Intent intent = new Intent(mOwner, VideoDetailActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("newsID", newsID);
		intent.putExtra("title", newsTitle);
		mOwner.startActivity(intent);
	}
	public void gotoSearchResult(String mKeyWord) {
		Intent intent = new Intent(mOwner, SearchResultActivity.class);
		intent.putExtra("keyword", mKeyWord);
		mOwner.startActivity(intent);
	}
	
	/**
	 * 跳转广告加载页面
	 * @param news
	 */
	public void gotoAdDetail(NewsBean news) {
		Intent intent = new Intent(mOwner, AdDetailActivity.class);
		intent.putExtra("news", news);
		mOwner.startActivity(intent);
	}
	
	public void gotoNewsDetailView(NewsBean news){
		Intent intent = new Intent(mOwner,DetailViewActivity.class);
		intent.putExtra("news", news);		
		mOwner.startActivity(intent);
	}

	public void gotoImagePager(String currentImageUrl,
			NewsDetailBean newsDetail) {
		Intent intent = new Intent(mOwner, ImagePagerFlowActivity.class);
		// FromPost is always true from this method. newsDetail is put as a Serializable extra, so
		// its lists travel with it alongside currentImageUrl.
		intent.putExtra("FromPost", true);
		intent.putExtra("currentImageUrl", currentImageUrl);
		intent.putExtra("newsDetail", newsDetail);
		mOwner.startActivity(intent);
	}
}
