/*
 * A RelativeLayout row for one material item of an application: it shows the item's name, a grid
 * of the item's images and a button that offers where to get a new image. Each tap stores the bean
 * in WorkApplyActivity.temp and starts an activity for result on the hosting context, so that
 * context must be an Activity, and a FragmentActivity for grid taps. The request code tells the
 * result apart: 1 camera, 2 full-screen view of a tapped image, 3 gallery, 4 my data library.
 * setChosedImageGVData drops images whose state is 2 and shows or hides the button by image count.
 */
package com.miletra.zhengwuting.work.widget;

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
import com.miletra.zhengwuting.work.adapter.WorkApplyImageAdapter;
import com.miletra.zhengwuting.work.bean.WorkApplyBean;
import com.miletra.zhengwuting.work.ui.WorKFullScreenActivity;
import com.miletra.zhengwuting.work.ui.WorkApplyActivity;
import com.miletra.zhengwuting.work.ui.WorkMyApplyDataActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 添加材料项，包含一个已选材料GridView、一个选择按钮
 * 
 */
public class WorkApplyImageAndButtonView extends RelativeLayout {
	/** 材料名显示 */
	private TextView mApplyNameTV;

	/** 选择材料gridview */
	private GridView mChosedImageGV;

	/** 选择图片按钮 */
	private Button mChoseB;

	private WorkApplyImageAdapter mWorkApplyImageAdapter;

	/** 材料项实体类 */
	private WorkApplyBean mWorkApplyBean;

	@SuppressWarnings("deprecation")
	public WorkApplyImageAndButtonView(final Context context,
			final WorkApplyBean mWorkApplyBean) {
		super(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.work_apply_imageandbutton_view, this);
		this.mWorkApplyBean = mWorkApplyBean;
		mWorkApplyImageAdapter = new WorkApplyImageAdapter(getContext(),
				mWorkApplyBean.getImageBeans());
		mChosedImageGV = (GridView) findViewById(R.id.mChosedImageGV);
		mChoseB = (Button) findViewById(R.id.mChoseB);
		/** 材料名初始化并显示 */
		mApplyNameTV = (TextView) findViewById(R.id.mApplyNameTV);
		mApplyNameTV.setText(mWorkApplyBean.getName());

		/** 选择材料gridview点击事件 */
		mChosedImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hands the bean to the full-screen activity through a static field rather than
				// the intent; the tapped position goes in the extra under the key "psition",
				// spelled as it is.
				WorkApplyActivity.temp = mWorkApplyBean;
				Intent mIntent = new Intent();
				mIntent.setClass(context, WorKFullScreenActivity.class);
				mIntent.putExtra("psition", arg2);
				((FragmentActivity) context).startActivityForResult(mIntent, 2);
			}
		});
		/** 选择图片按钮点击事件 */
		mChoseB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the dialog opens, so every option that starts an activity leaves this
				// bean in the static field.
				WorkApplyActivity.temp = mWorkApplyBean;
				AlertDialog ad = new AlertDialog.Builder(getContext())
						.setItems(new String[] { "我的资料库", "照相", "图片", "取消" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent;
										// which is the index into the four items; index 3 ("取消")
										// has no case, so the dialog just closes.
										switch (which) {
										case 0:
											// 我的资料库
											Intent mIntent = new Intent();
											mIntent.setClass(getContext(),
													WorkMyApplyDataActivity.class);
											((Activity) getContext())
													.startActivityForResult(
															mIntent, 4);
											break;
										case 1:
											// 照相
											intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// Photos go in a directory named after the bean's id,
											// directly under the external storage root; mkdirs
											// creates any missing parent directories.
											File dir = new File(
													Environment
															.getExternalStorageDirectory()
															+ "/"
															+ mWorkApplyBean
																	.getId());
											if (!dir.exists()) {
												dir.mkdirs();
											}
											File f = new File(dir,
													createPhotoFileName());
											// The path is kept in a static field because, when
											// EXTRA_OUTPUT is given, the camera writes to that
											// file and the result intent need not carry the image.
											WorkApplyActivity.camaraImagePath = f
													.getAbsolutePath();
											System.out.println(f
													.getAbsolutePath());
											Uri u = Uri.fromFile(f);
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT, u);
											((Activity) getContext())
													.startActivityForResult(
															intent, 1);
											break;
										case 2:
											// 图片
											if (Build.VERSION.SDK_INT < 19) {
												// Below API 19 a GET_CONTENT request filtered to
												// image types is used; from 19 on, a PICK on the
												// media store images. Both use request code 3.
												intent = new Intent(
														Intent.ACTION_GET_CONTENT);
												intent.setType("image/*");
											} else {
												intent = new Intent(
														Intent.ACTION_PICK,
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											}
											((Activity) getContext())
													.startActivityForResult(
															intent, 3);
											break;
										}
									}
								}).create();
				ad.show();
			}
		});
		mChosedImageGV.setAdapter(mWorkApplyImageAdapter);
	}

	public WorkApplyBean getData() {
		return mWorkApplyBean;
	}

	/**
	 * Walks the adapter and removes every image in state 2. For example, states [1,2,2,1] give i=1
	 * remove, back to 0, i=1 remove again, leaving [1,1].
	 */
	public void setChosedImageGVData() {
		for (int i = 0; i < mWorkApplyImageAdapter.getCount(); i++) {
			if (mWorkApplyImageAdapter.getItem(i).getImageState() == 2) {
				mWorkApplyImageAdapter.remove(i);
				// stay on this index, the next item has moved into it
				i--;
			}
		}
		mWorkApplyImageAdapter.notifyDataSetChanged();
		// At five or more images the button turns INVISIBLE, which keeps its space in the layout,
		// and it shows again below five.
		if (mWorkApplyBean.getImageBeans().size() >= 5) {
			mChoseB.setVisibility(View.INVISIBLE);
		} else {
			mChoseB.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names look like IMG_20240101_093000.jpg, at
		// one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
