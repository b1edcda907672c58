/*
 * Downloads the images named by a post's content entries into a fixed cache directory on external
 * storage and reports the outcome for each entry index to a Handler. offLineDownLoad takes the
 * Handler and the post out of a Bundle and checks that storage is mounted. DownLoadList then walks
 * the entries in order, skips any whose cache file already exists and calls saveImage for the
 * rest. Both the existence check and the download use getCacheFile, so they refer to the same
 * file.
 */
package com.gallador.postWebView;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.gallador.model.bbsEntity.PostItemDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownTask implements Runnable{
	Bundle mData = null;
	private static ImageDownTask mInstance = null;
	private ImageDownTask(){
	
	}
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ImageDownTask getInstance()
	{
		if( null == mInstance ){
			mInstance = new ImageDownTask();
		}
		return mInstance;
	}
	

	@Override
	public void run() {
	}
	/**
	 * Expects the Bundle to hold the interface object under "handler" and the post under "images".
	 * Downloads run on the calling thread, so this returns only after the whole list is processed.
	 * The result is "true" when storage is mounted, and "nosdcard" otherwise, in which case
	 * nothing is downloaded.
	 */
	public String offLineDownLoad(Bundle data){
		BbsPostPageJavaScriptInterface temp = (BbsPostPageJavaScriptInterface)data.getSerializable("handler");
		PostItemDetail images = (PostItemDetail)data.getSerializable("images");
		Handler hanlder = temp.handler;
		if (getSdCardIsExist()) {
			DownLoadList(hanlder, images);		
			return "true";
		}else {
			return "nosdcard";
		}

	}
	/**
	 * Each message carries arg1 set to the entry index. what is 1 when the file was already cached
	 * or has just been saved, and 0 when saveImage returned false. An exception thrown while
	 * saving is caught here and sends no message for that index.
	 */
	private void DownLoadList( Handler mHandler,  PostItemDetail mImages){
		int length = mImages.getConList().size();
		for (int i = 0; i < length; i++) {
			String url = mImages.getConList().get(i).getImage();
			File imageCacheDir = new File(getCacheDir());
			if (!imageCacheDir.exists()) {
				imageCacheDir.mkdirs();
			}			 
			File imageCache = new File(getCacheFile(url));
			if (imageCache.exists()) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = i;
				mHandler.sendMessage(msg);
				continue;
			}
				try{
					if (saveImage(url)) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.arg1 = i;
						mHandler.sendMessage(msg);						
					}else {
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = i;
						mHandler.sendMessage(msg);
					}
				}catch(Exception ex){
								
				}		
		}		
	}	


	/**
	 * Returns true only after a 200 response body has been fully copied to the cache file. Any
	 * other status, a malformed URL or an I/O error gives false.
	 */
	private boolean saveImage(String mUrl){
		HttpURLConnection con = null;
		OutputStream out = null;
		boolean flag = false;
		try{
			URL imageUrl = new URL(mUrl);
			con = (HttpURLConnection) imageUrl.openConnection();
			// Allows 20 seconds to connect and 5 minutes per read.
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(5 * 60 * 1000);
			con.setDoInput(true);
			con.setRequestProperty("Accept-Language", "zh-cn");
			con.setRequestMethod("GET");
			con.connect();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = con.getInputStream();
				byte buffer[] = new byte[1024];
				int read;

		
			    out = new FileOutputStream(getCacheFile(mUrl));						    
			    while( (read = is.read(buffer)) != -1){
			    	out.write(buffer, 0, read);
			    }				
				// Set only after the copy loop ends, so an IOException in the middle of the stream
				// leaves it false.
				flag = true;				
			}
		}catch(MalformedURLException e){
			flag = false;
		}catch(IOException e){
			flag = false;
		}finally{
			try{
				if (out != null) {
					out.flush();
					out.close();
					// Deletes a partly written file so that DownLoadList's existence check does
					// not later treat it as cached.
					if (!flag) {
						new File(getCacheFile(mUrl)).delete();
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}catch(IOException ex){			
			}
			
		}
		return flag;

	}
	/** 
	 * 判断是否存在SD卡 
	 */  
	public boolean getSdCardIsExist(){  
		String str=Environment.getExternalStorageState();  
		if(str.equals(Environment.MEDIA_MOUNTED)){  
			return true;  
		}else{  
			return false;  
		}  
	} 


	/** 
	 * 获取缓存文件 
	 */  
	public String getCacheFile(String url){  
		return getCacheDir() + Integer.toHexString(url.hashCode()) + "_" + getFileName(url) + getFileType(url);  
	}  

	/** 
	 * 获取缓存目录 
	 */  
	public String getCacheDir(){  
		return "/sdcard/gallador/image/";  
	}  

	/** 
	 * 获取文件名 
	 */  
	public String getFileName(String url){  
		if(url==null){  
			return null;  
		}else{  
			int pos1 = url.lastIndexOf("/");  
			int pos2 = url.lastIndexOf(".");  
			String name = "";  
			if(pos1!=-1 && pos2>pos1){  
				name = url.substring(pos1+1, pos2);  
			}  
			return name;  
		}  
	}  

	/** 
	 * 获取文件类型 
	 */  
	public String getFileType(String url){  
		if(url==null){  
			return null;  
		}else{  
			int pos2 = url.lastIndexOf(".");  
			String type = "";  
			// Keeps the dot itself, so the result can be appended directly after the name.
			if(pos2!=-1){  
				type = url.substring(pos2, url.length());  
			}  
			return type;  
		}  
	}

}
