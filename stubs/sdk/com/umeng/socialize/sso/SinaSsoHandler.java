// Stand-in for the Umeng social SDK's Sina Weibo sign-on (com.umeng.socialize.sso.SinaSsoHandler): signs nobody in.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
