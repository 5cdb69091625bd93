/*
 * Lets the user write a post of a given group type and attach up to nine pictures, then publishes
 * it. The pictures live in the shared static list ImageUtil.tempSelectBitmap, which the camera
 * result here adds to, the grid adapter shows and edits, and onDestroy clears. On publish, each
 * picture is handed to FileManager for upload, and each result comes back through
 * fileUploadSuccess with its index. Once the number of server paths equals the number of pictures,
 * AddSheQunAsyncTask sends the post; with no pictures it is sent at once. On success the group
 * type id goes back to the caller as an int result and the screen finishes.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.model.ImageItem;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.SheQunBean;
import com.belretra.citybao.net.manager.FileManager;
import com.belretra.citybao.net.manager.SheQunManager;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 添加帮助shequn新闻
public class AddSheQunHelpActivity extends BaseActivity implements FileManager.FileManagerDelegate {
	private GridView mGridView;
	private GridAdapter mGridAdapter;
	// 照片所存路径
	private File FILE_DIR = new File(Environment.getExternalStorageDirectory() + "/csb/" + System.currentTimeMillis());
	private Uri mCurrentPhotoUri;
	private List<PictureModel> pictureModels = new ArrayList<PictureModel>();
	private SheQunBean sheQunBean;
	private EditText mEditText;
	/**
	 * Both come from the starting intent; title picks the hint and the heading, and group_types_id
	 * is sent with the post and returned on success.
	 */
	private String group_types_id , title;
	private TextView mAddText;
	/**
	 * Compared with the intent title to choose the hint; a title that matches none leaves the
	 * layout's own hint.
	 */
	private String[] titleTop = {"发布求助" , "发布闲置" , "发布租房" , "随便说说"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shequn_help_add);
		mContext = this;
		initView();
	}

	private void initView() {
		group_types_id = getIntent().getStringExtra("group_types_id");
		title = getIntent().getStringExtra("title");
		sheQunBean = new SheQunBean();
		mGridAdapter = new GridAdapter(mContext);
		((TextView)(findViewById(R.id.title))).setText(title);
		mEditText = (EditText) findViewById(R.id.et_shequn);
		if (titleTop[0].equals(title)) {
			mEditText.setHint("你有什么需要我们帮助的吗");
		} else if(titleTop[1].equals(title)) {
			mEditText.setHint("你有闲置物品需要寻找新主人吗");
		}else if(titleTop[2].equals(title)) {
			mEditText.setHint("你要租房子或者房屋出租吗");
		}else if(titleTop[3].equals(title)) {
			mEditText.setHint("这一刻的想法");
		}
		mGridView = (GridView) findViewById(R.id.gv_shequn_add);
		mAddText = (TextView) findViewById(R.id.detils);
		mAddText.setText("发布");
		mAddText.setVisibility(View.VISIBLE);
		mGridView.setAdapter(mGridAdapter);
		mAddText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text must be non-empty and at most 1000 characters before anything is uploaded.
				if(StringUtil.isEmpty(mEditText.getText().toString())){
					ToastUtil.ShowToast("请填写好完整的内容", mContext);
				}else if(mEditText.getText().toString().length() > 1000){
					ToastUtil.ShowToast("输入内容过长", mContext);
				}else {
					sheQunBean.setGroup_content(mEditText.getText().toString());
					sheQunBean.setGroup_type_id(group_types_id);
					showProgressDialog("发布中..", mContext, null, false);
					// One FileManager serves every upload of this publish; this activity is its
					// delegate, so results arrive in fileUploadSuccess with the loop index i as
					// flg.
					FileManager manager = new FileManager(AddSheQunHelpActivity.this);
					// Cleared on each publish so the completion check in fileUploadSuccess counts
					// only this attempt's uploads.
					pictureModels.clear();
					if (ImageUtil.tempSelectBitmap.size() > 0) {
						for (int i = 0; i < ImageUtil.tempSelectBitmap.size(); i++) {
							try {
								Log.v("getImagePath", ImageUtil.tempSelectBitmap.get(i).getImagePath());
								manager.fileUpload(ImageUtil.tempSelectBitmap.get(i).getImagePath(), 2,i );
							} catch (Exception e) {
								e.printStackTrace();
								// A failed start is passed on as an empty path, which shows a
								// toast and closes the dialog; that picture is not counted, so the
								// post is not sent on this attempt.
								fileUploadSuccess("", i);
							}
						}
						
					}else {
						new AddSheQunAsyncTask().execute();
					}
				}
				
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell whose index equals the list size is the trailing add cell, present only
				// while fewer than nine pictures are held; tapping it offers camera or album, and
				// any other cell opens that picture in GalleryActivity.
				if (position == ImageUtil.tempSelectBitmap.size()) {
					String[] items = new String[] { "拍照", "相册" };
					Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
							.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0:
										takePhoto();
										break;
									case 1:
										pickAlbum();
										break;
									}
								}
							}).create();
					dialog.show();
				} else {
					Intent intent = new Intent(mContext, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					intent.putExtra("maxNumber", 9);
					startActivity(intent);
				}

			}
		});
	}

	private void takePhoto() {
		// 拍照
		String filePath = (FileUtil.getDirectory(mContext) + "/zqy_wlw_" + System.currentTimeMillis() + ".jpg");
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(filePath);
		FileUtil.isHasFile(filePath);

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		mCurrentPhotoUri = Uri.fromFile(file);
		startActivityForResult(cameraIntent, 1001);
	}

	/**
	 * 相册
	 */
	private void pickAlbum() {
		Intent intent = new Intent(mContext, AlbumActivity.class);
		intent.putExtra("maxNumber", 9);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String path = "";
			if (requestCode == 1001) {
				// A Uri in the returned intent takes the place of the remembered output Uri.
				if ((data != null) && (data.getData() != null)) {
					mCurrentPhotoUri = data.getData();
				}
				if (mCurrentPhotoUri != null) {
					path = mCurrentPhotoUri.getPath();
				}
				Bitmap bm = BitmapFactory.decodeFile(path);

				try {
					String filePath = FILE_DIR.toString() + "/" + System.currentTimeMillis() + ".jpg";
					FileUtil.isHasFile(filePath);
					Log.i("TAG", filePath);
					// The photo is scaled to fit 1200 by 1200, turned by the rotation read from
					// the original file, and saved as a new jpg under FILE_DIR; that copy's path
					// is what gets uploaded later.
					bm = ImageUtil.compressBySize(bm, 1200, 1200);
					int rotaing = ImageUtil.readPictureDegree(path);
					if (rotaing > 0) {
						bm = ImageUtil.rotaingImageView(rotaing, bm);
					}
					ImageUtil.saveImage(bm, filePath);
					if (ImageUtil.tempSelectBitmap.size() <= 9) {
						ImageItem takePhoto = new ImageItem();
						takePhoto.setImagePath(filePath);
						takePhoto.setBitmap(bm);
						ImageUtil.tempSelectBitmap.add(takePhoto);
					}
					// Camera results return here, also after an exception, so
					// super.onActivityResult runs only for other requests or unsuccessful results.
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGridAdapter != null) {
			// onActivityResult runs before onResume, so this refresh is what shows a newly added
			// photo or changes made on another screen.
			mGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is static and shared, so clearing it keeps old pictures out of the next screen
		// that uses it.
		ImageUtil.tempSelectBitmap.clear();
	}
	
	class AddSheQunAsyncTask extends AsyncTask<Void, Void, BaseNetResponse>{

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse baseNetResponse = null;
			try {
				// Any exception leaves the response null, which onPostExecute reports as a
				// failure.
				baseNetResponse = new SheQunManager().BuildSheQunNews(sheQunBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baseNetResponse;
		}
		
		@Override
		protected void onPostExecute(BaseNetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "新增成功!");
					Intent i=new Intent();
					// group_types_id must be numeric here, or parseInt throws.
					i.putExtra("type", Integer.parseInt(group_types_id));
					setResult(RESULT_OK, i);
					finish();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "新增失败!");
			}
		}
	}

	public void back(View view) {
		finish();
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			// One extra cell for the add button until nine pictures are held: 3 pictures give 4
			// cells, 9 give 9.
			return (ImageUtil.tempSelectBitmap.size() == 9) ? ImageUtil.tempSelectBitmap.size() : ImageUtil.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.buildhotnewsicon_list, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.imageDelete = (ImageView)convertView.findViewById(R.id.imageView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the add cell hides its delete button; photo cells show their bitmap with delete
			// visible.
			if (position == ImageUtil.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_shequn_more));
				holder.imageDelete.setVisibility(View.GONE);
				if (position == 9) {
					holder.image.setVisibility(View.GONE);

				}
			} else {
				holder.imageDelete.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(ImageUtil.tempSelectBitmap.get(position).getBitmap());
			}
			// Set again on each call because views are recycled; it removes the picture at this
			// position from the shared list and redraws the grid.
			holder.imageDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageUtil.tempSelectBitmap.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView imageDelete;
		}
	}

	@Override
	public void onProgress(int percent, int sum) {
		
		
	}

	@Override
	public void fileUploadSuccess(String filePath) {
		
	}

	@Override
	public void fileUploadSuccess(String filePath, int flg) {
		// Paths are appended in the order callbacks arrive, not by flg, and an empty path counts
		// as a failed upload.
		Log.v("serverPath", filePath);
		PictureModel pictureModel= new PictureModel();
		if (StringUtil.isNotEmpty(filePath)) {
			pictureModel.setPic_headline_pic_path(filePath);
			pictureModels.add(pictureModel);
		} else {
			ToastUtils.show(this,"上传头像失败，请重新上传");
			closeProgressDialog();
		}
		// The post goes out when every selected picture has a server path: with 3 pictures, the
		// third successful callback sends it.
		if(pictureModels.size() == ImageUtil.tempSelectBitmap.size()){
			sheQunBean.setPictureModels(pictureModels);
			new AddSheQunAsyncTask().execute();
		}
	
	}

	@Override
	public void fileUploadFail() {
		
	}

}
