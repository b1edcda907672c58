/*
 * Binds the two-level forum block list, where each row is a single text view holding a block name
 * or a forum name. It skips the inflating base constructor and instead inflates a new view on
 * every getView call. That call also stores the text view that fillItem and doWhenSelect write to,
 * so getView must run before either. doWhenSelect highlights the row whose index equals the
 * selected index when the object is a BlockTree.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallador.Util.ScreenManager;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;
import com.gallador.ms.R;

/**
 * [论坛类][二级列表] 类的Holder
 * Extends 					AppendableListHolder
 * 
 */
public class BBSTreelistHolder extends AppendableListHolder{
	private TextView mSubItemView = null;
	/**
	 * This field hides the inherited mOwner, so the base-class field stays null for this holder.
	 */
	private Activity mOwner;
	private int subLayout;
	private int blockLayout;

	public BBSTreelistHolder(Activity owner,IListableObject object) {		
		mOwner  = owner;
		mObject = object;
	
		mInflater =  (LayoutInflater)mOwner.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// initLayout also sets subLayout, so both layout ids are fixed once the constructor
		// returns.
		blockLayout = initLayout();
	}

	@Override
	protected int initLayout() {
		subLayout = R.layout.bbs_block_forum_item;
		return R.layout.bbs_block_list_item;
	}

	@Override
	protected void fillItem(int position) {
		// The type test is on the item itself: a BlockTreeLeaf shows its block name, and anything
		// else must be a BaseForumDetail.
		Object obj = mObject.getObject(position);
		if(obj instanceof BlockTreeLeaf){
			BlockTreeLeaf btl = (BlockTreeLeaf)obj;
			mSubItemView.setText(btl.getBlockName());
		}
		else{
			BaseForumDetail bfd = (BaseForumDetail)obj;
			mSubItemView.setText(bfd.getForumName());
		}		
	}
	
	@Override
	public View getView(int position) {
		// The test is on the whole listable object, not on the item at this position, so every row
		// of one object gets the same layout.
		if(mObject instanceof BlockTreeLeaf ){
			mView = mInflater.inflate(subLayout,null);
			mSubItemView = (TextView)mView.findViewById(R.id.bbsBlockForumItem);
		}else{
			mView = mInflater.inflate(blockLayout,null);
			mSubItemView = (TextView)mView.findViewById(R.id.bbsBlockListItem);
		}
		return mView;
	}

	@Override
	public void doWhenSelect(int curr,int index){	
		if(mObject instanceof BlockTree){
			// Night mode changes only the background, while day mode also turns the text red.
			if(curr == index){
				if(ScreenManager.isScreenNight(mOwner))
					mSubItemView.setBackgroundResource(R.drawable.bbs_tree_block_pressed_night);
				else{
					mSubItemView.setBackgroundResource(R.drawable.bbs_tree_block_pressed);
					mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.blockRed));
				}
			}
		}
	}
}
