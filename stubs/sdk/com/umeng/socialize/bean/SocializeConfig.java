// Stand-in for the Umeng social SDK's configuration (com.umeng.socialize.bean.SocializeConfig): keeps the sign-on
// handlers it is given; none of them ever signs anyone in.
package com.umeng.socialize.bean;

import java.util.ArrayList;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private ArrayList<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.add(handler);
	}
}
