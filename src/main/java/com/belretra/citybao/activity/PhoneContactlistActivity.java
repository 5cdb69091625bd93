/*
 * Lists the phone's address-book entries, asks the server about them, and lets the user open a
 * member's details or send an invitation. onCreate shows a progress dialog and binds the adapter
 * to the shared Constants.phoneModels list. GetPhoneDetitles then reads contacts on a background
 * thread into phoneModels and builds a fingerprint string from their raw numbers. Its
 * onPostExecute copies the rows into the shared list, compares the fingerprint with the one saved
 * under "version" in the "sd" preferences, and starts GetPhoneList with the comma-joined numbers.
 * GetPhoneList saves a changed fingerprint only after a successful reply, and closes the screen
 * when the call fails.
 */
package com.belretra.citybao.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.easemob.chatuidemo.widget.Sidebar;
import com.easemob.util.HanziToPinyin;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.adapter.PhoneContactAdapter;
import com.belretra.citybao.db.PhoneManager;
import com.belretra.citybao.model.PhoneModel;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneContactlistActivity extends BaseActivity {
	
	private boolean hidden;
	private ListView listView; 
	//EditText 
	EditText query;
	ImageButton clearSearch;
	private PhoneManager phoneManager;
	//输入工具
	private InputMethodManager inputMethodManager;
	//是否修改
	private boolean ischanged=false;
	private Context mContext;
	//联系人适配器
	private PhoneContactAdapter adapter;
	private Sidebar sidebar;
	private List<PhoneModel> phoneModels2 = new ArrayList<PhoneModel>();
	private List<PhoneModel> phoneModels = new ArrayList<PhoneModel>();
	//数据版本
	private SharedPreferences sp;
	String id = null; 
	/**
	 * Fingerprint of the address book: each raw number followed by "#" is appended to the initial
	 * null, so a single contact with number 123 gives "null123#".
	 */
	String version = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.phone_contact_list);
	    mContext = this;
	    initView();
	    initData();
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		sp = getSharedPreferences("sd", MODE_PRIVATE);
		phoneManager=new PhoneManager(mContext);
		showProgressDialog("加载中..",mContext,null,true);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		//创建适配器
		adapter = new PhoneContactAdapter(mContext,
					R.layout.row_contact_phone, Constants.phoneModels);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		listView.setAdapter(adapter);
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row read from the phone starts with status "1", which sends an invitation
				// instead of opening details. Status "2" opens details with type "1", and any
				// other status opens them with type "2".
				if(!adapter.getItem(position).getStatues().equals("1")){
					if(adapter.getItem(position).getStatues().equals("2")){
						Intent intent = new Intent(mContext,
								UserDetilsActivity.class);
						intent.putExtra("code", adapter.getItem(position).getCode());
						intent.putExtra("remark", adapter.getItem(position).getName());
						intent.putExtra("type", "1");
						startActivity(intent);
					}else{
						Intent intent = new Intent(mContext,
								UserDetilsActivity.class);
						intent.putExtra("code", adapter.getItem(position).getCode());
						intent.putExtra("remark",adapter.getItem(position).getName());
						intent.putExtra("type", "2");
						startActivity(intent);
					}
				}else{
					new addPhoneuser(adapter.getItem(position).getPhone()).execute();
				}
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(
							PhoneContactlistActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false lets the list still handle the touch for scrolling and clicks
				// after the keyboard is hidden.
				return false;
			}
		});
	}
	private void initData() {
		// Clearing the shared list first keeps entries from an earlier visit from being doubled
		// when GetPhoneDetitles adds the new rows.
		Constants.phoneModels.clear();
		//读取通信录并比对版本
		new GetPhoneDetitles().execute();
		}
	@Override
	public void onResume() {
		super.onResume();
	}
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID
		,"data_version"};
	// 联系人头像ID与显示名称
			private static final int PHONES_PHOTO_ID_INDEX = 2;
			private static final int PHONES_DISPLAY_NAME_INDEX = 0;
			// 电话号码
			private static final int PHONES_NUMBER_INDEX = 1;
			private static final int PHONES_CONTACT_ID_INDEX = 3;
			//获取手机联系人
			private void getPhone(){
			ContentResolver resolver = mContext.getContentResolver();
			// 获取手机联系人
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);			
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					//得到手机号码 
		    		String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
		    		//当手机号码为空的或者为空字段 跳过当前循环 
		    		if (TextUtils.isEmpty(phoneNumber)){
		    			continue;
		    		}
				
					// 得到联系人名称
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					
					//得到联系人ID
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
					
					//得到联系人头像ID
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					
					//得到联系人头像Bitamp
					Bitmap contactPhoto =  null;
					
					//photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
					if(photoid > 0  ) {
						// A photo id above zero loads the contact's own photo from the contacts
						// provider; otherwise the bundled default avatar is decoded for that row.
						Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
						InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
						contactPhoto = BitmapFactory.decodeStream(input);
					}
					else {
						contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
					}
					    PhoneModel phoneModel=new PhoneModel();
						// Only numbers longer than 11 characters are normalized. "+86 123 4567
						// 8901" loses the prefix, spaces and dashes to become "12345678901". Other
						// long numbers keep any prefix but lose their dashes and spaces. A shorter
						// number such as "123-456-789" is stored unchanged.
						if(phoneNumber.length()>11){
							if(phoneNumber.startsWith("+86")){
								phoneNumber = phoneNumber.replace("+86", "");
									phoneNumber = phoneNumber.replace(" ", "");
										phoneNumber = phoneNumber.replace("-", "");
							}else{
								if(phoneNumber.indexOf("-")!=-1){
									phoneNumber = phoneNumber.replaceAll("-", "");
								}
								if(phoneNumber.indexOf(" ")!=-1){
									phoneNumber = phoneNumber.replaceAll(" ", "");
								}
							}
						}
			    		phoneModel.setPhone(phoneNumber);
						phoneModel.setName(contactName);
						phoneModel.setStatues("1");
						//头像ID;
						phoneModel.setHeadicon(photoid+"");
						phoneModel.setContactid(contactid+"");
						//头像BITMAP;
						phoneModel.setHeadBitmaop(contactPhoto);
						setUserHearder(phoneModel);
						phoneModels.add(phoneModel);
						// The fingerprint uses the raw cursor number, not the normalized one, so a
						// change in formatting alone also counts as a change.
						version =  version+ phoneCursor.getString(PHONES_NUMBER_INDEX)+"#";
						
				}
	              phoneCursor.close();
	            }
			}
	/**
	 * Picks the section letter used by the sidebar and the sort. An empty name, or one starting
	 * with a digit, gets "#". Otherwise the first character's pinyin initial is upper-cased, and
	 * anything outside A to Z falls back to "#".
	 */
	protected void setUserHearder(PhoneModel user) {
		String headerName = user.getName();
		if (StringUtil.isNotEmpty(headerName)) {
			headerName = headerName.trim();
			if (Character.isDigit(headerName.charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(HanziToPinyin.getInstance()
							.get(headerName.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		} else {
			user.setHeader("#");
		}
	}
	void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
		    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
		        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	public void back(View view) {
		finish();
	}
	//获得手机联系人版本号;
	class GetPhoneDetitles extends AsyncTask<Void, Void, NetResponse>{

		@Override
		protected NetResponse doInBackground(Void... params) {
			getPhone();
			 
				return null;
			
			
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			super.onPostExecute(result);
			Constants.phoneModels.addAll(phoneModels);
			// version is set only when at least one row was added, so the joined string always has
			// at least one entry before its trailing comma is cut off. When no contact had a
			// number, the dialog is closed and no request is made.
			if(StringUtil.isNotEmpty(version)){
					StringBuffer sb = new StringBuffer();
					for(int i = 0;i<Constants.phoneModels.size();i++){
						sb.append(Constants.phoneModels.get(i).getPhone()+",");
					}
					// Only the unchanged branch sorts the shared list by header and refreshes it
					// at once. Both branches still ask the server, and ischanged tells
					// GetPhoneList whether to save the new fingerprint.
					if(!version.equals(sp.getString("version", ""))){
						ischanged=true;
						new GetPhoneList(sb.substring(0, sb.length() - 1).toString()).execute();
					}else{
						//没改变的情况还是需要添加到adapter
						ischanged=false;
						//对list进行排序
						Collections.sort(Constants.phoneModels, new Comparator<PhoneModel>() {
							@Override
							public int compare(PhoneModel lhs, PhoneModel rhs) {
								return (lhs.getHeader().compareTo(rhs.getHeader()));
							}
						});
						adapter.notifyDataSetChanged();
						new GetPhoneList(sb.substring(0, sb.length() - 1).toString()).execute();
					}
			}else{
				closeProgressDialog();
			}
		}
	}
	//获得手机联系人详情
	class GetPhoneList extends AsyncTask<Void, Void, NetListResponse<PhoneModel>>{
		String ids;
		public GetPhoneList(String ids) {
			this.ids=ids;
		}
		@Override
		protected NetListResponse<PhoneModel> doInBackground(Void... params) {
			// A thrown exception leaves the response null, and onPostExecute handles that like a
			// failed reply by closing the activity.
			NetListResponse<PhoneModel> response = null;
			try {
				response = new UserManager().getphonelist(ids);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<PhoneModel> result) {
			if(result!=null){
				closeProgressDialog();
				if(result.isSuccess()){
					// The fingerprint is saved only after a successful reply, so a failed request
					// keeps the old value and the next visit sees a change again.
					if(ischanged){
						SharedPreferences.Editor editor = sp.edit();
						//保存当通信录详情版本号
						editor.putString("version", version);
						editor.commit();
					}
					//改变adapter;
					adapter.notifyDataSetChanged();
				}else{
					finish();
				}
			}else{
				finish();
			}		
			super.onPostExecute(result);
		}
	}
	//邀请联系人  不需要申请通讯录得人
	class addPhoneuser extends AsyncTask<Void, Void, NetResponse>{
		String phone;
		
		
		public addPhoneuser(String phone) {
			this.phone = phone;
		}

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				// Sends the number of a contact whose status is "1". On success the toast shows
				// the server's cause text; otherwise it shows a fixed failure message.
				response = new UserManager().addPhoneusers(phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if(result!=null){
				if(result.isSuccess()){
					ToastUtils.show(mContext, result.getCause());
					
				}else{
					ToastUtils.show(mContext, "邀请失败");
				}
			}else{
				ToastUtils.show(mContext, "邀请失败");
			}		
			super.onPostExecute(result);
		}
	}

}
