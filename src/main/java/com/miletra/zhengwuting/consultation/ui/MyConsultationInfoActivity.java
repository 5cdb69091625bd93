/*
 * Shows one consultation's detail and lets the user rate it. findViewById must run before setDate
 * and viewAddControl, since both use the views it assigns. setDate reads guid, state and position
 * from the intent and posts the detail request. The submit button posts the rating. Both responses
 * come back to this activity and are told apart by their action code in onSuccessMethod or
 * onFailureMethod.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.ActionSheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人咨询信息
 */
public class MyConsultationInfoActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	
	/**
	 *组件 
	 */
	private ImageButton mCloseIB, mBackIB;
	private RadioGroup mEvaluationRG;
	private Button mSubmitB, mEvaluationB;
	private TextView mTitleTV, mNameTV, mContextTV, mStateTV, mAnswerTV,
			mDateTV, mAnswerOrgTV;
	/**
	 * Root of the separately inflated evaluation layout, shown inside the ActionSheet menuView.
	 */
	private View mView;
	private ActionSheet menuView;
	
	/**
	 * 变量
	 */
	private String mGUID, state;
	/**
	 * -1 means no rating chosen; 0, 1 and 2 come from the radio button text in onCheckedChanged.
	 */
	int evaluationLevel = -1;
	/**
	 * Index into MyConsultationFragment.mConsultationBeans to update after a successful rating;
	 * defaults to 0 when the extra is absent.
	 */
	private int position;

	private final static String MY_CONSULTATION_INFO_URL = "/wyzx/wyzx_ConsultDetail";
	/**
	 * Action codes let the shared callbacks tell the detail response from the evaluation response.
	 */
	private static final int MY_CONSULTATION_INFO_ACTION = 0;

	private final static String SUMBIT_EVALUATION_URL = "/wyzx/wyzx_ConsultEvaluate";
	private static final int SUMBIT_EVALUATION_ACTION = 1;

	@Override
	public void findViewById() {
		setContentView(R.layout.consultation_myconsultationinfo);
		
		mEvaluationB = (Button) findViewById(R.id.mEvaluationB);
		
		// Inflated with no parent, so its buttons are not in the activity layout and must be
		// looked up through mView.
		mView = View.inflate(this, R.layout.evaluation, null);
		mCloseIB = (ImageButton) mView.findViewById(R.id.mCloseIB);
		mEvaluationRG = (RadioGroup) mView.findViewById(R.id.mEvaluationRG);
		mSubmitB = (Button) mView.findViewById(R.id.mSubmitB);

		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mNameTV = (TextView) findViewById(R.id.mNameTV);
		mContextTV = (TextView) findViewById(R.id.mContextTV);
		mStateTV = (TextView) findViewById(R.id.mStateTV);
		mAnswerTV = (TextView) findViewById(R.id.mAnswerTV);
		mDateTV = (TextView) findViewById(R.id.mDateTV);
		mAnswerOrgTV = (TextView) findViewById(R.id.mAnswerOrgTV);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("我的咨询");
		// Must be non-null, because onSuccessMethod calls state.equals on it.
		state = getIntent().getStringExtra("state");
		mStateTV.setText(state);
		// Stays hidden unless the detail response arrives while state is "未评价".
		mEvaluationB.setVisibility(View.GONE);
		
		// Built here because it needs mView, which findViewById inflates.
		menuView = new ActionSheet(this, mView);
		
		mGUID = getIntent().getStringExtra("guid");
		position = getIntent().getIntExtra("position", 0);
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("guid", mGUID);
		// The progress dialog is closed by hideDialog in both onSuccessMethod and onFailureMethod.
		showDialog();
		HttpClient.getInstance().post(MY_CONSULTATION_INFO_URL, rp, this,
				MY_CONSULTATION_INFO_ACTION);
	}

	@Override
	public void viewAddControl() {
	
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCloseIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuView.dismissMenu();
				// clearCheck fires onCheckedChanged with -1, which resets evaluationLevel.
				mEvaluationRG.clearCheck();
			}
		});
		mEvaluationB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuView.showMenu();
				
				// Reset on each opening, so submit needs a choice made after the panel opens.
				evaluationLevel = -1;
			}
		});
		mSubmitB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(evaluationLevel==-1){
					Toast.makeText(MyConsultationInfoActivity.this, "请选择评价", 3000).show();
				}else {
					RequestParams rp = new RequestParams();
					rp.add("userToken", CommonValue.userToken);
					rp.add("pos", CommonValue.pos);
					rp.add("guid", mGUID);
					// Sent as a decimal string, e.g. "基本满意" maps to 1 and is sent as "1".
					rp.add("F_VALUE", evaluationLevel+"");
					showDialog();
					HttpClient.getInstance().post(SUMBIT_EVALUATION_URL, rp, MyConsultationInfoActivity.this,
							SUMBIT_EVALUATION_ACTION);
					
					System.out.println("评价是"+evaluationLevel);
				}
				
			}
		});
		
		mEvaluationRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// -1 arrives when the group is cleared, as after closing or a successful submit.
				if(checkedId == -1){
					evaluationLevel = -1;
				}else {
					RadioButton rb = (RadioButton) group.findViewById(checkedId);
					// Matched by label text; a label matching none of the three leaves the
					// previous value.
					if(rb.getText().toString().equals("非常满意")){
						evaluationLevel=0;
					}
					if(rb.getText().toString().equals("基本满意")){
						evaluationLevel=1;
					}
					if(rb.getText().toString().equals("不满意")){
						evaluationLevel=2;
					}
				}
				
			}

		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		JSONObject mJsonObject;
		if (action == MY_CONSULTATION_INFO_ACTION) {
			try {
				// The detail reply is a JSON array, and only its first object is read.
				mJsonObject = new JSONArray(obj).getJSONObject(0);
				mContextTV.setText(mJsonObject.getString("F_CONTEXT"));
				mNameTV.setText(mJsonObject.getString("F_TITLE"));
				// Answer, date and answering body are filled only once the consultation is no
				// longer "未处理".
				if (!state.equals("未处理")) {
					mAnswerTV.setText(mJsonObject.getString("F_ANSWERCONTEXT"));
					// Keeps the first ten characters of F_QTIME, so the value must be at least
					// that long.
					mDateTV.setText(mJsonObject.getString("F_QTIME").substring(
							0, 10));
					mAnswerOrgTV.setText(mJsonObject.getString("F_ANSWERORG"));
				}
				if(state.equals("未评价")){
					mEvaluationB.setVisibility(View.VISIBLE);
				}
				if(state.equals("已转办")){
					mStateTV.setTextColor(CommonValue.STATE_RED);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == SUMBIT_EVALUATION_ACTION) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(obj);
				// The server reports success through the boolean "result" field.
				if(jsonObject.getBoolean("result")){
					menuView.dismissMenu();
					mEvaluationRG.clearCheck();
					mEvaluationB.setVisibility(View.INVISIBLE);
					mStateTV.setText("已评价");
					
					// Updates the fragment's static list and adapter so the list shows "已评价"
					// without reloading; position must be a valid index.
					MyConsultationFragment.mConsultationBeans.get(position).setState("已评价");
					MyConsultationFragment.mMyConsultationAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this, "评价失败，请重试", Toast.LENGTH_LONG).show();
				}					
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		if (action == MY_CONSULTATION_INFO_ACTION) {
			Toast.makeText(this, "获取详情失败，请重试", Toast.LENGTH_LONG).show();
		}
		if (action == SUMBIT_EVALUATION_ACTION) {
			Toast.makeText(this, "网络连接异常，请重试", Toast.LENGTH_LONG).show();
		}
	}

}
