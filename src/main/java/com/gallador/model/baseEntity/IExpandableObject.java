/*
 * Data for a two-level list: groups, and the child items under each group.
 */
package com.gallador.model.baseEntity;

/**
 * 可显示在二级列表中的对象
 */
public interface IExpandableObject {

	int getGroupsCount();

	Object getGroup(int position);

	int getGroupItemsCount(int groupPosition);

	Object getGroupItem(int groupPosition, int childPosition);
}
