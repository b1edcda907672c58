/*
 * Caches the forum block tree, with each block holding its forums, as a single JSON line together
 * with the time it was set, so the tree can be reused until it is a day old. setTree stamps the
 * current time and itemToString writes the tree and the stamp. stringToItem restores both, keeping
 * the saved stamp rather than the load time.
 */
package com.gallador.local;

import android.app.Activity;

import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存的论坛版块树，整棵树连同保存时间存为一行
 */
public class BBSTreeLocal implements ILocalObject {

	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private BlockTree mTree = null;
	private long mSaveTime = 0;

	public BlockTree getTree() {
		return mTree;
	}

	public void setTree(BlockTree tree) {
		mTree = tree;
		mSaveTime = System.currentTimeMillis();
	}

	/**
	 * 缓存是否已超过一天
	 */
	public boolean isOneDay() {
		// With no tree set or loaded the stamp is 0, so this is true; a tree set 25 hours ago also
		// gives true.
		return System.currentTimeMillis() - mSaveTime > ONE_DAY;
	}

	@Override
	public String getFileName() {
		return "bbstree";
	}

	@Override
	public int getCount() {
		// The whole tree counts as one item, so the file manager writes one line or none.
		return mTree == null ? 0 : 1;
	}

	@Override
	public String getTip(Activity owner) {
		return "";
	}

	@Override
	public void stringToItem(String data) {
		try {
			JSONObject json = new JSONObject(data);
			BlockTree tree = new BlockTree();
			JSONArray blocks = json.getJSONArray("blocks");
			for (int i = 0; i < blocks.length(); i++) {
				JSONObject block = blocks.getJSONObject(i);
				BlockTreeLeaf leaf = new BlockTreeLeaf();
				leaf.setBlockID(block.getInt("id"));
				leaf.setBlockName(block.getString("name"));
				JSONArray forums = block.getJSONArray("forums");
				for (int j = 0; j < forums.length(); j++) {
					JSONObject forum = forums.getJSONObject(j);
					BaseForumDetail detail = new BaseForumDetail();
					detail.setForumID(forum.getInt("id"));
					detail.setForumName(forum.getString("name"));
					leaf.getForums().add(detail);
				}
				tree.getTrees().add(leaf);
			}
			// The tree is assigned only after every block and forum has parsed, so a bad line
			// leaves the previous tree in place.
			mTree = tree;
			mSaveTime = json.getLong("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String itemToString(int index) {
		// This is called only for index 0 when getCount is 1, so mTree is set; the index is not
		// used.
		JSONObject json = new JSONObject();
		try {
			JSONArray blocks = new JSONArray();
			for (BlockTreeLeaf leaf : mTree.getTrees()) {
				JSONObject block = new JSONObject();
				block.put("id", leaf.getBlockID());
				block.put("name", leaf.getBlockName());
				JSONArray forums = new JSONArray();
				for (BaseForumDetail detail : leaf.getForums()) {
					JSONObject forum = new JSONObject();
					forum.put("id", detail.getForumID());
					forum.put("name", detail.getForumName());
					forums.put(forum);
				}
				block.put("forums", forums);
				blocks.put(block);
			}
			json.put("blocks", blocks);
			json.put("time", mSaveTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	@Override
	public String imgFileName(int index) {
		return null;
	}

	@Override
	public void loadImg(InputStream in, int index) {
	}

	@Override
	public void saveImg(OutputStream out, int index) {
	}

	@Override
	public void deleteItem(int index) {
		// This clears the tree but not the stamp.
		mTree = null;
	}
}
