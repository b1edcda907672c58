/*
 * Binds a mixed list of news items, refresh markers and two kinds of native ad objects to rows
 * built from one list_item layout, for use by an AdapterView such as a ListView. getView reuses a
 * cached ViewHolder and picks a branch by each element's runtime type. Each branch shows or hides
 * parts of the row and starts image loads through the shared ImageLoader, whose completion
 * listeners size the target ImageView from the screen width measured in the constructor. One
 * PopupWindow is built in the constructor and shared by all rows; a news row's menu icon passes
 * its screen position to showPop. showPop rebinds the popup's buttons to that row, and choosing
 * dislike removes the element from the backing list and refreshes the adapter.
 */
package com.gallador.ms.topnews.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobad.feeds.NativeResponse;
import com.jd.jdadsdk.NativeAdRef;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.gallador.ms.R;
import com.gallador.ms.topnews.bean.ListRefershItem;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.config.NewsType;
import com.gallador.ms.utils.DateTimeUtils;
import com.gallador.ms.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    Activity activity;
    /**
     * Backing list, held by reference rather than copied, so removals made by the dislike action
     * are visible to whoever passed it in. getView handles NewsBean, ListRefershItem, NativeAdRef
     * and NativeResponse elements; for any other type it returns the row without rebinding it.
     */
    ArrayList<Object> newsList;
    /**
     * Process-wide loader singleton; the library requires it to be initialized with a
     * configuration before displayImage is first called here.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Screen width in pixels once the constructor has run; 480 is only the initial value. Both
     * image listeners read it when a bitmap arrives to compute the ImageView size.
     */
    protected int imgWidth = 480;
    DisplayImageOptions options;
    /**
     * A single popup instance serves every row; its two button views below get new click listeners
     * on each showPop, so they always act on the row that opened it last.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;
    LinearLayout dislike;// 不感兴趣

    public NewsAdapter(Activity activity, ArrayList<Object> list) {
        this.activity = activity;
        // The inflater must exist before initPopWindow runs at the end of the constructor, because
        // that method inflates the popup layout with it.
        inflater = LayoutInflater.from(activity);
        newsList = list;

        // Images are cached in memory and on disk and decoded at full size without downscaling.
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory. Because the view is
        // not reset before loading, getView puts placeholder drawables into recycled ImageViews
        // itself.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
        // Pixel width of the default display, used as the base for every computed image size in
        // the listeners.
        imgWidth = activity.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        initPopWindow();
    }

    /**
     * Swaps in a new backing list by reference and notifies the view so it rebuilds rows from it.
     */
    public void setList(ArrayList<Object> mList) {
        newsList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise the raw element, whose type
        // decides how getView renders it.
        return newsList != null && newsList.size() != 0 ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an element is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // Rows are recycled: a fresh row has its views looked up once and cached in a ViewHolder
        // stored as the view's tag. A reused row gets its holder back from the tag, so every
        // branch below must reset each view it relies on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            mHolder = new ViewHolder();
            mHolder.layout_list = (LinearLayout) convertView.findViewById(R.id.layout_list);
            mHolder.layout_refersh = (LinearLayout) convertView.findViewById(R.id.layout_refersh);
            mHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            mHolder.comment_layout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
            mHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.item_source = (TextView) convertView.findViewById(R.id.item_source);
            mHolder.list_item_local = (TextView) convertView.findViewById(R.id.list_item_local);
            mHolder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            mHolder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
            mHolder.item_abstract = (TextView) convertView.findViewById(R.id.item_abstract);
            mHolder.alt_mark = (TextView) convertView.findViewById(R.id.alt_mark);
            mHolder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
            mHolder.item_image_layout = (LinearLayout) convertView.findViewById(R.id.item_image_layout);
            mHolder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
            mHolder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
            mHolder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
            mHolder.large_image = (ImageView) convertView.findViewById(R.id.large_image);
            mHolder.ic_video = (ImageView) convertView.findViewById(R.id.ic_video);
            mHolder.large_layout = (RelativeLayout) convertView.findViewById(R.id.large_image_layout);
            mHolder.ic_large_video = (ImageView) convertView.findViewById(R.id.ic_large_video);
            mHolder.popicon = (ImageView) convertView.findViewById(R.id.popicon);
            mHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            mHolder.right_padding_view = convertView.findViewById(R.id.right_padding_view);
            mHolder.layout_list_section = (LinearLayout) convertView.findViewById(R.id.layout_list_section);
            mHolder.section_text = (TextView) convertView.findViewById(R.id.section_text);
            mHolder.section_day = (TextView) convertView.findViewById(R.id.section_day);
            // Stores the holder on the row so the else branch can fetch it instead of repeating
            // the findViewById calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Binds only when the position is inside the current list; otherwise the row is returned
        // as it is.
        if(newsList.size() > position) {
            Object objBean = newsList.get(position);
            if (objBean instanceof NewsBean) {
                // News rows show the list content and hide the refresh-marker layout, undoing
                // whatever a recycled refresh row left visible.
                mHolder.layout_refersh.setVisibility(View.GONE);
                mHolder.layout_list.setVisibility(View.VISIBLE);
                NewsBean news = (NewsBean) objBean;
                mHolder.item_title.setText(news.getTitle());
                // The source line comes from a different field depending on the source type: 2
                // uses getFromName, 1 uses getPublisherName, and other values do not set it.
                if (news.getSourceType() == 2) {
                    mHolder.item_source.setText(news.getFromName());
                } else if (news.getSourceType() == 1) {
                    mHolder.item_source.setText(news.getPublisherName());
                }

                // Placeholders are set before any load starts so a recycled row does not keep
                // showing the previous item's bitmaps while the new ones download.
                mHolder.large_image.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.image_holder_listpage));
                mHolder.right_image.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                mHolder.item_image_0.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                mHolder.item_image_1.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                mHolder.item_image_2.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                mHolder.comment_count.setText("评论 " + news.getCommentNum());
                SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The publish time is multiplied by 1000, treating it as seconds since the epoch
                // and turning it into the milliseconds Date expects. It is formatted in the
                // default time zone and passed to DateTimeUtils.getDateDiff for the relative text
                // shown.
                String   since = myFmt.format(new Date(news.getPublishTime()*1000));
                mHolder.publish_time.setText(DateTimeUtils.getDateDiff(since)
                        + "");
                // Ad rows hide the menu icon, so a recycled ad row needs these views made visible
                // again here.
                mHolder.popicon.setVisibility(View.VISIBLE);
                mHolder.comment_count.setVisibility(View.VISIBLE);
                mHolder.right_padding_view.setVisibility(View.VISIBLE);
                List<String> imgUrlList = news.getPicList();
                // A null or empty picture list falls through to the branch that hides every image
                // area.
                if (imgUrlList != null && imgUrlList.size() != 0) {
                    // 展示图片样式，目前分为三种，一种有3幅图片，一种有大图，一种只有右边一个小图
                    ImageLoadingListener listener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ImageView cImageView = (ImageView) view;
                            if (loadedImage != null) {
                                int realwidth = (imgWidth / 21) * 6;
                                cImageView.getLayoutParams().width = realwidth;
                                cImageView.getLayoutParams().height = realwidth
                                        * 65 / 96;
                                cImageView.setImageBitmap(loadedImage);

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };

                    // Listener for the large image: the width is the screen width minus 20 pixels,
                    // and the height keeps the bitmap's aspect ratio. Example: imgWidth 480 gives
                    // width 460; a 640x360 bitmap has a ratio of 0.5625, so the height is
                    // round(460*0.5625) = round(258.75) = 259.
                    ImageLoadingListener listener2 = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ImageView cImageView = (ImageView) view;
                            if (loadedImage != null) {
                                float imgHeightWidth;
                                int realwidth = imgWidth - 20;
                                cImageView.getLayoutParams().width = realwidth;
                                imgHeightWidth = (float) loadedImage.getHeight()
                                        / (float) loadedImage.getWidth();
                                cImageView.getLayoutParams().height = Math
                                        .round(realwidth * imgHeightWidth);
                                cImageView.setImageBitmap(loadedImage);

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };
                    // With one or two URLs only the first one is shown, as a large image when
                    // getIsLarge is 1 and otherwise as the right thumbnail. With three or more
                    // URLs the first three fill the grid and any further URLs are not shown.
                    if (imgUrlList.size() < 3) {
                        mHolder.item_image_layout.setVisibility(View.GONE);
                        if (news.getIsLarge() == 1) {
                            mHolder.large_image.setVisibility(View.VISIBLE);
                            mHolder.right_image.setVisibility(View.GONE);
                            imageLoader.displayImage(imgUrlList.get(0),
                                    mHolder.large_image, options, listener2);
                            mHolder.popicon.setVisibility(View.VISIBLE);
                            mHolder.comment_count.setVisibility(View.VISIBLE);
                            mHolder.right_padding_view.setVisibility(View.VISIBLE);
                            mHolder.ic_video.setVisibility(View.GONE);
                            mHolder.large_layout.setVisibility(View.VISIBLE);
                            // For video content the play icon sits on the large image; the
                            // small-image icon is hidden so only one play marker appears.
                            if (news.getContentType() == NewsType.Video) {
                                mHolder.ic_large_video.setVisibility(View.VISIBLE);
                                mHolder.ic_video.setVisibility(View.GONE);
                            } else {
                                mHolder.ic_video.setVisibility(View.GONE);
                                mHolder.ic_large_video.setVisibility(View.GONE);
                            }
                        } else {
                            mHolder.large_image.setVisibility(View.GONE);
                            mHolder.right_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imgUrlList.get(0),
                                    mHolder.right_image, options, listener);
                            // In the small-image layout the video marker is ic_video, and the
                            // large layout along with its icon is hidden.
                            if (news.getContentType() == NewsType.Video) {
                                mHolder.ic_video.setVisibility(View.VISIBLE);
                                mHolder.ic_large_video.setVisibility(View.GONE);
                            } else {
                                mHolder.ic_video.setVisibility(View.GONE);
                            }
                            mHolder.large_layout.setVisibility(View.GONE);
                            mHolder.ic_large_video.setVisibility(View.GONE);
                        }

                    } else {
                        // The three-image grid replaces both single-image views and shows no video
                        // icon, whatever the content type.
                        mHolder.large_image.setVisibility(View.GONE);
                        mHolder.right_image.setVisibility(View.GONE);
                        mHolder.item_image_layout.setVisibility(View.VISIBLE);
                        mHolder.large_layout.setVisibility(View.GONE);
                        mHolder.ic_large_video.setVisibility(View.GONE);
                        mHolder.ic_video.setVisibility(View.GONE);
                        // All three grid cells share the thumbnail listener, so each gets the same
                        // fixed 6/21-of-screen-width size.
                        imageLoader.displayImage(imgUrlList.get(0),
                                mHolder.item_image_0, options, listener);
                        imageLoader.displayImage(imgUrlList.get(1),
                                mHolder.item_image_1, options, listener);
                        imageLoader.displayImage(imgUrlList.get(2),
                                mHolder.item_image_2, options, listener);
                    }
                } else {
                    // With no pictures all image areas and the video icons are hidden.
                    mHolder.large_image.setVisibility(View.GONE);
                    mHolder.right_image.setVisibility(View.GONE);
                    mHolder.item_image_layout.setVisibility(View.GONE);
                    mHolder.large_layout.setVisibility(View.GONE);
                    mHolder.ic_video.setVisibility(View.GONE);
                }

                // Marks map to label text and background color: 0 hides the label, 1 to 3 each
                // have their own text and color, 100 and 101 share one text and color, and any
                // other value hides it.
                if (news.getMark() == 0) {
                    mHolder.alt_mark.setVisibility(View.GONE);
                } else if (news.getMark() == 1) {
                    mHolder.alt_mark.setText("荐");
                    mHolder.alt_mark.setBackgroundColor(activity
                            .getResources().getColor(
                                    R.color.list_item_rem_background));
                    mHolder.alt_mark.setVisibility(View.VISIBLE);
                } else if (news.getMark() == 2) {
                    mHolder.alt_mark.setText("热");
                    mHolder.alt_mark.setBackgroundColor(activity
                            .getResources().getColor(
                                    R.color.list_item_hot_background));
                    mHolder.alt_mark.setVisibility(View.VISIBLE);
                } else if (news.getMark() == 3) {
                    mHolder.alt_mark.setText("精");
                    mHolder.alt_mark.setBackgroundColor(activity
                            .getResources().getColor(
                                    R.color.list_item_jx_background));
                    mHolder.alt_mark.setVisibility(View.VISIBLE);
                }else if (news.getMark() == 100) {
                    mHolder.alt_mark.setText("推广");
                    mHolder.alt_mark.setBackgroundColor(activity
                            .getResources().getColor(
                                    R.color.list_item_rem_background));
                    mHolder.alt_mark.setVisibility(View.VISIBLE);
                }else if (news.getMark() == 101) {
                    mHolder.alt_mark.setText("推广");
                    mHolder.alt_mark.setBackgroundColor(activity
                            .getResources().getColor(
                                    R.color.list_item_rem_background));
                    mHolder.alt_mark.setVisibility(View.VISIBLE);
                } else {
                    mHolder.alt_mark.setVisibility(View.GONE);
                }
                // The abstract line appears only when there is non-empty abstract text, so rows
                // without one collapse.
                if (!TextUtils.isEmpty(news.getNewsAbstract())) {
                    mHolder.item_abstract.setVisibility(View.VISIBLE);
                    mHolder.item_abstract.setText(news.getNewsAbstract());
                } else {
                    mHolder.item_abstract.setVisibility(View.GONE);
                }
                //是否已阅读，未阅读和已阅读不同颜色显示
                if (!news.getReadStatus()) {
                    // Unread items set the container as selected, so a state-based background or
                    // text color tied to the selected state can show read and unread rows
                    // differently.
                    mHolder.item_layout.setSelected(true);
                } else {
                    mHolder.item_layout.setSelected(false);
                }
                // A new listener is attached on every bind and captures this row's position at
                // that moment, so a recycled icon never keeps a stale position from an earlier
                // row.
                mHolder.popicon.setOnClickListener(new popAction(position));

            } else if (objBean instanceof ListRefershItem) {
                // A refresh-marker element shows only the refresh layout and hides all list
                // content.
                mHolder.layout_refersh.setVisibility(View.VISIBLE);
                mHolder.layout_list.setVisibility(View.GONE);
            } else if(objBean instanceof NativeAdRef){
                // NativeAdRef rows reuse the news layout with a fixed source text. The
                // publish-time field holds a fixed action text, and the menu icon is hidden, so
                // the dislike popup is reachable only from news rows.
                mHolder.layout_refersh.setVisibility(View.GONE);
                mHolder.layout_list.setVisibility(View.VISIBLE);
                final NativeAdRef ad = (NativeAdRef)objBean;
                mHolder.item_title.setText(ad.getTitle());
                mHolder.item_source.setText("京东");
                mHolder.right_image.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                // The comment count is cleared but kept visible, so the bottom line keeps its
                // layout while showing no count.
                mHolder.comment_count.setText("");
                mHolder.publish_time.setText("查看");
                mHolder.ic_video.setVisibility(View.GONE);
                mHolder.popicon.setVisibility(View.GONE);
                mHolder.comment_count.setVisibility(View.VISIBLE);
                mHolder.right_padding_view.setVisibility(View.VISIBLE);
                String imgUrl = ad.getImgUrl();
                // An empty image URL hides every image area; otherwise the ad always uses the
                // small right-thumbnail layout.
                if (!StringUtils.isEmpty(imgUrl)) {
                    // Same sizing rule as the news thumbnail listener: 6/21 of screen width at a
                    // 96:65 ratio.
                    ImageLoadingListener listener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ImageView cImageView = (ImageView) view;
                            if (loadedImage != null) {
                                int realwidth = (imgWidth / 21) * 6;
                                cImageView.getLayoutParams().width = realwidth;
                                cImageView.getLayoutParams().height = realwidth
                                        * 65 / 96;
                                cImageView.setImageBitmap(loadedImage);

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };
                    mHolder.item_image_layout.setVisibility(View.GONE);
                    mHolder.large_image.setVisibility(View.GONE);
                    mHolder.right_image.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imgUrl,
                            mHolder.right_image, options, listener);
                    mHolder.large_layout.setVisibility(View.GONE);
                    mHolder.ic_large_video.setVisibility(View.GONE);
                } else {
                    mHolder.large_image.setVisibility(View.GONE);
                    mHolder.right_image.setVisibility(View.GONE);
                    mHolder.item_image_layout.setVisibility(View.GONE);
                    mHolder.large_layout.setVisibility(View.GONE);
                }

                // Ad rows always carry the same label text and background color as news marks 100
                // and 101.
                mHolder.alt_mark.setText("推广");
                mHolder.alt_mark.setBackgroundColor(activity.getResources().getColor(R.color.list_item_rem_background));
                mHolder.alt_mark.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(ad.getDesc())) {
                    mHolder.item_abstract.setVisibility(View.VISIBLE);
                    mHolder.item_abstract.setText(ad.getDesc());
                } else {
                    mHolder.item_abstract.setVisibility(View.GONE);
                }
                // The display report is sent every time this row is bound, so the same ad rebound
                // after scrolling reports again.
                ad.doShowReport(activity);
            }else if(objBean instanceof NativeResponse){
                // NativeResponse rows follow the same layout rules as the NativeAdRef branch, with
                // a different fixed source text.
                mHolder.layout_refersh.setVisibility(View.GONE);
                mHolder.layout_list.setVisibility(View.VISIBLE);
                final NativeResponse ad = (NativeResponse)objBean;
                mHolder.item_title.setText(ad.getTitle());
                mHolder.item_source.setText("百度");
                mHolder.right_image.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.small_image_holder_listpage));
                mHolder.comment_count.setText("");
                // The action text depends on whether the ad installs an app, choosing between two
                // fixed strings.
                mHolder.publish_time.setText(ad.isDownloadApp() ? "下载" : "查看");
                mHolder.ic_video.setVisibility(View.GONE);
                mHolder.popicon.setVisibility(View.GONE);
                mHolder.comment_count.setVisibility(View.VISIBLE);
                mHolder.right_padding_view.setVisibility(View.VISIBLE);
                // An empty image URL again hides every image area, and a present one loads into
                // the right thumbnail.
                String imgUrl = ad.getImageUrl();
                if (!StringUtils.isEmpty(imgUrl)) {
                    ImageLoadingListener listener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ImageView cImageView = (ImageView) view;
                            if (loadedImage != null) {
                                int realwidth = (imgWidth / 21) * 6;
                                cImageView.getLayoutParams().width = realwidth;
                                cImageView.getLayoutParams().height = realwidth
                                        * 65 / 96;
                                cImageView.setImageBitmap(loadedImage);

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };
                    mHolder.item_image_layout.setVisibility(View.GONE);
                    mHolder.large_image.setVisibility(View.GONE);
                    mHolder.right_image.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imgUrl,
                            mHolder.right_image, options, listener);
                    mHolder.large_layout.setVisibility(View.GONE);
                    mHolder.ic_large_video.setVisibility(View.GONE);
                } else {
                    mHolder.large_image.setVisibility(View.GONE);
                    mHolder.right_image.setVisibility(View.GONE);
                    mHolder.item_image_layout.setVisibility(View.GONE);
                    mHolder.large_layout.setVisibility(View.GONE);
                }

                // The label text and color here are the same as in the other ad branch.
                mHolder.alt_mark.setText("推广");
                mHolder.alt_mark.setBackgroundColor(activity.getResources().getColor(R.color.list_item_rem_background));
                mHolder.alt_mark.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(ad.getDesc())) {
                    mHolder.item_abstract.setVisibility(View.VISIBLE);
                    mHolder.item_abstract.setText(ad.getDesc());
                } else {
                    mHolder.item_abstract.setVisibility(View.GONE);
                }
                // The impression is recorded against the bound row view on each bind of this
                // element.
                ad.recordImpression(convertView);
            }
        }

        return convertView;
    }


    //弹出
    private void initPopWindow() {
        // Called once from the constructor; the popup's content and its two clickable views are
        // looked up here and reused by every showPop.
        View popView = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent background drawable, so only the inflated layout is visible around
        // its edges.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.MessageDialog);
        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
        dislike = (LinearLayout) popView.findViewById(R.id.ll_pop_dislike);
    }

    public void showPop(View parent, int x, int y, final int postion) {


        // With NO_GRAVITY the x and y are absolute screen offsets for the popup's top-left corner,
        // so it opens at the tapped icon's corner.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        // Focusable and outside-touch settings are changed after the window is already shown, so
        // update() is needed to apply them to the displayed popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        boolean isShowing = popupWindow.isShowing();


        // Listeners are replaced on every call because the single popup is shared, and these
        // closures must capture the current position.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();//关闭Dialog
            }
        });

        // Order matters: disLikeOp receives the bean before it is removed. Removal uses the int
        // index overload of ArrayList.remove, then the adapter is notified so rows below shift up,
        // and finally the popup closes. The cast to NewsBean relies on only news rows exposing the
        // menu icon.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disLikeOp((NewsBean) newsList.get(postion));
                newsList.remove(postion);
                NewsAdapter.this.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });


    }


    public void disLikeOp(NewsBean news) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };


    }

    /**
     * Cached child views of one inflated row, filled once in getView and reused through the row's
     * tag whenever the row is recycled.
     */
    static class ViewHolder {
        LinearLayout layout_list;
        LinearLayout layout_refersh;
        LinearLayout item_layout;
        RelativeLayout comment_layout;
        TextView item_title;
        TextView alt_mark;
        TextView item_source;
        TextView list_item_local;
        TextView comment_count;
        TextView publish_time;
        TextView item_abstract;
        ImageView right_image;
        LinearLayout item_image_layout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        ImageView large_image;
        RelativeLayout large_layout;
        ImageView ic_video;
        ImageView ic_large_video;
        ImageView popicon;
        TextView comment_content;
        View right_padding_view;
        LinearLayout layout_list_section;
        TextView section_text;
        TextView section_day;
    }

    /**
     * Inner class, not static, so onClick can call showPop on the adapter that created it; it
     * keeps the row position captured when the row was bound.
     */
    public class popAction implements View.OnClickListener {

        int position;

        public popAction(int postion) { // Passing 'position' to the Listener
            this.position = postion;
        }

        @Override
        public void onClick(View view) {
            // getLocationOnScreen fills the array with the view's top-left x and y in screen
            // coordinates, the same frame that showAtLocation uses with NO_GRAVITY.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(view, x, y, position);

        }
    }

}
