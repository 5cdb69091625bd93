/*
 * Runs the screen for creating a new tip: it collects the text, an optional tag string from
 * LabelActivity, up to three images and a location. The images live in the static
 * ImageUtil.tempSelectBitmap list, which the grid adapter reads, the album screen is opened for,
 * onResume redraws and onDestroy clears. Tapping the finish text validates the content, then
 * uploads each selected image through FileManager. Each fileUploadSuccess(result, position) call
 * adds a returned path, and once the path count equals the selection size a JSON pics string is
 * built and BuildHotNewsTask posts the tip. With no images, the task runs at once.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.model.ImageItem;
import com.belretra.citybao.net.manager.FileManager;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建爆料
 * 
 */
public class BuildHotNewsActivity extends BaseActivity
		implements FileManager.FileManagerDelegate,AdapterView.OnItemClickListener{

	private Context mContext;

	/**
	 * Request code for the camera. ACTIVITY_GET_IMAGE below is 1, the same code the tag picker
	 * uses, so a tag result also enters the image branch of onActivityResult.
	 */
	private int ACTIVITY_IMAGE_CAPTURE = 0;

	private int ACTIVITY_GET_IMAGE = 1;

	/**
	 * Fixed when the instance is created, using that moment's timestamp. Every compressed camera
	 * photo from this screen is saved under this one folder.
	 */
	private File FILE_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/bjk/" + System.currentTimeMillis());

	private Uri mCurrentPhotoUri;

	/**
	 * File path of the most recent camera photo, taken from mCurrentPhotoUri before it is decoded.
	 */
	private String imagePath = null;

	private GridView gridView;

	private MyAdapter adapter;

	private RelativeLayout choose;

	private ImageButton back_btn;

	private TextView head, tagContent,build;

	private ImageView camera, pic;

	private EditText edit_title, edit_content;

	private BitmapUtils mBitmapUtils;

	// 所有图片路径
	private List<String> iconPath = new ArrayList<String>();

	// 爆料图片(json格式)
	private String pics = "";

	// 经度
	private String lng;

	/**
	 * Address text sent with the tip. It is set by the first location fix or by LocationActivity,
	 * whichever arrives last.
	 */
	private String mAddress;

	// 纬度
	private String lat;

	private TextView mTextAddress;

	private LocationClient locClient;

	private MyLocationListener mListener = new MyLocationListener();

	/**
	 * Tag marks returned by LabelActivity. They are handed back to that screen so it can preselect
	 * them, and they are sent with the tip.
	 */
	private String types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buildhotnewsactivity);
		mContext = this;
		initView();
		initData();
	}

	/**
	 * Binds the views and attaches the grid adapter to the shared image list. Tapping the address
	 * opens LocationActivity under request 1001, and initMap then starts the automatic fix.
	 */
	private void initView() {
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		build = (TextView) findViewById(R.id.detils);
		head = (TextView) findViewById(R.id.title);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		choose = (RelativeLayout) findViewById(R.id.choose);
		edit_title = (EditText) findViewById(R.id.EditText01);
		edit_content = (EditText) findViewById(R.id.activityContent);
		camera = (ImageView) findViewById(R.id.imageView2);
		pic = (ImageView) findViewById(R.id.imageView1);
		tagContent = (TextView) findViewById(R.id.TextView01);
		gridView = (GridView) findViewById(R.id.gridView1);
		mTextAddress = (TextView) findViewById(R.id.adress);
		adapter = new MyAdapter(mContext);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mTextAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,LocationActivity.class);
				startActivityForResult(intent, 1001);
			}

		});
		
		initMap();
	}

	/**
	 * Sets the header and the finish button, then wires the back, tag, camera, album and submit
	 * clicks.
	 */
	private void initData() {
		head.setText("新建爆料");
		build.setVisibility(View.VISIBLE);
		build.setText("完成");
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,LabelActivity.class);
				if(StringUtil.isNotEmpty(types)){
					intent.putExtra("marks", types);
				}
				startActivityForResult(intent, 1);
			}
		});

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the camera button checks the three-image limit here; the album screen is
				// given maxNumber 3 instead.
				if (ImageUtil.tempSelectBitmap.size() == 3) {
					ToastUtils.show(mContext, "最多上传三张图片");
				} else {
					takePhoto();
				}
			}
		});

		pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickAlbum();
			}
		});

		build.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Content must be non-empty and at most 1000 characters before anything is
				// uploaded.
				if (StringUtil.isEmpty(edit_content.getText().toString())) {
					ToastUtil.ShowToast("请填写好完整的内容", mContext);
				}else if(edit_content.getText().toString().length()>1000){
					ToastUtil.ShowToast("输入内容过长!", mContext);
				}else{
					showProgressDialog("新建中", mContext,
							new BuildHotNewsTask(), true);
					FileManager fm = new FileManager(BuildHotNewsActivity.this);
					// Each image is uploaded with its index. A throwing upload is routed to
					// fileUploadSuccess with an empty result, which shows a toast and closes the
					// dialog. For example, with two images where the first throws, iconPath can
					// reach at most 1, never equals 2, and no tip is posted.
					if (ImageUtil.tempSelectBitmap.size() > 0) {
						// 先上传图片，全部上传完成后在回调中提交爆料
						iconPath.clear();
						for (int i = 0; i < ImageUtil.tempSelectBitmap.size(); i++) {
							try {
								fm.fileUpload(ImageUtil.tempSelectBitmap.get(i)
										.getImagePath(), 3, i);
							} catch (Exception e) {
								e.printStackTrace();
								fileUploadSuccess("", i);
							}
						}
					}else{
						if(edit_content.getText().toString().length()>1000){
							ToastUtils.show(mContext, "输入内容过长！");
							closeProgressDialog();
							return;
						}
						new BuildHotNewsTask().execute();
					}
					
				}
			}
		});

	}
	
	
	/**
	 * Requests bd09ll coordinates with an address, scanning every 1000 ms with GPS on. The
	 * listener stops the client after the first non-null fix.
	 */
	private void initMap(){
		locClient = new LocationClient(getApplicationContext());
		locClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setScanSpan(1000);
		option.setOpenGps(true);
		locClient.setLocOption(option);
		locClient.start();
	}
    /**
     * Stores the first non-null fix as strings and shows its address, then stops the client so no
     * further fixes arrive.
     */
    public class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location!=null){
				lng = String.valueOf(location.getLongitude());
				lat = String.valueOf(location.getLatitude());
				mAddress = location.getAddrStr();
				mTextAddress.setText(location.getAddrStr());
				locClient.stop();
			}
		}
    	
    }

	/**
	 * The photo goes to a timestamped jpg in FileUtil.getDirectory, passed as EXTRA_OUTPUT. The
	 * Uri is also kept in mCurrentPhotoUri because the camera's result intent may carry no data.
	 */
	private void takePhoto() {
		// 拍照
		String path = String.valueOf(FileUtil.getDirectory(mContext)) + "/zqy_wlw_" + System.currentTimeMillis() + ".jpg";
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path);
		FileUtil.isHasFile(path);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		mCurrentPhotoUri = Uri.fromFile(file);
		startActivityForResult(imageCaptureIntent,
				ACTIVITY_IMAGE_CAPTURE);
	}

	/**
	 * Started without a request code, so nothing comes back through onActivityResult; the grid is
	 * redrawn in onResume when this screen returns.
	 */
	private void pickAlbum() {
		// 相册选择
		Intent intent = new Intent(mContext,AlbumActivity.class);
		intent.putExtra("maxNumber", 3);
		startActivity(intent);
	}

	/**
	 * Posts the tip with type "1", the content, tags, pics JSON, coordinates and address. An
	 * exception yields a null result.
	 */
	class BuildHotNewsTask extends
			AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NewsManager mn = new NewsManager();
			NetResponse nr = null;
			try {
				nr = mn.BuildHotNews("1", edit_content.getText()
						.toString(), types,
						pics,lng, lat,mAddress);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nr;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// The dialog closes in every case. Only a successful response sets RESULT_OK and
			// finishes; a null or refused response leaves the screen open with no message.
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "爆料新建成功");
					BuildHotNewsActivity.this.setResult(RESULT_OK);
					finish();
				} 
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Redraws the grid so images added on the album screen appear when this screen resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Backs the grid with the static selection list. Each cell shows the item's bitmap, and its
	 * delete icon removes that item.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public int getCount() {
			// 返回GridView 的Item项
			return ImageUtil.tempSelectBitmap.size();
		}

		public Object getItem(int position) {
			return ImageUtil.tempSelectBitmap.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.buildhotnewsicon_list, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.delet = (ImageView) convertView
						.findViewById(R.id.imageView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			 holder.icon.setImageBitmap(ImageUtil.tempSelectBitmap.get(position)
			 .getBitmap());

			 holder.delet.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
			 // The removal uses the position captured when the cell was bound.
			 // notifyDataSetChanged rebinds every cell, so later positions shift down to match the
			 // shortened list.
			 ImageUtil.tempSelectBitmap.remove(position);
			 adapter.notifyDataSetChanged();
			 }
			 });
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon;
		ImageView delet;
	}

	/**
	 * Clears the static selection so the next screen starts with no images.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.tempSelectBitmap.clear();
	}

	/**
	 * Only RESULT_OK results are handled. Tag results (request 1) update the label and marks,
	 * camera results add an image, and request 1001 replaces the location with the one the user
	 * picked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(requestCode==1){
				if(StringUtil.isNotEmpty(data.getStringExtra("Tags"))){
					tagContent.setText(data.getStringExtra("Tags"));
					types = data.getStringExtra("marks");
				}
			}
			
			if (requestCode == ACTIVITY_IMAGE_CAPTURE
					|| requestCode == ACTIVITY_GET_IMAGE) {

				if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
					// A Uri in the result intent overrides the one saved in takePhoto.
					if (data != null && data.getData() != null) {
						mCurrentPhotoUri = data.getData();
					}

					if ((mCurrentPhotoUri != null)) {
						imagePath = mCurrentPhotoUri.getPath();
					}
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					try {
						String path = FILE_DIR.toString() + "/"
								+ System.currentTimeMillis() + ".jpg";
						FileUtil.isHasFile(path);
						Log.i("TAG", path);
						// The decoded photo is scaled with a 1200 by 1200 bound, then rotated by
						// the degree readPictureDegree reads from the original file, before being
						// saved under FILE_DIR.
						bitmap = ImageUtil.compressBySize(bitmap, 1200, 1200);
						int degree = ImageUtil.readPictureDegree(imagePath);
						if(degree>0){
						bitmap = ImageUtil.rotaingImageView(degree, bitmap);
						
						}
						
						ImageUtil.saveImage(bitmap, path);
						if (ImageUtil.tempSelectBitmap.size() <= 3) {
							ImageItem item = new ImageItem();
							item.setImagePath(path);
							item.setBitmap(bitmap);
							ImageUtil.tempSelectBitmap.add(item);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Both image request codes return here, so super.onActivityResult is skipped for
				// them.
				return;

			}else if(requestCode==1001){
				mAddress = data.getStringExtra("data");
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				mTextAddress.setText(mAddress);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void fileUploadSuccess(String result) {
	}

	/**
	 * Collects uploaded paths and submits when their count matches the selection. For example,
	 * paths a and b build
	 * {"pics":[{"hot_news_pic_path":"a","hot_news_pic_content":""},{"hot_news_pic_path":"b","hot_news_pic_content":""}]},
	 * with a comma only between entries.
	 */
	@Override
	public void fileUploadSuccess(String result, int position) {
		if (StringUtil.isNotEmpty(result)) {
			iconPath.add(result);
		} else {
			ToastUtils.show(BuildHotNewsActivity.this, "上传头像失败，请重新上传");
			closeProgressDialog();
		}
		// 所有图片上传完成后拼接图片json并提交爆料
		if (iconPath.size() == ImageUtil.tempSelectBitmap.size()) {
			if (iconPath.size() > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("{\"pics\":[");
				for (int i = 0; i < iconPath.size(); i++) {
					if (i == iconPath.size() - 1) {
						sb.append("{\"hot_news_pic_path\":\"" + iconPath.get(i)
								+ "\",\"hot_news_pic_content\":\"\"}");
					} else {
						sb.append("{\"hot_news_pic_path\":\"" + iconPath.get(i)
								+ "\",\"hot_news_pic_content\":\"\"},");
					}
				}
				sb.append("]}");
				pics = sb.toString();
			}
			if(edit_content.getText().toString().length()>1000){
				ToastUtils.show(mContext, "输入内容过长！");
				closeProgressDialog();
				return;
			}
			new BuildHotNewsTask().execute();
		}
	}

	@Override
	public void fileUploadFail() {

	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
	}
}
