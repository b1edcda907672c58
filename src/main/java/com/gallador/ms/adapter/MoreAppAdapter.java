/*
 * Lists the entries of a MoreAppList. Each row shows a title, a description and an icon loaded
 * from the entry's picture URL through Universal Image Loader. The list is fixed at construction,
 * and count, item lookup and binding all read its detail list by position. One DisplayImageOptions
 * built in the constructor serves every row: icons are cached in memory and on disk, decoded as
 * RGB_565, left unscaled and faded in over 500 ms.
 */
package com.gallador.ms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallador.ms.R;
import com.gallador.ms.model.otherEntity.MoreAppList;

public class MoreAppAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context mContext;
	MoreAppList dataList = null;
	
	protected  DisplayImageOptions displayImageOptions;
	/**
	 * Shared ImageLoader singleton; the library requires it to be initialized before displayImage
	 * runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MoreAppAdapter(Context context_, MoreAppList _dataList_) {
		mContext = context_;
		mInflater = LayoutInflater.from(mContext);
		dataList = _dataList_;
		// resetViewBeforeLoading(false) keeps the old icon in place while the new one loads.
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, but it drops alpha.
		displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}

	public int getCount() {
		// Expects the list passed to the constructor to be non-null and to hold a non-null detail
		// list.
		return dataList.getDetailList().size();
	}

	public Object getItem(int position) {
		return dataList.getDetailList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.moreapp_list_item, null);

			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.appname);
			holder.ptitle = (TextView) convertView.findViewById(R.id.appdesc);
			holder.Icon = (ImageView) convertView.findViewById(R.id.appimg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(dataList.getDetailList().get(position).getTitle());
		holder.ptitle.setText(dataList.getDetailList().get(position).getDesc());

		String urlString = dataList.getDetailList().get(position).getPicture();
		
		// Null, empty and whitespace-only URLs skip loading; for example, a URL of three spaces
		// trims to an empty string and takes the else branch.
		if(urlString !=null && !(urlString.trim().equals(""))){
		  imageLoader.displayImage(urlString,holder.Icon,displayImageOptions);
		} else {
		  // Cancelling the pending load and clearing the drawable stops a reused row from showing
		  // the icon of the item it held before, either now or when a late load finishes.
		  imageLoader.cancelDisplayTask(holder.Icon);
		  holder.Icon.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Holds the row's title, description and icon views so binding skips view lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView ptitle;
		ImageView Icon;
	}

}
