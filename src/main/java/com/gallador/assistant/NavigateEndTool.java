/*
 * Drives a five-button pager (first, previous, next, refresh, last) for the pages of a post, on a
 * view found in the owner activity. setListable must run before any click: it stores the
 * IListableObject the handlers read and enables buttons from its current page and page count. Page
 * buttons send a GetBBSPost request with a copy of that object set to the target page. Refresh
 * sends the object itself as GetBBSPost_Ref. Each request shows the progress dialog.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gallador.Util.EnumMessageID;
import com.gallador.control.BaseController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.PostWebContent;
import com.gallador.ms.R;

public class NavigateEndTool {
	
	protected Activity mOwner = null;
	protected Button mFirst = null;
	protected Button mPreview = null;
	protected Button mNext = null;
	protected Button mRefButton = null;
	protected Button mEnd = null;
	protected IListableObject mObject = null;
	BaseController mControl = null;
	protected View view = null;
	private AlertProgressDialog mDialog;

	public NavigateEndTool(Activity owner,int navigateID,BaseController control,AlertProgressDialog showProgress) {
		this.mOwner = owner;
		// Looked up in the owner's layout, so the activity's content view must already be set.
		view = mOwner.findViewById(navigateID);
		this.mControl = control;
		this.mDialog = showProgress;
		initButton();
		initEventListener();
	}
	
	public void setListable(IListableObject object) {
		mObject = object;
		setStatus();
	}

	protected void initButton() {
		mFirst = (Button)view.findViewById(R.id.firstEndButton);
		mPreview = (Button)view.findViewById(R.id.preEndButton);
		mNext = (Button)view.findViewById(R.id.nextEndButton);
		mRefButton = (Button)view.findViewById(R.id.refreshEndButton);
		mEnd =(Button)view.findViewById(R.id.endButton);
	}
	
	protected void initEventListener(){
		mFirst.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				// The copy returned by getNewObject is not what gets sent; sendControlEnum sends
				// its own copy of mObject with the new page, so the shown object's page is left
				// as it is until a reply arrives.
				IListableObject first = mObject.getNewObject();
				first.setCurrPage(1);
				sendControlEnum(1);
			}
		
		});
		
		mPreview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject pre = mObject.getNewObject();
				// No lower bound is checked here; setStatus disables this button on page 1.
				pre.setCurrPage(mObject.getCurrentPage()-1);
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
		
		mRefButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v){
				IListableObject ref = mObject.getNewObject();
				ref.setCurrPage(mObject.getCurrentPage());
				sendRefControlEnum(mObject.getCurrentPage());
			}
			
		});
		
		mEnd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				IListableObject end = mObject.getNewObject();
				end.setCurrPage(mObject.getPageCount());
				sendControlEnum(mObject.getPageCount());
			}
		
		});
		
	}
	private void sendControlEnum(int page) {
		
		Bundle data = new Bundle();
		// Sending a copy leaves mObject's page unchanged; the cast requires the object to be a
		// PostWebContent.
		PostWebContent mContent = (PostWebContent) mObject.getNewObject();
		mContent.setCurrPage(page);
		data.putSerializable("post",mContent);
		mControl.sendRequest(EnumMessageID.GetBBSPost, data, mOwner);
		mDialog.showProgress();
	}
	
	private void sendRefControlEnum(int page) {
		Bundle data = new Bundle();
		// Unlike sendControlEnum, this changes the held object's page in place before the request
		// goes out.
		PostWebContent mContent = (PostWebContent) mObject;
		mContent.setCurrPage(page);
		data.putSerializable("post",mContent);
		mControl.sendRequest(EnumMessageID.GetBBSPost_Ref, data, mOwner);
		mDialog.showProgress();
	}

	
	/**
	 * Previous and first need an earlier page, next a later one, end more than one page; refresh
	 * is never disabled. For example, on page 3 of 3 first, previous and end are enabled, next is
	 * not.
	 */
	protected void setStatus() {		
		mFirst.setEnabled(mObject.getCurrentPage() > 1);
		mPreview.setEnabled(mObject.getCurrentPage() > 1);
		mNext.setEnabled(mObject.getCurrentPage() < mObject.getPageCount());
		mEnd.setEnabled(mObject.getPageCount() > 1);

	}

	public void isVisible(boolean value) {
		if (!value) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		
	}
}
