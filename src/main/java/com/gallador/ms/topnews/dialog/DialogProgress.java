/*
 * Wraps an Android ProgressDialog and forwards each call to it, so callers hold a DialogProgress
 * while the platform dialog does the drawing. Both constructors create and show the ProgressDialog
 * at once, so an instance is visible as soon as it exists.
 */
package com.gallador.ms.topnews.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogProgress {

    private Context context;

    /**
     * Set in a constructor and never null afterwards; every forwarding method uses it directly.
     */
    private ProgressDialog pd;

    public DialogProgress(Context context, CharSequence message) {
        this.context = context;
        init(message);
    }

    /**
     * Same as the two-argument form, but with an explicit theme resource id.
     */
    public DialogProgress(Context context, CharSequence message, int theme) {
        this.context = context;
        pd = new ProgressDialog(context, theme);
        pd.setMessage(message);
        pd.show();
    }

    private void init(CharSequence message) {
        pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.show();
    }

    /**
     * The title text is also used as the message, e.g. show(ctx, "Loading") displays Loading as
     * both the title and the body.
     */
    public static DialogProgress show(Context context,
                                      CharSequence title) {
        DialogProgress dialog = new DialogProgress(context, title);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * The title first serves as the initial message, then setMessage replaces it. Indeterminate
     * and cancelable are applied after the dialog is already showing.
     */
    public static DialogProgress show(Context context,
                                      CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        DialogProgress dialog = new DialogProgress(context, title);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void cancel() {
        pd.cancel();

    }

    public void dismiss() {
        pd.dismiss();
    }

    public boolean isShowing() {
        return pd.isShowing();
    }

    public void setCancelable(boolean flag) {
        pd.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        pd.setCanceledOnTouchOutside(cancel);
    }

    public void setContentView(int layoutResID) {
        pd.setContentView(layoutResID);
    }

    public void setContentView(View view) {
        pd.setContentView(view);
    }

    public void setIndeterminate(boolean indeterminate) {
        pd.setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        pd.setMax(max);
    }

    public void setMessage(CharSequence message) {
        pd.setMessage(message);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        pd.setOnCancelListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        pd.setOnKeyListener(onKeyListener);
    }

    public void setProgress(int value) {
        pd.setProgress(value);
    }

    public void setProgressStyle(int style) {
        pd.setProgressStyle(style);
    }

    public void setTitle(CharSequence title) {
        pd.setTitle(title);
    }

    /**
     * Shows the wrapped dialog again, e.g. after dismiss; the constructors have already shown it
     * once.
     */
    public void show() {
        pd.show();
    }

}
