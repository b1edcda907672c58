/*
 * Feeds an expandable list from an IExpandableObject: group and child counts and items are read
 * from that object on every call, and row views are built and filled by holders from
 * ExpandableHolderFactory. A new holder is made only when the list supplies no view to recycle. It
 * is stored as the view's tag, so a recycled view brings back the holder that first built it, and
 * that holder is then refilled for the new position.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.gallador.model.baseEntity.IExpandableObject;

public class ExpandableTreeListAdapter extends BaseExpandableListAdapter {

	private IExpandableObject			mExpandableObject = null;
	private ExpandableHolderFactory		mFactory = null;
	private Activity					mOwner = null;
	
	public ExpandableTreeListAdapter(Activity owner, IExpandableObject expandableObject) {
		mOwner = owner;
		mExpandableObject = expandableObject;
		mFactory = new ExpandableHolderFactory();
	}
	
	/**
	 * Replaces the backing object, and later count and item calls read from the new one. Views
	 * recycled after the swap still carry holders that were created with the object current when
	 * they were built.
	 */
	public void setExpandable(IExpandableObject object){
		mExpandableObject = object;
	}
	
	@Override
	public int getGroupCount() {
		return mExpandableObject.getGroupsCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mExpandableObject.getGroupItemsCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mExpandableObject.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mExpandableObject.getGroupItem(groupPosition,childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, so children of different groups share ids: child 0 of every
		// group has id 0. hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BaseExpandableTreeListHolder holder = null;
		if(convertView == null){
			holder = mFactory.getHolder(mOwner, mExpandableObject);
			convertView = holder.getGroupView(groupPosition);
			convertView.setTag(holder);
		}else{
			// A recycled view must carry the holder tag set in the branch above, or this cast
			// fails.
			holder = (BaseExpandableTreeListHolder) convertView.getTag();
		}
		
		holder.fillGroup(groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BaseExpandableTreeListHolder holder = null;
		if(convertView == null){
			holder = mFactory.getHolder(mOwner, mExpandableObject);
			convertView = holder.getChildView(groupPosition,childPosition);
			convertView.setTag(holder);
		}else{
			holder = (BaseExpandableTreeListHolder) convertView.getTag();
		}
		
		holder.fillChild(groupPosition,childPosition,convertView);
		return convertView;	
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
