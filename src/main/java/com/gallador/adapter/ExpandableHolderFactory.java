/*
 * Chooses an expandable-list holder from the runtime type of the data. A BookCatalog gets a
 * BookCatalogHolder, and any other type gets null, which callers must check for.
 */
package com.gallador.adapter;

import android.app.Activity;

import com.gallador.model.baseEntity.IExpandableObject;
import com.gallador.model.bookEntity.BookCatalog;

/**
 * 二级树主类的Holder Factory 所有相关Holder均从这里申请
 * 
 * 
 */
public class ExpandableHolderFactory {	
	public BaseExpandableTreeListHolder getHolder(Activity owner,IExpandableObject obj){
		BaseExpandableTreeListHolder holder = null;
		
		if(obj instanceof BookCatalog) holder = new BookCatalogHolder(owner,obj);
	
		return holder;		
	}
}
