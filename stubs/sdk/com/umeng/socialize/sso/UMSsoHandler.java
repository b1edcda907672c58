// Stand-in for the Umeng social SDK's single-sign-on handler base (com.umeng.socialize.sso.UMSsoHandler).
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
