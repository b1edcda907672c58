/*
 * Routes the app's screen changes through one shared object. It remembers the activity that is
 * currently asking to navigate and builds an explicit Intent for each target screen, adding the
 * extras that screen reads. getInstance must be called with the current activity before any goto
 * method, because every jump starts from mOwner. The first call also registers an application-wide
 * lifecycle listener that drops the stored activity once it is destroyed. Jumps to account pages
 * first ask UserManager for the logged-in user, and open the login screen instead when there is
 * none.
 */
package com.gallador.ms.assistant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.model.userEntity.Friend;
import com.gallador.ms.model.userEntity.Message;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.AboutActivity;
import com.gallador.ms.ui.ForumListActivity;
import com.gallador.ms.ui.ImagePagerFlowActivity;
import com.gallador.ms.ui.MainActivity;
import com.gallador.ms.ui.MoreAppListActivity;
import com.gallador.ms.ui.MsgContentActivity;
import com.gallador.ms.ui.MsgMyListActivity;
import com.gallador.ms.ui.MsgSysListActivity;
import com.gallador.ms.ui.MyCollectActivity;
import com.gallador.ms.ui.MyFriendActivity;
import com.gallador.ms.ui.MyNoticeActivity;
import com.gallador.ms.ui.MyThreadPostActivity;
import com.gallador.ms.ui.MyThreadReplyActivity;
import com.gallador.ms.ui.NoticeAboutMeActivity;
import com.gallador.ms.ui.NoticeNewThreadActivity;
import com.gallador.ms.ui.NoticeReplyActivity;
import com.gallador.ms.ui.OtherBindingActivity;
import com.gallador.ms.ui.PostReplyActivity;
import com.gallador.ms.ui.PostThreadActivity;
import com.gallador.ms.ui.SendMsgActivity;
import com.gallador.ms.ui.SettingActivity;
import com.gallador.ms.ui.SignActivity;
import com.gallador.ms.ui.ThreadContentActivity;
import com.gallador.ms.ui.UserLoginActivity;
import com.gallador.ms.ui.UserRegisterActivity;

public class ActivityJumpControl {
	/**
	 * Created lazily on the first getInstance call and never cleared by this class.
	 */
	private static  ActivityJumpControl mInstance=null;
	/**
	 * Serves as the Context for every Intent and as the caller of startActivity. It is replaced on
	 * each getInstance call and set to null when that activity is destroyed, after which the goto
	 * methods have no activity to start from until getInstance is called again.
	 */
	private Activity mOwner=null;
	
	private ActivityJumpControl(Activity owner){
		mOwner=owner;
	}
	
	public static ActivityJumpControl getInstance(Activity owner){
		if(mInstance==null){
			mInstance=new ActivityJumpControl(owner);
			// The listener is registered only once, on first creation. It still follows whichever
			// activity later becomes the owner, because it reads mInstance when the callback
			// fires.
			owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
				public void onActivityCreated(Activity activity, Bundle savedInstanceState){}
				public void onActivityStarted(Activity activity){}
				public void onActivityResumed(Activity activity){}
				public void onActivityPaused(Activity activity){}
				public void onActivityStopped(Activity activity){}
				public void onActivitySaveInstanceState(Activity activity, Bundle outState){}
				public void onActivityDestroyed(Activity activity){
					// Compares by reference, so destroying an older activity leaves a newer owner
					// in place: if A was owner, B then became owner, and A is destroyed, mOwner
					// stays B.
					if(mInstance.mOwner==activity)
						mInstance.mOwner=null;
				}
			});
		}else{
			// Later calls only swap in the new activity, so the most recent caller wins.
			mInstance.mOwner=owner;
		}
		return mInstance;
	}
	//主界面
	public void gotoMainActivity(){
		Intent intent=new Intent(mOwner,MainActivity.class);
		mOwner.startActivity(intent);
		// Finishing the caller removes it from the back stack, so pressing Back on the main screen
		// does not return to it.
		mOwner.finish();
	}
	//图片查看
	public void gotoImagePagerActivity(int mThreadID,String mTitle){
		Intent intent=new Intent(mOwner,ImagePagerFlowActivity.class);
		// FromPost false makes the image viewer work from a thread id and title. The post variant
		// below sets it true and passes the thread object and the starting image instead.
		intent.putExtra("FromPost", false);
		intent.putExtra("threadid", mThreadID);
		intent.putExtra("title", mTitle);
		mOwner.startActivity(intent);
	}
	
	//帖子图片查看
	public void gotoImagePagerWithActivity(int mThreadID,String mCurrentImageUrl,ThreadDetail mThread){
		Intent intent=new Intent(mOwner,ImagePagerFlowActivity.class);
		intent.putExtra("FromPost", true);
		intent.putExtra("currentImageUrl", mCurrentImageUrl);
		// This putExtra call only compiles if ThreadDetail is Serializable or Parcelable.
		intent.putExtra("threadDetail", mThread);
		mOwner.startActivity(intent);
	}
	//帖子主题
	public void gotoThreadDetailActivity(ThreadDetail_Base mThread){
		Intent intent=new Intent(mOwner,ThreadContentActivity.class);
		// isid false means the screen receives the whole thread object. The overloads below set it
		// true and pass only the id and a title.
		intent.putExtra("isid", false);
		intent.putExtra("thread", mThread);
		mOwner.startActivity(intent);
	}
	public void gotoThreadDetailActivity(int mThreadID,String mThreadTitle){
		Intent intent=new Intent(mOwner,ThreadContentActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("threadid", mThreadID);
		intent.putExtra("threadtitle", mThreadTitle);
		mOwner.startActivity(intent);
	}
	public void gotoThreadDetailActivity(int mThreadID){
		Intent intent=new Intent(mOwner,ThreadContentActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("threadid", mThreadID);
		// An empty title is sent so that the title key is present whenever isid is true.
		intent.putExtra("threadtitle", "");
		mOwner.startActivity(intent);
	}
	/**
	 * Sends no extras at all, so the receiving screen gets neither isid nor a thread.
	 */
	public void gotoThreadDetailActivity(){
		Intent intent=new Intent(mOwner,ThreadContentActivity.class);
		mOwner.startActivity(intent);
	}
	
	//论坛主题列表
	public void gotoForumThreadListActivity(int forumID, String forumName){
		Intent intent=new Intent(mOwner,ForumListActivity.class);
		intent.putExtra("forumid", forumID);
		intent.putExtra("forumname", forumName);
		mOwner.startActivity(intent);
	}
	//新帖
	public void gotoThreadPostActivity(int forumID,String forumName){
		// Login gate: with no stored user, the login screen opens instead and the requested screen
		// is not started. The same pattern guards the other account pages below.
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,PostThreadActivity.class);
			intent.putExtra("forumid", forumID);
			intent.putExtra("forumname", forumName);
			mOwner.startActivity(intent);
		}
	}
	//回帖
	public void gotoThreadReplyActivity(int floor,int mThreadID,String ThreadTitle){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,PostReplyActivity.class);
			intent.putExtra("floor", floor);
			intent.putExtra("threadid", mThreadID);
			intent.putExtra("title", ThreadTitle);
			mOwner.startActivity(intent);
		}
	}
	
	//用户登陆
	public void gotoUserLoginActivity(){
		// Leaves the caller running underneath, so after logging in the user can return to it.
		Intent intent=new Intent(mOwner,UserLoginActivity.class);
		mOwner.startActivity(intent);
	}
	//用户注册
	public void gotoUserRegisterActivity(){
		Intent intent=new Intent(mOwner,UserRegisterActivity.class);
		mOwner.startActivity(intent);
		// The register screen replaces the caller, unlike login, which keeps the caller
		// underneath.
		mOwner.finish();
	}
	//第三方绑定
	public void gotoOtherBingActivity(){
		Intent intent = new Intent(mOwner, OtherBindingActivity.class);
		mOwner.startActivity(intent);
	}
	//我的收藏
	public void gotoMyCollectActivity(){
		// Unlike most personal pages here, this opens without a login check.
		Intent intent = new Intent(mOwner, MyCollectActivity.class);
		mOwner.startActivity(intent);
	}
	//我的帖子
	public void gotoMyPostActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,MyThreadPostActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	//我的回复
	public void gotoMyReplyActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,MyThreadReplyActivity.class);
			mOwner.startActivity(intent);
		}
	}
		//我的好友
		public void gotoMyFirendActivity(){
			User mUser=UserManager.getUserManager(mOwner).getUser();
			if (mUser == null) {
				gotoUserLoginActivity();
			}
			else{
				Intent intent=new Intent(mOwner,MyFriendActivity.class);
				mOwner.startActivity(intent);
			}
		}		
		public void gotoMyMsgActivity(){
			User mUser=UserManager.getUserManager(mOwner).getUser();
			if (mUser == null) {
				gotoUserLoginActivity();
			}
			else{
				Intent intent=new Intent(mOwner,MsgMyListActivity.class);
				mOwner.startActivity(intent);
			}
		}
		public void gotoSysMsgActivity(){
			User mUser=UserManager.getUserManager(mOwner).getUser();
			if (mUser == null) {
				gotoUserLoginActivity();
			}
			else{
				Intent intent=new Intent(mOwner,MsgSysListActivity.class);
				mOwner.startActivity(intent);
			}
		}
		
	
	//回帖提醒
	public void gotoNoticeReplyActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,NoticeReplyActivity.class);
			mOwner.startActivity(intent);
		}
	}
	//艾特提醒
	public void gotoNoticeAboutMeActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,NoticeAboutMeActivity.class);
			mOwner.startActivity(intent);
		}
	}
	//新帖提醒
	public void gotoNoticeNewThreadActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,NoticeNewThreadActivity.class);
			mOwner.startActivity(intent);
		}
	}
	//我的提醒
	public void gotoMyNoticeActivity(){
		User mUser=UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		}
		else{
			Intent intent=new Intent(mOwner,MyNoticeActivity.class);
			mOwner.startActivity(intent);
		}
	}
	//信息内容
	public void gotoMsgContentActivity(Message msg){
		Intent intent=new Intent(mOwner,MsgContentActivity.class);
		// This putExtra call only compiles if Message is Serializable or Parcelable, and no login
		// check is made before sending.
		intent.putExtra("msg", msg);
		mOwner.startActivity(intent);
	}
	//发信息
		public void gotoSendMsgActivity(Friend fri){
			User mUser=UserManager.getUserManager(mOwner).getUser();
			if (mUser == null) {
				gotoUserLoginActivity();
			}
			else{
				Intent intent=new Intent(mOwner,SendMsgActivity.class);
				// The chosen friend travels as an extra, but only after the login gate passes.
				intent.putExtra("friend", fri);
				mOwner.startActivity(intent);
			}
		}
	//我的签名
	public void gotoMySignActivity(){
		// Opens without a login check, unlike the account pages above.
		Intent intent=new Intent(mOwner,SignActivity.class);
		mOwner.startActivity(intent);
	}
	
	//设置
	public void gotoSettingActivity(){
		Intent intent=new Intent(mOwner,SettingActivity.class);
		mOwner.startActivity(intent);
	}
	
	//关于
	public void gotoAboutActivity(){
		Intent intent=new Intent(mOwner,AboutActivity.class);
		mOwner.startActivity(intent);
	}
	
	//更多app
	public void gotoMoreAppActivity(){
		Intent intent=new Intent(mOwner,MoreAppListActivity.class);
		mOwner.startActivity(intent);
	}
}
