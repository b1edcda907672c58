package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛的版块树：栏目列表，每个栏目下是论坛
 */
public class BlockTree implements IListableObject, Serializable {

	private ArrayList<BlockTreeLeaf> mTrees = new ArrayList<BlockTreeLeaf>();

	public ArrayList<BlockTreeLeaf> getTrees() {
		return mTrees;
	}

	@Override
	public Object getObject(int index) {
		return mTrees.get(index);
	}

	@Override
	public int getCount() {
		return mTrees.size();
	}

	@Override
	public int getCurrentPage() {
		return 1;
	}

	@Override
	public void setCurrPage(int value) {
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public IListableObject getNewObject() {
		return new BlockTree();
	}
}
