package com.gallador.share.renren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;

/**
 * RenRen binding. The app names no RenRen host, so no authorize page can be had: the screen says
 * so and closes, and no token is stored (TokenStore.fetchRenRen stays null, "isGetRenRen" false),
 * so the account shows as not bound.
 */
public class RenrenWebviewActivity extends BaseStateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_share_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		((TextView) findViewById(R.id.txTitleCaption)).setText("人人网");
		new AlertDialog.Builder(this).setTitle(R.string.alert_operation)
				.setMessage("绑定界面获取失败！")
				.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setCancelable(false).show();
	}
}
