/*
 * Plain serializable pair of a block ID and name; the ID is 0 and the name an empty string until
 * the setters run.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 论坛栏目（版块组）
 */
public class BaseBlockDetail implements Serializable {

	private int mBlockID;
	private String mBlockName = "";

	public int getBlockID() {
		return mBlockID;
	}

	public void setBlockID(int blockID) {
		mBlockID = blockID;
	}

	public String getBlockName() {
		return mBlockName;
	}

	public void setBlockName(String blockName) {
		mBlockName = blockName;
	}
}
