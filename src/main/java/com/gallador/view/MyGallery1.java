/*
 * A Gallery that offers some touch events to its selected ImageView first and turns each fling
 * into a single left or right key step.
 */
package com.gallador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

public class MyGallery1 extends Gallery {
	
	public MyGallery1(Context context) {
		super(context);
	}
	
	public MyGallery1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean dispatch(MotionEvent event) {
		// The selected child is cast to ImageView; with no selection this returns false so the
		// caller falls back to the Gallery.
		ImageView view = (ImageView) getSelectedView();
		if (view == null) {
			return false;
		}
		return view.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		
		// ACTION_MASK strips the pointer index so multi-touch pointer events match their cases.
		int state = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (state) {
		case MotionEvent.ACTION_POINTER_DOWN:
			flag = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			flag = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!dispatch(ev)) {
				flag = super.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			if (!dispatch(ev)) {
				flag = super.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			flag = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			flag = super.dispatchTouchEvent(ev);
			break;
		// ACTION_DOWN lands here: the child gets it first and the Gallery only if the child does
		// not consume it. Cancel and outside events follow the same rule, while move, up and
		// pointer events go only to the Gallery.
		default:
			flag = dispatch(ev);
			if (!flag) {
				flag = super.dispatchTouchEvent(ev);
			}
			break;
		}
		return flag;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		if(isScrollingLeft(e1, e2)){ //Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { //Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Any fling becomes one D-pad press, so the gallery moves one item whatever the speed. A
		// finger moving right, from x 100 to 300, sends the left key.
		onKeyDown(kEvent, null);
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
}
