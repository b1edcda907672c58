/*
 * Drives a four-button pager (first, previous, next, refresh) for a forum's topic list, hidden
 * until shown. setListable must run before any click; the current page and page count of the
 * object it stores decide which buttons are enabled. Each click sends a GetBBSList request
 * carrying only the forum ID and target page, then shows the progress dialog.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gallador.Util.EnumMessageID;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.ms.R;

public class NavigateTool {
	
	protected Activity mOwner = null;
	protected Button mFirst = null;
	protected Button mPreview = null;
	protected Button mNext = null;
	protected Button mRefButton = null;
	protected IListableObject mObject = null;
	BBSPostController mControl = null;
	protected View view = null;
	/**
	 * Forum ID fixed at construction and sent with every request.
	 */
	private int mFrumID;
	private AlertProgressDialog mDialog;

	public NavigateTool(Activity owner,int navigateID,int frumID,BBSPostController control,AlertProgressDialog showProgress) {
		this.mOwner = owner;
		view = mOwner.findViewById(navigateID);	
		this.mFrumID = frumID;
		this.mControl = control;
		this.mDialog = showProgress; 
		initButton();
		initEventListener();
		view.setVisibility(View.GONE);//默认隐藏翻页按钮
	}
	
	public void setListable(IListableObject object) {
		mObject = object;
		setStatus();
	}

	protected void initButton() {
		mFirst = (Button)view.findViewById(R.id.firstButton);
		mPreview = (Button)view.findViewById(R.id.preButton);
		mNext = (Button)view.findViewById(R.id.nextButton);
		mRefButton = (Button)view.findViewById(R.id.refreshButton);
	}
	
	protected void initEventListener(){
		mFirst.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject first = mObject.getNewObject();
				first.setCurrPage(1);
				sendControlEnum(1);
			}
		
		});
		
		mPreview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject pre = mObject.getNewObject();
				pre.setCurrPage(mObject.getCurrentPage()-1);
				// No bound is checked here; setStatus disables previous on page 1 and next on the
				// last page.
				sendControlEnum(mObject.getCurrentPage()-1);
			}
		
		});
		
		mNext.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject next = mObject.getNewObject();
				next.setCurrPage(mObject.getCurrentPage()+1);
				sendControlEnum(mObject.getCurrentPage()+1);
			} 
		});
		
		mRefButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject ref = mObject.getNewObject();
				ref.setCurrPage(mObject.getCurrentPage());
				// Refresh reuses the list request with the current page rather than a separate
				// refresh message.
				sendControlEnum(mObject.getCurrentPage());
			} 
		});

	}
	/**
	 * The bundle holds only frumID and page; the held listable object is not sent.
	 */
	private void sendControlEnum(int page) {
		
		Bundle data = new Bundle();
		data.putInt("frumID", mFrumID);
		data.putInt("page", page);
		mControl.sendRequest(EnumMessageID.GetBBSList, data, mOwner);
		mDialog.showProgress();
	}
	
	/**
	 * There is no end button here. For example, on page 1 of 1 only refresh stays enabled.
	 */
	protected void setStatus() {		
		mFirst.setEnabled(mObject.getCurrentPage() > 1);
		mPreview.setEnabled(mObject.getCurrentPage() > 1);
		mNext.setEnabled(mObject.getCurrentPage() < mObject.getPageCount());


	}
}
