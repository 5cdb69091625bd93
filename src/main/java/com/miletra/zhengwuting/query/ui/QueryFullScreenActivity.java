/*
 * Shows one image of the shared ApplyActivity.temp entry full screen, chosen by the "psition"
 * extra, and reports a delete request through the static ApplyActivity.tempPosition. Opening the
 * screen sets tempPosition to -1, and only the delete button replaces it with the shown index
 * before finishing, so -1 means nothing was deleted. Images without a URL are loaded from their
 * local path and then rotated by that file's EXIF orientation; images with a URL are shown as
 * loaded.
 */
package com.miletra.zhengwuting.query.ui;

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
import com.miletra.zhengwuting.query.bean.ImageBean;

import java.io.File;
import java.io.IOException;

public class QueryFullScreenActivity extends BaseActivity {

	private ImageView mPhotoIV;
	private ImageView mBackIB;
	private Button mDeletB;
	private int mPostion;
	private Matrix matrix = new Matrix();
	private DisplayImageOptions options ;

	@Override
	public void findViewById() {
		setContentView(R.layout.work_full_screen);
		mPhotoIV = (ImageView) findViewById(R.id.mPhotoIV);
		mBackIB = (ImageView) findViewById(R.id.mBackIB);
		mDeletB = (Button) findViewById(R.id.mDeletB);
		// Cleared on every open so that an index left by an earlier viewing is not read as a
		// delete.
		ApplyActivity.tempPosition = -1;
	}

	@Override
	public void setDate() {
		// The key "psition" must match the one the caller puts; a missing extra falls back to
		// index 0.
		mPostion = getIntent().getIntExtra("psition", 0);
		// RGB_565 uses two bytes per pixel instead of four, halving memory for large photos.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageBean mIB = ApplyActivity.temp.getImageBeans().get(mPostion);
		// A null URL marks a local image, the only case that gets EXIF rotation.
		if (mIB.getImageURL()==null) {
			ImageLoader.getInstance().displayImage("file://" + mIB.getImageLocalPath(), mPhotoIV,options , new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The bitmap already in the view is rotated and the result replaces it; for
					// example, ROTATE_90 makes a 4000x3000 image display as 3000x4000.
					Bitmap btnBitmap = ((BitmapDrawable) mPhotoIV.getDrawable()).getBitmap();
					matrix.setRotate(getBitmapDegree(ApplyActivity.temp.getImageBeans().get(mPostion).getImageLocalPath()));
					mPhotoIV.setImageBitmap(Bitmap.createBitmap(btnBitmap, 0, 0, btnBitmap.getWidth(),btnBitmap.getHeight(), matrix, true));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}else{
			ImageLoader.getInstance().displayImage(mIB.getImageURL(), mPhotoIV,options);
		}
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mDeletB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ApplyActivity.tempPosition = mPostion;
				finish();
			}
		});
	}
	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	private int getBitmapDegree(String path) {
	    // Stays 0 for normal orientation, for any other value such as a flip, and when the file
	    // cannot be read.
	    int degree = 0;
	    try {
	        // 从指定路径下读取图片，并获取其EXIF信息
	        new File(path);
	        ExifInterface exifInterface = new ExifInterface(path);
	        // 获取图片的旋转信息
	        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
