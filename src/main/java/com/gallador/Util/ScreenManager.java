/*
 * Stores and reads display and prompt settings in two private SharedPreferences files. The
 * fileName file holds the night/day string, the full-screen and first-entry flags, a first-load
 * version string, and the update-prompt flag with its timestamp. The screenName file holds only
 * the font-size integer. Each setter opens its file, writes one or two keys and commits
 * synchronously. Each getter reads with a fixed default, so getters work before any setter has
 * run. GetScreenMetrics is the one method that needs an Activity rather than any Context.
 */
package com.gallador.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class ScreenManager {
	/**
	 * fileName and screenName are public and not final, so reassigning either changes which
	 * preferences file every later call opens.
	 */
	public static String fileName = "screen_night_set";
	private static final String FULL_SCREEN = "FullScreen";
	
	private static final String First_SCREEN = "FirstScreen";
	private static final String First_ShowUpdate = "FirstShowUpdate";
	private static  final String First_ShowUpdateTime = "FirstShowUpdateTime";
	public static String screenName = "screen_setvalue";
	/**
	 * 设置广告版本号
	 *  写入默认晚上xml
	 */
	public static void setFirstAdvVERSION(Context context,String adVERSION) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FirstAdvVERSION", adVERSION);
        editor.commit();
   }
	//获取首次加载版本号
	 public static String getFirstAdvVERSION(Context context) {
		 SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 // With no stored version the default is the string "0", not null.
		 return settings.getString("FirstAdvVERSION", String.valueOf(0));
	 }
	/**
	 * 设置夜间模式
	 *  写入默认晚上xml
	 */
	public static void setScreenNight(Context context) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // "screen_set" is the key isScreenNight reads back; only the exact value "night" counts as
        // night mode.
        editor.putString("screen_set", "night");
        editor.commit();
   }
   /**
   	 * 设置日间
   	 * 如果点击日间 写入默认日间xml
   	 */
	 public static void setScreenDefault(Context context) {
         SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = settings.edit();
         editor.putString("screen_set", "default");
         editor.commit();
    }
	   
	 /**
	    * 返回晚上还是日间
	    * @param context
	    * @return
	    */
	 public static boolean isScreenNight(Context context){
		 boolean issetnight=false;
		 SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 // A null default means an absent key fails the check below, so day mode is assumed until
		 // setScreenNight runs.
		 String ret= settings.getString("screen_set", null);
		 if(null != ret && ret.equals("night"))
			 issetnight=true;
		 return issetnight;
	 }
	 
	 /**
	    * 如果点击正常字体 写入subscrib字体xml 
	    * @param context
	    * @param dafaultint
	    */
	    public static void setScreenDefaultValue(Context context,int dafaultint) {
	          SharedPreferences settings = context.getSharedPreferences(screenName, Context.MODE_PRIVATE);
	          SharedPreferences.Editor editor = settings.edit();
	          // The key happens to share its text with the screenName file name, but it is a
	          // separate key inside that file.
	          editor.putInt("screen_setvalue", dafaultint);
	          editor.commit();
	     }

	    /**
	     * 返回几号字体
	     * @param context
	     * @return
	     */
	    public static int isScreenValueDefault(Context context){
	    	int dafaultvalue;
			SharedPreferences settings = context.getSharedPreferences(screenName, Context.MODE_PRIVATE);
			// Returns 1 when no size has been saved yet.
			dafaultvalue = settings.getInt("screen_setvalue", 1);
			return dafaultvalue;
		 }
	    /**
 		 * 获取屏幕的属性信息
 		 * @param context
 		 * @return
 		 */
 		public static DisplayMetrics GetScreenMetrics(Context context) {
 			DisplayMetrics metric = new DisplayMetrics();
 			 ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
 			return metric;
 		}
 		
 		/**
		 * 获取全屏信息
		 * @param context
		 * @return
		 */
		public static boolean GetFullScreen (Context context)
		{
			// Defaults to false until SetFullScreen writes the flag.
			return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(FULL_SCREEN, false);
		}
		
		/**
		 * 设置全屏进入标志
		 * @param context
		 * @param fullscreen
		 */
		public static void SetFullScreen (Context context, boolean fullscreen)
		{
			SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	         SharedPreferences.Editor editor = settings.edit();
	         editor.putBoolean(FULL_SCREEN, fullscreen);
	         editor.commit();
		}
		/**
		 * 首次进入标志
		 * @param context
		 * @return
		 */
		public static boolean GetFirstScreen(Context context)
		{
			// Defaults to false until SetFirstScreen writes the flag.
			return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(First_SCREEN, false);
		}
		/**
		 * 设置首次进入标志
		 * @param context
		 * @param firstscreen
		 */
		public static void SetFirstScreen (Context context, boolean firstscreen)
		{
			SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	         SharedPreferences.Editor editor = settings.edit();
	         editor.putBoolean(First_SCREEN, firstscreen);
	         editor.commit();
		}
		/**
		 * 设置更新提示为true
		 * @param context
		 */
		public static void SetIsUpdate(Context context)
		{
			SharedPreferences settings = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(First_ShowUpdate,true);
			// The time is saved as a string of whole seconds since the epoch, the form GetIsUpdate
			// parses back with Long.valueOf.
			editor.putString(First_ShowUpdateTime,String.valueOf(System.currentTimeMillis()/1000));
			editor.commit();
		}
		/**
		 * 距上次提示超过24小时（24X60X60秒）返回true，否则返回false
		 * @param context
		 * @return
		 */
		public static boolean GetIsUpdate(Context context)
		{
			boolean one_open =false;
			SharedPreferences settings = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
			// Until SetIsUpdate has stored the flag, the result stays false.
			if(settings.getBoolean(First_ShowUpdate, false)) {
				// A missing time key defaults to the current time, which gives zero elapsed
				// seconds and a false result.
				String showTime=settings.getString(First_ShowUpdateTime, String.valueOf(System.currentTimeMillis()/1000));
				long Current=System.currentTimeMillis()/1000-Long.valueOf(showTime);
				// Integer division means at least 86400 elapsed seconds returns true. For example,
				// 90000 becomes 1500, then 25, then 1, which is true. But 86399 becomes 1439, then
				// 23, then 0, which is false.
				if(Current/60/60/24>=1)
					one_open=true;
					else
					one_open=false;
			}
			else
				one_open=false;
			return one_open;
		}
           
}
