/*
 * Lets the user attach up to two images, from the camera or from a picker, and shows them as
 * previews on a toolbar. Clicking the camera view opens SelectCIDialog while a slot is free. That
 * dialog points fileUri at a new file and starts an activity for a result. The owner activity must
 * pass its onActivityResult values to getBitmapFile, which decodes the image and hands it to
 * setPreview. Clicking a preview opens PhotoViewDialog, which can rotate or clear that slot.
 * mPreviewBitmap and mPreviewBitmap2 hold the two slots, and the dialogs, result handling and
 * getters all share them.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.ms.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InputToolBar {

	/**
	 * Request codes given to startActivityForResult; getBitmapFile switches on them to tell a
	 * camera shot (100) from a picked image (101).
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int CAPTURE_IMAGE_FILES_REQUEST_CODE = 101;
	private Activity mOwner = null;
	private ImageView mCamera = null;
	private ImageView mPhoto = null;
	private ImageView mPhoto2 = null;
	private View mTool = null;
	/**
	 * Output target of the pending capture or pick, set by SelectCIDialog before launch and read
	 * back in getBitmapFile; reset to null when a preview is deleted.
	 */
	private Uri fileUri = null;
	private Bitmap mPreviewBitmap = null;
	private Bitmap mPreviewBitmap2 = null;
	/**
	 * Set only on the pick path, to the URI string; the camera path leaves it unchanged.
	 */
	private String mBitmapFilename;
	/**
	 * Image view of the most recently created PhotoViewDialog, assigned in its onCreate so
	 * setPreviewTrun can redraw the open dialog.
	 */
	private ImageView showimage = null;

	public InputToolBar(Activity owner, View baseBar) {
		mOwner = owner;
		mTool = baseBar;
		mCamera = (ImageView) mTool.findViewById(R.id.input_camera);
		mPhoto = (ImageView) mTool.findViewById(R.id.input_photo);
		mPhoto2 = (ImageView) mTool.findViewById(R.id.input_photo2);
		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new PhotoViewDialog(mOwner, 0);
				dialog.show();
			}
		});

		mPhoto2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new PhotoViewDialog(mOwner, 1);
				dialog.show();
			}
		});
		mCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Another image is offered only while at least one slot is empty; with both filled
				// an alert says at most two images can be uploaded.
				if (mPreviewBitmap == null || mPreviewBitmap2 == null) {
					Dialog dialog = new SelectCIDialog(mOwner,
							R.style.myDialogTheme);
					dialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mOwner);
					builder.setTitle(R.string.alert_operation);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage("最多只能上传两张图片");
					builder.setNegativeButton(R.string.alert_cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}
			}
		});
	}

	// 处理拍照或选图的结果并显示预览
	public void getBitmapFile(int requestCode, int resultCode, Intent data) {
		// Stays null when the result is not RESULT_OK or decoding yields nothing, and setPreview
		// below still runs with it, hiding and emptying the chosen slot.
		Bitmap mBitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				String filepath = fileUri.getPath();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Subsamples while decoding so a large photo is not loaded at full size;
				// computeSize picks 1, 2 or 3 from the longer side.
				options.inSampleSize = computeSize(filepath);
				Bitmap bitTemp = BitmapFactory.decodeFile(filepath, options);
				
				// Then scales down to at most 640 pixels wide, keeping the aspect ratio.
				mBitmap = decodeGetBigImg(bitTemp, 640);
				break;
			case CAPTURE_IMAGE_FILES_REQUEST_CODE:
				ContentResolver cr = mOwner.getContentResolver();
				if (fileUri != null) {

					try {
						// A URI in the result intent takes precedence over the fileUri set before
						// launch.
						if (data != null && data.getData() != null) {
							fileUri = data.getData();
						}
						mBitmapFilename = fileUri.toString();
						InputStream in = cr.openInputStream(fileUri);
						try {
							// Decodes at full size with no subsampling or width limit, unlike the
							// camera path; decodeStream returns null for data it cannot decode.
							mBitmap = BitmapFactory.decodeStream(in);
						} finally {
							// Closing in finally releases the stream even when decoding throws.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		setPreview(mBitmap);
	}

	/**
	 * Reads only the bounds (inJustDecodeBounds) and maps the longer side to a sample size: up to
	 * 640 gives 1, up to 1280 gives 2, anything larger gives 3. For example, 2000x1500 gives 3. An
	 * unreadable file reports -1 sizes and gets 1.
	 */
	private int computeSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int max = Math.max(options.outWidth, options.outHeight);

		int sampleCount = 1;
		if (max <= 640) {
			sampleCount = 1;
		} else if (max <= 1280) {
			sampleCount = 2;
		} else {
			sampleCount = 3;
		}
		return sampleCount;
	}

	/**
	 * Builds a file URI named IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg, in a Pictures folder
	 * under external storage; creates the folder if needed and returns null if it can't.
	 */
	private Uri getOutputMediaFile() {
		String path = Environment.getExternalStorageDirectory().getPath();
		File direct = new File(path + File.separator + "Pictures/");
		if ((!direct.exists()) && (!direct.mkdirs())) {
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(direct.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg");
		return Uri.fromFile(mediaFile);
	}

	/**
	 * Chooses the slot by whether slot 2 is filled. While mPreviewBitmap2 is null the bitmap goes
	 * to slot 2, otherwise to slot 1, replacing what is there. So the first image lands in
	 * mPhoto2, and after slot 2 is cleared the next image goes there again. A null bitmap hides
	 * the chosen view.
	 */
	private void setPreview(Bitmap bitmap) {

		if (mPreviewBitmap2 != null) {
			if (bitmap == null) {
				mPhoto.setVisibility(View.INVISIBLE);
			} else {
				mPhoto.setVisibility(View.VISIBLE);
			}
			mPhoto.setImageBitmap(bitmap);
			mPreviewBitmap = bitmap;
		} else {
			if (bitmap == null) {
				mPhoto2.setVisibility(View.INVISIBLE);
			} else {
				mPhoto2.setVisibility(View.VISIBLE);
			}
			mPhoto2.setImageBitmap(bitmap);
			mPreviewBitmap2 = bitmap;
		}
	}

	/**
	 * 0 clears slot 1, any other number slot 2; emptying the field lets the camera button offer
	 * another image.
	 */
	private void setPreviewClear(int mShowNum) {
		if (mShowNum == 0) {
			mPhoto.setVisibility(View.INVISIBLE);
			mPhoto.setImageBitmap(null);
			mPreviewBitmap = null;
		} else {
			mPhoto2.setVisibility(View.INVISIBLE);
			mPhoto2.setImageBitmap(null);
			mPreviewBitmap2 = null;
		}

	}

	/**
	 * Uses GONE, not INVISIBLE, so a hidden toolbar takes no layout space.
	 */
	public void isActive(boolean value) {
		if (value && mTool.getVisibility() != View.VISIBLE) {
			mTool.setVisibility(View.VISIBLE);
		}

		if (!value && mTool.getVisibility() != View.GONE) {
			mTool.setVisibility(View.GONE);
		}
	}

	public String getBitmapFilename() {
		return mBitmapFilename;
	}
	
	public Bitmap getBitmap() {
		return mPreviewBitmap;
	}

	/**
	 * Same as getBitmap: the slot 1 bitmap, rotated if the user rotated it, or null.
	 */
	public Bitmap getPhontoBitmap() {
		return mPreviewBitmap;
	}
	
	public Bitmap getPhoto2Bitmap(){
		return mPreviewBitmap2;
	}

	/**
	 * Preview of one slot (showNum 0 is slot 1, anything else slot 2). The left button only closes
	 * the dialog, the right one also clears the slot, and two more rotate the image.
	 */
	public class PhotoViewDialog extends Dialog {

		private int showNum = 0;

		public PhotoViewDialog(Context context, int mShowNum) {
			super(context);
			this.showNum = mShowNum;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.ui_photo_view);
			setTitle("图片预览");
			showimage = (ImageView) findViewById(R.id.photoEditView);
			if (showNum == 0) {
				showimage.setImageBitmap(mPreviewBitmap);
				
			} else {
				showimage.setImageBitmap(mPreviewBitmap2);
			}

			Button buttonYes = (Button) findViewById(R.id.photoLeftButton);
			buttonYes.setHeight(5);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			Button buttonNo = (Button) findViewById(R.id.photoRightButton);
			buttonNo.setSingleLine(true);
			buttonNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					fileUri = null;
					setPreviewClear(showNum);
				}
			});

			Button buttontoleft = (Button) findViewById(R.id.photoToleftButton);
			buttontoleft.setSingleLine(true);
			buttontoleft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 1 rotates by -90 degrees (counter-clockwise on screen), 2 by 90.
					setPreviewTrun(1, showNum);
				}
			});

			Button buttontoright = (Button) findViewById(R.id.photoToRightButton);
			buttontoright.setSingleLine(true);
			buttontoright.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setPreviewTrun(2, showNum);
				}
			});

		}
	}

	/**
	 * Rotates the chosen slot by 90 degrees per call (marks 1 gives -90, any other value 90). It
	 * writes the result to the slot field, the toolbar preview and the open dialog, so repeated
	 * taps add up. For example, a 640x480 bitmap comes back as 480x640.
	 */
	private void setPreviewTrun(int marks, int showNum) {
		if (showNum == 0) {
			if (mPreviewBitmap != null) {
				Bitmap mBitmap = mPreviewBitmap;
				Bitmap bitmapOrg = null;
				Matrix matrixA = new Matrix();
				matrixA.postScale(1, 1); // 长和宽放大缩小的比例
				if (marks == 1) {
					matrixA.setRotate(-90);
				} else {
					matrixA.setRotate(90);
				}
				try {
					bitmapOrg = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(), matrixA,
							true);
				} catch (Exception e) {
				}
				showimage.setImageBitmap(bitmapOrg);
				mPhoto.setImageBitmap(bitmapOrg);
				mPreviewBitmap = bitmapOrg;
			}
		} else {
			if (mPreviewBitmap2 != null) {
				Bitmap mBitmap = mPreviewBitmap2;
				Bitmap bitmapOrg = null;
				Matrix matrixA = new Matrix();
				matrixA.postScale(1, 1); // 长和宽放大缩小的比例
				if (marks == 1) {
					matrixA.setRotate(-90);
				} else {
					matrixA.setRotate(90);
				}
				try {
					bitmapOrg = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(), matrixA,
							true);
				} catch (Exception e) {
				}
				showimage.setImageBitmap(bitmapOrg);
				mPhoto2.setImageBitmap(bitmapOrg);
				mPreviewBitmap2 = bitmapOrg;
			}

		}

	}

	/**
	 * Offers camera or gallery. Each choice dismisses the dialog, sets fileUri to a new output
	 * file and starts the owner activity for a result, so the owner must forward that result to
	 * getBitmapFile.
	 */
	public class SelectCIDialog extends Dialog {

		private TextView mCameraBtn = null;
		private TextView mImageBtn = null;

		public SelectCIDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dialog_input_tool);

			mCameraBtn = (TextView) findViewById(R.id.inputCameraImageview);
			mImageBtn = (TextView) findViewById(R.id.inputImageImageview);

			mCameraBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					fileUri = getOutputMediaFile();
					// With EXTRA_OUTPUT the camera writes the full photo to this file;
					// getBitmapFile reads it back through fileUri's path.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					mOwner.startActivityForResult(intent,
							CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			});

			mImageBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					// Asks the picker for a 3:2 crop at 670x450. Because return-data is false, the
					// image is read from the URI in the result intent when present, else from fileUri.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 3);
					intent.putExtra("aspectY", 2);
					intent.putExtra("outputX", 670);
					intent.putExtra("outputY", 450);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					fileUri = getOutputMediaFile();

					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);

					mOwner.startActivityForResult(intent,
							CAPTURE_IMAGE_FILES_REQUEST_CODE);
				}
			});
		}
	}

	/**
	 * Scales only when wider than size. In both branches of the height test newHeight ends equal
	 * to newWidth, so the aspect ratio is kept. For example, 1000x750 with size 640 gives factor
	 * 0.64 and 640x480; a 500-wide image is copied at scale 1.
	 */
	private Bitmap decodeGetBigImg(Bitmap bitmap,int size) {
		int ivWidth =size;

		// 获取这个图片的宽和高
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		Bitmap rebitmap = null;

		// 仅当宽度超过上限时才缩放
		float newWidth = 1.0f;
		float newHeight = 1.0f;
		if (bmpWidth > ivWidth) {
			newWidth = (float) ivWidth / (float) bmpWidth;
			newHeight = newWidth;
			if (newHeight * bmpHeight > 640) {
				newHeight = (newHeight * bmpHeight) / bmpHeight;
			} else {
				newHeight = newWidth;
			}
		}

		// 创建操作图片用的matrix 对象
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(newWidth, newHeight);

		try {
			// If createBitmap throws an Exception the result is null, which setPreview treats as
			// no image.
			rebitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
		} catch (Exception e) {
		}
		return rebitmap;
	}
}
