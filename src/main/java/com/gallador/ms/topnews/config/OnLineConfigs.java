/*
 * Lazy singleton that reads seven settings once from the Umeng online config agent and exposes
 * them through getters. The first getInstance call runs the constructor, which fetches each
 * parameter as a string and converts it with the two parse helpers. Those helpers fall back to the
 * defaults that match the field initializers. Later calls only swap the stored context and do not
 * fetch the parameters again.
 */
package com.gallador.ms.topnews.config;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class OnLineConfigs {
	private static OnLineConfigs mInstance = null;

	private boolean VideoOnOff = false;
	private boolean StartPageOnOff = false;
	private boolean ListPageOnOff = true;
	private boolean ContentPageOnOff = false;
	private int ListStartPos = 6;
	private int ListIntervalNum = 8;
	private int ListDiscoverPos = 4;

	private Context context = null;

	private OnLineConfigs(Context mContext) {
		context = mContext;
		String videoValue = OnlineConfigAgent.getInstance().getConfigParams(context, "VideoOnOff");
		String startPageValue = OnlineConfigAgent.getInstance().getConfigParams(context, "StartPageOnOff");
		String listPageValue = OnlineConfigAgent.getInstance().getConfigParams(context, "ListPageOnOff");
		String contentPageValue = OnlineConfigAgent.getInstance().getConfigParams(context, "ContentPageOnOff");
		String listStartValue = OnlineConfigAgent.getInstance().getConfigParams(context, "ListStartPos");
		String listIntervalValue = OnlineConfigAgent.getInstance().getConfigParams(context, "ListIntervalNum");
		String listDiscoverValue = OnlineConfigAgent.getInstance().getConfigParams(context, "ListDiscoverPos");
		
		VideoOnOff = StringParseBoolean(videoValue, false);
		StartPageOnOff = StringParseBoolean(startPageValue, false);
		// The fallback here matches the field's initial true, so a missing param keeps the
		// list page on.
		ListPageOnOff = StringParseBoolean(listPageValue, true);
		ContentPageOnOff = StringParseBoolean(contentPageValue, false);
		ListStartPos = StringParseInt(listStartValue, 6);
		ListIntervalNum = StringParseInt(listIntervalValue, 8);
		ListDiscoverPos = StringParseInt(listDiscoverValue, 4);
	}

	/**
	 * Only the text "true" in any letter case gives true. Any other non-null text, such as "yes",
	 * gives false rather than the default. A null value throws inside the try and so yields
	 * defaultvalue.
	 */
	private boolean StringParseBoolean(String value, boolean defaultvalue) {
		boolean parseValue = defaultvalue;
		try {
			parseValue = value.toLowerCase().equals("true");
		} catch (Exception e) {
			parseValue = defaultvalue;
		}

		return parseValue;
	}

	/**
	 * Null or non-numeric text, for example "8a", makes Integer.parseInt throw, and the catch then
	 * returns defaultvalue.
	 */
	private int StringParseInt(String value, int defaultvalue) {
		int parsevalue = defaultvalue;

		try {
			parsevalue = Integer.parseInt(value);
		} catch (Exception e) {
			parsevalue = defaultvalue;
		}

		return parsevalue;
	}

	/**
	 * The fields are read only when the instance is first built, so a new context passed in later
	 * does not refresh the values.
	 */
	public static OnLineConfigs getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new OnLineConfigs(mContext);
		} else {
			mInstance.context = mContext;
		}
		return mInstance;
	}

	public boolean isVideoOnOff() {
		return VideoOnOff;
	}

	public boolean isStartPageOnOff() {
		return StartPageOnOff;
	}

	public boolean isListPageOnOff() {
		return ListPageOnOff;
	}

	public boolean isContentPageOnOff() {
		return ContentPageOnOff;
	}

	public int getListStartPos() {
		return ListStartPos;
	}

	public int getListIntervalNum() {
		return ListIntervalNum;
	}

	public int getListDiscoverPos() {
		return ListDiscoverPos;
	}
}
