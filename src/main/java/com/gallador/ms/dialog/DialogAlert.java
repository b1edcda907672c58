package com.gallador.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.ms.R;

/**
 * A message with one OK button. OK calls the OK listener, then cancels the dialog, so an
 * OnCancelListener runs on OK as well as on Back.
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
	private OnOKClickListener mOKListener;

	public interface OnOKClickListener {
		void onOKClick();
	}

	public DialogAlert(Context context, String title, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert);
		((TextView) findViewById(R.id.dialogTitle)).setText(title);
		((TextView) findViewById(R.id.content)).setText(msg);
		((Button) findViewById(R.id.confirm_ok)).setOnClickListener(this);
	}

	public void setOnClickListener(OnOKClickListener listener) {
		mOKListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOKListener != null) {
			mOKListener.onOKClick();
		}
		cancel();
	}
}
