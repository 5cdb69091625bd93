/*
 * Collects a guardian's and a student's details over two form pages, registers the child with the
 * server and hands the result back to the calling screen. The first page checks the guardian's
 * name, ID and phone before the second page is shown. Choosing a school, either from an intent
 * extra at start or from ZzbChooseSchoolActivity, loads its grades and classes into a popup menu
 * whose selected index picks a class pkid. Submitting posts an add request, but when the launching
 * intent carries "position" the old record is deleted first and the add is sent from the delete
 * callback. A successful add returns RESULT_OK with the student's name, a sex taken from the
 * student ID and, in edit mode, the position.
 */
package com.miletra.zhangzhongbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.mylife.ui.WVPopupMenu;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZzbCompleteInfoActivity extends BaseActivity implements HttpClient.OnRefresh{
	private EditText mParentNameET;
	private EditText mParentIDET;
	private EditText mParentPhoneET;
	private EditText mStudentNameET;
	private EditText mStudentIDET;
	private LinearLayout mSchoolRL;
	private TextView mSchoolTV;
	private LinearLayout mClassLL;
	private TextView mClassS;
	private Button mSubmitIB;
	private Button mNextIB;
	private ImageButton mBackIB;
	
	/**
	 * The two form pages; the next button and the back dialog switch between them so only one is
	 * shown at a time.
	 */
	private View vStep1,vStep2;
	
	/**
	 * Each action code is passed to postEx and comes back in onSuccessMethod or onFailureMethod,
	 * where it decides how the response is handled.
	 */
	private static final int ADD_ZZB_USER_INFO_ACTION=0;
	private static final String ADD_ZZB_USER_INFO_URL=Urls.ZZB_DOMAIN+"/api.php/home/index/addChilds";
	private static final int GET_CLASS_ACTION=2;
	private static final String GET_SCH_GRA_CLA_URL=Urls.ZZB_DOMAIN+"/api.php/home/index/getGraAndClaFromSch";
	private static final int DELETE_CHILDREN_ACTION=3;
	private static final String DELETE_CHILDREN_URL=Urls.ZZB_DOMAIN+"/api.php/home/index/deleteChilds";

	private String mParentName;
	private String mParentID;
	private String mParentPhone;
	private String mStudentName;
	private String mStudentID;
	/**
	 * Set by afterChooseSchool and by the class menu; mClassID is reset to "" for each new school,
	 * so submit is refused until a class is set.
	 */
	private String mSchoolID;
	private String mClassID;
	/**
	 * True when the launching intent has a "position" extra, which switches submit into
	 * delete-then-add edit mode; assigned in setDate.
	 */
	private Boolean hasPosition;
	/** Set once edit mode has deleted the old record, so a retry after a failed add only adds. */
	private boolean mOldDeleted;
	/**
	 * Null until the class list of the current school has been parsed, and reset to null whenever
	 * a new school is chosen.
	 */
	WVPopupMenu menu;
	/**
	 * Class pkids in the same order as the menu labels, so a menu index maps straight to an id.
	 */
	private List<String> idList=new ArrayList<String>();
	
	@Override
	public void onSuccessMethod(String obj, int action) {
		// After a delete the progress dialog stays up, because the add sent next reuses it and
		// hides it in its own callback.
		if(action!=DELETE_CHILDREN_ACTION)
			hideDialog();
		if(action==ADD_ZZB_USER_INFO_ACTION){
			// the sex is derived from the parity of the sequence digit of the ID number
			int mLastSecondNo=0;
			String studentID=mStudentIDET.getText().toString();
			try{
				// For an 18-character ID the second-to-last character is parsed, for a 15-character
				// ID the last one. An odd digit gives sex "1"; a non-digit leaves 0 and gives "0".
				int sexPos=studentID.length()==18?studentID.length()-2:studentID.length()-1;
				// Example: an 18-character ID ending in "34" gives sexPos 16, the digit 3 is odd,
				// so sex is "1".
				mLastSecondNo=Integer.valueOf(studentID.substring(sexPos, sexPos+1));
			}catch(Exception e){
				
			}
			// The result is written into the launching intent itself, so its own extras, such as
			// stuId and position, go back to the caller along with the new ones.
			Intent i=getIntent();
			i.putExtra("studentName", mStudentNameET.getText().toString());
			if(mLastSecondNo%2==0)
				i.putExtra("sex", "0");
			else
				i.putExtra("sex", "1");
			// hasPosition means the extra exists, so the default of 0 is not used here.
			if(hasPosition)
				i.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult(RESULT_OK,i);
			finish();
		}else if(action==GET_CLASS_ACTION){
			// An empty body means the server returned no classes for this school.
			if(obj.isEmpty())
				Toast.makeText(mContext, "未获取到班级信息，请重选年级！", Toast.LENGTH_LONG).show();
			else{
				final List<String> bj=new ArrayList<String>();
				final List<String> ids=new ArrayList<String>();
				try {
					// ids and bj are filled together and ids replaces idList once parsing
					// succeeds, so the index the menu returns picks the matching pkid.
					JSONArray a1=new JSONArray(obj);
					// Example: [{"grade_name":"G1","classes":[{"pkid":"7","class_name":"C2"}]}]
					// adds the label "G1 C2" and the id "7"; a grade with an empty classes array
					// adds nothing.
					for(int i=0;i<a1.length();i++){
						JSONObject o1=a1.getJSONObject(i);
						// A grade with no "classes" key makes getJSONArray throw, which drops the
						// whole list and shows the toast below.
						JSONArray a2=o1.getJSONArray("classes");
						if(a2!=null&&a2.length()>0){
							for(int j=0;j<a2.length();j++){
								JSONObject o2=a2.getJSONObject(j);
								ids.add(o2.getString("pkid"));
								bj.add(o1.getString("grade_name")+" "+o2.getString("class_name"));
							}
						}
						
					}
					idList.clear();
					idList.addAll(ids);
					// The menu is anchored to the class row, and the index it reports is used for
					// both bj and idList.
					menu=new WVPopupMenu(mContext, new WVPopupMenu.OnMenuItmSelectListener() {
						@Override
						public void onSelect(int type) {
							mClassS.setText(bj.get(type));
							mClassID=idList.get(type);
						}
					}, mClassLL);
					menu.setMenus(bj);
					// Preselects the first class, so the student can be submitted without opening
					// the menu.
					if(bj.size()>0){
						mClassID=idList.get(0);
						mClassS.setText(bj.get(0));
					}
					mClassS.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "未获取到班级信息，请重选年级！", Toast.LENGTH_LONG).show();
				}
			}
		}else if(action==DELETE_CHILDREN_ACTION){
			// the old record is deleted, now add the edited one
			mOldDeleted=true;
			// Same fields as the direct add on submit, read from values captured when submit was
			// pressed.
			RequestParams mRequestParams=new RequestParams();
			mRequestParams.add("userAccount", Constants.userInfo.getCode());
			mRequestParams.add("stuName", mStudentName);
			mRequestParams.add("stuIdCard", mStudentID);
			mRequestParams.add("schoolId", mSchoolID);
			mRequestParams.add("classId", mClassID);
			mRequestParams.add("guardianName", mParentName);
			mRequestParams.add("guardianIdCard", mParentID);
			mRequestParams.add("guardianPhones", mParentPhone);
			HttpClient.getInstance().postEx(ADD_ZZB_USER_INFO_URL, mRequestParams, this, ADD_ZZB_USER_INFO_ACTION);
		}
	}
	@Override
	public void onFailureMethod(String obj, int action) {
		// In edit mode a fixed retry message is shown; otherwise the failure text is shown.
		hideDialog();
		if(hasPosition)
			Toast.makeText(mContext, "提交子女信息失败，请重试！", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
	}
	@Override
	public void findViewById() {
		// This layout holds both form pages.
		setContentView(R.layout.zzb_youjiao_complete_info_v2);
		mBackIB=(ImageButton) findViewById(R.id.mBackIB);
		mParentNameET=(EditText) findViewById(R.id.mParentNameET);
		mParentIDET=(EditText) findViewById(R.id.mParentIDET);
		mParentPhoneET=(EditText) findViewById(R.id.mParentPhoneET);
		mStudentNameET=(EditText) findViewById(R.id.mStudentNameET);
		mStudentIDET=(EditText) findViewById(R.id.mStudentIDET);
		mSchoolRL=(LinearLayout) findViewById(R.id.mSchoolRL);
		mSchoolTV=(TextView) findViewById(R.id.mSchoolTV);
		mClassS=(TextView) findViewById(R.id.mClassS);
		mClassLL=(LinearLayout) findViewById(R.id.mClassLL);
		mSubmitIB=(Button) findViewById(R.id.mSubmitIB);
		mNextIB=(Button) findViewById(R.id.mNextIB);
		vStep1=findViewById(R.id.ll_zzb_youjiao_complete_info1);
		vStep2=findViewById(R.id.ll_zzb_youjiao_complete_info2);
	}
	@Override
	public void setDate() {
		hasPosition=getIntent().hasExtra("position");
		// A school passed in by the caller starts the class fetch at once, just as choosing one
		// would.
		if(getIntent().hasExtra("school")){
			afterChooseSchool(getIntent());
		}
	}
	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog ad=new AlertDialog.Builder(ZzbCompleteInfoActivity.this)
				.setTitle("取消填写？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On page two, confirming goes back to page one instead of closing the
						// screen.
						if(vStep1.getVisibility()==View.VISIBLE)
							finish();
						else{
							vStep1.setVisibility(View.VISIBLE);
							vStep2.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();
				ad.show();
			}
		});
		mSchoolRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZzbCompleteInfoActivity.this,ZzbChooseSchoolActivity.class);
	            // Request code 0 is the one onActivityResult checks.
	            startActivityForResult(intent,0);
	            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		mNextIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in fields, because submit on page two sends these values.
				mParentName=mParentNameET.getText().toString();
				mParentID=mParentIDET.getText().toString();
				mParentPhone=mParentPhoneET.getText().toString();
				if(mParentName.isEmpty()||mParentID.isEmpty()||mParentPhone.isEmpty()){
					Toast.makeText(mContext, "请先完善家长信息", Toast.LENGTH_LONG).show();
					return;
				}
				// Only the length is checked: 15 or 18 characters.
				if(mParentID.length()!=15&&mParentID.length()!=18){
					Toast.makeText(mContext, "家长身份证号有误，请确认！", Toast.LENGTH_LONG).show();
					return;
				}
				if(mParentPhone.length()!=11){
					Toast.makeText(mContext, "家长手机号有误，请确认！", Toast.LENGTH_LONG).show();
					return;
				}
				vStep1.setVisibility(View.GONE);
				vStep2.setVisibility(View.VISIBLE);
			}
		});
		mSubmitIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStudentName=mStudentNameET.getText().toString();
				mStudentID=mStudentIDET.getText().toString();
				// mClassID stays empty until a class list has loaded for the current school.
				if(mStudentName.isEmpty()||mStudentID.isEmpty()||mClassID==null||mClassID.isEmpty()){
					Toast.makeText(mContext, "请先完善学生信息", Toast.LENGTH_LONG).show();
					return;
				}
				if(mStudentID.length()!=15&&mStudentID.length()!=18){
					Toast.makeText(mContext, "学生身份证号有误，请确认！", Toast.LENGTH_LONG).show();
					return;
				}
				AlertDialog ad=new AlertDialog.Builder(ZzbCompleteInfoActivity.this)
				.setTitle("确认信息是否正确？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Edit mode deletes the old record first. The add is sent from the delete
						// callback, so a failed delete sends no add. Once the delete went through,
						// a retry sends the add alone.
						if(hasPosition&&!mOldDeleted){
							RequestParams rp=new RequestParams();
							// The stuId extra from the launching intent names the record to
							// delete.
							rp.add("stuId", getIntent().getStringExtra("stuId"));
							showDialog();
							HttpClient.getInstance().postEx(DELETE_CHILDREN_URL, rp, ZzbCompleteInfoActivity.this, DELETE_CHILDREN_ACTION);
						}else{
							RequestParams mRequestParams=new RequestParams();
							mRequestParams.add("userAccount", Constants.userInfo.getCode());
							mRequestParams.add("stuName", mStudentName);
							mRequestParams.add("stuIdCard", mStudentID);
							mRequestParams.add("schoolId", mSchoolID);
							mRequestParams.add("classId", mClassID);
							mRequestParams.add("guardianName", mParentName);
							mRequestParams.add("guardianIdCard", mParentID);
							mRequestParams.add("guardianPhones", mParentPhone);
							showDialog();
							HttpClient.getInstance().postEx(ADD_ZZB_USER_INFO_URL, mRequestParams, ZzbCompleteInfoActivity.this, ADD_ZZB_USER_INFO_ACTION);
						}
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();
				ad.show();
			}
		});
		mClassLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a class list has loaded.
				if(menu!=null)
					menu.show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data or without a "school" extra, such as a cancel, are ignored.
		if(requestCode==0&&data!=null&&data.hasExtra("school")){
			afterChooseSchool(data);
		}
	}
	private void afterChooseSchool(Intent data){
		mSchoolTV.setText(data.getStringExtra("school"));
		mSchoolID=data.getStringExtra("schoolId");
		// Clears the previous school's class and menu so a stale class id cannot be submitted with
		// the new school.
		mClassID="";
		menu=null;
		mClassLL.setClickable(true);
		RequestParams mRequestParams=new RequestParams();
		mRequestParams.add("schoolId", mSchoolID);
		HttpClient.getInstance().postEx(GET_SCH_GRA_CLA_URL, mRequestParams, this, GET_CLASS_ACTION);
	}
	class GradeClass{
		public String name;
		public String pkid;
		public List<GradeClass> classes;
	}
	
}
