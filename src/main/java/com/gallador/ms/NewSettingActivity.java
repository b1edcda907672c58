/*
 * Settings screen with two controls: a row that clears the local cache through LocalObjectFactory
 * after the user confirms, and a checkbox tied to the stored photo preference in
 * SharedPreferencesUtil. The checkbox starts from the stored value. Each change writes the
 * opposite of the stored value rather than the box's own state. onDestroy unregisters the screen
 * from ActivityJumpControl.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.local.LocalObjectFactory;

public class NewSettingActivity extends BaseStateActivity {
	LinearLayout mClearCache = null;
	CheckBox mCheckShowIamge = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_newsetting);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		((TextView) findViewById(R.id.txTitleCaption)).setText("设置");
		mClearCache = (LinearLayout) findViewById(R.id.showclearbutton);
		mCheckShowIamge = (CheckBox) findViewById(R.id.isShowImage);
		boolean isShow = SharedPreferencesUtil.getPref(
				getApplicationContext()).getPhotoPreference(this);
		// The stored value is applied before the change listener is attached, so starting up saves
		// nothing.
		mCheckShowIamge.setChecked(isShow);

		mClearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(NewSettingActivity.this)
						.setTitle(R.string.alert_operation)
						.setMessage("是否确认清除所有本地缓存内容？")
						.setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirm closes the dialog and then clears the cache;
										// cancel only closes it.
										dialog.dismiss();
										LocalObjectFactory
												.clearCache(NewSettingActivity.this);
									}
								})
						.setNegativeButton(R.string.alert_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}

		});

		mCheckShowIamge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isChecked is not read: the new value is the stored one negated. With true stored
				// and the box checked, unchecking saves false, so box and preference agree as long
				// as they agreed before the change.
				SharedPreferencesUtil.getPref(
						getApplicationContext())
						.savePhotoPreference(NewSettingActivity.this, !SharedPreferencesUtil.getPref(
								getApplicationContext()).getPhotoPreference(NewSettingActivity.this));
			}
		});
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
