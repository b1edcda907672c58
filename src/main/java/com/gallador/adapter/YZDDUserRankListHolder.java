/*
 * Row holder for a score ranking list of ScoreChartDetail entries, showing rank, user name and
 * score in three text views found once in the constructor.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.ScoreChartDetail;

public class YZDDUserRankListHolder extends AppendableListHolder {

	private TextView vt = null;
	private TextView va = null;
	private TextView vv = null;

	public YZDDUserRankListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		vt = (TextView) mView.findViewById(R.id.yzddRankListRank);
		va = (TextView) mView.findViewById(R.id.yzddRankListUser);
		vv = (TextView) mView.findViewById(R.id.yzddRankListScore);
	}

	@Override
	protected int initLayout() {
		return R.layout.yzdd_list_item;
	}

	@Override
	protected void fillItem(int index) {
		ScoreChartDetail detail = (ScoreChartDetail) mObject.getObject(index);
		// Row 0 is shown with its raw values, while later rows are decorated: a detail with
		// ranking 3 and score 120 shows as "TOP 3" and "120 分", but at index 0 the same values
		// would show with no prefix or unit.
		if (index > 0) {
			vt.setText("TOP " + detail.getRanking());
			va.setText(String.valueOf(detail.getUserName()));
			vv.setText(String.valueOf(detail.getUserScore() + " 分"));
		} else {
			vt.setText(detail.getRanking());
			va.setText(String.valueOf(detail.getUserName()));
			vv.setText(String.valueOf(detail.getUserScore()));
		}
	}

}
