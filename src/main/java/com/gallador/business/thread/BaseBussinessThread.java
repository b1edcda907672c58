/*
 * Tracks business threads in the static mThreads list. The base run adds a thread under a lock on
 * that list, and subclasses remove themselves under the same lock.
 */
package com.gallador.business.thread;

import java.util.ArrayList;

/**
 * 自定义的业务线程的基类，有一个线程的集合的静态变量，
 * 基类的run把线程加入该集合，子类线程结束时从该集合中移除
 *
 */
public class BaseBussinessThread extends Thread {

	
	public static ArrayList<BaseBussinessThread> mThreads = new ArrayList<BaseBussinessThread>();
	
	
	protected boolean mFlag = false;
	
	
	@Override
	public void run() {
		synchronized (mThreads) {
			mThreads.add(this);
		}
	}
	
	
	
	public void setCanceled()
	{
		mFlag = true;
	}
	
	
}
