package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forum tree (gettree.aspx): blocks under "blocks", each with a name and its forums under
 * "forums". A missing array throws a JSONException.
 */
public class DiscuzBlockList implements Serializable {
	private ArrayList<DiscuzBlock> detailList = new ArrayList<DiscuzBlock>();

	public ArrayList<DiscuzBlock> getDataList() {
		return detailList;
	}

	public static DiscuzBlockList parse(JSONObject obj) throws JSONException {
		DiscuzBlockList list = new DiscuzBlockList();
		JSONArray blocks = obj.getJSONArray("blocks");
		for (int i = 0; i < blocks.length(); i++) {
			JSONObject blockJson = blocks.getJSONObject(i);
			DiscuzBlock block = new DiscuzBlock();
			block.blockName = JSONUtils.getString(blockJson, "blockname", "");
			JSONArray forums = blockJson.getJSONArray("forums");
			for (int j = 0; j < forums.length(); j++) {
				JSONObject forumJson = forums.getJSONObject(j);
				DiscuzForum forum = new DiscuzForum();
				forum.forumID = JSONUtils.getInt(forumJson, "forumid", 0);
				forum.forumName = JSONUtils.getString(forumJson, "forumname", "");
				block.forumList.add(forum);
			}
			list.detailList.add(block);
		}
		return list;
	}

	/**
	 * A group of forums.
	 */
	public static class DiscuzBlock implements Serializable {
		private String blockName = "";
		private ArrayList<DiscuzForum> forumList = new ArrayList<DiscuzForum>();

		public String getBlockName() {
			return blockName;
		}

		public ArrayList<DiscuzForum> getForumList() {
			return forumList;
		}
	}

	/**
	 * One forum: the id and name that ForumListActivity is opened with.
	 */
	public static class DiscuzForum implements Serializable {
		private int forumID;
		private String forumName = "";

		public int getForumID() {
			return forumID;
		}

		public String getForumName() {
			return forumName;
		}
	}
}
