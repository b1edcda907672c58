/*
 * Stores sign-in credentials for several sharing services, the logged-in user and a login
 * verification code as string pairs in one private SharedPreferences file named by fileName. Each
 * group uses its own keys, so storing or clearing one group leaves the others alone. Every write
 * uses commit, so the values are on disk when the method returns. The fetch methods give null for
 * any key that was never stored or has been cleared.
 */
package com.gallador.local;

import android.app.Activity;
import android.content.SharedPreferences;

import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserValiCode;
import com.gallador.share.tencent.weibo.beans.OAuth;
import com.weibo.net.AccessToken;

public class TokenStore {
	
	/**
	 * Every method here uses this file, so changing the name makes values saved earlier
	 * unreachable.
	 */
	public static String fileName = "token_store";
	
	/**
	 * 腾讯微博 保存和获取
	 */
	public static void store(Activity activity,OAuth oauth){
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.putString("oauth_token", oauth.getOauth_token()); 
	    editor.putString("oauth_token_secret", oauth.getOauth_token_secret()); 
	    editor.commit();
	}
	
	/**
	 * Always returns a two-element array with the token first and the secret second. Either slot
	 * is null when absent, so callers must check both.
	 */
	public static String[] fetch(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
		String oauth_token = settings.getString("oauth_token", null);
		String oauth_token_secret = settings.getString("oauth_token_secret", null);
		return new String[]{oauth_token,oauth_token_secret};
	}
	
	public static void clear(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.remove("oauth_token"); 
	    editor.remove("oauth_token_secret"); 
	    editor.commit();
	}
	
	/**
	 * 人人网 保存和获取
	 */
	public static void storeRenRen(Activity activity,String token){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.putString("Access_Token_RenRen", token); 
	    editor.commit();
	}
	/**
	 * Returns null when no token has been stored or after clearRenRen.
	 */
	public static String fetchRenRen(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
		return settings.getString("Access_Token_RenRen", null);
	}
	public static void clearRenRen(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.remove("Access_Token_RenRen"); 
	    editor.commit();
	}
	
	/**
	 * 新浪微博 保存和获取
	 */
	public static void store(Activity activity,AccessToken oauth){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.putString("oauth_token_sina", oauth.getToken()); 
	    editor.putString("oauth_token_secret_sina", oauth.getSecret()); 
	    editor.commit();
	}
	public static void storeSina(Activity activity,String token,String secret_token){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.putString("oauth_token_sina", token); 
	    editor.putString("oauth_token_secret_sina", secret_token); 
	    editor.commit();
	}
	/**
	 * Has the same two-slot shape as fetch, but reads the separate pair of keys written by the two
	 * overloads above.
	 */
	public static String[] fetchSina(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
		String oauth_token = settings.getString("oauth_token_sina", null);
		String oauth_token_secret = settings.getString("oauth_token_secret_sina", null);
		return new String[]{oauth_token,oauth_token_secret};
	}
	public static void clearSina(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.remove("oauth_token_sina"); 
	    editor.remove("oauth_token_secret_sina"); 
	    editor.commit();
	}
	/**
	 * 登录用户信息的保存和获取
	 */
	
	public static void storeUser(Activity activity,User user) {
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_name", user.getUserName());
		editor.putString("user_token", user.getUserToken());
		editor.commit();
	}
	
	/**
	 * A user is returned only when a token is stored. The name may still be null, and if
	 * setUserName fails, the error is logged and the token is still set.
	 */
	public static User fetchUser(Activity activity) {
		User user = null;
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		String name = settings.getString("user_name", null);
		String token = settings.getString("user_token", null);
		if (token != null)
		{
			user = new User();
			try {
				user.setUserName(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			user.setUserToken(token);
		}
		return user;
	}
	
	public static void clearUser(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("user_name");
		editor.remove("user_token");
		editor.commit();
	}
	
	/**
	 * 存取登录用验证码
	 */
	public static void storeUserValiCode(Activity activity,UserValiCode code){
		// The previous code's keys are removed in their own commit before the new pair is written.
		clearUserValiCode(activity);
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("usercode_guid", code.getGUID());
		editor.putString("usercode_image", code.getValiCode());
		editor.commit();
	}
	
	/**
	 * The stored GUID decides the result: null when none is stored, otherwise a code whose image
	 * string may still be null. A failure in setGUID is only logged.
	 */
	public static UserValiCode fetchUserValiCode(Activity activity){
		UserValiCode code = null;
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		String guid = settings.getString("usercode_guid", null);
		String image = settings.getString("usercode_image", null);
		if (guid != null)
		{
			code = new UserValiCode();
			try {
				code.setGUID(guid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			code.setValiCode(image);
		}
		return code;
	}
	
	public static void clearUserValiCode(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("usercode_guid");
		editor.remove("usercode_image");
		editor.commit();
	}
}
