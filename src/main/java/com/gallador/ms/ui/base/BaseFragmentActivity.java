package com.gallador.ms.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the newer screens that host fragments; each names its page.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected abstract String getPageTag();
}
