/*
 * Binds a FriendList to friend rows showing a name, a 工分 score, a gender icon and an avatar.
 * setList replaces the held container and appendList adds a page's friends to it, each then
 * calling notifyDataSetChanged. getView reuses recycled rows through a ViewHolder kept as the view
 * tag. The shared ImageLoader fetches the avatar only when there is an icon URL, and, if the
 * user's image setting from UserManager is on, only over WiFi. In every other case the pending
 * load for the view is cancelled and the default face is shown.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.gallador.ms.R;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.model.userEntity.Friend;
import com.gallador.ms.model.userEntity.FriendList;
import com.gallador.ms.utils.NetUtil;
import com.gallador.ms.widget.XListView;

public class FriendListAdapter extends BaseAdapter {

	/** 好友列表数据的封装类 */

	private FriendList dataList = new FriendList();

	Activity mActivity;

	LayoutInflater mInflater;

	DisplayImageOptions options;

	ImageLoader imageLoader;

	XListView mListView;

	public FriendListAdapter(Activity mActivity, XListView mListView) {
		this.mActivity = mActivity;
		this.mInflater = LayoutInflater.from(mActivity);
		// resetViewBeforeLoading is off, so getView must clear recycled avatars itself, which it
		// does with cancelDisplayTask and the default face.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 设置列表数据
	 * 
	 * @param mList
	 */
	public void setList(FriendList mList) {

		// The container is held as given; appendList adds to the list its getDataList returns.
		this.dataList = mList;

		if (mList != null) {
			dataList.getPageIndex();
			dataList.getPageCount();
		}

		notifyDataSetChanged();
	}

	/**
	 * 追加列表数据
	 * 
	 * @param mList
	 */
	public void appendList(FriendList mList) {

		// Null or empty pages add nothing; the list is notified either way.
		if (mList != null && mList.getDataList() != null
				&& mList.getDataList().size() > 0) {

			dataList.getDataList().addAll(mList.getDataList());
		}

		notifyDataSetChanged();
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {

		// Must agree with the size of getDataList, which getView indexes directly.
		return dataList.getCount();

	}

	/**
	 * 获取数据
	 */

	@Override
	public Object getItem(int position) {
		return dataList.getObject(position);
	}

	/**
	 * itemid
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * GetView
	 */

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Friend item = dataList.getDataList().get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only a new row is inflated and has its views looked up; recycled rows take the
			// holder back from the tag.
			convertView = mInflater.inflate(R.layout.myfriend_list_item, null);

			holder.userface = (ImageView) convertView
					.findViewById(R.id.friend_listitem_userface);

			holder.name = (TextView) convertView
					.findViewById(R.id.friend_listitem_name);

			holder.salt = (TextView) convertView
					.findViewById(R.id.friend_listitem_salt);

			holder.sex = (ImageView) convertView
					.findViewById(R.id.friend_listitem_gender);

			holder.sendmsg = (TextView) convertView
					.findViewById(R.id.friend_listitem_send);

			holder.userface = (ImageView) convertView
					.findViewById(R.id.friend_listitem_userface);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(item.getUserName());

		// The score follows the 工分： label, so a salt of 35 reads 工分：35.
		holder.salt.setText("工分：" + item.getSalt());

		// Only a value of 1 picks the woman icon; 0, 2 or any other value shows the man icon. Both
		// branches set the background, so a recycled row never keeps the last friend's icon.
		if (item.getSex() == 1) {

			holder.sex.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.user_gender_woman));

		} else {

			holder.sex.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.user_gender_man));
		}

		// Read on every bind, so a changed setting applies to rows bound after the change.
		boolean mIsShow = UserManager.getUserManager(mActivity)
				.getUserSettingImage();

		// Without an icon URL no load starts, and the view shows the default face.
		if (item.getUserIcon() == null || item.getUserIcon().equals("")) {

			holder.userface.setVisibility(View.VISIBLE);
			// Cancelling matters for recycled rows: a load started for the row's earlier friend
			// could otherwise finish later and replace the default face.
			imageLoader.cancelDisplayTask(holder.userface);
			holder.userface.setImageResource(R.drawable.newer_user_face);

		} else {

			holder.userface.setVisibility(View.VISIBLE);

			// With the setting on, avatars load only over WiFi; with it off, they always load.
			if (mIsShow) {

				if (NetUtil.isWIFIConnection(mActivity)) {

					imageLoader.displayImage(item.getUserIcon(),
							holder.userface, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}
							});
				} else {

					// Same cancel-then-default step as for a missing URL, so off WiFi a recycled
					// row never shows another friend's avatar.
					imageLoader.cancelDisplayTask(holder.userface);
					holder.userface.setImageResource(R.drawable.newer_user_face);
				}

			} else {

				imageLoader.displayImage(item.getUserIcon(), holder.userface,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}
						});
			}
		}

		return convertView;

	}

	/**
	 * 好友列表Item的ViewHolder类
	 * 
	 */
	static class ViewHolder {

		// 用户名
		public TextView name;

		// 工分
		public TextView salt;

		// 性别
		public ImageView sex;

		// 头像
		public ImageView userface;

		// 发消息
		public TextView sendmsg;
	}

}
