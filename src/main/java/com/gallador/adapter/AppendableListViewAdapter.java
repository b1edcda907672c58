/*
 * Feeds a paged IListableObject to a ListView. Count and items come straight from the object, and
 * rows come from holders supplied by ListableHolderFactory. A "more" footer is inflated once in
 * the constructor. setListView adds it while the current page is below the page count and removes
 * it otherwise, and removeFooter also removes it. Each footer change reattaches this adapter.
 * removeFooter does nothing until setListView has stored the ListView.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.local.BBSLocalHistory;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.ms.R;

/**
 * [阅读历史][收藏+]Tab类的Adapter的父类
 * Extends 					BaseAdapter
 * 
 */
public class AppendableListViewAdapter extends BaseAdapter {
	private Activity mOwner = null;
	private IListableObject mObject = null;
	private int mSelectIndex = 0;
	private ListView mListView = null;	
	public View mMoreBar = null;
	public TextView mMoreView = null;
	public ProgressBar mMoreLoad = null;
	BBSLocalHistory mHistory = null;

	public AppendableListViewAdapter(Activity owner,IListableObject object){
		mOwner  = owner;
		mObject = object;
		LayoutInflater inflater = (LayoutInflater)mOwner.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mMoreBar = inflater.inflate(R.layout.listview_footer_more, null);
		mMoreView = (TextView)mMoreBar.findViewById(R.id.listviewFooterMore);
		mMoreLoad = (ProgressBar)mMoreBar.findViewById(R.id.ListviewFooterMoreLoading);
	}
		
	public void setListView(ListView listView) {		
		boolean hasFooter;	
		// Each call resets the footer to show its text and hide the spinner.
		mMoreView.setVisibility(View.VISIBLE);
		mMoreLoad.setVisibility(View.GONE);		
			mListView = listView;
	
			hasFooter =(mListView.getFooterViewsCount() > 0);
			/* 如果还有下一页，则添加到底部 */
			if (mObject.getCurrentPage() < mObject.getPageCount()) {
				if(hasFooter == false)
				{
					mListView.addFooterView(mMoreBar);
					// Reattaching the adapter makes the ListView pick up the footer change.
					mListView.setAdapter(this);
				}
			} else {
				if(hasFooter == true){
					mListView.removeFooterView(mMoreBar);
					mListView.setAdapter(this);
				}
			}
		
	}
	/**
	 * 当加载nextlist完成的时候判断底部是否显示  如果重连的时候数据已经小于max  则不加载
	 */
	public void removeFooter(){
		if(null != mListView){

			boolean hasFooter = mListView.getFooterViewsCount() > 0;
			if(hasFooter){
				mListView.removeFooterView(mMoreBar);
				mListView.setAdapter(this);
			}
		}
	}
	public void setListable(IListableObject object){
		mObject = object;
	}
	
	public IListableObject getListable(){
		return mObject;
	}
	
	public void setSelectIndex(int value){
		mSelectIndex = value;
	}
	
	@Override
	public int getCount() {
		return mObject.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mObject.getObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppendableListHolder holder;
		if(null == convertView) {
			// A holder is requested from the factory whether or not a recycled view was passed in,
			// and convertView is replaced by that holder's view.
			holder = ListableHolderFactory.getHolder(mOwner, mObject);
			convertView = holder.getView(position);
		}
		else {
			holder = ListableHolderFactory.getHolder(mOwner, mObject);
			convertView = holder.getView(position);		
		}
		// This must follow holder.getView, since some holders create the views that doWhenSelect
		// and fillItem write to inside getView.
		holder.doWhenSelect(mSelectIndex, position);
		holder.fillItem(position);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 加载下一页之前，先生成一个当前页增加之后的IListableObject对象
	 */
	public void appendNextPage(){		
		// The new object is given the following page, e.g. current page 3 gives 4; mObject itself
		// is left unchanged here.
		IListableObject obj = mObject.getNewObject();	
		int currPage = mObject.getCurrentPage();		
		obj.setCurrPage(currPage + 1);
	}
	/**
	 * 重新刷新第一页
	 */
	public void refreshFirstPage(){}
}
