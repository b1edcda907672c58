/*
 * A PagerAdapter builds one full-screen ImageView per drawable in PAGES, adds it to the container
 * when the page is shown and removes it when the page is released. The circle indicator is linked
 * to the same flow.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.gallador.assistant.ActivityJumpControl;
import com.gallador.view.CircleFlowIndicator;
import com.gallador.view.ViewFlow;

/**
 * 新手引导：几页全屏图片，点一页翻到下一页；点最后一页离开引导。首次启动（isfirst）离开时进入首页，
 * 从“更多”进入的则回到原界面。
 */
public class BootLoadActivity extends BaseStateActivity {

	/**
	 * The order here is the page order, and a click on the last entry leaves the guide.
	 */
	private static final int[] PAGES = { R.drawable.boot_page1, R.drawable.boot_page2,
			R.drawable.boot_page3 };

	private ViewFlow mViewFlow;

	private boolean mIsFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_boot_load);
		// False when the extra is absent, so leaving then just finishes this screen.
		mIsFirst = getIntent().getBooleanExtra("isfirst", false);

		mViewFlow = (ViewFlow) findViewById(R.id.bootViewFlow);
		mViewFlow.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity works because instantiateItem returns the page view itself as its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView page = new ImageView(BootLoadActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With three pages, clicks on positions 0 and 1 move forward, and a click
						// on position 2 calls leave.
						if (position < PAGES.length - 1)
							mViewFlow.setCurrentItem(position + 1);
						else
							leave();
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewFlow.setFlowIndicator((CircleFlowIndicator) findViewById(R.id.bootFlowIndicator));
	}

	private void leave() {
		if (mIsFirst)
			ActivityJumpControl.getInstance(this).gotoBBSHome();
		else
			finish();
	}
}
