/*
 * Packs two 4-bit share statuses into one static int, Sina in the low nibble and the other service
 * in the high nibble; every member works on that static field.
 */
package com.gallador.share.view;

public class ShareFacade {
	
	private static ShareFacade instance = null;
	private static int mShareState = 0;
	
	public static ShareFacade getInstance() {
		if (instance == null) {
			instance = new ShareFacade();
		}
		return instance;
	}
	
	/**
	 * 设置分享状态
	 * @param isSina 是否为新浪微博，true为新浪，否则为腾讯微博
	 * @param status 分享状态
	 */
	public static void setShareStatus(boolean isSina, int status) {
		if (isSina) { //新浪，低4位
			// Example: state 0x32 with Sina status 5 becomes 0x35.
			mShareState = (mShareState & 0xF0) | (status & 0x0F);
		} else {
			mShareState = (mShareState & 0x0F) | ((status & 0x0F) << 4);
		}
	}
	
	/**
	 * 得到分享状态
	 */
	public static int getShareStatus(boolean isSina) {
		return isSina ? mShareState & 0x0F : (mShareState & 0xF0) >> 4;
	}
	
	public static void clearShare() {
		mShareState = 0;
	}
}
