/*
 * Runs humor-list, humor-content and vote requests on background tasks and hands each result back
 * to the controller that asked for it. The constructor stores the Context and the request Bundle
 * and builds one PengfuBusiness that every task shares. Each public BaseBussinessThread field is a
 * task whose run reads its input from that Bundle, calls the matching PengfuBusiness method, packs
 * the outcome into a fresh result Bundle and passes it to sendPengfuDataThreadResult. That helper
 * finds the controller and the request id in the same input Bundle. Every task, even when data is
 * null, ends by removing itself from mThreads while holding its lock.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.os.Bundle;

import com.gallador.business.PengfuBusiness;
import com.gallador.control.PengfuController;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.humorEntity.HumorList;

/**
 * 碰到统计Thread
 * 
 * 
 */
public class PengfuBusinessThread extends BaseBussinessThread {
	/**
	 * Result Bundle of the most recent task; each run replaces it with a new Bundle before filling
	 * it.
	 */
	Bundle bundle;
	/**
	 * Controller read from the input Bundle on each send, so every call overwrites it.
	 */
	PengfuController pengfuController;
	PengfuBusiness pengfuBusiness;
	/**
	 * Input Bundle from the constructor; it supplies page, humorID, control and reqidZHX to every
	 * task, and when it is null every task skips its work.
	 */
	Bundle data;
	Context context;

	public PengfuBusinessThread(Context con, Bundle data) {
		context = con;
		this.data = data;
		pengfuBusiness = new PengfuBusiness(con);
	}

	/** 碰到缓存数据Thread */
	public BaseBussinessThread getPengfuListCatchData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// A missing page becomes 0. The same HumorList is passed to the business call and
				// then returned under "list", next to the returned status under "result".
				HumorList humorList = new HumorList(data.getInt("page", 0));
				ResultWithMessage m = pengfuBusiness
						.getPengfuListCacheData(humorList);
				bundle.putSerializable("result", m);
				bundle.putSerializable("list", humorList);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			// Runs even when data is null, so the task is dropped from mThreads whenever run
			// finishes.
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 碰到数据Thread */
	public BaseBussinessThread getPengfuListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				HumorList humorList = new HumorList(data.getInt("page", 0));
				ResultWithMessage m = pengfuBusiness.getPengfuListData(humorList);
				bundle.putSerializable("result", m);
				bundle.putSerializable("list", humorList);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 碰到内容数据Thread */
	public BaseBussinessThread getPengfuContentData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				HumorItem humor = new HumorItem();
				// A missing humorID becomes 0. Only the id is set before the lookup, and the same
				// HumorItem is returned under "humor".
				humor.setHumorID(data.getInt("humorID", 0));
				ResultWithMessage m = pengfuBusiness.getPengfuContentData(humor);
				bundle.putSerializable("result", m);
				bundle.putSerializable("humor", humor);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 碰到内容缓存数据Thread */
	public BaseBussinessThread getPengfuContentCatchData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				HumorItem humor = new HumorItem();
				humor.setHumorID(data.getInt("humorID", 0));
				ResultWithMessage m = pengfuBusiness.getPengfuContentCatchData(humor);
				bundle.putSerializable("result", m);
				bundle.putSerializable("humor", humor);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 顶碰到内容Thread */
	public BaseBussinessThread getPengfuDingData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// Vote calls take the id as a string, so a missing humorID is sent as "0". Only
				// the "result" status comes back, with no item.
				ResultWithMessage m = pengfuBusiness.getDing(String
						.valueOf(data.getInt("humorID", 0)));
				bundle.putSerializable("result", m);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 踩内容Thread */
	public BaseBussinessThread getPengfuStepData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				ResultWithMessage m = pengfuBusiness.getCai(String
						.valueOf(data.getInt("humorID", 0)));
				bundle.putSerializable("result", m);
				sendPengfuDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	

	/*---------------------------------------Thread---------------------------------------*/
	/**
	 * 发送结果至控制层
	 * 
	 * @param data
	 * @param bundle
	 * @param context
	 */
	private void sendPengfuDataThreadResult(Bundle data, Bundle bundle,
			Context context) {
		// Nothing is sent when the input is null, when "control" holds no controller, or when
		// reqidZHX is absent or 0, since getInt returns 0 for a missing key; with reqidZHX 7 and a
		// controller, sendRequest(7, bundle, context) is called.
		if (data != null) {
			pengfuController = (PengfuController) data
					.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (pengfuController != null && reqinZHX != 0) {
				pengfuController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}

}
