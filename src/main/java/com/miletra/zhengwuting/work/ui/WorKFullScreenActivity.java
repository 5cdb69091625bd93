/*
 * Shows one image from WorkApplyActivity.temp's image list full screen, picked by the "psition"
 * intent extra. An image with no URL is loaded from its local path and then rotated to match its
 * EXIF orientation. A remote image is shown as loaded. The only result handed back is the static
 * WorkApplyActivity.tempPosition. It is -1 after back, or the shown index after delete.
 */
package com.miletra.zhengwuting.work.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.work.bean.ImageBean;

import java.io.IOException;

public class WorKFullScreenActivity extends BaseActivity {
	private ImageView mPhotoIV;
	private ImageView mBackIB;
	private Button mDeletB;
	private int mPostion;
	private Matrix matrix = new Matrix();
	private DisplayImageOptions options;

	@Override
	public void findViewById() {
		setContentView(R.layout.work_full_screen);
		mPhotoIV = (ImageView) findViewById(R.id.mPhotoIV);
		mBackIB = (ImageView) findViewById(R.id.mBackIB);
		mDeletB = (Button) findViewById(R.id.mDeletB);
		// Reset on every open so that leaving by back, or in any way other than the delete button,
		// leaves -1 rather than an index from an earlier visit.
		WorkApplyActivity.tempPosition = -1;

	}

	@Override
	public void setDate() {
		// Falls back to 0 when the extra is missing. An index past the end of the list makes the
		// get below throw.
		mPostion = getIntent().getIntExtra("psition", 0);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageBean mIB = WorkApplyActivity.temp.getImageBeans().get(mPostion);
		if (mIB.getImageURL() == null) {
			ImageLoader.getInstance().displayImage(
					"file://" + mIB.getImageLocalPath(), mPhotoIV, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The bitmap is read back from the view, which assumes the loader set
							// a BitmapDrawable. It is redrawn through the rotation matrix. For
							// example, EXIF ROTATE_90 gives 90 degrees, so a 400x300 bitmap
							// becomes 300x400.
							Bitmap btnBitmap = ((BitmapDrawable) mPhotoIV
									.getDrawable()).getBitmap();
							matrix.setRotate(getBitmapDegree(WorkApplyActivity.temp.getImageBeans().get(mPostion)
									.getImageLocalPath()));
							mPhotoIV.setImageBitmap(Bitmap.createBitmap(btnBitmap,
									0, 0, btnBitmap.getWidth(),
									btnBitmap.getHeight(), matrix, true));

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

		} else {
			// Remote images get no EXIF rotation.
			ImageLoader.getInstance().displayImage(mIB.getImageURL(), mPhotoIV,
					options);

		}

	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mDeletB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records which image to delete. The activity only finishes, and nothing in this
				// class removes the image.
				WorkApplyActivity.tempPosition = mPostion;
				finish();

			}
		});

	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Normal, flipped or transposed
	 * values, a missing tag, and an IOException all give 0.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

}
