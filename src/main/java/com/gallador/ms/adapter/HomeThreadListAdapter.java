/*
 * Binds ThreadDetail_Base items from the inherited mList into rows inflated from mItemLayout. Each
 * row's views are reused through a ViewHolder stored as the row's tag. Every bind queries
 * ThreadHistoryDB to pick the title colour. Thread images are loaded through the shared Universal
 * Image Loader instance with memory and disk caching, gated by the user's image setting and the
 * Wi-Fi state. setList(HomeThreadList) only unwraps the data list and passes it to the inherited
 * setList.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallador.ms.R;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.utils.NetUtil;
import com.gallador.ms.widget.XListView;

/**
 * Rows of the home original-thread list (HomeHistoryFragment) and of the user's replied threads.
 */
public class HomeThreadListAdapter extends ArrayListAdapter<ThreadDetail_Base> {

	LayoutInflater mInflater;

	DisplayImageOptions options;

	ImageLoader imageLoader;

	XListView mListView;

	/** The row layout; HomeHotThreadListAdapter uses its own. */
	int mItemLayout = R.layout.home_hotlist_item1;

	/**
	 * One helper per adapter, and isThreadHistoryed opens and closes the database once for every
	 * row bound, so binding cost grows with scrolling.
	 */
	ThreadHistoryDB db;

	public HomeThreadListAdapter(Activity mActivity, XListView mListView) {
		super(mActivity);
		this.mListView = mListView;
		this.mInflater = LayoutInflater.from(mActivity);
		// RGB_565 stores two bytes per pixel instead of four. With resetViewBeforeLoading off, the
		// placeholder that getView sets stays visible until the loaded bitmap replaces it.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
		db = new ThreadHistoryDB(mActivity);
	}

	public void setList(HomeThreadList mList) {
		setList(mList.getDataList());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadDetail_Base item = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent skips the list's layout params for the row root.
			// mItemLayout is read here, so a subclass that sets it in its constructor takes effect
			// before any row exists.
			convertView = mInflater.inflate(mItemLayout, null);
			holder.title = (TextView) convertView.findViewById(R.id.bbsTextItemTitle);
			holder.username = (TextView) convertView.findViewById(R.id.bbsTextItemAuthor);
			holder.postcount = (TextView) convertView.findViewById(R.id.bbsTextItemView);
			holder.thread_img = (ImageView) convertView.findViewById(R.id.ThreadImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.getTitle());
		// visited threads are greyed, as the list's click handler does
		if (db.isThreadHistoryed(item.getThreadID())) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.textClickGray));
		} else {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.item_title));
		}
		holder.username.setText(item.getAuthorName());
		// For example, 120 views and 5 replies show as "点击:120    回复:5".
		holder.postcount.setText("点击:" + item.getViewCount() + "    回复:" + item.getPostCount());

		// A null or empty URL hides the image view, which a recycled row may have left visible.
		if (item.getImgURL() == null || item.getImgURL().equals("")) {
			holder.thread_img.setVisibility(View.GONE);
		} else {
			// The placeholder is set first so a recycled row never shows the previous item's
			// picture; when the setting blocks loading, the placeholder stays.
			holder.thread_img.setImageResource(R.drawable.bg_load_default);
			holder.thread_img.setVisibility(View.VISIBLE);
			// with the Wi-Fi-only image setting on, images load only over Wi-Fi
			if (!UserManager.getUserManager(mContext).getUserSettingImage()
					|| NetUtil.isWIFIConnection(mContext)) {
				imageLoader.displayImage(item.getImgURL(), holder.thread_img, options);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView username;
		public TextView postcount;
		public ImageView thread_img;
	}
}
