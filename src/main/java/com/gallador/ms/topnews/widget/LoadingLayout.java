/*
 * A loading placeholder that inflates its own child views and switches between a loading
 * indicator, a reload button, and being fully gone. show(), error() and hide() pick the state, and
 * taps on the reload button are passed on to the listener set with setOnReloadClickListener.
 */
package com.gallador.ms.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gallador.ms.R;

public class LoadingLayout extends LinearLayout implements View.OnClickListener {

	private OnReloadClickListener mOnReloadClickListener;

	private View tx_loading;
	private Button mReLoading;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this as the root attaches the layout's children directly to this
		// LinearLayout, so the findViewById calls below search them.
		View view = inflater.inflate(R.layout.topnew_loading_layout, this);
		tx_loading = view.findViewById(R.id.tx_loading);
		mReLoading = (Button) view.findViewById(R.id.tx_reLoading);
		mReLoading.setOnClickListener(this);
	}

	public void show() {
		this.setVisibility(LinearLayout.VISIBLE);
		tx_loading.setVisibility(View.VISIBLE);
		mReLoading.setVisibility(View.GONE);
	}

	public void error() {
		this.setVisibility(LinearLayout.VISIBLE);
		tx_loading.setVisibility(View.GONE);
		mReLoading.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(LinearLayout.GONE);
	}

	@Override
	public void onClick(View v) {
		if (mOnReloadClickListener != null) {
			// The id passed on is always the reload button's id, because init registers this class
			// as a click listener only on that button.
			mOnReloadClickListener.onReLoadClick(v, v.getId());
		}
	}

	public void setOnReloadClickListener(OnReloadClickListener listener) {
		mOnReloadClickListener = listener;
	}

	public interface OnReloadClickListener {
		public void onReLoadClick(View view, int id);
	}

}
