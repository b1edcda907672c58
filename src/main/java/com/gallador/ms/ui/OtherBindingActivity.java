package com.gallador.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.ui.base.BaseActivity;

/**
 * 第三方绑定: the share platforms the app can sign in to. No platform is bound in this build (the
 * social SDK is a stand-in), so each shows as not bound.
 */
public class OtherBindingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_other_binding);
		((TextView) findViewById(R.id.txTitleCaption)).setText("第三方绑定");
		findViewById(R.id.title_left_back_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.sinaweibo02)).setText("未绑定");
		((TextView) findViewById(R.id.tengxunweibo02)).setText("未绑定");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_back_layout) {
			finish();
		}
	}

	@Override
	protected String getPageTag() {
		return "OtherBindingActivity";
	}
}
