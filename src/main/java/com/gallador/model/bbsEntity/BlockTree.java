/*
 * A one-page list of block-and-forums leaves; getTrees returns the inherited item list itself, so
 * editing it edits the tree.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.baseEntity.OnePageList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛的版块树：栏目列表，每个栏目下是论坛
 */
public class BlockTree extends OnePageList<BlockTreeLeaf> implements Serializable {

	public ArrayList<BlockTreeLeaf> getTrees() {
		return mItems;
	}

	@Override
	public IListableObject getNewObject() {
		return new BlockTree();
	}
}
