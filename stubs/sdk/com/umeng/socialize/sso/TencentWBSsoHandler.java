// Stand-in for the Umeng social SDK's Tencent Weibo sign-on (com.umeng.socialize.sso.TencentWBSsoHandler): signs nobody in.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
