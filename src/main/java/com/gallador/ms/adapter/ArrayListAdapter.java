package com.gallador.ms.adapter;

import android.app.Activity;

/**
 * The newer screens' name for com.gallador.adapter.ArrayListAdapter.
 */
public abstract class ArrayListAdapter<T> extends com.gallador.adapter.ArrayListAdapter<T> {

	public ArrayListAdapter(Activity context) {
		super(context);
	}
}
