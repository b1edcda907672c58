/*
 * Lets the user pick a big, middle or small content font size with three radio buttons, saves the
 * choice in preferences when OK is pressed and notifies an optional SetClickHandler. The
 * constructor builds the layout through init, so the views and the preselected size exist before
 * the dialog is shown, and onCreate only dims the window behind it. Each row unchecks the other
 * two buttons itself to keep a single choice selected. Both the OK and the cancel button close the
 * dialog with cancel().
 */
package com.gallador.ms.topnews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;

public class DialogSetWord extends Dialog implements android.view.View.OnClickListener {
    private final Context mContext;
    private Button mButton1;
    private Button mButton2;
    private CharSequence mTitle;
    private TextView mTitleView;
    /**
     * Optional; the OK and cancel buttons call it only after setClickListener has set it.
     */
    private SetClickHandler mClickListener;
    private RadioButton myRadioButton1;
    private RadioButton myRadioButton2;
    private RadioButton myRadioButton3;

    public DialogSetWord(Context context, String title) {
        super(context, R.style.MessageDialog);
        this.mContext = context;
        this.mTitle = title;
        init();
    }

    /**
     * Runs from the constructor, before onCreate, so findViewById works here once setContentView
     * has run.
     */
    private void init() {
        setContentView(R.layout.pop_window_word);
        mButton1 = (Button) findViewById(R.id.button_ok);
        mButton1.setOnClickListener(this);
        mButton2 = (Button) findViewById(R.id.button_cancel);
        mButton2.setOnClickListener(this);
        final RelativeLayout big = (RelativeLayout) findViewById(R.id.bigRelativeLayout);
        final RelativeLayout middle = (RelativeLayout) findViewById(R.id.middleRelativeLayout);
        final RelativeLayout small = (RelativeLayout) findViewById(R.id.smallRelativeLayout);
        this.myRadioButton1 = (RadioButton) findViewById(R.id.bigradioButton1);
        this.myRadioButton2 = (RadioButton) findViewById(R.id.middleradioButton1);
        this.myRadioButton3 = (RadioButton) findViewById(R.id.smallradioButton1);

        // Each row checks its own button and unchecks the other two; a tap on a row that is
        // already checked does nothing.
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myRadioButton1.isChecked()) {
                    myRadioButton2.setChecked(false);
                    myRadioButton3.setChecked(false);
                    myRadioButton1.setChecked(true);
                }
            }
        });
        middle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!myRadioButton2.isChecked()) {
                    myRadioButton1.setChecked(false);
                    myRadioButton3.setChecked(false);
                    myRadioButton2.setChecked(true);
                }
            }
        });
        small.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!myRadioButton3.isChecked()) {
                    myRadioButton2.setChecked(false);
                    myRadioButton1.setChecked(false);
                    myRadioButton3.setChecked(true);
                }
            }
        });
        // A stored size of 1 preselects big, 2 middle and 3 small; any other value leaves the
        // buttons as the layout defines them.
        int wordsizeshow = GallaDorAndroidApplication.getInstance().getPreferenceController().getContentFontSize();
        if (wordsizeshow == 1) {
            myRadioButton1.setChecked(true);
            myRadioButton2.setChecked(false);
            myRadioButton3.setChecked(false);
        } else if (wordsizeshow == 2) {
            myRadioButton1.setChecked(false);
            myRadioButton2.setChecked(true);
            myRadioButton3.setChecked(false);
        } else if (wordsizeshow == 3) {
            myRadioButton1.setChecked(false);
            myRadioButton2.setChecked(false);
            myRadioButton3.setChecked(true);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBlurEffect();
    }

    /**
     * dimAmount runs from 0 for no dimming to 1 for fully black, so 0.6 darkens the content behind
     * by 60 percent; FLAG_DIM_BEHIND makes the amount take effect.
     */
    protected void setBlurEffect() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Empty versions of both callbacks, so a caller can extend this class and override only the
     * one it needs.
     */
    public static abstract class AbstractClickHandler implements SetClickHandler {
        @Override
        public void onOkClick() {
        }

        @Override
        public void onCancelClick() {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Writes 1 for big, 2 for middle and 3 for small; if no button is checked it falls
            // back to 2.
            case R.id.button_ok: {
                if (myRadioButton1.isChecked()) {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mContext.getString(R.string.sp_content_font_size_key), 1);
                } else if (myRadioButton2.isChecked()) {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mContext.getString(R.string.sp_content_font_size_key), 2);
                } else if (myRadioButton3.isChecked()) {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mContext.getString(R.string.sp_content_font_size_key), 3);
                } else {
                    GallaDorAndroidApplication.getInstance().getPreferenceController().applyValue(mContext.getString(R.string.sp_content_font_size_key), 2);
                }
                if (mClickListener != null) {
                    mClickListener.onOkClick();
                }
                // cancel() also fires any cancel listener set on the dialog before it is
                // dismissed.
                cancel();
                break;
            }

            case R.id.button_cancel: {
                if (mClickListener != null) {
                    mClickListener.onCancelClick();
                }
                cancel();
                break;
            }
        }
    }

    /**
     * Callbacks for the two buttons; OK calls its callback after the size is stored, and both run
     * before the dialog closes.
     */
    public interface SetClickHandler {
        public void onOkClick();

        public void onCancelClick();
    }

    /**
     * Replaces any earlier handler; passing null turns the callbacks off.
     */
    public void setClickListener(SetClickHandler clickListener) {
        this.mClickListener = clickListener;
    }
}
