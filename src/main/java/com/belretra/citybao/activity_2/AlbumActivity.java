/*
 * Queries the media store for all image file paths, newest first, and shows them in a grid. Each
 * tap toggles that path in the shared static list ImageUtil.tempSelectBitmap. Adding is refused
 * once the list holds maxNumber items. Because the selection is static, picks made before the
 * screen opened show as ticked, and other screens see the result after this one closes.
 */
package com.belretra.citybao.activity_2;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.ImageItem;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the phone's pictures; a tap adds one to (or takes it out of) ImageUtil.tempSelectBitmap,
 * which holds at most the "maxNumber" extra.
 */
public class AlbumActivity extends BaseActivity {

	private List<String> paths = new ArrayList<String>();
	private int maxNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumactivity);
		((TextView) findViewById(R.id.title)).setText("相册");
		// Without the extra, up to 9 pictures can be chosen.
		maxNumber = getIntent().getIntExtra("maxNumber", 9);
		// Only the DATA column (the file path) is read, sorted by DATE_ADDED descending.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves the grid empty instead of failing.
		while (cursor != null && cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		final CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, paths, R.layout.album_item) {

			@Override
			public void convert(ViewHolder holder, String path) {
				holder.setImageResourceByUrl(R.id.imageView1, "file://" + path, R.drawable.baoliao_default);
				// The tick shows when the path is already in the shared selection.
				holder.setVisible(R.id.iv_select, indexOf(path) >= 0);
			}
		};
		GridView grid = (GridView) findViewById(R.id.gv_album);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// A selected path is removed; otherwise it is added if there is room.
				int i = indexOf(path);
				if (i >= 0) {
					ImageUtil.tempSelectBitmap.remove(i);
				} else if (ImageUtil.tempSelectBitmap.size() >= maxNumber) {
					ToastUtils.show(mContext, "最多选择" + maxNumber + "张图片");
				} else {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at 1/4 of the width and height, which is 1/16 of the pixels, to keep
					// the stored bitmaps small.
					options.inSampleSize = 4;
					item.setBitmap(BitmapFactory.decodeFile(path, options));
					ImageUtil.tempSelectBitmap.add(item);
				}
				// Redraws the grid so the tick marks match the new selection.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Linear search of the shared selection by path. It returns the first matching index or -1.
	 */
	private int indexOf(String path) {
		for (int i = 0; i < ImageUtil.tempSelectBitmap.size(); i++) {
			if (path.equals(ImageUtil.tempSelectBitmap.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	public void back(View view) {
		finish();
	}
}
