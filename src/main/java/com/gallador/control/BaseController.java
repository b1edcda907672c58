/*
 * Shared base for the controllers. sendRequest packs an id, a Context and a Bundle into a Message
 * for the Handler, which passes it to the subclass's prcessMessage. execute forwards results to
 * the CommListener set by setCommandListener and drops them while none is set.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 控制层的公共类 包含控制层基本的控制行为和基本的公用属性
 */
public abstract class BaseController {
	protected com.gallador.control.CommListener commandListener;
	/**
	 * 消息分发器
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//将消息分发出去
			prcessMessage(msg);
		}
	};

	/**
	 * 处理消息
	 * 
	 * @param msg
	 */
	protected abstract void prcessMessage(Message msg);

	public Handler getBaseHandler() {
		return handler;
	}

	public void sendRequest(int what, Bundle bundle,Context c) {
		Message msg = new Message();
		msg.what = what;
		msg.obj=c;
		msg.setData(bundle);
		// The message is queued, not run inline: prcessMessage runs later on the thread whose
		// Looper the Handler bound to when the controller was built.
		handler.sendMessage(msg);
	}

	/**
	 * 设置回掉函数
	 * 
	 * @param commandListener
	 *            回掉监听对象
	 */
	public void setCommandListener(CommListener commandListener) {
		this.commandListener = commandListener;
	}

	public void execute(int what, Bundle bundle) {
		if (commandListener != null) {
			commandListener.execute(what, bundle);
		}
	}

}
