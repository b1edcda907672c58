package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子列表及其分页信息
 */
public class PostList implements Serializable {

	private ArrayList<PostItemDetail> mPostItemDetialList = new ArrayList<PostItemDetail>();
	private BasePageDetail mBasePostListDetail = new BasePageDetail();

	public ArrayList<PostItemDetail> getPostItemDetialList() {
		return mPostItemDetialList;
	}

	public BasePageDetail getBasePostListDetail() {
		return mBasePostListDetail;
	}
}
