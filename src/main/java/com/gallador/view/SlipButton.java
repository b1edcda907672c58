/*
 * A two-state switch view drawn from a background bitmap for each state plus a sliding knob. It
 * listens to its own touches: a press inside the background starts a slide, and on release the
 * state becomes on when the release x is at least half the background width. A registered
 * OnChangedListener hears only real changes of state. recycledBitmap frees the decoded bitmaps and
 * nulls their fields.
 */
package com.gallador.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gallador.ms.R;

public class SlipButton extends View implements View.OnTouchListener {
	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private Bitmap bg_on, bg_off, slip_btn, on_btn, off_btn;
	private Rect Btn_On, Btn_Off;
	private boolean mNowChoose = false, OnSlip = false,
			isChgLsnOn = false;
	private float mDownX, mNowX;
	private OnChangedListener ChgLsn;

	private void init() {
		bg_on = BitmapFactory
				.decodeResource(getResources(), R.drawable.bkg_switch_on);
		bg_off = BitmapFactory
				.decodeResource(getResources(), R.drawable.bkg_switch_off);
		slip_btn = BitmapFactory
				.decodeResource(getResources(), R.drawable.btn_slip);
		on_btn = BitmapFactory
				.decodeResource(getResources(), R.drawable.btn_slip);
		off_btn = BitmapFactory
				.decodeResource(getResources(), R.drawable.btn_slip);
		
		// Btn_On places the knob at the left edge and Btn_Off at the right edge; with a 100 px
		// background and a 40 px knob, Btn_Off starts at 60.
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;

		// mNowX is reset from mNowChoose on every draw, so even mid-slide the knob is drawn at the
		// end for the current state; the finger position matters only on release.
		if (mNowChoose) {// 如果开关是开的，状态就是开，那么我们就需要把滑动的圆手动设置的更靠右，反之同理如下。
			mNowX = bg_on.getWidth();
		} else {
			mNowX = 0.0f;
		}
		if (mNowX < (bg_on.getWidth() / 2) && !mNowChoose
				) {
			// 画关闭时的背景[一半以上见不到背景。]
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);
		}
		if (OnSlip) {
			// 是否是在滑动状态,
			if (mNowX >= bg_on.getWidth())
				// 是否划出指定范围,不能让滑块跑到外头,
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;
			else
				x = mNowX - slip_btn.getWidth() / 2;// 减去滑块1/2的长度之后再赋值给滑块.
		} else {
			if (mNowChoose)

				x = Btn_Off.left;

			else
				x = Btn_On.left;
		}
		// Clamps the knob inside the background: while on and sliding, x is 100 - 20 = 80, which
		// clamps to 60.
		if (x < 0)
			x = 0;
		else if (x > bg_on.getWidth() - slip_btn.getWidth())
			x = bg_on.getWidth() - slip_btn.getWidth();

		// A knob at x 0 is drawn with off_btn, any other position with on_btn.
		if (x == 0) {
			canvas.drawBitmap(off_btn, x, 0, paint);
		} else {
			canvas.drawBitmap(on_btn, x, 0, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// A press right of or below the background returns false without starting a slide or
			// redrawing.
			if (event.getX() > bg_on.getWidth()

					|| event.getY() > bg_on.getHeight())

				return false;

			OnSlip = true;

			mDownX = event.getX();

			mNowX = mDownX;

			break;
			

		case MotionEvent.ACTION_MOVE:

			mNowX = event.getX();

			break;

		case MotionEvent.ACTION_UP:

			OnSlip = false;

			boolean LastChoose = mNowChoose;

			// The half width uses integer division: with a 100 px background, a release at 50
			// turns it on and one at 49.9 turns it off.
			if (event.getX() >= (bg_on.getWidth() / 2)

			)
				mNowChoose = true;

			else

				mNowChoose = false;

			// isChgLsnOn is set only by setOnChangedListener, so no call happens before a listener
			// is registered.
			if (isChgLsnOn && LastChoose != mNowChoose)

				ChgLsn.OnChanged(mNowChoose);

			break;

		default:

			break;

		}

		invalidate();

		// Returning true consumes the event, after every handled case has asked for a redraw.
		return true;

	}

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);

	}

	/**
	 * Changes the state without telling the listener or calling invalidate; the next draw shows
	 * it.
	 */
	public void setNowChoose(boolean NowChoose) {
		mNowChoose = NowChoose;
	}

	/**
	 * A bitmap is recycled only when non-null and not yet recycled, and its field is then nulled,
	 * so a second call does nothing.
	 */
	public void recycledBitmap() {
		if (bg_on != null && !bg_on.isRecycled()) {
			bg_on.recycle();
			bg_on = null;
		}
		if(bg_off!=null && !bg_off.isRecycled()){
			bg_off.recycle();
			bg_off=null;
		}
		if(slip_btn!=null && !slip_btn.isRecycled()){
			slip_btn.recycle();
			slip_btn=null;
		}
		if(on_btn!=null && !on_btn.isRecycled()){
			on_btn.recycle();
			on_btn=null;
		}
		if(off_btn!=null && !off_btn.isRecycled()){
			off_btn.recycle();
			off_btn=null;
		}
		System.gc();
	}
	
	public void setOnChangedListener(OnChangedListener listener) {
		isChgLsnOn = true;
		ChgLsn = listener;
	}
}
