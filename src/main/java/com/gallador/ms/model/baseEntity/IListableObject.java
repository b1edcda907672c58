package com.gallador.ms.model.baseEntity;

/**
 * A list page as list views see it.
 */
public interface IListableObject {
	Object getObject(int index);

	int getCount();

	int getCurrentPage();

	void setCurrPage(int value);
}
