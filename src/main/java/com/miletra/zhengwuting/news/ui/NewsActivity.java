/*
 * Shows government news as a horizontal strip of category tabs above a ViewPager that holds one
 * NewsListFragment per category. findViewById shows the wait dialog and inflates the layout,
 * setDate posts a single request for the category list, and either callback hides the dialog
 * again. On success the parsed categories drive both the tab views and the fragments, which are
 * matched by index through each tab's tag. Two listeners keep the highlighted tab, the visible
 * page and the strip's scroll position in step. onResume and onPause report page views and session
 * time to the analytics agent.
 */
package com.miletra.zhengwuting.news.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.news.adapter.ClassificationFragmentAdapter;
import com.miletra.zhengwuting.news.bean.NewsClassificationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements HttpClient.OnRefresh {
	private HorizontalScrollView mMenuHSV;
	private LinearLayout mMenuLL;
	private ViewPager mImageVP;
	private ImageButton mBackIB;

	// 请求标示
	private static final int ZWYW_CLASS_ACTION = 0;
	/**
	 * This is the server path for the category list, and its answers come back tagged with
	 * ZWYW_CLASS_ACTION.
	 */
	private static final String ZWYW_CLASS = "/zwyw/zwyw_class";

	ArrayList<NewsClassificationBean> mNewsClassificationBeans = new ArrayList<NewsClassificationBean>();
	private TextView mTitleTV;

	private String mPageName = "政务厅-政务要闻";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void findViewById() {
		// The dialog opened here stays up until the category request from setDate answers, and it
		// is closed in either callback.
		showDialog();
		this.setContentView(R.layout.news_main);
		mMenuHSV = (HorizontalScrollView) findViewById(R.id.mMenuHSV);
		mMenuLL = (LinearLayout) findViewById(R.id.mMenuLL);
		mImageVP = (ViewPager) findViewById(R.id.mImageVP);
		mBackIB = (ImageButton) this.findViewById(R.id.mBackIB);
		mTitleTV=(TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("政务要闻");

		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		HttpClient.getInstance().post(ZWYW_CLASS, rp, NewsActivity.this, ZWYW_CLASS_ACTION);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
			}
		});
	}

	private ArrayList<NewsListFragment> mArrayList;

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// An empty body only shows a no-data toast, and nothing is built, so the strip and the
		// pager stay empty.
		if (obj.equals("")) {
			Toast.makeText(NewsActivity.this, "无数据", Toast.LENGTH_LONG).show();
		} else {

			if (action == ZWYW_CLASS_ACTION) {
				try {
					// The categories sit under the "classData" key of a JSON object. If the object
					// or that key cannot be parsed, the exception is logged and no tabs or pages
					// are built.
					JSONArray mJsonArray = new JSONObject(obj).getJSONArray("classData");
					mNewsClassificationBeans = NewsClassificationBean.getFromJson(mJsonArray);

					mArrayList = new ArrayList<NewsListFragment>();
					WindowManager wm = this.getWindowManager();
					// Tab widths derive from the screen width, which is read once and captured by
					// the listeners below.
					final int width = wm.getDefaultDisplay().getWidth();

					for (int i = 0; i < mNewsClassificationBeans.size(); i++) {
						final View mView = View.inflate(this, R.layout.news_main_classification, null);
						TextView mNewsClassificationTV = (TextView) mView.findViewById(R.id.mNewsClassificationTV);
						// With fewer than three categories the tabs split the width evenly, so
						// 1080 px and 2 categories gives 540 each. Otherwise each tab is a third,
						// 360 px, and the strip scrolls. The division runs only inside the loop,
						// so zero categories never divides by zero.
						if (mNewsClassificationBeans.size() < 3) {
							LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width
									/ mNewsClassificationBeans.size(), LinearLayout.LayoutParams.MATCH_PARENT);
							mView.setLayoutParams(mLayoutParams);
						} else {
							LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width / 3,
									LinearLayout.LayoutParams.MATCH_PARENT);
							mView.setLayoutParams(mLayoutParams);
						}
						mNewsClassificationTV.setText(mNewsClassificationBeans.get(i).getClassificationName());
						// The tag holds the tab's index, which is also its page index, because the
						// matching fragment is added in the same pass.
						mView.setTag(i);

						mView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mImageVP.setCurrentItem((Integer) v.getTag());
								// Every tab is reset to the unfocused colour with its marker
								// hidden, and only the last tab loses its divider, before the
								// clicked tab is highlighted.
								for (int j = 0; j < mMenuLL.getChildCount(); j++) {
									((TextView) mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationTV)).setTextColor(CommonValue.CLASSIFICATION_ONBLUR);
									mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationV).setVisibility(View.INVISIBLE);
									if (j == mMenuLL.getChildCount() - 1) {
										((TextView) mMenuLL.getChildAt(j).findViewById(R.id.mLineTV)).setVisibility(View.GONE);
									} else {
										((TextView) mMenuLL.getChildAt(j).findViewById(R.id.mLineTV)).setVisibility(View.VISIBLE);
									}
								}
								((TextView) v.findViewById(R.id.mNewsClassificationTV)).setTextColor(CommonValue.CLASSIFICATION_ONFOCUS);
								v.findViewById(R.id.mNewsClassificationV).setVisibility(View.VISIBLE);

								// A tab with index 2 or more scrolls the strip so the tab before
								// it sits at the left edge. For example, index 3 at 1080 px
								// scrolls to 2 * 360 = 720.
								if ((Integer) v.getTag() < mMenuLL.getChildCount() && (Integer) v.getTag() > 1) {
									mMenuHSV.smoothScrollTo(((Integer) v.getTag() - 1) * (width / 3), 0);
								}
							}
						});
						// Each fragment gets its category's first stories, type id and name, and
						// the type id is what it later sends when loading more pages.
						NewsListFragment mNewsListFragment = new NewsListFragment(mNewsClassificationBeans.get(i)
								.getArrayList(), mNewsClassificationBeans.get(i).getClassificationID(),mNewsClassificationBeans.get(i).getClassificationName());
						mArrayList.add(mNewsListFragment);
						mMenuLL.addView(mView);
					}
					
					//默认第一个被点击
					if (mMenuLL.getChildCount() > 0) {
						((TextView) mMenuLL.getChildAt(0).findViewById(R.id.mNewsClassificationTV)).setTextColor(CommonValue.CLASSIFICATION_ONFOCUS);
						((TextView) mMenuLL.getChildAt(mMenuLL.getChildCount() - 1).findViewById(R.id.mLineTV)).setVisibility(View.GONE);
						mMenuLL.getChildAt(0).findViewById(R.id.mNewsClassificationV).setVisibility(View.VISIBLE);
					}

					// 设置选项卡
					ClassificationFragmentAdapter mAdapter = new ClassificationFragmentAdapter(
							getSupportFragmentManager(), mArrayList);
					// 设置适配器
					mImageVP.setAdapter(mAdapter);
					// Swiping between pages re-runs the same highlighting as a tab click,
					// comparing each tab's tag with the selected page.
					mImageVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageScrollStateChanged(int arg0) {
						}

						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						public void onPageSelected(int arg0) {
							for (int j = 0; j < mMenuLL.getChildCount(); j++) {
								if (arg0 != (Integer) mMenuLL.getChildAt(j).getTag()) {
									((TextView) mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationTV)).setTextColor(CommonValue.CLASSIFICATION_ONBLUR);
									mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationV).setVisibility(View.INVISIBLE);
								} else {
									((TextView) mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationTV)).setTextColor(CommonValue.CLASSIFICATION_ONFOCUS);
									mMenuLL.getChildAt(j).findViewById(R.id.mNewsClassificationV).setVisibility(View.VISIBLE);
								}
								// Any page from index 1 on scrolls the strip to (page - 1) thirds
								// of the width, so page 1 scrolls back to 0, while page 0 does not
								// scroll.
								if (arg0 < mMenuLL.getChildCount() && arg0 > 0) {
									mMenuHSV.smoothScrollTo((arg0 - 1) * (width / 3), 0);
								}
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(getApplicationContext(), "网络连接失败，请重试", Toast.LENGTH_LONG).show();
	}
}
