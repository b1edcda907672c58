/*
 * Binds thread title, view and reply counts, and one picture into rows inflated from mItemLayout,
 * reusing views through a ViewHolder tag. It does not consult visit history. Subclasses change
 * only mItemLayout, which is read when a row is first inflated in getView.
 * setList(ImageThreadList) unwraps the data list into the inherited setList.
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
import com.gallador.ms.model.bbsEntity.ImageThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.utils.NetUtil;
import com.gallador.ms.widget.XListView;

/**
 * Rows of the type-3 image-thread list (ImageJunpinFragment): title above a wide picture.
 */
public class ImageThreadListAdapter extends ArrayListAdapter<ThreadDetail_Base> {

	LayoutInflater mInflater;

	DisplayImageOptions options;

	ImageLoader imageLoader;

	XListView mListView;

	/** The row layout; ImageJiangwuAdapter uses its own. */
	int mItemLayout = R.layout.image_list_item;

	public ImageThreadListAdapter(Activity mActivity, XListView mListView) {
		super(mActivity);
		this.mListView = mListView;
		this.mInflater = LayoutInflater.from(mActivity);
		// Options cache in memory and on disk, decode as RGB_565, apply no scaling, and leave the
		// view untouched before loading starts.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	public void setList(ImageThreadList mList) {
		setList(mList.getDataList());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadDetail_Base item = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mItemLayout, null);
			holder.title = (TextView) convertView.findViewById(R.id.imageThread_title);
			holder.click = (TextView) convertView.findViewById(R.id.imageThread_click);
			holder.image = (ImageView) convertView.findViewById(R.id.imageListItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.getTitle());
		holder.click.setText("点击:" + item.getViewCount() + "    回复:" + item.getPostCount());
		// Clearing the drawable means a recycled row shows an empty image, not the old picture,
		// when the URL is missing or the Wi-Fi-only setting blocks loading.
		holder.image.setImageDrawable(null);
		// with the Wi-Fi-only image setting on, images load only over Wi-Fi
		if (item.getImgURL() != null && !item.getImgURL().equals("")
				&& (!UserManager.getUserManager(mContext).getUserSettingImage()
						|| NetUtil.isWIFIConnection(mContext))) {
			// The loader fetches asynchronously and sets the bitmap on this ImageView later; the
			// row's view stays visible even when no picture is loaded.
			imageLoader.displayImage(item.getImgURL(), holder.image, options);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView click;
		public ImageView image;
	}
}
