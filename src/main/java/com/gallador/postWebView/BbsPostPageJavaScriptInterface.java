/*
 * Exposes a post's title, author, date and body to a WebView's JavaScript and loads the post's
 * pictures in the background. getBody renders text entries as escaped paragraphs and each picture
 * as a placeholder whose id carries its content index. When the page calls showImage, a worker
 * thread passes this object and the post to ImageDownTask. Results return through handler as
 * messages whose arg1 is that index, and the handler calls page scripts to show a reload image or
 * the cached file, whose path getCacheFile derives from the URL.
 */
package com.gallador.postWebView;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;

import java.io.Serializable;

public class BbsPostPageJavaScriptInterface implements Serializable{
	Activity mContext = null;
	WebView webView;
	PostItemDetail mImages;

	public BbsPostPageJavaScriptInterface(final Activity c, WebView detail,
			final PostItemDetail images) {
		mContext = c;
		webView = detail;
		this.mImages = images;
	}

	OffLineThread messageThread = null;

	@JavascriptInterface
	public String getTitle() {
		return mImages.getTitle();
	}

	@JavascriptInterface
	public String getSource() {
		return mImages.getAuthorName();
	}

	@JavascriptInterface
	public String getTime() {
		
		return mImages.getPublishDate();
	}

	@JavascriptInterface
	public String getBody() {
		// A picture's id is its index in the content list, as the handler below expects.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < mImages.getConList().size(); i++) {
			PostsContentEntity content = mImages.getConList().get(i);
			// A non-null image URL makes the entry a picture, even if it also has text.
			if (content.getImage() != null)
				body.append("<p><img style='width:80%' src='file:///android_asset/img/small_loading0.png' id='largepic" + i + "'/></p>");
			else
				body.append("<p>" + TextUtils.htmlEncode(String.valueOf(content.getTxt())) + "</p>");
		}
		return body.toString();
	}

	public int getTextSize() {
		return 2;
	}

	
	
	@JavascriptInterface
	public void showImage() {
		
		// Starts a new worker only when none is still running, so repeated calls from the page do
		// not start overlapping downloads.
		if(messageThread == null || !messageThread.isAlive()){
			messageThread = new OffLineThread();
			messageThread.start();
		}
		
	}
	
	class OffLineThread extends Thread {
		public OffLineThread() {
		}
		@Override
		public void run() {
			try {
				Bundle date = new Bundle();
				// The interface itself goes in the bundle under "handler", which putSerializable
				// accepts because this class implements Serializable.
				date.putSerializable("handler", BbsPostPageJavaScriptInterface.this);
				date.putSerializable("images",mImages);
				ImageDownTask.getInstance().offLineDownLoad(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showBigPic(int i) {
		
		
	}

	public void requestImgLoading(int i, int j) {
		
		
	}
	
	public void reloadImg(int i){
		
		
	}

	/**
	 * Built with the default constructor, so messages are handled on the looper of the thread that
	 * created this object; what 0 means failure and what 1 means success.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what) {
			case 0: {
				// download failed: show the reload placeholder
				int id = msg.arg1;
				webView.loadUrl("javascript:setAddImgShowAndImgContent('"
						+ id + "','"+"file:///android_asset/big_reload_img.png"+"')");
				
			}
				break;
			case 1: {
				// download finished: advance the progress bar, then show the cached file
				int id = msg.arg1;
				
				// arg1 must be a valid index into the content list, or get throws.
				PostsContentEntity content = mImages.getConList().get(id);
				String strurl = content.getImage();
				String fileName = getCacheFile(strurl);
				
				// Sends progress values 10 through 99 one call at a time before the picture
				// appears.
				for(int i = 10; i < 100 ; i++)
				{
					webView.loadUrl("javascript:updateProgress('" + id + "','" + i + "',true,false)");
				}
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Reads only the width and height of the cached file, without decoding its pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileName,opts);
				
				String str = "javascript:setAddImgShowAndImgContent('"
					+ id + "','"+"file:///"+fileName +"','"+ opts.outWidth+"','"+opts.outHeight
					+ "','10"
					+ "','10','1')";  
				webView.loadUrl(str);
			}
				break;

			}
			super.handleMessage(msg);
		}
	};
	

	public String getCacheFile(String url) {
		return getCacheDir() + Integer.toHexString(url.hashCode()) + "_" + getFileName(url) + getFileType(url);
	}
	
	public String getCacheDir()
	{
		return "/sdcard/gallador/image/";
	}
	
	public String getFileType(String url) {
		if (null == url) {
			return null;
		} else {
			int lastDotPos = url.lastIndexOf(".");
			if (lastDotPos == -1) {
				return "";
			} else {
				// The returned extension keeps its leading dot.
				return url.substring(lastDotPos, url.length());
			}
		}
	}
	
	
	public String getFileName(String url) {
		if (null == url) {
			return null;
		} else {
			String picName = "";
			int lastSlashPos = url.lastIndexOf("/");
			int lastDot = url.lastIndexOf(".");
			// Returns an empty name when the URL has no slash, no dot, or its last dot comes
			// before its last slash.
			if (lastSlashPos == -1 || lastDot == -1 || lastDot < lastSlashPos) {
				return picName;
			} else {
				picName = url.substring(lastSlashPos + 1, lastDot);
			}
			return picName;
		}
	}
	
	public String getTitlePre()
	{
		return "";
	}
}
