/*
 * Builds a title-less dialog from dialog_confirm, fills in the title and message, and routes both
 * buttons to one onClick that picks the callback by view id. Either button dismisses the dialog,
 * whether or not a handler was set.
 */
package com.gallador.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.ms.R;

/**
 * A question with OK and Cancel; either button tells the handler, then closes the dialog.
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {
	private ClickHandler mClickHandler;

	public interface ClickHandler {
		void onOkClick();

		void onCancelClick();
	}

	public DialogConfirm(Context context, String title, String msg) {
		super(context);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialogTitle)).setText(title);
		((TextView) findViewById(R.id.content)).setText(msg);
		((Button) findViewById(R.id.confirm_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.confirm_cancel)).setOnClickListener(this);
	}

	public void setClickListener(ClickHandler handler) {
		mClickHandler = handler;
	}

	@Override
	public void onClick(View v) {
		if (mClickHandler != null) {
			if (v.getId() == R.id.confirm_ok) {
				mClickHandler.onOkClick();
			} else {
				mClickHandler.onCancelClick();
			}
		}
		// Unlike cancel, dismiss does not fire an OnCancelListener, so cleanup on Cancel belongs
		// in onCancelClick.
		dismiss();
	}
}
