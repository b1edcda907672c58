/*
 * Fills a photo list row with an image post's title and, once the post's bitmap is present, its
 * picture; until then a progress spinner takes the image's place. The child views are looked up
 * once in the constructor, relying on mView being available when the superclass constructor
 * returns, and are reused for every fill.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.ms.R;

public class HomePhotoListHolder extends AppendableListHolder {

	private ImageView mPhoto = null;
	private TextView mTitle = null;
	private ProgressBar mProgress = null;
	
	public HomePhotoListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		mPhoto = (ImageView) mView.findViewById(R.id.bbsPhotoImage);
		mTitle = (TextView)mView.findViewById(R.id.bbsPhotoTitle);
		mProgress = (ProgressBar)mView.findViewById(R.id.bbsPhotoLoading);
	}

	@Override
	protected int initLayout() {
		return R.layout.photo_list_item;
	}

	@Override
	protected void fillItem(int index) {
		ImagePostListItem item = (ImagePostListItem)mObject.getObject(index);
		mTitle.setText(item.getTitle());
		
		// A null bitmap means the picture is not ready, so the image is removed from layout with
		// GONE and only the spinner shows.
		if(item.getBitmap() == null){
			mPhoto.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}else{
			mProgress.setVisibility(View.GONE);
			mPhoto.setVisibility(View.VISIBLE);			
			mPhoto.setImageBitmap(item.getBitmap());
		}
	}
	
}
