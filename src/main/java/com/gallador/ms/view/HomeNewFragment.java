package com.gallador.ms.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.gallador.ms.R;
import com.gallador.ms.adapter.ScrollFragmentPagerAdapter;
import com.gallador.ms.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 热帖: hot threads, original threads and the two image-thread lists, one page each, chosen by the
 * buttons over the pager.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager mViewPager;
	private RadioButton[] mButtons;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.ui_newhome, container, false);
		mButtons = new RadioButton[] { (RadioButton) view.findViewById(R.id.home_topic_button),
				(RadioButton) view.findViewById(R.id.home_history_button),
				(RadioButton) view.findViewById(R.id.image_jiangwu_button),
				(RadioButton) view.findViewById(R.id.image_junpin_button) };
		for (RadioButton button : mButtons) {
			button.setOnClickListener(this);
		}

		final List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
		mFragments.add(new HomeHotFragment());
		mFragments.add(new HomeHistoryFragment());
		mFragments.add(new ImageJiangwuFragment());
		mFragments.add(new ImageJunpinFragment());

		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// support-v4 r7 has no child fragment manager: the pages go to the activity's manager,
		// under this pager's own id, once the main pager has finished adding this page
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setAdapter(new ScrollFragmentPagerAdapter(getActivity().getSupportFragmentManager(),
						mFragments));
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mButtons[position].setChecked(true);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mButtons.length; i++) {
			if (mButtons[i] == v) {
				mViewPager.setCurrentItem(i, false);
			}
		}
	}

	@Override
	public String getFragmentTag() {
		return "HomeNewFragment";
	}
}
