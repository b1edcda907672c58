/*
 * Settings screen with entries for about, more apps, font size and clearing the cache. InitView
 * wires the click targets and labels the current font size read from UserManager. onClick routes
 * each entry: font size opens DialogSetWord and relabels after OK, cache opens a confirmation
 * dialog, and the about and more-apps entries delegate navigation to ActivityJumpControl.
 */
package com.gallador.ms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.topnews.dialog.DialogSetWord;
import com.gallador.ms.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Label for the current font size; it is set in InitView and refreshed after the font dialog's
	 * OK.
	 */
	private TextView mSetting_wordsize_chose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_setting);
		
		InitView();
	}
	
	private void InitView(){
		ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
		mBack.setOnClickListener(this);
		
		LinearLayout mAbout = (LinearLayout) findViewById(R.id.setting_about);
		mAbout.setOnClickListener(this);
		LinearLayout mMoreApp = (LinearLayout) findViewById(R.id.setting_app);
		mMoreApp.setOnClickListener(this);
		LinearLayout mSettingWord = (LinearLayout) findViewById(R.id.setting_wordsize);
		mSettingWord.setOnClickListener(this);
		LinearLayout mSettingCache = (LinearLayout) findViewById(R.id.setting_cache);
		mSettingCache.setOnClickListener(this);
		
		mSetting_wordsize_chose = (TextView) findViewById(R.id.setting_wordsize_chose);
		
		// Stored size 3 shows "小", 2 shows "中" and 1 shows "大"; any other value, such as 0, falls
		// back to "中".
		int wordsizeshow=UserManager.getUserManager(this).getUserSettingWordSize();
		if(wordsizeshow==3){
			mSetting_wordsize_chose.setText("小");
		}else if(wordsizeshow==2){
			mSetting_wordsize_chose.setText("中");
		}else if(wordsizeshow==1){
			mSetting_wordsize_chose.setText("大");
		}else{
			mSetting_wordsize_chose.setText("中");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.setting_wordsize:
			// The label is not updated here; the OK callback re-reads the stored size and applies
			// the same mapping as InitView.
			DialogSetWord setword = new DialogSetWord(this, "字体大小");
			setword.setClickListener(new DialogSetWord.SetClickHandler() {
				@Override
				public void onOkClick() {

					// The value is read again from UserManager rather than from the dialog, so the
					// label matches whatever was stored.
					int wordsizeshow=UserManager.getUserManager(SettingActivity.this).getUserSettingWordSize();
					if(wordsizeshow==3){
						mSetting_wordsize_chose.setText("小");
					}else if(wordsizeshow==2){
						mSetting_wordsize_chose.setText("中");
					}else if(wordsizeshow==1){
						mSetting_wordsize_chose.setText("大");
					}else{
						mSetting_wordsize_chose.setText("中");
					}
				}
				@Override
				public void onCancelClick() {
				}
			});
			setword.show();
			break;
		case R.id.setting_cache:
			
			// Both the confirm and the cancel button only dismiss the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.alert_operation)
			.setMessage("是否确认清除所有本地缓存内容？")
			.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {//设置Positive按钮资料
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {//设置Neagtive按钮资料
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.setting_app:
			
			// Navigation goes through the ActivityJumpControl instance obtained with this activity
			// as context.
			ActivityJumpControl.getInstance(this).gotoMoreAppActivity();
			
			break;
		case R.id.setting_about:
			
			ActivityJumpControl.getInstance(this).gotoAboutActivity();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected String getPageTag() {
		// Fixed page tag supplied to the base class.
		return "SettingActivity";
	}

}
