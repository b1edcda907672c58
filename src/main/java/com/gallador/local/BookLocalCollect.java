/*
 * Keeps the user's collected books, newest first, as one JSON line each. Unlike the other lists,
 * the cover bitmap travels inside the line as base64 PNG, so no separate image files are needed.
 */
package com.gallador.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bookEntity.BookDetail;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍收藏：新收藏的书在最前面，已收藏的书不再加入。封面随书存在同一行里
 */
public class BookLocalCollect extends LocalItemList<BookDetail> {

	public boolean addItem(BookDetail book) {
		// A book whose id is already collected is not added again, and the method returns false.
		for (BookDetail item : mItems) {
			if (item.getBookID() == book.getBookID()) {
				return false;
			}
		}
		mItems.add(0, book);
		return true;
	}

	@Override
	public String getFileName() {
		return "bookcollect";
	}

	@Override
	public String getTip(Activity owner) {
		return "暂无收藏";
	}

	@Override
	public void stringToItem(String data) {
		try {
			JSONObject json = new JSONObject(data);
			BookDetail book = new BookDetail();
			// Without an id the line fails with JSONException and is skipped; missing text fields
			// become empty strings and missing counts become 0.
			book.setBookID(json.getInt("id"));
			book.setBookName(json.optString("name"));
			book.setAuthorName(json.optString("author"));
			book.setViewCount(json.optInt("views"));
			book.setScore(json.optInt("score"));
			book.setCommentNum(json.optInt("comments"));
			book.setCollectNum(json.optInt("collects"));
			book.setBookCoverUrl(json.optString("coverurl"));
			// A line saved without a cover leaves the book's cover unset; bytes that do not decode
			// give a null cover.
			if (json.has("cover")) {
				byte[] bytes = Base64.decode(json.getString("cover"), Base64.NO_WRAP);
				book.setBookCover(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
			mItems.add(book);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String itemToString(int index) {
		BookDetail book = mItems.get(index);
		JSONObject json = new JSONObject();
		try {
			json.put("id", book.getBookID());
			json.put("name", book.getBookName());
			json.put("author", book.getAuthorName());
			json.put("views", book.getViewCount());
			json.put("score", book.getScore());
			json.put("comments", book.getCommentNum());
			json.put("collects", book.getCollectNum());
			json.put("coverurl", book.getBookCoverUrl());
			Bitmap cover = book.getBookCover();
			if (cover != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG at quality 100 is lossless. NO_WRAP keeps the base64 text free of line
				// breaks, which matters because each item must stay on one line of the file.
				cover.compress(Bitmap.CompressFormat.PNG, 100, out);
				json.put("cover", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public IListableObject getNewObject() {
		return new BookLocalCollect();
	}
}
