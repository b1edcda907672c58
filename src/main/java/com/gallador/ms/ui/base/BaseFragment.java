package com.gallador.ms.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the newer tab fragments; each keeps its activity in mActivity and names itself.
 */
public abstract class BaseFragment extends Fragment {
	protected Activity mActivity;

	public abstract String getFragmentTag();
}
