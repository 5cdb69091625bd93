/*
 * Shows the handling details of one matter, identified by the "code" extra of the launching
 * Intent. setDate builds the evaluation ActionSheet from the view that findViewById inflates,
 * binds the adapter and posts the code behind a loading dialog. onSuccessMethod takes the title
 * from the first JSON element and appends every element to the list. An empty reply or a failed
 * request shows a toast and closes the screen. onClick handles three views: the back button, the
 * evaluate button that opens the sheet, and the sheet's close button.
 */
package com.miletra.zhengwuting.query.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.ActionSheet;
import com.miletra.zhengwuting.query.adapter.EventQueryDetailsAdapter;
import com.miletra.zhengwuting.query.bean.EventQueryDetailsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EventQueryByNumberActivity extends BaseActivity implements
		View.OnClickListener, HttpClient.OnRefresh {
	private TextView mTitleTV;// 标题
	private ImageButton mBackIB;// 返回
	private TextView mEventTitleTV;// 事件名称
	private ListView mDetailsLV;// 查询详情
	private EventQueryDetailsAdapter mEQDetailsAdapter;// 适配器
	ArrayList<EventQueryDetailsBean> mEQDetailsBeans = new ArrayList<EventQueryDetailsBean>();// 集合
	private Button mEvaluationB;// 评价
	/**
	 * Evaluation layout, inflated once. Its close button is looked up inside it rather than in the
	 * activity layout, and it becomes the content of menuView.
	 */
	private View mView;// 评价view
	private ActionSheet menuView;// 模仿菜单
	private ImageButton mCloseIB;// 取消评价
	private static final String EVENT_NO_URL = "/ywcx/ywcx_itemHandle";// 查询地址
	int i = -1;

	@Override
	public void findViewById() {
		setContentView(R.layout.query_details_activity);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mEventTitleTV = (TextView) findViewById(R.id.mEventTitleTV);
		mDetailsLV = (ListView) findViewById(R.id.mDetailsLV);
		mEvaluationB = (Button) findViewById(R.id.mEvaluationB);
		// Inflated with no parent, because it is shown through the ActionSheet and not placed in
		// the activity layout.
		mView = View.inflate(this, R.layout.evaluation, null);
		mCloseIB = (ImageButton) mView.findViewById(R.id.mCloseIB);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("查询详情");//标题
		// Needs mView, so findViewById must already have run before setDate.
		menuView = new ActionSheet(this, mView);
			mEQDetailsAdapter = new EventQueryDetailsAdapter(
					EventQueryByNumberActivity.this, mEQDetailsBeans);
			mDetailsLV.setAdapter(mEQDetailsAdapter);
		/* 联网操作加载数据 */
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("code", getIntent().getStringExtra("code"));
		showDialog();// 展示加载框
		// Action code 0. Both callbacks ignore it, because this screen sends only one kind of
		// request.
		HttpClient.getInstance().post(EVENT_NO_URL, rp,
				EventQueryByNumberActivity.this, 0);

	}

	@Override
	public void viewAddControl() {
		/*返回键*/
		mBackIB.setOnClickListener(this);
		/*评价*/
		mEvaluationB.setOnClickListener(this);
		/*取消评价*/
		mCloseIB.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Separate ifs are used, but a click comes from a single view, so at most one branch runs.
		if (v == mBackIB) {
			finish();
		}
		if (v == mEvaluationB) {
			menuView.showMenu();
			i = -1;
		}

		if (v == mCloseIB) {
			menuView.dismissMenu();
		}
	}

	/**
	 * 成功方法
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();// 隐藏对话框
		// A literal "[]" reply is the no-result case. Any other text goes to the JSON parser.
		if(obj.equals("[]")){
			Toast.makeText(getApplicationContext(), "没有查到相关数据",2000).show();
			finish();
		}else{
		try {
			JSONArray mJsonArray = new JSONArray(obj);
			// If the first element has no F_SERVICE_OPERATIONNAME, getString throws, and the catch
			// skips the list update as well as the title.
			mEventTitleTV.setText(mJsonArray.getJSONObject(0).getString(
					"F_SERVICE_OPERATIONNAME"));
			mEventTitleTV.setVisibility(View.VISIBLE);
			mEQDetailsBeans = EventQueryDetailsBean.getFromJson(mJsonArray);
			mEQDetailsAdapter.addAll(mEQDetailsBeans);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		}
	}

	/**
	 * Any failure closes the screen, because nothing can be shown without the details.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();// 隐藏对话框
		Toast.makeText(getApplicationContext(), "查询失败请重试", 2000).show();
		finish();

	}

}
