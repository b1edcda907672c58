/*
 * Keeps the logged-in user and the display settings behind one shared object, reading and writing
 * them through SharedPreferencesHelper with the latest owner activity as context. getUser builds
 * the user from the stored name and token, then caches it. storeUser only writes to storage, so
 * the cache is filled by a later getUser call while it is empty. cancelUser clears both the cache
 * and the stored keys. The verification-code pair and the settings are read straight from storage
 * each time, with no caching.
 */
package com.gallador.ms.assistant;

import android.app.Activity;

import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.model.userEntity.UserValiCode;
import com.gallador.ms.utils.SharedPreferencesHelper;

public class UserManager {
	private static UserManager mInstance=null;
	protected User mUser=null;
	protected Activity mOwner=null;
	
	private UserManager(Activity owner){
		mOwner=owner;
	}
	
	public static UserManager getUserManager(Activity owner){
		if(mInstance==null){
			mInstance=new UserManager(owner);
		}else{
			// Each call replaces the context, so storage is reached through the most recent
			// caller's activity.
			mInstance.mOwner=owner;
		}
		return mInstance;
	}
	
	public User getUser(){
		// Storage is read only while nothing is cached. Once a user is built, later calls return
		// that object without rereading storage.
		if(mUser==null){
			String name=SharedPreferencesHelper.getInstance(mOwner).getString("user_name", "");
			String token=SharedPreferencesHelper.getInstance(mOwner).getString("user_token", "");
			if(token!=null){
			    mUser=new User();
			    try {
					// If setting the name fails, the error is printed and ignored, so the user
					// still receives its token.
					mUser.setUserName(name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    mUser.setUserToken(token);
			}
		}
		// an empty token means nobody is logged in
		if (mUser!=null && mUser.getUserToken().trim().equals("")) {
			mUser=null;
		}
		return mUser;
	}
	
	public void cancelUser(){
		// Clearing the cache as well makes the next getUser reread the now-removed keys instead of
		// returning the old user.
		this.mUser=null;
		SharedPreferencesHelper.getInstance(mOwner).remove("user_name");
		SharedPreferencesHelper.getInstance(mOwner).remove("user_token");
	}
	
	public void storeUser(User user){
		SharedPreferencesHelper.getInstance(mOwner).putStringValue("user_name", user.getUserName());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue("user_token", user.getUserToken());
	}
	
	public void storeUserValiCode(UserValiCode code){
		SharedPreferencesHelper.getInstance(mOwner).putStringValue("usercode_guid", code.getGUID());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue("usercode_image", code.getValiCode());
	}
	
	public UserValiCode getUserValiCode(){
		UserValiCode result=null;
		String guid=SharedPreferencesHelper.getInstance(mOwner).getString("usercode_guid", "");
		String image=SharedPreferencesHelper.getInstance(mOwner).getString("usercode_image", "");
		// Returns null only when the stored guid is null; an empty guid still yields an object.
		if(guid!=null){
			result=new UserValiCode();
			try {
				result.setGUID(guid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.setValiCode(image);
		}
		return result;
	}
	
	public void clearUserValiCode(){
		SharedPreferencesHelper.getInstance(mOwner).remove("usercode_guid");
		SharedPreferencesHelper.getInstance(mOwner).remove("usercode_image");
	}
	
	public int getUserSettingWordSize(){
		// Returns 2 when no word size has ever been stored.
		return SharedPreferencesHelper.getInstance(mOwner).getInt("wordsizeshow", 2);
	}
	
	public void setUserSettingWordSize(int wordSize){
		SharedPreferencesHelper.getInstance(mOwner).putIntValue("wordsizeshow", wordSize);
	}
	
	public boolean getUserSettingImage(){
		return SharedPreferencesHelper.getInstance(mOwner).getBoolean("imageshow", false);
	}
	
	public void setUserSettingImage(boolean mIsON){
		SharedPreferencesHelper.getInstance(mOwner).putBooleanValue("imageshow", mIsON);
	}
	
	public boolean getUserSettingNight(){
		return SharedPreferencesHelper.getInstance(mOwner).getBoolean("night", false);
	}
	
	public void setUserSettingNight(boolean mIsNight){
		SharedPreferencesHelper.getInstance(mOwner).putBooleanValue("night", mIsNight);
	}
}
