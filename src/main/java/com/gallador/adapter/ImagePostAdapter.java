/*
 * Binds ImagePostListItem entries to photo_head_item rows that show the post's picture and title.
 * Child views are held in a ViewHolder tag, so recycled rows are refilled without new lookups.
 * GalleryAdapter inherits this list but replaces the view.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.image.RemoteImageView;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.ms.R;

public class ImagePostAdapter extends ArrayListAdapter<ImagePostListItem>{

	static class ViewHolder {
		RemoteImageView image;
		TextView albumText;
		TextView artistText;
		ProgressBar progressBar;
	}

	public ImagePostAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImagePostAdapter.ViewHolder holder;
		View row = convertView;
		
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.photo_head_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) row
					.findViewById(R.id.bbsPhotoImage);
			holder.artistText = (TextView) row
					.findViewById(R.id.homeheadimagetext);
			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.bbsPhotoLoading);
			row.setTag(holder);
		} else {
			holder = (ImagePostAdapter.ViewHolder) row.getTag();
		}

		holder.image.setDefaultImage(R.drawable.bbs_photo_default);
		holder.image.setImageUrl(mList.get(position).getPicture(), position,
				getListView());
		// Despite its name, the view under artistText shows the post title.
		holder.artistText.setText(mList.get(position).getTitle());
		// Only the maximum is set here; the progress value is not changed on bind.
		holder.progressBar.setMax(100);
		return row;
	}

}
