/*
 * Lists the logged-in parent's children from the childList endpoint, and pulling down reloads the
 * list. Tapping an approved child opens XCChildMapActivity with the whole list and the tapped
 * child's id; any other child only gets a toast. A long press asks for confirmation, deletes the
 * child on the server and removes it from the local list. The add button opens
 * XCCompleteInfoActivity, and the list reloads when that screen returns result code 1.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.utils.WVAlertDialog;
import com.miletra.zhangzhongbao.adapter.ChildAdapter;
import com.miletra.zhangzhongbao.bean.XCChildBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * load children
 */
public class XCChooseChildActivity extends BaseActivity {
	private ChildAdapter childAdapter;
	/**
	 * Replaced on each successful load. The adapter is built on this same list, so local removals
	 * show after notifyDataSetChanged.
	 */
	private List<XCChildBean> children = new ArrayList<>();
	
	String GET_CHILD_URL = Urls.ZZB_XC_DOMAIN+"/xc.php/Home/vetted/childList";
	String DEL_CHILD_URL = Urls.ZZB_XC_DOMAIN+"/xc.php/Home/vetted/delChild";
	String city,cityid,school;
	private PullToRefreshListView listView;
	
	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_xc_choose_child);
		this.listView = (PullToRefreshListView) findViewById(R.id.lv_xc_child_children);
	}

	@Override
	public void setDate() {
		((TextView)findViewById(R.id.mTitleTV)).setText("平安校车");
		
		// City values come from the "main" preferences and are empty strings if unset.
		SharedPreferences mShared = getSharedPreferences("main", MODE_PRIVATE);
		city = mShared.getString("city", "");
		cityid = mShared.getString("cityid", "");
		
		// May be null; it is forwarded to the add screen only when present.
		school = getIntent().getStringExtra("school");
		
		TextView tvCity = (TextView)findViewById(R.id.tv_title_right);
		tvCity.setText(city);
		tvCity.setVisibility(View.VISIBLE);
		init();
		loadChildren();
		
	}
	
	/**
	 * Posts the user's code. Both callbacks hide the dialog and end the pull indicator; success
	 * rebuilds the adapter around the newly parsed list.
	 */
	public void loadChildren(){
		RequestParams rp = new RequestParams();
		rp.add("parents_vvid", Constants.userInfo.getCode());
		showDialog();
		
		HttpClient.getInstance().postEx(GET_CHILD_URL, rp, new HttpClient.OnRefresh() {
			
			@Override
			public void onSuccessMethod(String obj, int action) {
				hideDialog();
				children = XCChildBean.getFromJson(obj);
				childAdapter = new ChildAdapter(mContext, children);
				listView.setAdapter(childAdapter);
				listView.onRefreshComplete();
				
			}
			
			@Override
			public void onFailureMethod(String obj, int action) {
				hideDialog();
				listView.onRefreshComplete();
				// On failure the response body is shown as the toast text.
				Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are one higher than list indices because the pull-to-refresh list adds
				// a header row.
				int realPosition = position - 1;
				XCChildBean child = children.get(realPosition);
				// Only approved children open the map; the map screen filters the passed list the
				// same way.
				if(child.vet_status!=null&&child.vet_status.equals("1")){
					Intent i = new Intent(mContext, XCChildMapActivity.class);
					// The full list is sent, including unapproved children, together with the
					// tapped child's id.
					i.putExtra("children", (Serializable)children);
					i.putExtra("selected", child.id);
					startActivity(i);
				}else{
					Toast.makeText(mContext, "审核通过后才能观看", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		findViewById(R.id.bt_xc_child_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, XCCompleteInfoActivity.class);
				if (school != null)
					i.putExtra("school", school);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(i, 1);
			}
		});
		
		listView.getRefreshableView().setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int realPosition = position - 1;
				
				final XCChildBean child = children.get(realPosition);
				
				// Only the left option sends the delete request; the right option does nothing
				// beyond the dialog's own behaviour.
				WVAlertDialog alertDialog = new WVAlertDialog(mContext, "提示", "确定删除？", "确定", "取消", new WVAlertDialog.OnSelectListener() {
					
					@Override
					public void onSelectRight(View v) {
					}
					
					@Override
					public void onSelectLeft(View v) {
						showDialog();
						RequestParams rp = new RequestParams();
						rp.add("userAccount", Constants.userInfo.getCode());
						rp.add("childId", child.id);
						HttpClient.getInstance().postEx(DEL_CHILD_URL, rp, new HttpClient.OnRefresh() {
							
							@Override
							public void onSuccessMethod(String obj, int action) {
								hideDialog();
								Toast.makeText(mContext, "删除子女成功", Toast.LENGTH_SHORT).show();
								// On success the child is removed locally instead of reloading the
								// list.
								children.remove(child);
								childAdapter.notifyDataSetChanged();
							}
							
							@Override
							public void onFailureMethod(String obj, int action) {
								hideDialog();
								Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
							}
						}, 0);
						
					}
				});
				alertDialog.show();
				// Returning true consumes the long press so it is not also treated as a tap.
				return true;
			}
		});
	}

	private void init(){
		//refresh
		ILoadingLayout startLabels = listView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		//load more
		ILoadingLayout endLabels = listView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
		
		// Only pull from the start is enabled, so the pull-up labels and onPullUpToRefresh are not
		// reached in this mode.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		//set refresh
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadChildren();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Reloads only when the add screen, started with request code 1, finishes with result code
		// 1.
		if(reqCode == 1&&resultCode == 1)
		loadChildren();
	}
}
