/*
 * Builds the material-upload screen for one item. setDate posts the item's GUID as sxid, and
 * onSuccessMethod turns the returned JSON array into one ApplyImageAndButtonView per
 * QueryApplyBean inside mContainerLL. Every server call goes through HttpClient with an action
 * constant, and onSuccessMethod and onFailureMethod branch on that constant to handle deletion,
 * submission, electronic-license upload and the consultation contact lookup. Captured, picked and
 * deleted images come back through onActivityResult, which works on the public static temp bean
 * and tempPosition. This class reads those two but never assigns them, so other code must set them
 * before those results arrive. After each change to temp's image list, the static notifiData
 * refreshes every child view.
 */
package com.miletra.zhengwuting.query.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.bean.ImageBean;
import com.miletra.zhengwuting.query.bean.QueryApplyBean;
import com.miletra.zhengwuting.query.widget.ApplyImageAndButtonView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity implements HttpClient.OnRefresh {

	private static final String GET_MATERIALS_CLASSIFICATION_URL = "/wssb/wssb_matter_infohis";
	private static final String DEL_MATERIALS_URL = "/wssb/wssb_materials_del";
	private static final String SUBMIT_MATERIALS_URL = "/wssb/wssb_matter_submit";
	private static final String SUBMIT_MATERIALS_LICENSE_URL = "/wssb/wssb_materiallicense";
	private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";
	/**
	 * Action codes are passed with each post and handed back to onSuccessMethod and
	 * onFailureMethod to pick the handler, so they must stay distinct.
	 */
	private static final int GET_MATERIALS_CLASSIFICATION_ACTION = 0;
	private static final int DEL_MATERIALS_ACTION = 1;
	private static final int SUBMIT_MATERIALS_ACTION = 2;
	private static final int SUBMIT_MATERIALS_LICENSE_ACTION = 3;
	private static final int CONSULTATION_ACTION = 4;
	private TextView mTitleTV, mAreaTV;
	private ImageButton mBackIB, mCallIB, mCallBottomIB, mConsultationIB;
	/**
	 * Static so that the static notifiData can reach the current screen's category views;
	 * onDestroy clears it only for the instance whose context it has.
	 */
	private static LinearLayout mContainerLL;
	private Button mSubmitApplyB;
	private ArrayList<QueryApplyBean> mApplyBeans = new ArrayList<QueryApplyBean>();
	/** 拍照所得到的图片的保存路径 */
	public static String camaraImagePath = "";
	/**
	 * Category whose image list the onActivityResult and response handlers edit; it is never
	 * assigned in this class, so it stays null until other code sets it.
	 */
	public static QueryApplyBean temp = null;
	/**
	 * Index into temp's image list of the image to delete; a value of -1 makes request 2 in
	 * onActivityResult return without posting.
	 */
	public static int tempPosition = 0;
	private String mCallNumber, mGuID, mDepID;
	/**
	 * Index of the license placeholder added for request 4, kept so that a failed license post
	 * removes exactly that entry.
	 */
	private int tempMyDataPosition;

	@Override
	public void findViewById() {
		setContentView(R.layout.work_apply);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mCallIB = (ImageButton) findViewById(R.id.mCallIB);
		mCallBottomIB = (ImageButton) findViewById(R.id.mCallBottomIB);
		mConsultationIB = (ImageButton) findViewById(R.id.mConsultationIB);
		mContainerLL = (LinearLayout) findViewById(R.id.mContainerLL);
		mSubmitApplyB = (Button) findViewById(R.id.mSubmitApplyB);
	}

	@Override
	public void setDate() {
		mSubmitApplyB.setText("提交");
		if (getIntent().hasExtra("F_TEL")
				&& !getIntent().getStringExtra("F_TEL").isEmpty()) {
			String tel = getIntent().getStringExtra("F_TEL");
			// Keeps at most the first 12 characters and then drops the dashes, e.g.
			// "0571-1234567-8" becomes "0571-1234567" and then "05711234567"; an absent or empty
			// extra gives an empty number, which the call button treats as no phone.
			mCallNumber = tel.substring(0, Math.min(12, tel.length()))
					.replace("-", "");
		} else {
			mCallNumber = "";
		}
		mGuID = getIntent().getStringExtra("GUID");
		mDepID = getIntent().getStringExtra("depID");
		mAreaTV.setText(CommonValue.posName);
		mTitleTV.setText("事项列表");
		showDialog();
		// Loads the categories; the reply arrives in onSuccessMethod under
		// GET_MATERIALS_CLASSIFICATION_ACTION, where the progress dialog is hidden again.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("sxid", mGuID);
		HttpClient.getInstance().post(GET_MATERIALS_CLASSIFICATION_URL,
				mRequestParams, this, GET_MATERIALS_CLASSIFICATION_ACTION);

	}

	@Override
	public void viewAddControl() {
		mSubmitApplyB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("userToken", CommonValue.userToken);
				mRequestParams.add("pos", CommonValue.pos);
				// Submits the whole item by its GUID; a true result shows a dialog whose button
				// closes this screen, while a false one leaves the screen open.
				mRequestParams.add("sxid", mGuID);
				showDialog();
				HttpClient.getInstance().post(SUBMIT_MATERIALS_URL,
						mRequestParams, ApplyActivity.this,
						SUBMIT_MATERIALS_ACTION);
			}
		});
		mConsultationIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("pos", CommonValue.pos);
				mRequestParams.add("depId", mDepID);
				// No progress dialog is shown for this lookup; onSuccessMethod parses the reply
				// and, when it names an account, opens ChatActivity.
				mRequestParams.add("mark", "0");
				HttpClient.getInstance().post(CONSULTATION_URL,
						mRequestParams, ApplyActivity.this,
						CONSULTATION_ACTION);
			}
		});

		mCallBottomIB.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// An empty number, set in setDate when F_TEL is missing or empty, gives a toast
				// instead of the dial prompt.
				if (mCallNumber.isEmpty()) {
					Toast.makeText(ApplyActivity.this, "暂无联系电话", Toast.LENGTH_SHORT).show();
				} else {
					// 拨打电话
					AlertDialog ad = new AlertDialog.Builder(ApplyActivity.this)
							.setTitle("是否拨打:" + mCallNumber + "？")
							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 意图：想干什么事
											Intent intent = new Intent();
											// 动作：拨打电话
											intent.setAction(Intent.ACTION_CALL);
											// ACTION_CALL places the call directly rather than
											// opening the dialer, so it needs the CALL_PHONE
											// permission.
											intent.setData(Uri.parse("tel:"
													+ mCallNumber));
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					ad.show();
				}
			}
		});

		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == GET_MATERIALS_CLASSIFICATION_ACTION) {
			// Only the exact text "[]" counts as no data; any other text is parsed, and a parse
			// error just logs and adds no views.
			if (obj.equals("[]")) {
				Toast.makeText(this, "无数据", Toast.LENGTH_LONG).show();
			} else {
				JSONArray mJsonArray;
				try {
					mJsonArray = new JSONArray(obj);
					// This local shadows the static temp field and only serves to call
					// getFromJson, so the static field is left unchanged.
					QueryApplyBean temp = new QueryApplyBean();
					mApplyBeans = temp.getFromJson(mJsonArray);
					for (int i = 0; i < mApplyBeans.size(); i++) {
						ApplyImageAndButtonView mApplyImageAndButtonView = new ApplyImageAndButtonView(
								this, mApplyBeans.get(i));
						mContainerLL.addView(mApplyImageAndButtonView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (action == DEL_MATERIALS_ACTION) {
			// 删除材料
			JSONObject j;
			try {
				j = new JSONObject(obj);
				boolean b = j.getBoolean("result");
				// The image is removed locally only after the server confirms, so tempPosition
				// must still point at the entry it named when request 2 sent the delete.
				if (b) {
					ApplyActivity.temp.getImageBeans().remove(tempPosition);
					notifiData();
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == SUBMIT_MATERIALS_ACTION) {
			// 提交材料
			JSONObject j;
			try {
				j = new JSONObject(obj);
				boolean b = j.getBoolean("result");
				if (b) {
					new AlertDialog.Builder(this).setTitle("已申报")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
				} else {
					new AlertDialog.Builder(this).setTitle("申报失败")
							.setPositiveButton("确定", null).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
            }
		} else if (action == SUBMIT_MATERIALS_LICENSE_ACTION) {
			// 提交材料电子证照
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(obj);
				boolean r = mJsonObject.getBoolean("result");
				// The placeholder was added before the post, so success needs no change and only a
				// false result rolls it back.
				if (!r)
				{
					temp.getImageBeans().remove(tempMyDataPosition);
					notifiData();
					Toast.makeText(this, "当前资料上传失败，请重试", Toast.LENGTH_LONG).show();
				}
            } catch (JSONException e) {
				e.printStackTrace();
            }
		} else if (action == CONSULTATION_ACTION) {
			// 在线咨询
			if (obj.isEmpty()) {
				Toast.makeText(this, "暂无联系人", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(obj);
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("isHideenInfo ", true);
					intent.putExtra("userId", mJsonObject.getString("account"));
					intent.putExtra("username", mJsonObject.getString("name"));
					intent.putExtra("xiaoV", true);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "暂无联系人", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();

		// Only the license upload has an entry added ahead of the reply that must be rolled back;
		// other failed actions just show the toast.
		if (action == SUBMIT_MATERIALS_LICENSE_ACTION) {
			temp.getImageBeans().remove(tempMyDataPosition);
			notifiData();
		}
		Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is a camera capture written to camaraImagePath; if no file exists there, e.g.
		// after the capture is cancelled, nothing is added.
		if (requestCode == 1) {
			File f = new File(camaraImagePath);
			if (f.exists()) {
				ImageBean mImageBean = new ImageBean(camaraImagePath);
				// The upload starts with the item GUID and the category id before the bean is
				// added to the list, and notifiData then shows it.
				mImageBean.uplaodData(mGuID, temp.getId());
				temp.getImageBeans().add(mImageBean);
				notifiData();
			}
		} else if (requestCode == 2) {
			// Request 2 asks the server to delete the image at tempPosition; the local entry is
			// removed only when DEL_MATERIALS_ACTION reports true.
			if (tempPosition == -1) {
				return;
			}
			showDialog();
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.add("userToken", CommonValue.userToken);
			mRequestParams.add("pos", CommonValue.pos);
			mRequestParams.add("clid", temp.getImageBeans().get(tempPosition)
					.getUploadclid());
			HttpClient.getInstance().post(DEL_MATERIALS_URL, mRequestParams,
					this, DEL_MATERIALS_ACTION);
		} else if (requestCode == 3) {
			if (data == null || data.getData() == null) {
				return;
			}

			Uri originalUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves a gallery content URI to a file path through the DATA column; without a
			// cursor the URI's own path is used as it is.
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			String path = originalUri.getPath();
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}
			System.out.println(">>>>" + path);
			ImageBean mImageBean = new ImageBean(path);
			mImageBean.uplaodData(mGuID, temp.getId());
			temp.getImageBeans().add(mImageBean);
			notifiData();
		} else if (requestCode == 4) {
			if (data == null) {
				return;
			}
			// Request 4 returns an electronic license. Its url is shown at once with image state
			// 1, and tempMyDataPosition records its index, e.g. 2 when the category already had
			// two images, so a failure can remove it.
			ImageBean mImageBean = new ImageBean();
			mImageBean.setImageState(1);
			mImageBean.setImageURL(data.getStringExtra("url"));
			temp.getImageBeans().add(mImageBean);
			tempMyDataPosition = (temp.getImageBeans().size() - 1);
			notifiData();

			RequestParams mRequestParams = new RequestParams();
			mRequestParams.add("userToken", CommonValue.userToken);
			mRequestParams.add("pos", CommonValue.pos);
			mRequestParams.add("sxid", mGuID);
			mRequestParams.add("clid", temp.getId());
			// The guid returned by the finished activity is sent as guids, together with the item
			// id (sxid) and the category id (clid).
			mRequestParams.add("guids", data.getStringExtra("guid"));

			HttpClient.getInstance().post(SUBMIT_MATERIALS_LICENSE_URL,
					mRequestParams, ApplyActivity.this,
					SUBMIT_MATERIALS_LICENSE_ACTION);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static container only when it belongs to this instance. An older screen
		// destroyed after a newer one opened therefore does not blank the newer screen's views,
		// and no destroyed screen stays referenced.
		if (mContainerLL != null && mContainerLL.getContext() == this) {
			mContainerLL = null;
		}
		super.onDestroy();
	}

	public static void notifiData() {
		if (mContainerLL == null) {
			return;
		}
		// Each child is cast, so mContainerLL must hold only ApplyImageAndButtonView children,
		// like those added after the category load.
		for (int i = 0; i < mContainerLL.getChildCount(); i++) {
			((ApplyImageAndButtonView) mContainerLL.getChildAt(i)).setChosedImageGVData();
		}
	}
}
