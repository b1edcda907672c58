/*
 * Pager bar for a book comment list. The constructor finds the bar in the activity by ID, wires
 * five buttons and hides it. setListable supplies the current page state and sets which buttons
 * are enabled. Each click sends a GetBookCommentsList request for the target page through the
 * controller and shows the progress dialog. setListable must be called before any click, since
 * every handler reads mObject.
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
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.ms.R;

public class BookNavigateEndTool {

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
	
	public BookNavigateEndTool(Activity owner, int navigateID, BaseController control,AlertProgressDialog showProgress) {
		mOwner = owner;
		view = mOwner.findViewById(navigateID);
		mControl = control;
		mDialog = showProgress;
		initButton();
		initEventListener();
		// The bar starts hidden until isVisible(true) is called.
		view.setVisibility(View.GONE);
	}

	public void setListable(IListableObject object) {
		mObject = object;
		setStatus();
	}

	protected void initButton() {
		mFirst   = (Button) view.findViewById(R.id.firstEndButton);
		mPreview = (Button) view.findViewById(R.id.preEndButton);
		mNext    = (Button) view.findViewById(R.id.nextEndButton);
		mRefButton    = (Button) view.findViewById(R.id.refreshEndButton);
		mEnd  = (Button) view.findViewById(R.id.endButton);
	}

	/**
	 * With the current page at 3 of 5, the buttons request pages 1, 2, 4, 3 and 5 for first,
	 * previous, next, refresh and end.
	 */
	protected void initEventListener() {
		mFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IListableObject first = mObject.getNewObject();
				first.setCurrPage(1);
				sendControlEnum(1);
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IListableObject pre = mObject.getNewObject();
				pre.setCurrPage(mObject.getCurrentPage() - 1);
				sendControlEnum(mObject.getCurrentPage() - 1);
			}
		});
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IListableObject next = mObject.getNewObject();
				next.setCurrPage(mObject.getCurrentPage() + 1);
				sendControlEnum(mObject.getCurrentPage() + 1);
			}
		});
		mRefButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IListableObject ref = mObject.getNewObject();
				ref.setCurrPage(mObject.getCurrentPage());
				sendControlEnum(mObject.getCurrentPage());
			}
		});
		mEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IListableObject end = mObject.getNewObject();
				end.setCurrPage(mObject.getPageCount());
				sendControlEnum(mObject.getPageCount());
			}
		});
	}

	/**
	 * mObject must be a BookCommentList, because the book and chapter IDs of the request come from
	 * it; the page number is sent as given, with no range check.
	 */
	private void sendControlEnum(int page) {
		Bundle data = new Bundle();
		// 当前页面的内容的对象
		BookCommentList mContent = (BookCommentList) mObject;
		data.putInt("bookID", mContent.getViewBookID());
		data.putInt("chapterID", mContent.getViewChapterID());
		data.putInt("page", page);
		// 请求书籍评论列表
		mControl.sendRequest(EnumMessageID.GetBookCommentsList, data, mOwner);
		//显示进度框
		mDialog.showProgress();
	}

	/**
	 * On page 1 the first and previous buttons are disabled, and on the last page next is
	 * disabled; refresh and end are left as they are. A list with a single page disables all
	 * three.
	 */
	protected void setStatus() {
		mFirst.setEnabled(mObject.getCurrentPage() > 1);
		mPreview.setEnabled(mObject.getCurrentPage() > 1);
		mNext.setEnabled(mObject.getCurrentPage() < mObject.getPageCount());
	}

	/**
	 * true shows the bar, and false removes it from the layout with GONE.
	 */
	public void isVisible(boolean value) {
		if (!value) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}
	
}
