/*
 * Base for expandable-list holders. The constructor gets the group and child layout ids from the
 * subclass and inflates one view of each. getGroupView and getChildView return those same views
 * whatever the position. Subclasses write into them in fillGroup and fillChild, reading from the
 * shared IExpandableObject tree.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gallador.model.baseEntity.IExpandableObject;

/**
 * [书籍目录][目录] 类的Holder
 * Abstract 					YES
 * 
 */
public abstract class BaseExpandableTreeListHolder {	
	protected Activity mOwner = null;
	private LayoutInflater mInflater = null;	
	private int mGroupLayout;
	private int mChildLayout;
	protected View  mGroupView = null;
	protected View mChildView = null;
	protected IExpandableObject tree;
	
	protected abstract int initGroupLayout();
	protected abstract int initChildLayout();
	public abstract void fillGroup(int groupPosition);
	public abstract void fillChild(int groupPosition,int childPosition,View convertView);
	
	public BaseExpandableTreeListHolder(Activity owner,IExpandableObject obj){		
		mOwner  = owner;
		tree = obj;
		// These abstract calls run before subclass field initializers, so they must return
		// constants.
		mGroupLayout = initGroupLayout();
		mChildLayout = initChildLayout();		
		mInflater =  (LayoutInflater)mOwner.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mGroupView = mInflater.inflate(mGroupLayout, null);
		mChildView = mInflater.inflate(mChildLayout, null);
	}	
	
	


	public View getGroupView(int groupPosition){
		return mGroupView;
	}
	
	
	/**
	 * Positions are ignored, so every child shares this single view.
	 */
	public View getChildView(int groupPosition,int childPosition){
		return mChildView;
	}
	
}
