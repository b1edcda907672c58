package com.gallador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of count dots, the current one filled: which page of a pager is shown. Unbound it counts
 * five pages (the headline pictures) unless the screen sets count.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	public int count = 5;

	private int mCurrentIndex = 0;

	private ViewFlow mViewFlow = null;

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final float mRadius;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mActivePaint.setColor(0xFFFFFFFF);
		mInactivePaint.setColor(0xFF888888);
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		if (view.getAdapter() != null)
			count = view.getAdapter().getCount();
		setCurrentIndex(view.getCurrentItem());
	}

	@Override
	public void onSwitched(int position) {
		setCurrentIndex(position);
	}

	/**
	 * While the pager is dragged, the dot of the page that covers most of it is filled.
	 */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (mViewFlow != null && mViewFlow.getWidth() > 0)
			setCurrentIndex((h + mViewFlow.getWidth() / 2) / mViewFlow.getWidth());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (count * mRadius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = count * mRadius * 4;
		float x0 = (getWidth() - width) / 2 + mRadius * 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x0 + i * mRadius * 4, y, mRadius,
					i == mCurrentIndex ? mActivePaint : mInactivePaint);
	}
}
