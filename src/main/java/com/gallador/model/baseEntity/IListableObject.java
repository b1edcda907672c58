/*
 * Paged list data that a list screen reads by index and page number.
 */
package com.gallador.model.baseEntity;

/**
 * 可分页显示在列表中的对象
 */
public interface IListableObject {

	Object getObject(int index);

	int getCount();

	int getCurrentPage();

	void setCurrPage(int value);

	int getPageCount();

	IListableObject getNewObject();
}
