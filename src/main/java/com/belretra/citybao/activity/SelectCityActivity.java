/*
 * Shows a list of cities built from three parallel string-array resources and lets the user pick
 * one. onCreate loads the arrays, initView wires the list and its click handler, and then initData
 * builds one CityModel per city, marking the city passed in through the "selectid" and
 * "selectcity" extras. Picking an enterable city posts the region to the server, stores it in the
 * "localtion" and "main" preferences, broadcasts a "city_data" intent and returns it to the caller
 * with result code 1. Backing out with no prior selection falls back to the first city the same
 * way, but does not write "main". Selection state is a string, where "0" means selected and "1"
 * means not selected.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.adapter.CityListAdapter;
import com.belretra.citybao.model.CityModel;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
	//url
	public static String URL = Urls.WEB_DOMAIN + "/region/info";
	/**
	 * Preferences file that an item click writes "city" and "cityid" into; SettingActivity clears
	 * a file of the same name on logout.
	 */
	public static final String SHARED_MAIN = "main";
	private ListView mListView;
	private CityListAdapter mCityListAdapter;
	private TextView mTitle;
	
	/**
	 * city, cityId and canEnter are parallel arrays indexed by list position, so the three
	 * resources must share length and order or the index lookups go out of step.
	 */
	private String city[];
	private String cityId[];
	
	/**
	 * A value of "0" marks a city that cannot be entered yet; any other value lets the row be
	 * picked.
	 */
	private String canEnter[];
	private List<CityModel> cityModels = new ArrayList<CityModel>();
	
 	
	/**
	 * The caller's current choice, read from intent extras; it stays null when not supplied, which
	 * back() treats as nothing chosen yet.
	 */
	private String selectcity;
	private String selectid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_city);
		mContext = this;
		city=getResources().getStringArray(R.array.city_title);
		cityId = getResources().getStringArray(R.array.city_id);
		canEnter = getResources().getStringArray(R.array.city_can_enter);
		
		// initView has to run first, because initData pushes models into the adapter that initView
		// creates.
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initData(){
		
		 // Both extras are read only when "selectid" is present; selectcity is taken as is and may
		 // be null.
		 if (getIntent().hasExtra("selectid")) {
			    selectid = getIntent().getStringExtra("selectid");
			    selectcity = getIntent().getStringExtra("selectcity");
			}
		for (int i = 0; i < city.length; i++) {
			
			// Each city starts unselected ("1"). Only the entry whose id and name both match the
			// incoming extras is rebuilt as selected ("0"), so a matching id with a different name
			// stays unselected.
			CityModel cityModel = new CityModel(cityId[i], city[i], "1");
			if (cityId[i].equals(selectid)&&city[i].equals(selectcity)) {
				cityModel = new CityModel(cityId[i], city[i], "0");
		
			}
			cityModels.add(cityModel);
			// The adapter is refreshed on every pass, so the list grows by one row per iteration.
			mCityListAdapter.setDatas(cityModels);
			 mCityListAdapter.notifyDataSetChanged();
		}
		 
	}
	

	private void initView(){
		mTitle = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.city_list);
		mCityListAdapter = new CityListAdapter(mContext);
		mListView.setAdapter(mCityListAdapter);
		mTitle.setText("切换地区");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private SharedPreferences mShared;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes canEnter directly, so the list rows must follow the resource
				// order.
				if (!canEnter[position].equals("0")) {
					Intent result=new Intent();
					// Marks the tapped row "0" and every other row "1", leaving exactly one row
					// selected.
					for (int i = 0; i < cityModels.size(); i++) {
						cityModels.get(i).setIsSelected("1");

						if (i == position) {

							cityModels.get(i).setIsSelected("0");
						}
					}
					mCityListAdapter.notifyDataSetChanged();


					SharedPreferences mPositionSettings = getSharedPreferences(
							"localtion", MODE_PRIVATE);
					SharedPreferences.Editor localEditor = mPositionSettings.edit();
					// The post carries the logged-in user's account code, so Constants.userInfo
					// must be set. Both callbacks are empty, so the local saves and the finish
					// below run whatever the server replies.
					RequestParams rp = new RequestParams();
					String userAccount = Constants.userInfo.getCode();
					rp.add("userAccount", userAccount);
					rp.add("Region", cityModels.get(position).getPkid());
					HttpClient
							.getInstance()
							.postEx(URL, rp, new HttpClient.OnRefresh() {

								@Override
								public void onSuccessMethod(String obj, int action) {
								}

								@Override
								public void onFailureMethod(String errorMsg, int action) {
								}
							}, 0);
					// The same name and id go to "localtion", the broadcast and "main", so
					// listeners and later reads of either file see the new region.
					localEditor.putString("posName", cityModels.get(position)
							.getName());
					localEditor.putString("pos", cityModels.get(position).getPkid());
					localEditor.commit();
					Intent intent = new Intent("city_data");
			        intent.putExtra("city", cityModels.get(position).getName());
			        intent.putExtra("cityid", cityModels.get(position).getPkid());
			        sendBroadcast(intent); 

					mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
					SharedPreferences.Editor editor = mShared.edit();
					editor.putString("city", cityModels.get(position).getName());
					editor.putString("cityid", cityModels.get(position).getPkid());
					editor.commit();



					result.putExtra("city", cityModels.get(position).getName());
					result.putExtra("cityid", cityModels.get(position).getPkid());
					// The caller receives result code 1, not RESULT_OK, along with the city name
					// and id.
					setResult(1, result);
					finish();
				}else {
					ToastUtils.show(mContext,"该城市正在建设中，敬请期待");
				}
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back(null), which sets the result and finishes before super
		// handles the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	public void back(View view){
		Intent result=new Intent();

		// With no prior selection, the first city is applied as a default through the same post,
		// "localtion" save and broadcast as a click, but "main" is not written. cityModels must
		// not be empty here.
		if (selectid==null||selectid.length()==0) {
			SharedPreferences mPositionSettings = getSharedPreferences(
					"localtion", MODE_PRIVATE);
			SharedPreferences.Editor localEditor = mPositionSettings.edit();
			RequestParams rp = new RequestParams();
			String userAccount = Constants.userInfo.getCode();

			rp.add("userAccount", userAccount);
			rp.add("Region", cityModels.get(0).getPkid());
			HttpClient
					.getInstance()
					.postEx(URL, rp, new HttpClient.OnRefresh() {

						@Override
						public void onSuccessMethod(String obj, int action) {
						}

						@Override
						public void onFailureMethod(String errorMsg, int action) {
						}
					}, 0);
			localEditor.putString("posName", cityModels.get(0).getName());
			localEditor.putString("pos", cityModels.get(0).getPkid());
			localEditor.commit();
			
			Intent intent = new Intent("city_data");
	        intent.putExtra("city", cityModels.get(0).getName());
	        intent.putExtra("cityid", cityModels.get(0).getPkid());
	        sendBroadcast(intent); 
			// Copying the default into these fields makes the result below carry it.
			selectcity = cityModels.get(0).getName();
			selectid = cityModels.get(0).getPkid();
		
		}
		// When a selection was passed in, it is returned unchanged, with no post and no save.
		result.putExtra("city", selectcity);
		result.putExtra("cityid", selectid);
		setResult(1, result);
		finish();
	}
	

}
