/*
 * Shows one application item: its name, a grid of its images and a button for adding more. Before
 * starting any other screen, the grid and the add button store this item's bean in the static
 * ApplyActivity.temp, which QueryFullScreenActivity reads by index. Results go to the hosting
 * activity under request codes 2 (full-screen view), 4 (data library), 1 (camera) and 3 (gallery).
 * The add button is hidden once the item has five or more images, and setChosedImageGVData resyncs
 * the grid after the bean's list changes.
 */
package com.miletra.zhengwuting.query.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.query.adapter.ApplyImageAdapter;
import com.miletra.zhengwuting.query.bean.QueryApplyBean;
import com.miletra.zhengwuting.query.ui.ApplyActivity;
import com.miletra.zhengwuting.query.ui.QueryFullScreenActivity;
import com.miletra.zhengwuting.work.ui.WorkMyApplyDataActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyImageAndButtonView extends RelativeLayout {

	private GridView mChosedImageGV;
	private Button mChoseB;
	private TextView mApplyNameTV;
	private QueryApplyBean mQueryApplyBean;

	private ApplyImageAdapter mApplyImageAdapter;

	/**
	 * The context must be a FragmentActivity: the grid click casts it to FragmentActivity, the
	 * dialog choices cast it to Activity, and results arrive in that activity's onActivityResult.
	 */
	public ApplyImageAndButtonView(final Context context,final QueryApplyBean mQueryApplyBean) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.work_apply_imageandbutton_view, this);
		this.mQueryApplyBean =mQueryApplyBean;
		mApplyImageAdapter = new ApplyImageAdapter(getContext(), mQueryApplyBean.getImageBeans());

		mChosedImageGV = (GridView) findViewById(R.id.mChosedImageGV);
		mChoseB = (Button) findViewById(R.id.mChoseB);
		// At five or more images the add button is hidden, though as INVISIBLE it still takes its
		// space in the layout.
		if (mQueryApplyBean.getImageBeans().size()>=5) {
			mChoseB.setVisibility(View.INVISIBLE);
		}

		mApplyNameTV = (TextView) findViewById(R.id.mApplyNameTV);
		mApplyNameTV.setText(mQueryApplyBean.getName());

		mChosedImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				ApplyActivity.temp = mQueryApplyBean;
				Intent mIntent = new Intent();
				mIntent.setClass(context, QueryFullScreenActivity.class);
				mIntent.putExtra("psition", position);
				((FragmentActivity)context).startActivityForResult(mIntent, 2);

			}
		});

		mChoseB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyActivity.temp = mQueryApplyBean;
				// Item order fixes the which values below: 0 data library, 1 camera, 2 gallery; 3
				// cancel falls to default and only closes the dialog.
				AlertDialog ad = new AlertDialog.Builder(getContext()).setItems(new String[]{"我的资料库", "照相", "图片","取消"}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent mIntent = new Intent();
							mIntent.setClass(getContext(), WorkMyApplyDataActivity.class);
							((Activity)getContext()).startActivityForResult(mIntent, 4);
							break;
						case 1:
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Photos go into a folder named after the bean id under external
							// storage, created on first use.
							File dir = new File(Environment.getExternalStorageDirectory() + "/" +mQueryApplyBean.getId());
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File f = new File(dir, createPhotoFileName());
							// The camera app writes to the EXTRA_OUTPUT file and may return no
							// data, so the path is kept in a static field for the code that
							// handles request code 1.
							ApplyActivity.camaraImagePath = f.getAbsolutePath();
							System.out.println(f.getAbsolutePath());
							Uri u = Uri.fromFile(f);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							((Activity)getContext()).startActivityForResult(intent, 1);
							break;
						case 2:
							Intent intent1;
							// Below API 19, a generic content picker filtered to images; from API
							// 19 on, a pick from the media store's external images.
							if (Build.VERSION.SDK_INT < 19) {
								intent1 = new Intent(Intent.ACTION_GET_CONTENT);
								intent1.setType("image/*");
							} else {
								intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							}
							((Activity)getContext()).startActivityForResult(intent1, 3);
							break;
						default:
							break;
						}
					}
				}).create();
				ad.show();
			}
		});

		mChosedImageGV.setAdapter(mApplyImageAdapter);

	}
	public QueryApplyBean getData(){
		return mQueryApplyBean;
	}

	public void setChosedImageGVData() {

		mApplyImageAdapter.setList(this.mQueryApplyBean.getImageBeans());
		// Entries with state 2 are dropped; for example, states [2,2,1] remove index 0 twice and
		// leave [1].
		for (int i = 0; i < mApplyImageAdapter.getCount(); i++) {
			if (mApplyImageAdapter.getItem(i).getImageState() ==2) {
				mApplyImageAdapter.remove(i);
				// stay on this index, the next item has moved into it
				i--;
			}
		}
		mApplyImageAdapter.notifyDataSetChanged();
		// The cap is checked against the bean's list; below five the button is shown again, for
		// example after a deletion.
		if (mQueryApplyBean.getImageBeans().size()>=5) {
			mChoseB.setVisibility(View.INVISIBLE);
		}else {
			mChoseB.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	@SuppressLint("SimpleDateFormat")
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so a photo taken at 14:05:09 gets IMG_ followed by the
		// date, then _140509.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String photoFileName = dateFormat.format(date) + ".jpg";
		return photoFileName;
	}

}
