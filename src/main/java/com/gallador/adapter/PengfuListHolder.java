/*
 * Row holder for a list of HumorItem entries: the four text views are found once in the
 * constructor, inside the layout that initLayout names, and each fillItem call fills them with the
 * title, author, publish date and intro of the entry at that index.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.ms.R;

public class PengfuListHolder extends AppendableListHolder {

	private TextView vt ;
	private TextView va;
	private TextView vtime ;
	private TextView vc ;

	public PengfuListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		vt = null;
		va = null;
		vtime = null;
		vc = null;
		vt = (TextView) mView.findViewById(R.id.tv_contant_title);
		va = (TextView) mView.findViewById(R.id.tv_contant_username);
		vtime = (TextView) mView.findViewById(R.id.tv_contant_time);
		vc = (TextView) mView.findViewById(R.id.tv_joke_contents);

	}

	@Override
	protected int initLayout() {
		return R.layout.fengfu_list_item;
	}

	@Override
	protected void fillItem(int index) {
		// The cast assumes every entry in the listable object is a HumorItem; any other type
		// throws ClassCastException.
		HumorItem item = (HumorItem) mObject.getObject(index);
		vt.setText(item.getTitle());
		va.setText(item.getAuthorName());
		vtime.setText(item.getPublishDate());
		vc.setText(item.getIntor());
	}

}
