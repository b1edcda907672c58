/*
 * Shows the forum hierarchy as two lists: blocks on one side, and the forums of the selected block
 * on the other. Tapping a forum opens that forum's post list. The tree is first read from local
 * storage through LocalObjectFactory and BBSTreeLocal. When nothing is stored, or local.isOneDay()
 * is true, the tree is requested with GetBBSTree; otherwise the stored tree is bound at once.
 * execute binds a returned tree and writes it back to storage for the next launch. The back key
 * asks ActivityJumpControl to exit the app.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BBSNativeMenu;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.BBSTreeLocal;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;
import com.umeng.analytics.MobclickAgent;

public class BBSTreeActivity extends BaseStateActivity {

	private BlockTree mTree = null;
	private ListView mBlockView = null;
	private ListView mForumView = null;
	private AppendableListViewAdapter mBlockAdapter = null;
	private AppendableListViewAdapter mForumAdapter = null;
	BBSNativeMenu mMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_bbs_tree);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);

		setTitle("");

		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		TextView titleTv = (TextView) findViewById(R.id.txTitleCaption);
		titleTv.setText("晨星社区");
		mBlockView = (ListView) findViewById(R.id.bbsTreeBlockLists);
		mForumView = (ListView) findViewById(R.id.bbsTreeForumLists);

		treeController = new BBSPostController();
		// Stores the controller in the base class so that getController() on the next line is not
		// null.
		initContreller(treeController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);

		// 获取当前Activity的TreeObject
		local = new BBSTreeLocal();
		factory = LocalObjectFactory.getInstance(this, local);
		// Fills local from storage; it must run before getTree, which returns null when nothing
		// was stored.
		factory.instantiateInner();

		mTree = local.getTree();

		if (null != mTree) {
			// A stored tree is bound only when isOneDay() is false; otherwise it is fetched again
			// from the server.
			if (local.isOneDay()) {
				Bundle bundle = new Bundle();
				treeController.sendRequest(EnumMessageID.GetBBSTree, bundle,
						BBSTreeActivity.this);
				showProgress.showProgress();
			} else {
				bindDataView();
			}
		} else {
			Bundle bundle = new Bundle();
			treeController.sendRequest(EnumMessageID.GetBBSTree, bundle,
					BBSTreeActivity.this);
			showProgress.showProgress();
		}

		View mBottomToolView = findViewById(R.id.treebottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomToolView, 2);
		mMenu = new BBSNativeMenu(this);
	}

	private AlertProgressDialog showProgress;

	private BBSPostController treeController;

	private LocalObjectFactory factory;
	private BBSTreeLocal local;

	BottomTool mBottomTool;

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBBSTree_BACK:

			// Only an answer with tree_close above 0 is bound and stored. When the value is 0 or
			// absent, the screen stays unbound and nothing is saved.
			int tree_close = data.getInt("tree_close", 0);
			if (tree_close > 0) {
				mTree = (BlockTree) data.getSerializable("tree");
				bindDataView();
				// Puts the fresh tree into local, then persists it so the next onCreate can bind
				// without a request.
				local.setTree(mTree);
				factory.storeObject();
				showProgress.dismissProgress();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The block list starts with index 0 selected, and the forum list starts on leaf 0, so both
	 * start on the same block. This requires the tree to hold at least one block.
	 */
	private void bindDataView() {
		mBlockAdapter = new AppendableListViewAdapter(this, mTree);
		mBlockAdapter.setSelectIndex(0);
		mBlockView.setAdapter(mBlockAdapter);
		mBlockView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the highlight to the tapped block, swaps that block's leaf into the forum
				// adapter, and sets the adapter again so the forum list rebuilds. mForumAdapter is
				// assigned below, but it is only read when a tap occurs.
				mBlockAdapter.setSelectIndex(position);
				mBlockAdapter.notifyDataSetChanged();
				mForumAdapter
						.setListable((BlockTreeLeaf) mTree.getObject(position));
				mForumView.setAdapter(mForumAdapter);
			}
		});

		mForumAdapter = new AppendableListViewAdapter(this,
				(BlockTreeLeaf) mTree.getObject(0));
		mForumView.setAdapter(mForumAdapter);

		mForumView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MobclickAgent.onEvent(BBSTreeActivity.this, "luntan1_click");

				BlockTreeLeaf leaf = (BlockTreeLeaf) mForumAdapter
						.getListable();
				// Forum ids are stored as strings and parsed here; a non-numeric id throws
				// NumberFormatException.
				int forumID = Integer.valueOf(leaf.getForums()
						.get(position).getForumID());
				String name = leaf.getForums().get(position)
						.getForumName();
				ActivityJumpControl.getInstance(BBSTreeActivity.this)
						.gotoForumList(forumID, name);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the ActivityJumpControl stack it joined in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the back key's down event, exitApp is called, and the event still passes on to the
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				ActivityJumpControl.getInstance(BBSTreeActivity.this).exitApp(BBSTreeActivity.this);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mMenu.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mMenu.onOptionsItemSelected(item);
	}

}
