/*
 * Shows one bitmap from the shared selection ImageUtil.tempSelectBitmap, picked by the "ID" extra,
 * with a 1-based position in the title. Deleting removes that entry from the shared list and
 * closes the screen.
 */
package com.belretra.citybao.activity_2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.utils.ImageUtil;

/**
 * 预览: the chosen picture number "ID" of ImageUtil.tempSelectBitmap, with a button that takes it
 * out.
 */
public class GalleryActivity extends BaseActivity {

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryactivity);
		// Without the extra, the first picture is shown.
		id = getIntent().getIntExtra("ID", 0);
		((TextView) findViewById(R.id.title)).setText((id + 1) + "/" + ImageUtil.tempSelectBitmap.size());
		// For example, ID 0 with 3 chosen gives the title "1/3". An out-of-range ID leaves the
		// image empty instead of throwing.
		if (id < ImageUtil.tempSelectBitmap.size()) {
			((ImageView) findViewById(R.id.imageView1)).setImageBitmap(ImageUtil.tempSelectBitmap.get(id).getBitmap());
		}
	}

	public void delete(View view) {
		// The same range check keeps delete from throwing when the list is shorter than the ID.
		if (id < ImageUtil.tempSelectBitmap.size()) {
			ImageUtil.tempSelectBitmap.remove(id);
		}
		finish();
	}

	public void back(View view) {
		finish();
	}
}
