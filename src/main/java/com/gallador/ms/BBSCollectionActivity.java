/*
 * Lists locally stored forum posts, either reading history or saved favourites depending on the
 * launching intent, and persists any deletions made here. The chosen list object is shared by the
 * list adapter and the LocalObjectFactory. Tapping a row opens the post through
 * ActivityJumpControl. A long press offers deleting that one row or clearing the whole list. After
 * either change the list is written back through the factory and the adapter is rebound.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;

public class BBSCollectionActivity extends BaseStateActivity
{
	private AppendableListViewAdapter mAdapter = null;	
	private ListView mListView = null;
	private Button mLeftButton;

	/**
	 * Holds either a BBSLocalHistory or a BBSLocalCollect, which is assigned to this same field.
	 * The adapter, the factory and both delete handlers all work on this one object.
	 */
	private BBSLocalHistory mHistory = null;
	
	private LocalObjectFactory mFactory = null;
	
	private TextView mTitle = null;
    
    protected BottomTool mBottomTool = null;
    private View mBottomToolView =  null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_bbs_collection);
		

		//带按钮的头自定义
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		mTitle = (TextView)findViewById(R.id.txTitleCaption);
		mListView = (ListView)findViewById(R.id.bbsHistoryCollectList);
		mLeftButton = (Button)findViewById(R.id.txTitleLeftButton);
	
		mLeftButton.setVisibility(View.VISIBLE);
		
		mLeftButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
			
		});
		
		//决定当前是显示历史还是收藏
		boolean isHistory = getIntent().getBooleanExtra("isHistory", true);
		if(isHistory)
		{
			mHistory = new BBSLocalHistory();
			mTitle.setText("论坛历史");
		}
		else
		{
			mHistory = new BBSLocalCollect();
			mTitle.setText("论坛收藏");
		}
		// The factory instance obtained here is kept in a field because the delete handlers call
		// storeObject on it after every change.
		mFactory  = LocalObjectFactory.getInstance(this,mHistory);
		mFactory.instantiateObject();
		mAdapter = new AppendableListViewAdapter(this, mHistory);
		mListView.setAdapter(mAdapter);
		
		mBottomToolView = findViewById(R.id.history_bottom_tool_bar);
		mBottomTool = new BottomTool(this,mBottomToolView,2);
		
	    //点击条目，跳转到帖子内容界面
		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Unlike the forum post list, this list has no header row, so the adapter position
				// is passed to getRealItem unchanged.
				PostItemDetail post  = mHistory.getRealItem(position);
				ActivityJumpControl.getInstance(BBSCollectionActivity.this).gotoBBSPostContent("历史收藏", post);
			}
		});
		
		mListView.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id)
			{
				// The positive button removes only the pressed row, whose position is captured
				// because it is final. The negative button empties the whole list. Both then store
				// the list and rebind the adapter, so the view reflects the change.
				new AlertDialog.Builder(BBSCollectionActivity.this).setTitle(
						R.string.alert_operation).setPositiveButton(
						R.string.hcDeleteItem, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								mHistory.deleteItem(position);
								mFactory.storeObject();
								mAdapter.setListable(mHistory);
								mListView.setAdapter(mAdapter);
							}

						}
				).setNegativeButton(
						R.string.hcDeleteAll, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								mHistory.getItems().clear();
								mFactory.storeObject();
								mAdapter.setListable(mHistory);
								mListView.setAdapter(mAdapter);
							}
						}
						).show();
				
				// This runs right after show() returns, before the user picks a button, so it
				// rebinds the list unchanged. Returning true consumes the long press, so the
				// normal item click does not also open the post.
				mAdapter.setListable(mHistory);
				mListView.setAdapter(mAdapter);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
