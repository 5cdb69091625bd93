/*
 * Shows one picture full screen through BaseActivity's hooks: findViewById sets the layout and
 * finds the views, setDate loads into mPhotoIV (so it needs findViewById to have run first), and
 * viewAddControl wires up back and delete.
 */
package com.miletra.zhengwuting.query.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 * Shows one picture of the material library full screen (extras "Url", else "localPath"). Delete
 * returns result 3 with the picture's "position", for the library to delete it on the server.
 */
public class ApplyDataEditActivity extends BaseActivity {

	private ImageView mPhotoIV;
	private ImageView mBackIB;
	private Button mDeletB;

	@Override
	public void findViewById() {
		// The layout must be set before the lookups below, or they find nothing and return null.
		setContentView(R.layout.work_full_screen);
		mPhotoIV = (ImageView) findViewById(R.id.mPhotoIV);
		mBackIB = (ImageView) findViewById(R.id.mBackIB);
		mDeletB = (Button) findViewById(R.id.mDeletB);
	}

	@Override
	public void setDate() {
		String url = getIntent().getStringExtra("Url");
		if (url == null) {
			url = "file://" + getIntent().getStringExtra("localPath");
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, mPhotoIV, options);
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
				Intent data = new Intent();
				// The position received is handed back unchanged, so the caller knows which entry
				// to delete; if the caller sent none, 0 is returned.
				data.putExtra("position", getIntent().getIntExtra("position", 0));
				// Result code 3 marks a delete; back finishes without setting a result, so the
				// caller gets the default canceled code.
				setResult(3, data);
				finish();
			}
		});
	}
}
