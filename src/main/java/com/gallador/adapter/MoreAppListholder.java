/*
 * Binds one entry of a more-apps list to a row view: the constructor finds the title view once in
 * the inflated layout, and fillItem casts the entry at the given index to MoreAppListItem and
 * shows its title.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.userEntity.MoreAppListItem;
import com.gallador.ms.R;

public class MoreAppListholder extends AppendableListHolder {

	private TextView mTitle = null;

	public MoreAppListholder(Activity owner, IListableObject object) {
		super(owner, object);
		mTitle = (TextView) mView.findViewById(R.id.appname);
	}

	@Override
	protected int initLayout() {
		return R.layout.moreapp_newitem;
	}

	@Override
	protected void fillItem(int index) {
		MoreAppListItem item = (MoreAppListItem) mObject.getObject(index);
		mTitle.setText(item.getTitle());
		item.getBitmap();
	}

}
