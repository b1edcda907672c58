/*
 * Shows each flow image as a full-cell FlowImageView in a Gallery, replacing
 * ImageFlowListAdapter's row layout. A new view gets the window's default display once, when it is
 * created. Recycled views keep that display and only get the placeholder and the item's image URL
 * again.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gallador.image.FlowImageView;
import com.gallador.ms.R;

public class ImageFlowAdapter extends ImageFlowListAdapter{

	public ImageFlowAdapter(Activity context) {
		super(context);
	}
	
	static class ViewHolder {
		public ImageView nLogo;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlowImageView view = null;
		if(convertView == null){
			view = new FlowImageView(mContext);
			Display display = mContext.getWindowManager().getDefaultDisplay();
			view.setDisplay(display);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}else{
			view = (FlowImageView)convertView;
		}
		
		view.setDefaultImage(R.drawable.biz_about_logo_night);
		view.setImageUrl(mList.get(position).getImageURL());
		return view;
	}

}
