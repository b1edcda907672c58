/*
 * Sets LinearLayout size parameters on an ImageView so it matches a bitmap's or drawable's aspect
 * ratio. Each method returns without change when an input is null, and the display-less overloads
 * get the screen from the view's Activity.
 */
package com.gallador.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageViewUtil {

	/**
	 * Fills the display width minus Left and scales the height to match: display 720, Left 40 and
	 * a 400x300 bitmap give 680x510.
	 */
	public static void layoutImageView(Display display, ImageView iconView,
			Bitmap bitmap, int Left) {
		if (bitmap == null || iconView == null || display == null) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int width = display.getWidth() - Left;
		int height = width * h / w;
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				width, height);
		iconView.setLayoutParams(viewparam);
	}

	/**
	 * Uses the bitmap's own pixel size unchanged.
	 */
	public static void layoutPlayImageView(ImageView iconView, Bitmap bitmap) {
		if (bitmap == null || iconView == null) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(w, h);
		iconView.setLayoutParams(viewparam);
	}

	public static void layoutImageView(ImageView iconView, Bitmap bitmap,
			int Left) {
		if (bitmap == null || iconView == null) {
			return;
		}
		// A view whose context is not an Activity makes the cast throw, and the method then
		// returns leaving the layout untouched.
		Display display;
		try {
			Context context = iconView.getContext();
			Activity activity = (Activity) context;
			display = activity.getWindowManager().getDefaultDisplay();
		} catch (Exception e) {
			return;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int width = display.getWidth() - Left;
		int height = width * h / w;
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				width, height);
		iconView.setLayoutParams(viewparam);
	}

	public static void layoutImageView(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null || imageView == null) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Keeps the view's current height and derives the width: height 300 with a 400x200 bitmap
		// gives width 600.
		int showHeight = imageView.getHeight();
		int showWidth = showHeight * w / h;
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				showWidth, showHeight);
		imageView.setLayoutParams(viewparam);
	}

	public static void layoutImageView(Display display, ImageView iconView,
			Drawable drawable, int Left) {
		if (drawable == null || iconView == null || display == null) {
			return;
		}
		// Intrinsic size plays the role of the bitmap size in the same width-filling formula.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		int width = display.getWidth() - Left;
		int height = width * h / w;
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				width, height);
		iconView.setLayoutParams(viewparam);
	}

	public static void layoutImageView(ImageView iconView, Drawable drawable,
			int Left) {
		if (drawable == null || iconView == null) {
			return;
		}
		Display display;
		try {
			Context context = iconView.getContext();
			Activity activity = (Activity) context;
			display = activity.getWindowManager().getDefaultDisplay();
		} catch (Exception e) {
			return;
		}

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		int width = display.getWidth() - Left;
		int height = width * h / w;
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				width, height);
		iconView.setLayoutParams(viewparam);
	}
}
