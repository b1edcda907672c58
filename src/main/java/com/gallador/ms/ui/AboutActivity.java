/*
 * Shows the app's version name and version code, read from the application singleton, under a
 * title bar whose back area closes the screen.
 */
package com.gallador.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	TextView version_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_about);
		InitView();

	}

	private void InitView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		version_info = (TextView) findViewById(R.id.version_info);
		initVer();
	}

	private void initVer() {
		// Builds text such as "V2.1 更新序号：build 15" for version name 2.1 and version code 15.
		String verstring = "V"+GallaDorAndroidApplication.getInstance().appVersionName+" 更新序号：build "
				+ GallaDorAndroidApplication.getInstance().appVersionCode;
		version_info.setText(verstring);
	}

	@Override
	protected String getPageTag() {
		return "AboutActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back layout is registered with this listener here, so the second case is
		// reached only if that view gets registered too.
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.details_imageview_gohome:
			finish();
			break;
		default:
			break;
		}
	}

}
