package com.gallador.postWebView;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

	public String getTitle() {
		return "中国NFC移动支付商用服务将于底前正式展开";
	}

	public String getSource() {
		return "测试用户";
	}

	public String getTime() {
		
		return "2012-10-24 15:12";
	}

	public String getBody() {
		
		return "中国NFC移动支付商用服务将于2013年底前正式展开。</p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic0'/></p>"
				+ "中国移动正扩大采购配备NFC功能的智能手机，并加紧量产支持NFC功能的用户身份识别模组(SIM)卡，为年底前让终端消费者藉由智能手机使用NFC移动支付的商用服务预先铺路。"
				+ "　　安捷伦(Agilent)电子量测事业群应用工程部协理张明远表示，中国移动正紧锣密鼓与多家多媒体内容供应商、通路商、运输公司等业者合作，预计于年底前正式启动NFC行动支付商用服务，届时电信用户将可透过内建支持NFC移动支付功能的SIM卡，以及配备NFC功能的智能手机，实现移动支付应用。"
				+ "　　为于2013年底前达成启动NFC移动支付商用目标，中国移动近期已提出配备NFC功能的智能手机优先入库政策，并陆续进行入网(Network Entry)测试;且推出可支持NFC移动支付所需功能的SIM卡，预计陆续发放给广大的移动通讯用户群。"
				+ "　　据了解，中国移动所生产的可支持NFC移动支付功能的SIM卡，将具备身份识别、移动支付认证及电池耗尽仍可正常运作等特性，有助其与合作伙伴进行拆帐，建立可获利的商业模式。"
				+ "　　张明远提到，中国移动考量最易施行与维护性，年底将先主打地铁票卡的NFC移动支付商用服务，然后将会有更多NFC移动支付服务出炉，目前尚与服务供应商洽谈中。"
				+ "　　除中国移动之外，中国联通与中国电信两大电信营运商亦已提出开发支持NFC移动支付功能的SIM卡计划，并预计于第四季正式对外采购内建NFC功能的智能手机，有意分食NFC移动支付市场大饼。"
				+ "　　在中国移动、中国联通及中国电信力推之下，中国大陆将成为欧美及日本之后，启动NFC移动支付商用服务的国家。也因此，张明远预期，在中国大陆NFC移动支付商用服务上路后，NFC相关产品测试的市场需求将会急速升温，其中移动支付和射频(RF)认证/通讯协定测试，将会是两大测试重点项目。</br>"
				+ "中国NFC移动支付商用服务将于2013年底前正式展开。"
				+ "中国移动正扩大采购配备NFC功能的智能手机，并加紧量产支持NFC功能的用户身份识别模组(SIM)卡，为年底前让终端消费者藉由智能手机使用NFC移动支付的商用服务预先铺路。"
				+ "　　安捷伦(Agilent)电子量测事业群应用工程部协理张明远表示，中国移动正紧锣密鼓与多家多媒体内容供应商、通路商、运输公司等业者合作，预计于年底前正式启动NFC行动支付商用服务，届时电信用户将可透过内建支持NFC移动支付功能的SIM卡，以及配备NFC功能的智能手机，实现移动支付应用。"
				+ "　　为于2013年底前达成启动NFC移动支付商用目标，中国移动近期已提出配备NFC功能的智能手机优先入库政策，并陆续进行入网(Network Entry)测试;且推出可支持NFC移动支付所需功能的SIM卡，预计陆续发放给广大的移动通讯用户群。"
				+ "　　据了解，中国移动所生产的可支持NFC移动支付功能的SIM卡，将具备身份识别、移动支付认证及电池耗尽仍可正常运作等特性，有助其与合作伙伴进行拆帐，建立可获利的商业模式。"
				+ "　　张明远提到，中国移动考量最易施行与维护性，年底将先主打地铁票卡的NFC移动支付商用服务，然后将会有更多NFC移动支付服务出炉，目前尚与服务供应商洽谈中。"
				+ "　　除中国移动之外，中国联通与中国电信两大电信营运商亦已提出开发支持NFC移动支付功能的SIM卡计划，并预计于第四季正式对外采购内建NFC功能的智能手机，有意分食NFC移动支付市场大饼。"
				+ "　　在中国移动、中国联通及中国电信力推之下，中国大陆将成为欧美及日本之后，启动NFC移动支付商用服务的国家。也因此，张明远预期，在中国大陆NFC移动支付商用服务上路后，NFC相关产品测试的市场需求将会急速升温，其中移动支付和射频(RF)认证/通讯协定测试，将会是两大测试重点项目。"
				+ "<p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic1'/></p>"
				+ "<p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic2'/></p>"
				+ "<p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic3'/></p>"
				+ "<p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic4'/></p>"
				+ "<p><img style='width:80%' src='file:///android_asset/img/loading0.png' id='largepic5'/></p></br>";
	}

	public int getTextSize() {
		return 2;
	}

	
	
	public void showImage() {
		
		if(messageThread == null){
			messageThread = new OffLineThread();
		}
		messageThread.start();
		
	}
	
	class OffLineThread extends Thread {
		public OffLineThread() {
		}
		@Override
		public void run() {
			try {
				Bundle date = new Bundle();
				// The image task receives this object under "handler" and the post detail under
				// "images". Any exception is only printed, so the thread ends quietly.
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
	 * Created with the no-argument Handler, so it binds to the Looper of the thread that builds
	 * this object, and every WebView call below runs on that thread.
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
				
				// arg1 is used both as the index into the content list and as the image id passed
				// to the page, so the two must stay in step.
				PostsContentEntity content = (PostsContentEntity) mImages.getConList().get(id);
				String strurl = content.getImage();
				String fileName = getCacheFile(strurl);
				
				// Sends ninety updates, values 10 to 99, before the final image call.
				for(int i = 10; i < 100 ; i++)
				{
					webView.loadUrl("javascript:updateProgress('" + id + "','" + i + "',true,false)");
				}
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Reads only the file's width and height without building a bitmap; these sizes go
				// to the page with the file path.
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
		return getCacheDir() + getFileName(url) + getFileType(url);
	}
	
	public String getCacheDir()
	{
		// Ends with a slash so the file name can be appended directly.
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
				// Keeps the dot, so "x/y.png" gives ".png".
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
			if (lastSlashPos == -1 || lastDot == -1) {
				return picName;
			} else {
				// Takes the text between the last slash and the last dot, so "a/pic.jpg" gives
				// "pic".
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
