/*
 * Base for list-row holders. The two-argument constructor asks the subclass for a layout id
 * through initLayout, inflates it once with no parent, and keeps it in mView. getView returns that
 * view whatever the position. Subclasses write data into it in fillItem, and doWhenSelect is an
 * empty hook for styling the selected row.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gallador.model.baseEntity.IListableObject;

public abstract class AppendableListHolder {	
	protected Activity mOwner = null;
	protected IListableObject mObject = null;	
	protected View mView = null;
	protected LayoutInflater mInflater = null;
	
	protected abstract int initLayout();
	
	public void doWhenSelect(int curr,int index){		
	}
	
	/**
	 * Leaves every field null, so a subclass using this constructor must set mOwner, mInflater and
	 * mView itself.
	 */
	public AppendableListHolder(){		
	}
	
	public AppendableListHolder(Activity owner,IListableObject object){		
		mOwner  = owner;
		mObject =object;
		// initLayout runs inside this constructor, before subclass field initializers, so it must
		// return a constant rather than read subclass fields.
		int mLayout = initLayout();		
		mInflater =  (LayoutInflater)mOwner.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mView = mInflater.inflate(mLayout, null);
	}	
	
	protected abstract void fillItem(int position);	
	
	public View getView(int position){
		return mView;
	}
	
}
