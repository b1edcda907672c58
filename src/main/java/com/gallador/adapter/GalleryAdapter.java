/*
 * Shows each image post as a full-size picture cell in a Gallery. It keeps ImagePostAdapter's list
 * but replaces its row layout with a bare RemoteImageView that fills the cell.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gallador.image.RemoteImageView;
import com.gallador.ms.R;

public class GalleryAdapter extends ImagePostAdapter {

	public GalleryAdapter(Activity context) {
		super(context);
	}

	static class ViewHolder {
		public ImageView nLogo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemoteImageView view = null;
		if(convertView == null){
			view = new RemoteImageView(mContext);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}else{
			view = (RemoteImageView)convertView;
		}
		
		// The placeholder is reapplied on every bind, recycled cells included, before the post's
		// picture URL is given.
		view.setDefaultImage(R.drawable.bbs_photo_default);
		view.setImageUrl(mList.get(position).getPicture());
		return view;
	}

}
