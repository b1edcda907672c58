/*
 * Adapts a ForumThreadList to list rows. setList swaps in a whole container and appendList adds a
 * further page's items to it, and both then call notifyDataSetChanged so the list asks again for
 * getCount and getView. getView reuses recycled rows through a ViewHolder kept as the view tag. It
 * fills the title, author and view count, and passes the image URL to the shared ImageLoader,
 * hiding the image view when there is no URL. Row contents come from the list returned by
 * getDataList, while the row count comes from the container's getCount.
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
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;

/**
 * 论坛帖子列表的适配器
 * 
 */
public class CollectListAdapter extends BaseAdapter {

    /**
     * 帖子列表数据的封装类
     */

    private ForumThreadList dataList = new ForumThreadList();

    Activity mActivity;

    LayoutInflater mInflater;

    DisplayImageOptions options;

    ImageLoader imageLoader;


    public CollectListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
        // Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel, no
        // alpha), not scaled down, and EXIF orientation is ignored. Because resetViewBeforeLoading
        // is off, a recycled row keeps its old bitmap until the new one arrives.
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
    public void setList(ForumThreadList mList) {

        // The given container is held as is, so a later appendList grows the list that this same
        // object's getDataList returns.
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
    public void appendList(ForumThreadList mList) {

        // A null, listless or empty page adds nothing, yet the list is still notified.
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

        // getView indexes getDataList directly, so this count must not exceed that list's size.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ThreadDetail_Base item = dataList.getDataList()
                .get(position);
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row brings its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_hotlist_item, null);

            holder.title = (TextView) convertView
                    .findViewById(R.id.bbsTextItemTitle);

            // This is the same view id as viewcount below, so time and viewcount hold one
            // TextView, which ends up showing the view count.
            holder.time = (TextView) convertView
                    .findViewById(R.id.bbsTextItemView);

            holder.username = (TextView) convertView
                    .findViewById(R.id.bbsTextItemAuthor);

            holder.viewcount = (TextView) convertView
                    .findViewById(R.id.bbsTextItemView);

            holder.thread_img = (ImageView) convertView
                    .findViewById(R.id.ThreadImage);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getTitle());

        holder.username.setText(item.getAuthorName());

        // Appending to an empty string hands setText text rather than a number, which setText(int)
        // would treat as a resource id.
        holder.viewcount.setText(item.getViewCount() + "");

        // Both branches set visibility, because a recycled row may still carry GONE or VISIBLE
        // from its earlier item.
        if (item.getImgURL() == null || item.getImgURL().equals("")) {

            holder.thread_img.setVisibility(View.GONE);

        } else {

            holder.thread_img.setVisibility(View.VISIBLE);

            // The listener's callbacks are empty, so only the loader itself puts the bitmap into
            // the view.
            imageLoader.displayImage(item.getImgURL(), holder.thread_img,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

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

        return convertView;

    }

    /**
     * 帖子列表Item的ViewHolder类
     * 
     */
    static class ViewHolder {

        // 帖子标题
        public TextView title;

        public TextView time;

        // 作者

        public TextView username;

        // 帖子数

        public TextView postcount;

        public TextView viewcount;

        public ImageView thread_img;

    }

}
