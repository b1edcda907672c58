package com.gallador.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "loading" spinner the screens show while a request runs.
 */
public class AlertProgressDialog {

	private ProgressDialog mDialog = null;

	public AlertProgressDialog(Activity owner) {
		// A screen hosted in an ActivityGroup has no window of its own to show a dialog on.
		Activity host = owner.getParent() != null ? owner.getParent() : owner;
		mDialog = new ProgressDialog(host);
		mDialog.setMessage("正在加载，请稍候...");
		mDialog.setCancelable(false);
	}

	public void showProgress() {
		if (!mDialog.isShowing())
			mDialog.show();
	}

	/**
	 * Lets Back close the spinner once an answer has come in.
	 */
	public void setCancel() {
		mDialog.setCancelable(true);
	}

	public void dismissProgress() {
		if (mDialog.isShowing())
			mDialog.dismiss();
	}
}
