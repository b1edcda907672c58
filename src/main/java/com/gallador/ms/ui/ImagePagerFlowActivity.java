/*
 * Shows a thread's pictures one per page in a ViewPager, with a page counter, a back button and a
 * reply button. The thread either arrives as a serialized ThreadDetail in the intent or is fetched
 * by id through the app's Volley queue. Both paths end in initImages, which builds the URL list,
 * the adapter and the start page. Page changes call showPage to keep the counter current.
 * mThreadID and mThreadTitle are filled on both paths and are what the reply button sends.
 */
package com.gallador.ms.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.ImageUrlPagerAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.model.bbsEntity.ImgAndTxtEntity;
import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The pictures of one thread, one per page. Opened from a thread page with the thread itself
 * (FromPost true, starting at currentImageUrl) or with only its id and title, then the thread is
 * fetched.
 */
public class ImagePagerFlowActivity extends BaseActivity implements View.OnClickListener {

	ViewPager pager;
	TextView mTitle;
	TextView mTitleHeader;
	TextView mPage;
	ThreadDetail mThread;
	int mThreadID;
	String mThreadTitle = "";
	/**
	 * Image URLs in the thread's content order, shared by the adapter, the counter and the indexOf
	 * lookup. It is cleared before each refill so a second load does not add duplicates.
	 */
	List<String> mImageUrls = new ArrayList<String>();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_image_pager);
		// Memory and disk caching let pages swiped back into view show without reloading. RGB_565
		// uses two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		findViewById(R.id.articlecommentreturnbt).setOnClickListener(this);
		findViewById(R.id.btn_postreply).setOnClickListener(this);
		findViewById(R.id.btn_action).setVisibility(View.GONE);
		mTitleHeader = (TextView) findViewById(R.id.tv_title_header);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mPage = (TextView) findViewById(R.id.tv_title_page);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});

		Intent intent = getIntent();
		// Both branches leave mThreadID set, because the reply button sends it.
		if (intent.getBooleanExtra("FromPost", false)) {
			mThread = (ThreadDetail) intent.getSerializableExtra("threadDetail");
			initImages(intent.getStringExtra("currentImageUrl"));
		} else {
			mThreadID = intent.getIntExtra("threadid", 0);
			mThreadTitle = intent.getStringExtra("title");
			mTitleHeader.setText(mThreadTitle);
			getData();
		}
	}

	/**
	 * The thread's pictures in page order; the pager starts at the one that was tapped.
	 */
	private void initImages(String currentImageUrl) {
		// The id and title are taken from the thread itself, so the reply button and titles also
		// work on the FromPost path, where no threadid extra is read.
		mThreadID = mThread.getThreadID();
		mThreadTitle = mThread.getTitle();
		mTitleHeader.setText(mThreadTitle);
		mImageUrls.clear();
		for (ImgAndTxtEntity entity : mThread.getContentList()) {
			// Text-only blocks have a null or empty img and are skipped, so pager positions count
			// pictures only.
			if (entity.getImg() != null && entity.getImg().length() > 0) {
				mImageUrls.add(entity.getImg());
			}
		}
		pager.setAdapter(new ImageUrlPagerAdapter(this, mImageUrls, options));
		// indexOf gives -1 for an unknown or null URL, and max turns that into the first page. For
		// example, a tapped URL at index 2 of 5 starts on the third page and shows 3/5.
		int current = Math.max(0, mImageUrls.indexOf(currentImageUrl));
		// setCurrentItem may not fire onPageSelected for the page already shown, so showPage is
		// also called directly.
		pager.setCurrentItem(current);
		showPage(current);
	}

	private void showPage(int position) {
		mPage.setText((position + 1) + "/" + mImageUrls.size());
		mTitle.setText(mThreadTitle);
	}

	private void getData() {
		String url = "http://android.app.example/V4/bbs/getthread.aspx?threadid=" + mThreadID;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject tj) {
						// A missing ret reads as 1, so only an explicit 0 counts as success. The
						// fetched thread then starts at its first picture, since no URL was
						// tapped.
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							mThread = ThreadDao.getThreadDatail(tj);
							initImages(null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ImagePagerFlowActivity.this, "请求失败，请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.articlecommentreturnbt:
			finish();
			break;
		case R.id.btn_postreply:
			// Replies go to the thread by mThreadID; on the fetch path this is the id from the
			// intent, set even before the thread arrives.
			ActivityJumpControl.getInstance(this).gotoThreadReplyActivity(0, mThreadID, mThreadTitle);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getPageTag() {
		return "ImagePagerFlowActivity";
	}
}
