/*
 * Shows the user's stored application materials in a grid: setData loads them from the server, and
 * onSuccessMethod appends them to mADBeans before refreshing the adapter. New materials come from
 * the camera or a gallery picker, and each starts its own upload through ApplyDataBean.uplaodData.
 * Tapping an item opens ApplyDataEditActivity, and its result, carrying the item's position, leads
 * to a delete request. The static mADAdapter and context let the static notifyDataSetChanged drop
 * failed uploads without an instance. onCreateView must run findView before setData, since setData
 * attaches the adapter to the grid.
 */
package com.miletra.zhengwuting.query.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.adapter.ApplyDataAdapter;
import com.miletra.zhengwuting.query.bean.ApplyDataBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class ApplyDataFragment extends BaseFragment implements HttpClient.OnRefresh {

	/**
	 * Static copy of the hosting activity, refreshed on each onCreateView, which gives the static
	 * notifyDataSetChanged a context for its toast.
	 */
	private static Context context;
	private View rootView;
	private GridView mApplyDataGV;
	private Button mAddDataB;
	private ArrayList<ApplyDataBean> mADBeans;
	/**
	 * Static so that notifyDataSetChanged can reach it without an instance; it holds the adapter
	 * of the most recently created fragment.
	 */
	public static ApplyDataAdapter mADAdapter;
	private static final String GET_APPLY_DATA_URL = "/ywcx/ywcx_meansList";
	private static final String DEL_MATERIALSDATA_URL = "/ywcx/ywcx_meansDel";
	private static final int GET_APPLY_DATA_ACTION = 0;
	private static final int DEL_MATERIALSDATA_ACTION = 1;
	private File dir;
	/**
	 * Position in mADBeans of the item being deleted, read back when DEL_MATERIALSDATA_ACTION
	 * succeeds.
	 */
	public int tempPosition = 0;
	public String camaraImagePath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.query_applydata_fragment,
				container, false);
		context = getActivity();
		findView();
		setData();
		viewAddControl();
		return rootView;
	}

	/**
	 * 通知GridView更新
	 */
	public static void notifyDataSetChanged() {
		// Drops every item with image state 2 and steps i back after each removal, so the item
		// that shifts into slot i is checked too; e.g. states 1,2,2,1 become 1,1.
		for (int i = 0; i < mADAdapter.getCount(); i++) {
			if (mADAdapter.getItem(i).getImageState() == 2) {
				mADAdapter.remove(i);
				i--;
			}
		}
		mADAdapter.notifyDataSetChanged();
		// The toast shows on every call, whether or not any item was removed.
		Toast.makeText(context, "当前资料上传失败，请重试", 3000).show();
	}

	/** 添加控件事件 */
	private void viewAddControl() {
		mApplyDataGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("Url", mADAdapter.getItem(position).getUrl());
				mIntent.putExtra("localPath", mADAdapter.getItem(position)
						.getLocalPath());
				mIntent.putExtra("position", position);
				mIntent.setClass(getActivity(), ApplyDataEditActivity.class);
				// The position is passed along so the returned intent can name the item to delete.
				// Started from this fragment, so the result comes back to its onActivityResult.
				startActivityForResult(mIntent, 3);
			}
		});
		mAddDataB.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				AlertDialog ad = new AlertDialog.Builder(getActivity())
						.setItems(new String[] { "照相", "本地图片", "取消" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											// Intent封装过程
											Intent intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// The photo goes into the MyApplyData folder that
											// setData created, and its path is kept so that
											// request 1 can find the file.
											File f = new File(dir,
													createPhotoFileName());
											camaraImagePath = f.getAbsolutePath();
											System.out.println(f
													.getAbsolutePath());
											Uri u = Uri.fromFile(f);
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT, u);
											ApplyDataFragment.this
													.startActivityForResult(
															intent, 1);
											break;
										case 1:
											Intent intent1 = null;
											// 选择图片库
											if (Build.VERSION.SDK_INT < 19) {
												intent1 = new Intent(
														Intent.ACTION_GET_CONTENT);
												intent1.setType("image/*");
											} else {
												intent1 = new Intent(
														Intent.ACTION_PICK,
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											}
											ApplyDataFragment.this
													.startActivityForResult(
															intent1, 2);
										default:
											break;
										}
									}

								}).create();
				ad.show();
			}
		});
	}

	/** 设置数据 */
	private void setData() {
		// Folder for camera photos in the app's external files directory, created if it does not
		// exist yet.
		dir = new File(getActivity().getExternalFilesDir(null) + "/MyApplyData");
		if (!dir.exists())
			dir.mkdirs();
		mADBeans = new ArrayList<ApplyDataBean>();
		mADAdapter = new ApplyDataAdapter(getActivity(), mADBeans);
		mApplyDataGV.setAdapter(mADAdapter);

		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		showDialog();
		HttpClient.getInstance().post(GET_APPLY_DATA_URL, rp, this,
				GET_APPLY_DATA_ACTION);
	}

	/** 初始化控件 */
	private void findView() {
		mApplyDataGV = (GridView) rootView.findViewById(R.id.mApplyDataGV);
		mAddDataB = (Button) rootView.findViewById(R.id.mAddDataB);
	}

	/** 照片名称 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so names read IMG_ followed by the date and the time to
		// the second, then .jpg; two captures within the same second share a file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			File f = new File(camaraImagePath);
			// Only an existing file becomes an item, but the grid is refreshed either way.
			if (f.exists()) {
				ApplyDataBean mADBean = new ApplyDataBean();
				mADBean.setLocalPath(camaraImagePath);
				// The full path also serves as the display name, and the bean is listed before its
				// upload starts.
				mADBean.setName(camaraImagePath);
				mADBeans.add(mADBean);
				mADBean.uplaodData();
			}
			mADAdapter.notifyDataSetChanged();
		} else if (requestCode == 2) {
			if (data == null || data.getData() == null) {
				mADAdapter.notifyDataSetChanged();
				return;
			}

			Uri originalUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Looks up the file path in the DATA column; with no cursor, the URI's own path is
			// kept.
			Cursor cursor = getActivity().managedQuery(originalUri, proj, null,
					null, null);
			String path = originalUri.getPath();
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}
			System.out.println(">>>>" + path);
			ApplyDataBean mADBean = new ApplyDataBean();
			mADBean.setLocalPath(path);
			mADBean.setName(path);
			mADBeans.add(mADBean);
			mADBean.uplaodData();
			mADAdapter.notifyDataSetChanged();

		} else if (resultCode == 3) {

			// This branch is taken on resultCode 3 and needs the returned intent. Its position
			// extra, 0 if absent, picks the item whose id is sent as guid.
			if (data == null) {
				return;
			}
			showDialog();
			RequestParams mRequestParams = new RequestParams();
			tempPosition = data.getIntExtra("position", 0);
			mRequestParams.add("userToken", CommonValue.userToken);
			mRequestParams.add("pos", CommonValue.pos);
			mRequestParams.add("guid", mADBeans.get(tempPosition).getId());
			HttpClient.getInstance().post(DEL_MATERIALSDATA_URL,
					mRequestParams, this, DEL_MATERIALSDATA_ACTION);
		}
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == GET_APPLY_DATA_ACTION) {
			try {
				JSONArray j = new JSONArray(obj);
				mADBeans.addAll(ApplyDataBean.getFromJson(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == DEL_MATERIALSDATA_ACTION) {
			// The item is removed on any successful response without reading its body, using the
			// position saved when the request was sent.
			mADBeans.remove(tempPosition);
		}
		// Refreshes after every successful action, including a load whose JSON failed to parse.
		mADAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// A failure only shows a toast, so a failed delete leaves the item in the list.
		Toast.makeText(getActivity(), "网络连接失败，请重试", 3000).show();
	}

}
