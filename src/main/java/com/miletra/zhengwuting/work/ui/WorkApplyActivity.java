/*
 * Shows the materials one matter needs, lets the user attach images to each material, and submits
 * the application. setDate reads the matter id, department id and phone number from the intent and
 * requests the material list. onSuccessMethod then sorts every HTTP reply by its action code and
 * adds one WorkApplyImageAndButtonView per material to the static container. Camera, album, delete
 * and existing-material results arrive in onActivityResult, which edits the image list of the
 * static temp bean and calls notifiData to redraw every row. Deletes are applied locally only
 * after the server confirms them, while existing materials are added first and removed again if
 * their submission fails.
 */
package com.miletra.zhengwuting.work.ui;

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
import com.miletra.zhengwuting.work.bean.ImageBean;
import com.miletra.zhengwuting.work.bean.WorkApplyBean;
import com.miletra.zhengwuting.work.widget.WorkApplyImageAndButtonView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request passes this activity as its callback, so each reply comes back through
 * onSuccessMethod or onFailureMethod tagged with the action code it was posted with.
 */
public class WorkApplyActivity extends BaseActivity implements HttpClient.OnRefresh
{	
	// 在线咨询时提交的标记
	private String mark;
	
	// 顶部标题显示
	private TextView mTitleTV;
	// 顶部区域显示
	private TextView mAreaTV;
	// 返回按钮
	private ImageButton mBackIB;
	// 拨打电话按钮-顶部
	private ImageButton mCallIB;
	// 拨打电话按钮-底部
	private ImageButton mCallBottomIB;
	// 咨询按钮
	private ImageButton mConsultationIB;
	// 当前事项的全局唯一编码
	private String mGuID;
	// 部门编号
	private String mDepID;
	// 提交申请
	private Button mSubmitApplyB;
	
	
	/**
	 * Replaced as a whole by the parsed reply, and each entry becomes one row in the container.
	 */
	private ArrayList<WorkApplyBean> mApplyBeans = new ArrayList<WorkApplyBean>();
	
	/**
	 * The action codes 0 to 4 pair each URL with its branch in onSuccessMethod, so they must stay
	 * distinct.
	 */
	private static final int GET_MATERIALS_CLASSIFICATION_ACTION = 0;
	private static final String GET_MATERIALS_CLASSIFICATION_URL = "/wssb/wssb_app_materials";
	
	private static final int DEL_MATERIALS_ACTION = 1;
	private static final String DEL_MATERIALS_URL = "/wssb/wssb_materials_del";
	
	private static final int SUBMIT_MATERIALS_ACTION = 2;
	private static final String SUBMIT_MATERIALS_URL = "/wssb/wssb_matter_submit";
	
	private static final int SUBMIT_MATERIALS_LICENSE_ACTION = 3;
	private static final String SUBMIT_MATERIALS_LICENSE_URL = "/wssb/wssb_materiallicense";
	
	// 图片容器
	private static LinearLayout mContainerLL;
	
	//取得的电话号码
	private String mCallNumber;
	

	/**
	 * Read when request code 1 returns, and used only if a file exists at this path.
	 */
	public static String camaraImagePath = "";
	
	/**
	 * The material bean whose image list the picker results change. This class only reads it, so
	 * it must point at the right bean before any result with codes 1 to 4 arrives. The local
	 * variable of the same name in onSuccessMethod hides it.
	 */
	public static WorkApplyBean temp = null;
	
	/**
	 * Index of the image to delete. A value of -1 makes request code 2 send nothing, and the index
	 * must still be valid when the delete reply arrives, because that is when it is removed.
	 */
	public static int tempPosition = 0;
	
	/**
	 * Index of the existing-material image that was added before the server answered, kept so a
	 * failed submission can remove exactly that entry.
	 */
	private int tempMyDataPosition;
	
	
	
	private static final int CONSULTATION_ACTION = 4;
	private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";
	
	@Override
	public void findViewById() 
	{
		// The layout must be set before the lookups below, or they find nothing.
		setContentView(R.layout.work_apply);
		
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mCallIB = (ImageButton) findViewById(R.id.mCallIB);
		mCallBottomIB = (ImageButton) findViewById(R.id.mCallBottomIB);
		mConsultationIB = (ImageButton) findViewById(R.id.mConsultationIB);
		// The container is static so the static notifiData can reach it, and onDestroy clears it.
		mContainerLL = (LinearLayout) findViewById(R.id.mContainerLL);
		mSubmitApplyB = (Button) findViewById(R.id.mSubmitApplyB);
	}

	@Override
	public void setDate() 
	{
		// An empty phone number makes the bottom call button show a toast instead of the dial
		// dialog.
		mCallNumber = getIntent().getStringExtra("F_TEL");
		mGuID = getIntent().getStringExtra("F_GUID");
		mDepID = getIntent().getStringExtra("depid");
		// Fixed at "0" here and sent unchanged with every consultation request.
		mark = "0";
		
		
		mAreaTV.setText(CommonValue.posName);
		mTitleTV.setText("事项列表");
		
		// The progress dialog is hidden at the start of both reply callbacks, whichever one fires.
		showDialog();
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("F_GUID", mGuID);
		// The reply is handled by the action-0 branch, which builds one row per material.
		HttpClient.getInstance().post(GET_MATERIALS_CLASSIFICATION_URL, mRequestParams, this, GET_MATERIALS_CLASSIFICATION_ACTION);
	}

	@Override
	public void viewAddControl() 
	{
		mSubmitApplyB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Submitting sends only the user token, the position and the matter id (as sxid),
				// with no material data.
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("userToken", CommonValue.userToken);
				mRequestParams.add("pos", CommonValue.pos);
				mRequestParams.add("sxid", mGuID);
				showDialog();
				HttpClient.getInstance().post(SUBMIT_MATERIALS_URL, mRequestParams, WorkApplyActivity.this, SUBMIT_MATERIALS_ACTION);
			}
		});
		
		mConsultationIB.setOnClickListener(new View.OnClickListener() //在线咨询
		{
			@Override
			public void onClick(View v) 
			{
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("pos", CommonValue.pos);
				mRequestParams.add("depId", mDepID);
				mRequestParams.add("mark", mark);
				
				// Unlike the other requests, this one shows no progress dialog before posting.
				HttpClient.getInstance().post(CONSULTATION_URL, mRequestParams, WorkApplyActivity.this,CONSULTATION_ACTION);
			}
		});
		
		mCallBottomIB.setOnClickListener(new View.OnClickListener() //拨打电话
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// The number is checked only for emptiness, and any non-empty text goes into the
				// dial dialog and the tel: URI.
				if(mCallNumber.isEmpty())
				{
					Toast.makeText(WorkApplyActivity.this, "暂无联系电话", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog ad = new AlertDialog.Builder(WorkApplyActivity.this).setTitle("是否拨打:"+mCallNumber+"？")
							.setPositiveButton("拨打",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent = new Intent();
							// ACTION_CALL starts the call directly rather than opening the dialer.
							intent.setAction("android.intent.action.CALL");
							intent.setData(Uri.parse("tel:" + mCallNumber));
							startActivity(intent);
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() 
					{	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
					ad.show();
				}
			}
		});
		 
		
		mBackIB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) 
	{
		hideDialog();
		if(action == GET_MATERIALS_CLASSIFICATION_ACTION)
		{
			// An empty body means there are no materials, so the container stays empty apart from
			// the toast.
			if(obj.equals(""))
			{
				Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
					JSONArray mJsonArray = new JSONArray(obj);
					WorkApplyBean temp = new WorkApplyBean();
					// The new bean here only serves as the parser, and the static temp field is
					// not touched.
					mApplyBeans = temp.getFromJson(mJsonArray);
					
					
					for (int i = 0; i < mApplyBeans.size(); i++)
					{
						WorkApplyImageAndButtonView mWorkApplyImageAndButtonView = new WorkApplyImageAndButtonView(this, mApplyBeans.get(i));
						// Rows are appended to whatever the container already holds.
						mContainerLL.addView(mWorkApplyImageAndButtonView);
					}
				} 
				catch (JSONException e) 
				{
					// A malformed reply is only logged, and any rows already added stay on screen.
					e.printStackTrace();
				}
			}
		}
		else if(action == DEL_MATERIALS_ACTION)
		{
			try 
			{
				JSONObject mJsonObject = new JSONObject(obj);
				boolean b = mJsonObject.getBoolean("result");
				if (b) 
				{
					// The image is removed locally only after the server confirms, so the list
					// matches the server.
					temp.getImageBeans().remove(tempPosition);
					notifiData();
					Toast.makeText(WorkApplyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(WorkApplyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else if(action == SUBMIT_MATERIALS_ACTION) //提交申请
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(obj);
				boolean b = jsonObject.getBoolean("result");
				if(b)
				{
					AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("已申报").setPositiveButton("确定",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Result code 1 tells the starting activity that the application was
							// filed.
							setResult(1);
							finish();
						}
					}).show();
				}
				else
				{
					AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("申报失败").setPositiveButton("确定",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else if(action == SUBMIT_MATERIALS_LICENSE_ACTION) //提交资料
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(obj);
				boolean b = jsonObject.getBoolean("result");
				// Only failure needs handling here: the entry added in onActivityResult for code 4
				// is taken out again.
				if(!b)
				{
					temp.getImageBeans().remove(tempMyDataPosition);
					notifiData();
					Toast.makeText(this, "当前资料上传失败，请重试", Toast.LENGTH_LONG).show();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else if(action == CONSULTATION_ACTION) //在线咨询---根据部门编号获取接待坐席人的信息
		{
			// An empty body means the department has no agent to chat with.
			if(obj.isEmpty())
			{
				Toast.makeText(this, "暂无联系人", Toast.LENGTH_SHORT).show();
			}
			else
			{
				try {
					JSONObject mJsonObject = new JSONObject(obj);
					
					Intent intent = new Intent(mContext,ChatActivity.class);
					intent.putExtra("isHideenInfo ", true);
					
					// The agent's account becomes userId and their name becomes username for the
					// chat screen.
					intent.putExtra("userId", mJsonObject.getString("account"));
					intent.putExtra("username", mJsonObject.getString("name"));
					
					intent.putExtra("xiaoV", true);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply without account or name gets the same toast as an empty one.
					Toast.makeText(this, "暂无联系人", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) 
	{
		hideDialog();
		// A network failure also removes the existing-material entry that was added before the
		// server answered, while other actions only show the toast.
		if(action == SUBMIT_MATERIALS_LICENSE_ACTION)
		{
			temp.getImageBeans().remove(tempMyDataPosition);
			notifiData();
		}
		Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes 1 to 4 mean camera, delete, album and existing material. resultCode is not
		// read, so each branch checks for itself: a file at the path, tempPosition != -1, or
		// non-null data.
		if(requestCode == 1) //拍照
		{
			File f = new File(camaraImagePath);
			if (f.exists()) 
			{
				ImageBean mImageBean = new ImageBean(camaraImagePath);
				// The new bean gets the matter id and this material's id before it joins the list.
				mImageBean.uplaodData(mGuID,temp.getId());
				temp.getImageBeans().add(mImageBean);
				notifiData();
			}
		}
		else if(requestCode == 2) //删除图片
		{
			if(tempPosition != -1)
			{
				showDialog();
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("userToken", CommonValue.userToken);
				mRequestParams.add("pos", CommonValue.pos);
				// Here clid is the uploaded id of the chosen image, not the material id.
				mRequestParams.add("clid", temp.getImageBeans().get(tempPosition).getUploadclid());
				HttpClient.getInstance().post(DEL_MATERIALS_URL, mRequestParams, this, DEL_MATERIALS_ACTION);
			}
		}
		else if(requestCode == 3) //本地相册
		{
			getContentResolver();
			if(data != null && data.getData() != null)
			{
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The DATA column turns a content URI into a file path. With no cursor, the URI's
				// own path is used instead.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				String path = originalUri.getPath();
				if (cursor != null)
				{
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read, which is the picked image.
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}
				System.out.println(">>>>"+path);
				ImageBean mImageBean = new ImageBean(path);
				mImageBean.uplaodData(mGuID,temp.getId());
				temp.getImageBeans().add(mImageBean);
				notifiData();
			}
		}
		else if(requestCode == 4) //已有资料
		{
			if(data != null)
			{
				ImageBean mImageBean = new ImageBean();
				// State 1 plus a URL marks an entry that has no local file behind it.
				mImageBean.setImageState(1);
				mImageBean.setImageURL(data.getStringExtra("url"));
				temp.getImageBeans().add(mImageBean);
				// It was just appended, so its index is size-1, and that index is saved for a
				// possible rollback.
				tempMyDataPosition = temp.getImageBeans().size()-1;
				notifiData();
				
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("userToken", CommonValue.userToken);
				mRequestParams.add("pos", CommonValue.pos);
				mRequestParams.add("sxid", mGuID);
				// Here clid is the material id, whereas in the delete request it is the id of the
				// uploaded image.
				mRequestParams.add("clid", temp.getId());
				mRequestParams.add("guids", data.getStringExtra("guid"));
				HttpClient.getInstance().post(SUBMIT_MATERIALS_LICENSE_URL, mRequestParams, this, SUBMIT_MATERIALS_LICENSE_ACTION);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// The field is cleared only if it still belongs to this instance, so a newer instance that
		// has already set it keeps a working notifiData.
		if (mContainerLL != null && mContainerLL.getContext() == this)
		{
			mContainerLL = null;
		}
		super.onDestroy();
	}

	/**
	 * @方法名：notifiData 
	 * @备注：更新显示
	 */
	public static void notifiData() 
	{
		// After onDestroy the container is null, so the refresh does nothing.
		if (mContainerLL == null)
		{
			return;
		}
		// Every child is cast to WorkApplyImageAndButtonView, so the container must hold only
		// those rows. All rows are redrawn, not just the one that changed.
		for (int i = 0; i < mContainerLL.getChildCount(); i++) 
		{
			((WorkApplyImageAndButtonView)mContainerLL.getChildAt(i)).setChosedImageGVData();
		}
	}
}
