/*
 * onCreateView wires the pager and asks NewsApi for the channels. Only an answer whose "ok" is the
 * text "true" and that parses builds the tabs and then the pages, both from the same mChannelList,
 * so tab i and page i stand for the same channel. A tab click moves the pager, and the pager's
 * page change calls selectTab, which records the index, recolours the tabs and scrolls the strip.
 * Failures show a toast and leave the strip and pager as they were.
 */
package com.gallador.ms.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallador.ms.R;
import com.gallador.ms.adapter.ScrollFragmentPagerAdapter;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.bean.ChannelBean;
import com.gallador.ms.topnews.bean.ChannelList;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条: a scrolling strip of the news channels over a pager with one NewsFragment per channel.
 */
public class NewsMainFragment extends BaseFragment {

	private HorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	/**
	 * Replaced on each good answer, and its order sets both the tab and the page index.
	 */
	private List<ChannelBean> mChannelList = new ArrayList<ChannelBean>();
	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	/**
	 * Starts at 0; initTabColumn and initFragment reapply it after a rebuild.
	 */
	private int mColumnSelectIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.activity_main_news, container, false);
		mColumnHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		getChannelData();
		return view;
	}

	private void getChannelData() {
		NewsApi.getChannelList(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// getString gives "" when a key is missing or null, so any answer without ok
				// "true" shows its msg, which may be empty.
				if (!JSONUtils.getString(response, "ok", "").equals("true")) {
					Toast.makeText(mActivity, JSONUtils.getString(response, "msg", ""), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// On a parse error nothing is rebuilt and the earlier list stays.
					mChannelList = ChannelList.parse(response).getDataList();
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Tabs come first, because selectTab reads the tab views.
				initTabColumn();
				initFragment();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mActivity, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One tab per channel; a click shows that channel's page.
	 */
	private void initTabColumn() {
		// Clearing keeps a repeated answer from stacking a second set of tabs.
		mRadioGroup_content.removeAllViews();
		for (int i = 0; i < mChannelList.size(); i++) {
			TextView column = new TextView(mActivity);
			column.setText(mChannelList.get(i).getName());
			column.setTextSize(16);
			// Text size is in sp, while the padding is in raw pixels.
			column.setPadding(24, 0, 24, 0);
			final int index = i;
			column.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the page changes, onPageSelected calls selectTab, which marks this tab.
					mViewPager.setCurrentItem(index);
				}
			});
			mRadioGroup_content.addView(column, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(mColumnSelectIndex);
	}

	private void initFragment() {
		// Cleared so the adapter gets exactly one page per channel.
		mFragments.clear();
		for (ChannelBean channel : mChannelList) {
			Bundle data = new Bundle();
			data.putString("text", channel.getName());
			data.putInt("id", channel.getId());
			NewsFragment newsFragment = new NewsFragment();
			newsFragment.setArguments(data);
			mFragments.add(newsFragment);
		}
		// support-v4 r7 has no child fragment manager: the pages go to the activity's manager,
		// under this pager's own id
		ScrollFragmentPagerAdapter mAdapter = new ScrollFragmentPagerAdapter(
				getActivity().getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
		// Shows the page of the remembered index, which is 0 on first load.
		mViewPager.setCurrentItem(mColumnSelectIndex);
	}

	private void selectTab(int position) {
		mColumnSelectIndex = position;
		// Every child is a TextView added by initTabColumn, so the cast holds.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			TextView column = (TextView) mRadioGroup_content.getChildAt(i);
			column.setSelected(i == position);
			column.setTextColor(getResources().getColor(
					i == position ? R.color.newer_tab_checked : R.color.newer_tab_normal));
		}
		// getChildAt returns null for an index with no tab, and then the strip does not scroll.
		// Otherwise the strip scrolls so the selected tab's left edge comes to the start.
		View selected = mRadioGroup_content.getChildAt(position);
		if (selected != null) {
			mColumnHorizontalScrollView.smoothScrollTo(selected.getLeft(), 0);
		}
	}

	@Override
	public String getFragmentTag() {
		return "NewsMainFragment";
	}
}
