/*
 * Shows a list of recommended apps fetched through UserController, and opens an item's URL in a
 * viewing app when it is tapped. onCreate sets up the title bar, registers the screen with
 * ActivityJumpControl and sends the GetMoreAppList request. The answer comes back through execute
 * as GetMoreAppList_BACK, with a "status" result and a "list" page. mAppList is the one list that
 * both the adapter and the click listener read, so it is updated before either sees a new page.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.UserController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.MoreAppListItem;

public class MoreAppListActivity extends BaseStateActivity {

	private ListView mGridView = null;
	private MoreAppList mAppList = null;
	private AppendableListViewAdapter mAdapter = null;
	private ImagePostListItem mMoreItem=null;
	private UserController userController;
	private AlertProgressDialog showProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature is requested before setContentView because Android refuses
		// window features once content is set; the title layout is installed right after.
		setContentView(R.layout.ui_more_app_list);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		((TextView) findViewById(R.id.txTitleCaption)).setText("应用推荐");
		
		mGridView = (ListView) findViewById(R.id.appinfogridview);
		mAppList = new MoreAppList();
		mMoreItem = new ImagePostListItem();
		userController = new UserController();
		initContreller(userController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		sendEnum();
	}

	/**
	 * Sends the request with an empty Bundle, so it carries no page number, and shows the progress
	 * dialog that execute later cancels and hides.
	 */
	private void sendEnum() {
		Bundle data = new Bundle();
		userController.sendRequest(EnumMessageID.GetMoreAppList, data, this);
		showProgress.showProgress();
		
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// setCancel runs for every reply, while dismissProgress runs only in the
		// GetMoreAppList_BACK case.
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetMoreAppList_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			showProgress.dismissProgress();
			if (mResult.getResult()) {
				MoreAppList tmp = (MoreAppList) data.getSerializable("list");
				// Pages above 1 are appended: with 10 items from page 1 held, a page 2 of 10 items
				// leaves 20 items and current page 2. Page 1 or lower replaces the whole list.
				if (tmp.getCurrentPage() > 1) {
					mAppList.getDetailList().addAll(tmp.getDetailList());
					mAppList.setCurrPage(tmp.getCurrentPage());
				} else {
					mAppList = tmp;
				}
				
				mAppList.getDetailList().remove(mMoreItem);
				// The adapter is created on the first success only. Later pages re-point it at
				// mAppList and refresh it.
				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mAppList);
					mGridView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mAppList);
					mAdapter.notifyDataSetChanged();
				}

				mGridView.setOnItemClickListener(new PhotoOnItemClick());
			} else {
				// On failure the list and adapter stay as they were, and the server message is
				// shown in an alert whose only button closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(mResult.getMessage());
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;

		}
	}


	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	public class PhotoOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mAppList directly. The adapter must show exactly this list in
			// this order.
			MoreAppListItem detail = mAppList
					.getDetailList().get(position);
			// Items with a null or empty URL ignore the tap; otherwise an ACTION_VIEW intent hands
			// the parsed URI to whatever app handles it.
			if(detail.getUrl() != null && !detail.getUrl().equals("")) {
				Uri uri = Uri.parse(detail.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		}

	}

}
