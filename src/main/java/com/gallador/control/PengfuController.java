package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.business.thread.PengfuBusinessThread;

import java.io.Serializable;

public class PengfuController extends BaseController implements Serializable {

	Bundle bundle;
	Bundle data;
	Context context;

	@Override
	protected void prcessMessage(Message msg) {
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case 800101:
			bundle.putSerializable("control", this);
			// 800101 and 800103 start different list threads but share reply code 800102, so both
			// reach the listener as 800104.
			bundle.putInt("reqidZHX", 800102);
			PengfuBusinessThread pengfuListThread = new PengfuBusinessThread(
					context, bundle);
			pengfuListThread.getPengfuListCatchData_Thread.start();
			break;
		case 800102:
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("list", bundle.getSerializable("list"));
			// Listener code is 800104 because 800103 is already a request code in this switch. The
			// same holds for 800204 and 800203.
			execute(800104, data);
			break;
		case 800103:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 800102);
			PengfuBusinessThread pengfuListRefThread = new PengfuBusinessThread(
					context, bundle);
			pengfuListRefThread.getPengfuListData_Thread.start();
			break;
			
		case 800201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 800202);
			PengfuBusinessThread pengfuContentThread = new PengfuBusinessThread(
					context, bundle);
			pengfuContentThread.getPengfuContentCatchData_Thread.start();
			break;
		case 800202:
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("humor", bundle.getSerializable("humor"));
			execute(800204, data);
			break;
		case 800203:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 800202);
			PengfuBusinessThread pengfuContentRefThread = new PengfuBusinessThread(
					context, bundle);
			pengfuContentRefThread.getPengfuContentData_Thread.start();
			break;
			
			
		case 800301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 800302);
			PengfuBusinessThread pengfuDingThread = new PengfuBusinessThread(
					context, bundle);
			pengfuDingThread.getPengfuDingData_Thread.start();
			break;
		case 800302:
			// Only "result" is forwarded here and at 800402. A missing key reaches the listener as
			// null.
			data.putSerializable("result", bundle.getSerializable("result"));
			execute(800303, data);
			break;
			
		case 800401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 800402);
			PengfuBusinessThread pengfuCaiThread = new PengfuBusinessThread(
					context, bundle);
			pengfuCaiThread.getPengfuStepData_Thread.start();
			break;
		case 800402:
			data.putSerializable("result", bundle.getSerializable("result"));
			execute(800403, data);
			break;
			
		default:
			break;
		}
	}

}
