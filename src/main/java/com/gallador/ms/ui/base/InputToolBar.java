/*
 * Manages up to three picture slots in a post or reply bar. The camera and gallery buttons first
 * check for a free slot, then start an activity for a result. The host passes its onActivityResult
 * arguments to getBitmapFile, which decodes the picture at reduced size and puts it in the lowest
 * free slot. Tapping a slot opens a dialog that rotates the picture in place or empties the slot.
 * setSlot keeps mBitmaps and mSlots in step, and the getters read mBitmaps by index, so a removed
 * picture leaves a null gap until the next picture fills it.
 */
package com.gallador.ms.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallador.ms.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture bar of the post and reply screens (layout public_pic_bar): take a photo or pick
 * one, up to maxPhotos (at most 3) shown in slots; a slot opens a preview to rotate or remove
 * it. The host passes its onActivityResult arguments to getBitmapFile.
 */
public class InputToolBar {
	/**
	 * getBitmapFile matches on these request codes, so any host request using the same code would
	 * be taken for a photo result.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_FILE = 101;
	/** Pictures are scaled down to at most this width before they are posted. */
	private static final int MAX_WIDTH = 640;

	private final Activity mOwner;
	/**
	 * The number of slots in use, capped at the three views; for example, maxPhotos 5 gives 3.
	 */
	private final int mMaxPhotos;
	private final ImageView[] mSlots = new ImageView[3];
	private final Bitmap[] mBitmaps = new Bitmap[3];
	private Uri mCameraUri;

	public InputToolBar(Activity owner, View bar, int maxPhotos) {
		mOwner = owner;
		mMaxPhotos = Math.min(maxPhotos, mSlots.length);
		int[] ids = { R.id.public_pic_bar_current_file1, R.id.public_pic_bar_current_file2,
				R.id.public_pic_bar_current_file3 };
		for (int i = 0; i < mSlots.length; i++) {
			final int slot = i;
			mSlots[i] = (ImageView) bar.findViewById(ids[i]);
			// All slots start hidden and show only once setSlot gives them a picture.
			mSlots[i].setVisibility(View.GONE);
			mSlots[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPreview(slot);
				}
			});
		}
		bar.findViewById(R.id.public_pic_bar_select_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkFreeSlot()) {
					File dir = mOwner.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					// The camera writes the full-size photo to this file in the app's external
					// pictures folder; the time in the name keeps files apart.
					mCameraUri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
					// Saved so getBitmapFile can still find the file when this bar is a newly
					// built one whose mCameraUri is null.
					mOwner.getPreferences(Activity.MODE_PRIVATE).edit().putString("camera_uri", mCameraUri.toString()).apply();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
					mOwner.startActivityForResult(intent, REQUEST_CAMERA);
				}
			}
		});
		bar.findViewById(R.id.public_pic_bar_select_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkFreeSlot()) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					mOwner.startActivityForResult(intent, REQUEST_FILE);
				}
			}
		});
	}

	public Bitmap getPhotoBitmap() {
		return mBitmaps[0];
	}

	public Bitmap getPhoto1Bitmap() {
		return mBitmaps[1];
	}

	public Bitmap getPhoto2Bitmap() {
		return mBitmaps[2];
	}

	/**
	 * Takes the photo taken or picked into the first free slot; other results are ignored.
	 */
	public void getBitmapFile(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the slots unchanged, as does a request code from
		// neither button.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_CAMERA) {
			uri = mCameraUri;
			if (uri == null) {
				String saved = mOwner.getPreferences(Activity.MODE_PRIVATE).getString("camera_uri", null);
				uri = saved == null ? null : Uri.parse(saved);
			}
		} else if (requestCode == REQUEST_FILE && data != null) {
			uri = data.getData();
		}
		Bitmap bitmap = uri == null ? null : decode(uri);
		// The free slot is looked up again because the result arrives after the button's check; if
		// none is free, the decoded picture is dropped.
		int slot = freeSlot();
		if (bitmap != null && slot >= 0) {
			setSlot(slot, bitmap);
		}
	}

	private int freeSlot() {
		// Only the first mMaxPhotos slots count. For example, with slot 0 removed and slot 1 full,
		// the next picture goes to slot 0.
		for (int i = 0; i < mMaxPhotos; i++) {
			if (mBitmaps[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private boolean checkFreeSlot() {
		if (freeSlot() < 0) {
			Toast.makeText(mOwner, "最多只能上传" + mMaxPhotos + "张图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void setSlot(int slot, Bitmap bitmap) {
		// The array and the view change together; a null bitmap empties the slot and hides its
		// view.
		mBitmaps[slot] = bitmap;
		mSlots[slot].setImageBitmap(bitmap);
		mSlots[slot].setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
	}

	/** Reads the picture at a sample size that keeps it near MAX_WIDTH, then scales it to fit. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass reads only the size, without pixels, to choose the sample size.
			bounds.inJustDecodeBounds = true;
			InputStream in = mOwner.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This is integer division. For example, a picture 2000 px wide gives 3, so the
			// decoded width stays at or above 640 and the excess is scaled off below. Pictures
			// narrower than 1280 decode at full size.
			options.inSampleSize = Math.max(1, bounds.outWidth / MAX_WIDTH);
			in = mOwner.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap != null && bitmap.getWidth() > MAX_WIDTH) {
				// The height keeps the aspect ratio; for example, 1000 by 750 becomes 640 by 480.
				int height = bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth();
				bitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, height, true);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable source gives null, which getBitmapFile ignores.
			return null;
		}
	}

	/** The slot's picture with close, remove and rotate buttons (layout ui_photo_view). */
	private void showPreview(final int slot) {
		final Dialog dialog = new Dialog(mOwner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ui_photo_view);
		final ImageView image = (ImageView) dialog.findViewById(R.id.photoEditView);
		image.setImageBitmap(mBitmaps[slot]);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Rotation replaces the slot's bitmap with a copy turned 90 degrees either way,
				// then refreshes both the slot and the preview. The return keeps the dialog open
				// for further turns.
				if (id == R.id.photoToleftButton || id == R.id.photoToRightButton) {
					Matrix matrix = new Matrix();
					matrix.setRotate(id == R.id.photoToleftButton ? -90 : 90);
					Bitmap b = mBitmaps[slot];
					setSlot(slot, Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true));
					image.setImageBitmap(mBitmaps[slot]);
					return;
				}
				// The remove button empties the slot. Both it and the close button then dismiss
				// the dialog.
				if (id == R.id.photoRightButton) {
					setSlot(slot, null);
				}
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.photoLeftButton).setOnClickListener(listener);
		dialog.findViewById(R.id.photoRightButton).setOnClickListener(listener);
		dialog.findViewById(R.id.photoToleftButton).setOnClickListener(listener);
		dialog.findViewById(R.id.photoToRightButton).setOnClickListener(listener);
		dialog.show();
	}
}
