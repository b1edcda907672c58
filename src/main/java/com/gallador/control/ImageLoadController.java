/*
 * Handles image loading only. GetImage tags the Bundle with this controller and reply id
 * GetImagea, then starts an ImageLoadThread. The GetImagea case forwards "operation" and "image"
 * to the listener as GetImage_BACK; other ids are ignored.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.ImageLoadThread;

import java.io.Serializable;

public class ImageLoadController extends BaseController implements Serializable {

	Bundle bundle;
	Bundle data;
	Context context;

	/**
	 * 用消息分发将消息发送到数据层
	 */
	@Override
	protected void prcessMessage(Message msg) {
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case EnumMessageID.GetImage:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetImagea);
			ImageLoadThread getImageThread = new ImageLoadThread(context,
					bundle);
			getImageThread.getIamgeData_Thread.start();
			break;
		case EnumMessageID.GetImagea:
			// "operation" reads 0 when the reply lacks it.
			data.putInt("operation", bundle.getInt("operation"));
			data.putSerializable("image", bundle.getSerializable("image"));
			execute(EnumMessageID.GetImage_BACK, data);
			break;
		default:
			break;
		}

	}

}
