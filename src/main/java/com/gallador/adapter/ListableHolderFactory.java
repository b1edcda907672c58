/*
 * Maps each kind of listable data object to the holder that draws its rows and to the request
 * token used to load it. getHolder tests the object against every known type in turn without
 * stopping. If an object matched several tests, the last matching holder would be returned, and an
 * unknown type yields null. getToken instead returns at its first match, and 0 for types it does
 * not cover.
 */
package com.gallador.adapter;

import android.app.Activity;

import com.gallador.Util.GlobalConstant;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.BookLocalCollect;
import com.gallador.local.BookLocalHistory;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.model.bookEntity.BookList;
import com.gallador.model.bookEntity.BookListByClass;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.humorEntity.HumorList;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;

public class ListableHolderFactory {
	public static AppendableListHolder getHolder(Activity owner,
			IListableObject object) {
		AppendableListHolder result = null;
		if (object instanceof BlockTree || object instanceof BlockTreeLeaf) {
			result = new BBSTreelistHolder(owner, object);
		}

		if (object instanceof PostInForumList) {
			result = new BBSForumListHolder(owner, object);
		}

		if (object instanceof HomeEssencePostList
				|| object instanceof HotPostList) {
			result = new HomeHeadlinePostListHolder(owner, object);
		}

		if (object instanceof ImagePostList) {
			result = new HomePhotoListHolder(owner, object);
		}

		if (object instanceof BookListByClass || object instanceof BookList
				|| object instanceof BookSearchList) {
			result = new BookListHolder(owner, object);
		}

		// The user's own post and reply lists reuse the forum list holder, as forum posts do.
		if (object instanceof UserMyPostThreadList
				|| object instanceof UserMyReplyThreadList) {
			result = new BBSForumListHolder(owner, object);
		}

		if (object instanceof MoreAppList) {
			result = new MoreAppListholder(owner, object);
		}

		if (object instanceof BookCommentList) {
			result = new BookCommonListHolder(owner, object);
		}

		if (object instanceof BBSLocalHistory
				|| object instanceof BBSLocalCollect) {
			result = new BBSHistoryCollectHolder(owner, object);
		}

		// Local book favourites reuse the book list holder, while local book history gets its own
		// holder below.
		if (object instanceof BookLocalCollect) {
			result = new BookListHolder(owner, object);
		}

		if (object instanceof BookLocalHistory) {
 			result = new BookShiftTextHolder(owner, object);
		}

		if (object instanceof BookmarkList) {
			result = new BookMarkListHolder(owner, object);
		}
		
		if(object instanceof YZDDScoreChartsList){
			result = new YZDDUserRankListHolder(owner,object);
		}
		
		if(object instanceof HumorList){
			result = new PengfuListHolder(owner,object);
		}

		// Null when no test matches, so callers must handle a missing holder.
		return result;
	}
	
	public static int getToken(IListableObject object) {

		// HotPostList is checked first. HomeEssencePostList, which shares a holder with it, has no
		// token here and gets 0.
		if (object instanceof HotPostList) {
			return GlobalConstant.GET_HOT_POST;
		}

		if (object instanceof PostInForumList) {
			return GlobalConstant.GET_FORUM_POST;
		}

		if (object instanceof BookCommentList) {
			return GlobalConstant.GET_BOOK_COMMON_LIST;
		}

		if (object instanceof BookSearchList) {
			return GlobalConstant.SEARCH_BOOK;
		}

		if (object instanceof ImagePostList) {
			return GlobalConstant.GET_BBS_PHOTO;
		}

		if (object instanceof BlockTree) {
			return GlobalConstant.GET_BBS_TREE;
		}

		if(object instanceof BookmarkList){
			return GlobalConstant.GET_BOOKMARK_LIST;
		}
		
		// 0 is the result for every type not listed above, including MoreAppList, HumorList and
		// the local history and favourite lists.
		return 0;
	}
}
