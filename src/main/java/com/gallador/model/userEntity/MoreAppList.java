/*
 * Holds MoreAppListItem entries as one IListableObject page, inheriting its other page details
 * from BasePageDetail.
 */
package com.gallador.model.userEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.util.ArrayList;

public class MoreAppList extends BasePageDetail implements IListableObject,
		java.io.Serializable {

	private ArrayList<MoreAppListItem> detailList = null;

	public MoreAppList() {
		detailList = new ArrayList<MoreAppListItem>();
	}

	public ArrayList<MoreAppListItem> getDetailList() {
		return detailList;
	}

	public Object getObject(int index) {
		return detailList.get(index);
	}

	public int getCount() {
		return detailList.size();
	}

	// The app list is always a single page.
	public int getCurrentPage() {
		return 1;
	}

	/**
	 * Ignores the value, so the current page stays 1 whatever a caller sets.
	 */
	public void setCurrPage(int value) {
		return;
	}

	/**
	 * Returns an empty list; no items are carried over.
	 */
	public IListableObject getNewObject() {
		return new MoreAppList();
	}

}
