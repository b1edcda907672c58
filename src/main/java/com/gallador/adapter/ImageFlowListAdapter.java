/*
 * Binds ImageFlowListItem entries to rows that show a remote image, its title and its description.
 * Each newly inflated row gets a ViewHolder holding its child views, stored as the row's tag, so a
 * recycled row skips the lookups and is only refilled.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.image.RemoteImageView;
import com.gallador.model.bbsEntity.ImageFlowListItem;
import com.gallador.ms.R;

public class ImageFlowListAdapter extends ArrayListAdapter<ImageFlowListItem>{
	
	static class ViewHolder {
		RemoteImageView image;
		TextView artistText;
		TextView descText;
		ProgressBar progressBar;
	}

	public ImageFlowListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageFlowListAdapter.ViewHolder holder;
		View row = convertView;
	
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.image_flow_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) row
					.findViewById(R.id.imageFlowPhotoImage);
			holder.artistText = (TextView) row
					.findViewById(R.id.imageFlowPhotoArtist);
			holder.descText = (TextView) row
					.findViewById(R.id.imageFlowPhotoDesc);
			
			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.imageFlowPhotoLoading);
			row.setTag(holder);
		} else {
			holder = (ImageFlowListAdapter.ViewHolder) row.getTag();
		}

		// The placeholder is set on each bind, recycled rows included, before the new URL is
		// given.
		holder.image.setDefaultImage(R.drawable.bbs_photo_default);
		holder.image.setImageUrl(mList.get(position).getImageURL(), position,
				getListView());
		holder.artistText.setText(mList.get(position).getIamgeTitle());
		holder.descText.setText(mList.get(position).getImageDesc());
		// Setting both max and progress to 1 leaves the bar full on every bind.
		holder.progressBar.setMax(1);
		holder.progressBar.setProgress(1);
		return row;
	}
}
