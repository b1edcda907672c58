/*
 * Binds a ForumThreadList to forum thread rows, with two extra inputs per row. A ThreadHistoryDB
 * lookup by thread id greys the title of threads already recorded. The user's image setting from
 * UserManager, together with NetUtil's WiFi check, decides whether a thread image is fetched.
 * setList replaces the held container and appendList adds a page's items to it, each then calling
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view tag, so every
 * value a row shows is set again on each getView call.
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
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.utils.NetUtil;
import com.gallador.ms.widget.XListView;

/**
 * 论坛帖子列表的适配器
 * 
 */
public class ForumThreadListAdapter extends BaseAdapter {

    /**
     * 帖子列表数据的封装类
     */

    private ForumThreadList dataList = new ForumThreadList();

    Activity mActivity;

    LayoutInflater mInflater;

    DisplayImageOptions options;

    ImageLoader imageLoader;

    XListView mListView;

    ThreadHistoryDB db;

    public ForumThreadListAdapter(Activity mActivity, XListView mListView) {
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
        // resetViewBeforeLoading is off, which is why getView puts a placeholder into the image
        // view itself before any load.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .resetViewBeforeLoading(false).considerExifParams(false)
                .build();
        imageLoader = ImageLoader.getInstance();
        // The history database is opened once per adapter and then queried for every row that is
        // bound.
        db = new ThreadHistoryDB(mActivity);
    }

    /**
     * 设置列表数据
     * 
     * @param mList
     */
    public void setList(ForumThreadList mList) {

        // Holds the given container itself; appendList later adds to the list that its getDataList
        // returns.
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

        // Null or empty pages leave the data unchanged but still notify the list.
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

        // getView reads getDataList by index, so this count must not exceed that list's size.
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

        ThreadDetail_Base item = dataList.getDataList()
                .get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation and the view lookups below run only for fresh rows; recycled rows take
            // their holder from the tag.
            convertView = mInflater.inflate(R.layout.home_hotlist_item1, null);

            holder.title = (TextView) convertView
                    .findViewById(R.id.bbsTextItemTitle);

            // time and postcount are looked up by the same id, so both hold one TextView, which
            // shows the click and reply counts set further down.
            holder.time = (TextView) convertView
                    .findViewById(R.id.bbsTextItemView);

            holder.username = (TextView) convertView
                    .findViewById(R.id.bbsTextItemAuthor);

            holder.thread_img = (ImageView) convertView
                    .findViewById(R.id.ThreadImage);

            holder.postcount = (TextView) convertView
                    .findViewById(R.id.bbsTextItemView);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getTitle());

        // Both colours are set on every bind. A recycled row keeps the colour of its last thread,
        // so setting only the grey one would leave unread titles grey.
        if (db.isThreadHistoryed(item.getThreadID())) {

            holder.title.setTextColor(mActivity.getResources().getColor(R.color.textClickGray));

        } else {

            holder.title.setTextColor(mActivity.getResources().getColor(R.color.item_title));
        }

        holder.username.setText(item.getAuthorName());

        // Example: 120 views and 5 posts show as 点击:120    回复:5.
        holder.postcount.setText("点击:" + item.getViewCount() + "    回复:"
                + item.getPostCount());

        // The setting is read on each bind, so a change applies to rows bound after it without
        // resetting the adapter.
        boolean mIsShow = UserManager.getUserManager(mActivity)
                .getUserSettingImage();

        if (item.getImgURL() == null || item.getImgURL().equals("")) {

            holder.thread_img.setVisibility(View.GONE);

        } else {

            // The placeholder goes in first because the loader does not reset the view. Without
            // it, a recycled row would show the previous thread's image until the new one loads,
            // or keep showing it when no load starts.
            holder.thread_img.setImageDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.bg_load_default));

            holder.thread_img.setVisibility(View.VISIBLE);

            // With the setting on, images are fetched only over WiFi and otherwise the placeholder
            // stays; with it off, they are always fetched.
            if (mIsShow) {

                if (NetUtil.isWIFIConnection(mActivity)) {

                    // Every callback here is empty; the loader alone puts the bitmap into the
                    // view.
                    imageLoader.displayImage(item.getImgURL(),
                            holder.thread_img, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri,View view) {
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

            } else {

                imageLoader.displayImage(item.getImgURL(), holder.thread_img,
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
