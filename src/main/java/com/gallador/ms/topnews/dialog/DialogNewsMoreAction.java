/*
 * Shows a pop-up of article actions whose working part is a three-way text size picker plus a
 * cancel button. onCreate highlights the option that matches the stored content font size. Tapping
 * an option recolors the three labels, saves the new size in preferences and asks the page in the
 * WebView to reapply it by calling its getTextSize function. Every click then closes the dialog.
 */
package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.bean.NewsDetailBean;

public class DialogNewsMoreAction extends Dialog implements
        android.view.View.OnClickListener {

    private Activity mActivity;
    Button smallTextButton, middleTextButton, bigTextButton;
    TextView text_size_text_1, text_size_text_2, text_size_text_3;
    NewsDetailBean mItem;
    boolean hasCollected = false;
    private Button btnCancel;
    /**
     * Page that receives the getTextSize call; only the three-argument constructor sets it.
     */
    WebView mWebView;

    public DialogNewsMoreAction(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public DialogNewsMoreAction(Activity context, NewsDetailBean item,
                                WebView webView) {
        super(context, R.style.MessageDialog);
        this.mActivity = context;
        this.mItem = item;
        setCanceledOnTouchOutside(true);
        this.mWebView = webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_window_news_more_action);
        btnCancel = (Button) findViewById(R.id.more_action_cancel_btn);
        btnCancel.setOnClickListener(this);

        text_size_text_1 = (TextView) findViewById(R.id.text_size_text_1);
        text_size_text_2 = (TextView) findViewById(R.id.text_size_text_2);
        text_size_text_3 = (TextView) findViewById(R.id.text_size_text_3);
        text_size_text_1.setOnClickListener(this);
        text_size_text_2.setOnClickListener(this);
        text_size_text_3.setOnClickListener(this);
        // Stored sizes map to the labels in reverse order: 1 highlights text_size_text_3, 2 the
        // middle label, 3 text_size_text_1. Any other value leaves all three in the default color.
        int textSize = GallaDorAndroidApplication.getInstance().getPreferenceController().getContentFontSize();
        // All labels are reset first, so exactly one ends up highlighted for sizes 1 to 3.
        text_size_text_1.setTextColor(mActivity.getResources().getColor(
                R.color.pop_menu_item_text_color));
        text_size_text_2.setTextColor(mActivity.getResources().getColor(
                R.color.pop_menu_item_text_color));
        text_size_text_3.setTextColor(mActivity.getResources().getColor(
                R.color.pop_menu_item_text_color));
        if (textSize == 1) {
            text_size_text_3.setTextColor(mActivity.getResources().getColor(
                    R.color.tab_text_red_press));
        } else if (textSize == 2) {
            text_size_text_2.setTextColor(mActivity.getResources().getColor(
                    R.color.tab_text_red_press));
        } else if (textSize == 3) {
            text_size_text_1.setTextColor(mActivity.getResources().getColor(
                    R.color.tab_text_red_press));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first label stores size 3, the same mapping onCreate uses, and then the page is
            // told to reread the size through getTextSize.
            case R.id.text_size_text_1:
                text_size_text_1.setTextColor(mActivity.getResources().getColor(
                        R.color.tab_text_red_press));
                text_size_text_2.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                text_size_text_3.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mActivity.getString(R.string.sp_content_font_size_key), 3);
                mWebView.loadUrl("javascript:getTextSize()");
                break;
            // The middle label stores size 2.
            case R.id.text_size_text_2:
                text_size_text_1.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                text_size_text_2.setTextColor(mActivity.getResources().getColor(
                        R.color.tab_text_red_press));
                text_size_text_3.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mActivity.getString(R.string.sp_content_font_size_key), 2);
                mWebView.loadUrl("javascript:getTextSize()");
                break;
            // The third label stores size 1.
            case R.id.text_size_text_3:
                text_size_text_1.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                text_size_text_2.setTextColor(mActivity.getResources().getColor(
                        R.color.pop_menu_item_text_color));
                text_size_text_3.setTextColor(mActivity.getResources().getColor(
                        R.color.tab_text_red_press));
                GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mActivity.getString(R.string.sp_content_font_size_key), 1);
                mWebView.loadUrl("javascript:getTextSize()");
                break;
            case R.id.more_action_cancel_btn:
                dismiss();
                break;
        }
        // Runs after every branch, so choosing a size also closes the dialog; for the cancel
        // button it follows that button's own dismiss.
        dismiss();
    }
}
