/*
 * Supplies the pages of the home screen's scrolling image strip from a HomeImageList, each showing
 * a picture and a title. While a page's bitmap is still null, a spinner is shown over it. A click
 * on the first page opens the YZDD screen through ActivityJumpControl, and a click on any other
 * page opens that image post's content. Every call inflates a fresh page, so convertView is never
 * reused.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.assistant.ActivityJumpControl;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.ms.R;

public class HomeScorllImageAdapter extends BaseAdapter {

	private HomeImageList homeImageList = null;

	private ImageView photo;
	private TextView txtTitle;
	private ProgressBar mProgress = null;
	private Activity mOwner;
	private LayoutInflater mInflater;
	private Object secondItem;
	private Object otherItem;
	
	public HomeScorllImageAdapter(Activity owner, Context context,
			 HomeImageList mHomeImageList) {
		mOwner = owner;
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		homeImageList = mHomeImageList;
	}

	public void setListable(HomeImageList mHomeImageList) {
		homeImageList = mHomeImageList;
	}

	@Override
	public int getCount() {
		return homeImageList.getDetailList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the image entry, so callers that need the entry
		// must read it from the HomeImageList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.photo_head_item, null);
		ImagePostListItem image = homeImageList
				.getDetailList().get(position);
		// These fields are reassigned for each page, so after a call they refer only to the most
		// recently built page.
		photo = (ImageView) view.findViewById(R.id.bbsPhotoImage);
		txtTitle = (TextView) view.findViewById(R.id.bbsPhotoTitle);
		txtTitle = (TextView) view.findViewById(R.id.bbsPhotoTitle);
		mProgress = (ProgressBar) view.findViewById(R.id.bbsPhotoLoading);

		// With no bitmap yet, the image stays visible under the spinner instead of being hidden.
		if (image.getBitmap() == null) {
			photo.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
			photo.setVisibility(View.VISIBLE);
			photo.setImageBitmap(image.getBitmap());
		}
		txtTitle.setText(image.getTitle());

		if (position == 0) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (homeImageList != null) {
						ActivityJumpControl.getInstance(mOwner)
								.gotoYZDD();
					}
				}
			});
		} else if (position == 1) {
			// secondItem is a field read when the click happens. Only position 1 writes it, so it
			// keeps that page's object.
			secondItem = homeImageList.getObject(position);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (homeImageList != null
							&& secondItem instanceof ImagePostListItem) {
						ImagePostListItem detail = (ImagePostListItem) secondItem;
						// The post sent to the content screen carries only the id and title taken
						// from the image entry and a post count of 1, together with a fixed
						// section title.
						PostItemDetail post = new PostItemDetail();
						post.setPostID(detail.getPostID());
						post.setTitle(detail.getTitle());
						post.setPostCount(1);

						ActivityJumpControl.getInstance(mOwner)
								.gotoBBSPostContent("铁血军事", post);
					}
				}
			});
		} else {
			otherItem = homeImageList.getObject(position);
			// Copied into a final local because every later page overwrites otherItem, and the
			// listener must keep this page's object.
			final Object clickedItem = otherItem;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (homeImageList != null
							&& clickedItem instanceof ImagePostListItem) {
						ImagePostListItem detail = (ImagePostListItem) clickedItem;
						PostItemDetail post = new PostItemDetail();
						post.setPostID(detail.getPostID());
						post.setTitle(detail.getTitle());
						post.setPostCount(1);

						ActivityJumpControl.getInstance(mOwner)
								.gotoBBSPostContent("铁血军事", post);
					}
				}
			});
		}

		return view;
	}
}
