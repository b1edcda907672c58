/*
 * Downloads one image off the calling thread and reports it to an ImageLoadController. After
 * construction, the caller starts getIamgeData_Thread. It reads "url" from the request Bundle and
 * wraps the downloaded bitmap as JPEG bytes in an ImageEntity. It then sends the entity, with the
 * request's "operation" value, through sendIamgeDataThreadResult.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.gallador.control.ImageLoadController;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.net.MyHttpTool;

import java.io.ByteArrayOutputStream;

/**
 * 图片加载业务
 * 业务线程的类，在控制层业务接口方法中实例化该线程，用来在线程中处理响应的子业务方法，防止堵塞主界面线程
 * 其中还存在着一些私有方法，用来封装一些通用方法
 *
 */
public class ImageLoadThread extends Thread 
{


	ImageLoadController imageController;
	
	Context context ;
	
	Bundle bundle;
	
	Bundle data;
	
	public BaseBussinessThread getIamgeData_Thread = new BaseBussinessThread()
	{
		public void run() {
			if(data!=null)
			{
				bundle = new Bundle();
				String mUrl = data.getString("url");
				ImageEntity cover = getImageCover(mUrl);
				// cover is null when the download fails, and the null is still sent.
				bundle.putSerializable("image", cover);
				// The request's operation value is echoed back, or 0 if it is absent.
				bundle.putInt("operation", data.getInt("operation"));
				sendIamgeDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	
	
	
	
	
	/**
	 * 构造函数。初始化
	 * @param con
	 * @param data
	 */
	public ImageLoadThread(Context con,Bundle data)
	{
		context = con;
		this.data = data;
	}
	
	
	
	
	
	/**
	 * 
	 * 添加一个私有方法，用来在线程中发送给控制层请求结果数据
	 * @param data
	 * @param bundle
	 * @param context
	 */
	private void sendIamgeDataThreadResult(Bundle data,Bundle bundle,Context context)
	{
		int reqinZHX ;
		if(data!=null)
		{
			imageController = (ImageLoadController)data.getSerializable("control");
			// Nothing is sent when the controller is missing or reqidZHX is 0 or absent.
			reqinZHX = data.getInt("reqidZHX");
			if (imageController!=null&&reqinZHX!=0) {
				imageController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}
	
	
	/**
	 * 下载url对应的图片，转换成ImageEntity
	 * @return
	 */
	private ImageEntity getImageCover(String mUrl)
	{
		ImageEntity cover = null;
		MyHttpTool tool = new MyHttpTool();
		Bitmap bCover = tool.getBitmapAtUrl(mUrl);
		if(bCover!=null){
		ByteArrayOutputStream baops = new ByteArrayOutputStream();
		// Re-encodes at quality 100 so the result can be stored in the Bundle as bytes instead of
		// a Bitmap.
		bCover.compress(Bitmap.CompressFormat.JPEG, 100, baops);
		byte[] bitmapBytes=baops.toByteArray();// bitmap转换成byte  
		cover = new ImageEntity(bitmapBytes, "");
		
		}
		return cover;
	}
	
	
}
