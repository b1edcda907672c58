/*
 * Shared base for the page option menus. The constructor stores the owning Activity and asks the
 * subclass for its menu resource. onCreateOptionsMenu inflates that resource and installs a layout
 * factory that greys the menu item text, and subclasses handle the selections.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * 页面Menu按钮响应的基类。
 *
 */
public abstract class BaseMenu {

	/**
	 * 绑定的Activity句柄。
	 */
	protected Activity mOwner = null;
	/**
	 * 页面Menu按钮的资源。
	 */
	protected int mResource;

	/**
	 * Public flag that HomeMenu.refresh sets to 1; nothing in this class reads it.
	 */
	public int mRefreshStatus = 0; 
	/**
	 * 构造函数，传入当前绑定的Activity。
	 * @param owner 绑定的Activity句柄。
	 */
	public BaseMenu(Activity owner) {
		mOwner = owner;
		
		// initMenu runs inside the super constructor, before subclass field initialisers and
		// constructor bodies, so an override must return a constant and must not read its own
		// fields.
		mResource = initMenu();
	}

	/**
	 * 创建Menu的回调函数。负责Menu的初始化。
	 * @param menu Menu的句柄。
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mInflater = mOwner.getMenuInflater();
		mInflater.inflate(mResource, menu);
		setMenuColor();
		return true;
	}

	/**
	 * Menu的选项选择函数的抽象接口。
	 * @param item 当前选项的句柄。
	 */
	public abstract boolean onOptionsItemSelected(MenuItem item);

	/**
	 * 退出当前应用程序。
	 */
	public void exitApp() {
		ActivityJumpControl.getInstance(mOwner).exitApp(mOwner);
	}
	
	/**
	 * 初始化Menu的抽象接口，完成Menu的初始化。
	 * @return 返回的是初始化的Menu的资源。
	 */
	protected abstract int initMenu();

	private void setMenuColor() {
		try {
			// LayoutInflater allows setFactory only once per inflater and throws
			// IllegalStateException on a second call. The outer catch logs that exception, so only
			// the first menu creation installs the factory.
			mOwner.getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				public View onCreateView(String name, Context context,
						AttributeSet attrs) {
					if (name
							.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                        try { 
                            LayoutInflater f = mOwner.getLayoutInflater(); 
                            final View view = f.createView(name, null, attrs);
                            // 菜单项创建完成后再修改文字颜色
                            new Handler().post(new Runnable() {
                                public void run() {
                                	Log.v("gallador", view.toString());
                                    if (view instanceof TextView) {
                                        TextView tv=(TextView) view;
                                        tv.setTextColor(0xff808080);
                                    }
                                } 
                            }); 
                            return view; 
                        } catch (InflateException e) { 
                        	Log.v("gallador", "menu set factory InflateException.");
                        } catch (ClassNotFoundException e) { 
                        	Log.v("gallador", "menu set factory ClassNotFoundException.");
                        } 
					}
					// Returning null for every other view name lets the inflater build the view in
					// its normal way.
					return null;
				}

			});
		} catch (Exception e) {
			Log.v("gallador", "menu set factory error.");
		}
	}
}
