/*
 * Routes Pengfu list, content, Ding and Step requests to PengfuBusinessThread workers and their
 * replies to the listener. Each request case tags the Bundle with this controller under "control"
 * and the reply id under "reqidZHX", then starts one thread field. Each reply case forwards
 * "result", plus the payload for list and content, with no emptiness check.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.PengfuBusinessThread;

import java.io.Serializable;

/**
 * Serializable because request cases store this controller with putSerializable.
 */
public class PengfuController extends BaseController implements Serializable {

	Bundle bundle;
	Bundle data;
	Context context;

	@Override
	protected void prcessMessage(Message msg) {
		// msg.obj must hold a Context or null, as sendRequest provides.
		context = (Context) msg.obj;
		bundle = msg.getData();
		// A new Bundle for each message keeps keys from earlier replies out of this callback.
		data = new Bundle();
		switch (msg.what) {
		case EnumMessageID.GetPengfuList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuLista);
			PengfuBusinessThread pengfuListThread = new PengfuBusinessThread(
					context, bundle);
			pengfuListThread.getPengfuListCatchData_Thread.start();
			break;
		// Forwards "result" and "list" as delivered; getSerializable gives null for either one if
		// the worker left it out.
		case EnumMessageID.GetPengfuLista:
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetPengfuList_BACK, data);
			break;
		// Refresh variant: same reply id as GetPengfuList but a different thread field, so the
		// listener gets GetPengfuList_BACK either way.
		case EnumMessageID.GetPengfuListRef:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuLista);
			PengfuBusinessThread pengfuListRefThread = new PengfuBusinessThread(
					context, bundle);
			pengfuListRefThread.getPengfuListData_Thread.start();
			break;
			
		case EnumMessageID.GetPengfuContent:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuContenta);
			PengfuBusinessThread pengfuContentThread = new PengfuBusinessThread(
					context, bundle);
			pengfuContentThread.getPengfuContentCatchData_Thread.start();
			break;
		case EnumMessageID.GetPengfuContenta:
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("humor", bundle.getSerializable("humor"));
			execute(EnumMessageID.GetPengfuContent_BACK, data);
			break;
		// Likewise shares reply id GetPengfuContenta with GetPengfuContent, starting a different
		// thread field.
		case EnumMessageID.GetPengfuContentRef:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuContenta);
			PengfuBusinessThread pengfuContentRefThread = new PengfuBusinessThread(
					context, bundle);
			pengfuContentRefThread.getPengfuContentData_Thread.start();
			break;
			
			
		case EnumMessageID.GetPengfuDing:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuDinga);
			PengfuBusinessThread pengfuDingThread = new PengfuBusinessThread(
					context, bundle);
			pengfuDingThread.getPengfuDingData_Thread.start();
			break;
		// Ding and Step replies carry only "result".
		case EnumMessageID.GetPengfuDinga:
			data.putSerializable("result", bundle.getSerializable("result"));
			execute(EnumMessageID.GetPengfuDing_BACK, data);
			break;
			
		case EnumMessageID.GetPengfuStep:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetPengfuStepa);
			PengfuBusinessThread pengfuCaiThread = new PengfuBusinessThread(
					context, bundle);
			pengfuCaiThread.getPengfuStepData_Thread.start();
			break;
		case EnumMessageID.GetPengfuStepa:
			data.putSerializable("result", bundle.getSerializable("result"));
			execute(EnumMessageID.GetPengfuStep_BACK, data);
			break;
			
		// Unmatched ids are ignored without a callback.
		default:
			break;
		}
	}

}
