/*
 * Records the books the user has read with the chapter reached, most recent first, as one JSON
 * line per book for the local file manager.
 */
package com.gallador.local;

import android.app.Activity;

import com.gallador.model.baseEntity.IListableObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍阅读历史：每本书记最近读到的章节，最近读的在最前面
 */
public class BookLocalHistory extends LocalItemList<LocalBook> {

	/**
	 * 把书放到最前面；同一本书的旧记录先去掉
	 */
	public boolean addItem(LocalBook book) {
		// Reading book 9 again when the list holds 4, 9, 2 gives 9, 4, 2, with the new chapter
		// replacing the old record.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getBookID() == book.getBookID()) {
				mItems.remove(i);
				break;
			}
		}
		mItems.add(0, book);
		return true;
	}

	@Override
	public String getFileName() {
		return "bookhistory";
	}

	@Override
	public String getTip(Activity owner) {
		return "暂无阅读记录";
	}

	@Override
	public void stringToItem(String data) {
		try {
			JSONObject json = new JSONObject(data);
			LocalBook book = new LocalBook();
			// The id must be present or the line is dropped; a missing chapter or VIP type reads
			// as 0, and missing names read as empty strings.
			book.setBookID(json.getInt("id"));
			book.setBookName(json.optString("name"));
			book.setChapterID(json.optInt("chapter"));
			book.setChapterName(json.optString("chaptername"));
			book.setVipType(json.optInt("vip"));
			mItems.add(book);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String itemToString(int index) {
		LocalBook book = mItems.get(index);
		JSONObject json = new JSONObject();
		try {
			json.put("id", book.getBookID());
			json.put("name", book.getBookName());
			json.put("chapter", book.getChapterID());
			json.put("chaptername", book.getChapterName());
			json.put("vip", book.getVipType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public IListableObject getNewObject() {
		return new BookLocalHistory();
	}
}
