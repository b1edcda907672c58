/*
 * Shows an article's pictures in a swipeable pager, with a caption and an "n/total" counter for
 * each. onCreate copies the picture entries into two parallel lists: mImages holds the captions
 * and urls feeds the adapter, so one index names the same picture in both. Both the first display
 * and each page change go through showPage.
 */
package com.gallador.ms.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.adapter.ImageUrlPagerAdapter;
import com.gallador.ms.topnews.bean.ImgAndTxtBean;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图片浏览: the images of an article (extra "newsDetail"), opened at "currentImageUrl".
 */
public class ImagePagerFlowActivity extends BaseActivity implements View.OnClickListener {

	private List<ImgAndTxtBean> mImages = new ArrayList<ImgAndTxtBean>();
	/**
	 * The start page. It stays 0 when no picture matches "currentImageUrl".
	 */
	private int mCurrentIndex = 0;
	private TextView mTitle;
	private TextView mPage;
	ViewPager pager;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		Intent intent = getIntent();
		NewsDetailBean newsDetail = (NewsDetailBean) intent.getSerializableExtra("newsDetail");
		String currentImageUrl = intent.getStringExtra("currentImageUrl");
		List<String> urls = new ArrayList<String>();
		// Pictures are gathered only when "FromPost" is true and a detail came with the intent.
		// Otherwise both lists stay empty.
		if (intent.getBooleanExtra("FromPost", false) && newsDetail != null) {
			for (ImgAndTxtBean item : newsDetail.getContentList()) {
				if (item.getImg() != null && !item.getImg().equals("")) {
					mImages.add(item);
					urls.add(item.getImg());
					// With a repeated address the last match wins. For parts [A, B, A] and current
					// A, the index ends at 2.
					if (item.getImg().equals(currentImageUrl)) {
						mCurrentIndex = mImages.size() - 1;
					}
				}
			}
		}
		Button back = (Button) findViewById(R.id.articlecommentreturnbt);
		back.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mPage = (TextView) findViewById(R.id.tv_title_page);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageUrlPagerAdapter(this, urls, options));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// showPage is also called directly, because selecting the page already shown, such as 0,
		// may not fire onPageSelected.
		pager.setCurrentItem(mCurrentIndex);
		showPage(mCurrentIndex);
	}

	private void showPage(int position) {
		mCurrentIndex = position;
		// Skips the header when there is no entry at that position, as with no pictures. With 3
		// pictures, position 1 shows "2/3".
		if (position < mImages.size()) {
			mTitle.setText(mImages.get(position).getTxt());
			mPage.setText((position + 1) + "/" + mImages.size());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.articlecommentreturnbt) {
			finish();
		}
	}

	@Override
	protected String getPageTag() {
		return "ImagePagerFlowActivity";
	}
}
