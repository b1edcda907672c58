package com.gallador.ms.ui.base;

import android.app.Activity;

/**
 * Base of the newer screens and the news pages; each names its page.
 */
public abstract class BaseActivity extends Activity {

	protected abstract String getPageTag();
}
