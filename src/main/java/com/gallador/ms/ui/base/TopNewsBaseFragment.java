package com.gallador.ms.ui.base;


/**
 * A pager page that loads its data only once it is shown: when the pager makes it the visible
 * page, isVisible is set and lazyLoad runs. lazyLoad also has to wait for the page's views.
 */
public abstract class TopNewsBaseFragment extends BaseFragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();

	public abstract String getFragmentTag();
}
