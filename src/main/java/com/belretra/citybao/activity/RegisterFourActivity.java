/*
 * Final registration step: the user picks or shoots a photo, which is cropped square, shown
 * rounded in the header view and uploaded, and the returned server path is stored on the shared
 * Constants.userInfo. Tapping the done text sends that shared user info to the register call on a
 * background task. On success the profile is copied into the "main" preferences and a version
 * check runs. Chat login and the per-user remark database download follow only when no update is
 * needed, when it is declined, or when its download fails, and in the last two cases only if the
 * update type is not "1". A successful chat login loads contacts, groups and blacklist, then opens
 * MainActivity as a new task.
 */
package com.belretra.citybao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.FileManager;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.LoginResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.UpdateAppDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives upload results as the file manager's delegate, and handles clicks on the album, camera
 * and done views through one onClick.
 */
public class RegisterFourActivity extends Activity implements FileManager.FileManagerDelegate,
		View.OnClickListener {
	private ImageView mHead;
	private TextView mUserName;
	private Button mPhotoOne;
	private Button mPhotoTwo;
	private TextView mNextText;
	private Context mContext;
	private Uri mCurrentPhotoUri;
	/**
	 * Request codes for camera and gallery; the crop step uses the literal 5, so all three codes
	 * stay distinct in onActivityResult.
	 */
	private int ACTIVITY_IMAGE_CAPTURE = 0;
	private int ACTIVITY_GET_IMAGE = 1;
	private BitmapUtils bitmapUtil;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mShared;
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String SHARED_MAIN = "main";
	/**
	 * Fixed once per activity instance from the external storage root plus the creation time, so
	 * each instance saves its cropped images under its own folder, with one timestamped file per
	 * crop.
	 */
	private File FILE_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/csb/" + System.currentTimeMillis());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData uses the view fields that initView
		// assigns.
		setContentView(R.layout.register_four);
		mContext = this;
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		mNextText.setText("完成");
		mNextText.setVisibility(View.VISIBLE);
		// Constants.userInfo is read without a check, so earlier registration steps must already
		// have set it.
		mUserName.setText(Constants.userInfo.getUserName());
		mPhotoOne.setOnClickListener(this);
		mPhotoTwo.setOnClickListener(this);
		mNextText.setOnClickListener(this);
	}

	private void initView() {
		mShared = getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configMemoryCacheEnabled(true);
		bitmapUtil.configDiskCacheEnabled(true);
		mHead = (ImageView) this.findViewById(R.id.user_head);
		mUserName = (TextView) this.findViewById(R.id.user_name);
		mPhotoOne = (Button) this.findViewById(R.id.register_photo_one);
		mPhotoTwo = (Button) this.findViewById(R.id.register_photo_two);
		mNextText = (TextView) this.findViewById(R.id.detils);
	}

	/**
	 * The camera is told to write into a timestamped file, and that file's URI is kept in
	 * mCurrentPhotoUri, because the result Intent may carry no data URI when EXTRA_OUTPUT is
	 * given; onActivityResult then falls back to the kept URI.
	 */
	private void takePhoto() {
		String filePath = FileUtil.getDirectory(this) + "/csb"
				+ System.currentTimeMillis() + ".jpg";

		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(filePath);
		FileUtil.isHasFile(filePath);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mCurrentPhotoUri = Uri.fromFile(file);
		startActivityForResult(cameraIntent, ACTIVITY_IMAGE_CAPTURE);
	}

	private void pickAlbum() {
		// Opens a picker limited to openable images; the chosen image comes back under
		// ACTIVITY_GET_IMAGE and goes on to cropping.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, ACTIVITY_GET_IMAGE);
	}

	/**
	 * Routes three results: camera and gallery images both go to the crop screen, and the crop
	 * result (code 5) goes to getImageToView. Any result other than RESULT_OK is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_IMAGE_CAPTURE
					|| requestCode == ACTIVITY_GET_IMAGE) // 裁剪图片
			{
				if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
					// A data URI returned by the camera replaces the kept output URI; without one,
					// the file given in EXTRA_OUTPUT is cropped.
					if (data != null) {
						if (data.getData() != null)
							mCurrentPhotoUri = data.getData();
					}
					startPhotoZoom(mCurrentPhotoUri);
				} else if (data != null) {
					if (data.getData() != null) {
						Uri originalUri = data.getData();
						startPhotoZoom(originalUri);

					}
				}

			} else if (requestCode == 5) {// 上传图片
				if (data != null) {
					getImageToView(data);
				}
			}

		}

	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data puts the cropped bitmap into the result's "data" extra, which getImageToView
		// reads directly instead of a file.
		intent.putExtra("return-data", true);

		// Request code 5 is the literal that onActivityResult checks to recognise the crop result.
		startActivityForResult(intent, 5);
	}

	/**
	 * The rounded copy is only for display; the unrounded crop is saved as a timestamped jpg under
	 * FILE_DIR and that file is uploaded. Its result comes back through fileUploadSuccess(String,
	 * int). An exception while saving or starting the upload is only printed, and the header keeps
	 * showing the new image.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {

			Bitmap photo = extras.getParcelable("data");
			Bitmap bitmap = ImageUtil.toRoundBitmap(photo);
			mHead.setImageBitmap(bitmap);
			FileManager manager = new FileManager(this);
			try {
				String filePath = FILE_DIR.toString() + "/"
						+ System.currentTimeMillis() + ".jpg";
				// 本地若没有此路径文件 那么创建
				FileUtil.isHasFile(filePath);

				Log.i("TAG", filePath);
				ImageUtil.saveImage(photo, filePath);
				manager.fileUpload(filePath, 1, 1);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Delegate callbacks that do no work on this screen.
	 */
	@Override
	public void fileUploadSuccess(String serverPath) {

	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public void fileUploadFail() {

	}

	/**
	 * Public with a View parameter so it can serve as a click handler; it closes this step only.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_photo_one:
			pickAlbum();
			break;
		case R.id.register_photo_two:
			takePhoto();
			break;
		case R.id.detils:
			// The task is given Constants.userInfo, but doInBackground reads the shared object
			// directly, so its parameter is not used.
			new RegisterTask().execute(Constants.userInfo);
			break;
		}

	}

	/**
	 * The server path goes into extend3, which is sent by the register call and later saved under
	 * "extend3". A dialog is prepared that shows the full image loaded from its full URL through
	 * the cached bitmap loader. Tapping the header opens it and tapping the image closes it. The
	 * position argument is not used here.
	 */
	@Override
	public void fileUploadSuccess(String serverPath, int positon) {
		if (StringUtil.isNotEmpty(serverPath)) {
			Constants.userInfo.setExtend3(serverPath);
			String url = StringUtil.getFullUrl(serverPath);
			final AlertDialog dialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
			final ImageView imgView = new ImageView(mContext);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			bitmapUtil.display(imgView, url);
			// Each successful upload replaces the header's listener, so after a second upload the
			// header opens the newest image.
			mHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.setView(imgView);
					dialog.show();
				}
			});
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			ToastUtils.show(mContext, "上传头像失败，请重新上传");
		}

	}

	/**
	 * 注册
	 * 
	 */
	class RegisterTask extends AsyncTask<UserInfo, Void, LoginResponse> {
		/**
		 * The result is kept in this field, and onPostExecute reads it rather than its parameter;
		 * both hold the same value. An exception leaves it null, which leads to the generic
		 * failure message.
		 */
		LoginResponse response = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LoginResponse doInBackground(UserInfo... params) {

			try {
				response = new UserManager().resister(Constants.userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			// On success: a toast, then a progress dialog that stays open until the chat login
			// ends, because loginFailed or processContactsAndGroups dismiss it. The profile is
			// then saved and updateLogic runs.
			if (response != null && response.isSuccess()) {
				if (response.isSuccess()) {
					ToastUtils.show(mContext, "注册成功");
					mProgressDialog = new ProgressDialog(
							RegisterFourActivity.this,
							AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					mProgressDialog.setTitle("登录中");
					mProgressDialog.setMessage("正在读取中..请稍候");
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(true);
					mProgressDialog.show();
					// Keys are stored exactly as spelled here, so any code reading the "main"
					// preferences must use the same names.
					SharedPreferences.Editor editor = mShared.edit();
					editor.putString("name", Constants.userInfo.getUserName());
					editor.putString("meail", Constants.userInfo.getEmail());
					editor.putString("extend1", Constants.userInfo.getExtend1());
					editor.putString("extend2", Constants.userInfo.getExtend2());
					editor.putString("extend3", Constants.userInfo.getExtend3());
					editor.putString("adrms", Constants.userInfo.getAddress());
					editor.putString("code", Constants.userInfo.getCode());
					editor.putString("hxusername",
							Constants.userInfo.getHxusername());
					editor.putString("hxuseractivated",
							Constants.userInfo.getHxuseractivated());
					editor.putString("hxuserpwd",
							Constants.userInfo.getHxuserpwd());
					editor.putString("hxusertype",
							Constants.userInfo.getHxusertype());
					editor.putString("hxuseruuid",
							Constants.userInfo.getHxuseruuid());
					editor.putString("lowestversionno",
							Constants.userInfo.getLowestversionno());
					editor.putString("phone", Constants.userInfo.getPhone());
					editor.putString("version", Constants.userInfo.getVersion());
					editor.putString("user_qr", Constants.userInfo.getUser_qr());
					editor.putString("user_key",
							Constants.userInfo.getUser_key());
					editor.putString("user_sign",
							Constants.userInfo.getUser_sign());
					editor.putString("status",
							Constants.userInfo.getUser_status());
					editor.putString("sex", Constants.userInfo.getSex());
					editor.putString("remark", Constants.userInfo.getRemark());
					editor.putString("token", Constants.userInfo.getToken());
					editor.putString("truename",
							Constants.userInfo.getTrueName());
					editor.putString("userId", Constants.userInfo.getUserId());
					editor.putString("idcard", Constants.userInfo.getIdcard());
					// commit writes synchronously, so the stored profile is complete before the
					// update check starts.
					editor.commit();
					updateLogic();
				}
			} else {
				// The server's cause is shown when a response exists; a null response, from an
				// exception or no reply, shows the generic message.
				String cause = "注册失败";
				if (response != null) {
					cause = response.getCause();
				}
				ToastUtils.show(mContext, cause);
			}
		}

	}

	/**
	 * Constants.updateVersion, when set, carries the server version number as a string that must
	 * parse as an int. Example: installed code 3 and server "5" show the upgrade dialog, while
	 * server "3" goes straight to the chat login and DB download. Confirming downloads the APK to
	 * a timestamped file. Cancelling with type "1" only closes the dialog, so nothing after
	 * registration runs; any other type continues to the login.
	 */
	@SuppressLint("NewApi")
	private void updateLogic() {

		if (Constants.updateVersion != null) {
			int versionServer = Integer.parseInt(Constants.updateVersion
					.getVersionno());
			if (AppUtil.getVersionCode(this) < versionServer
					&& versionServer != 0) {
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("版本升级")
						.setMessage("检测到新版本, 立即更新？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										String apkFilePath = FileUtil
												.getDirectory(RegisterFourActivity.this)
												+ "/hzkting_ctb_"
												+ System.currentTimeMillis()
												+ ".apk";
										FileUtil.isHasFile(apkFilePath);
										HttpUtils httpClient = new HttpUtils();

										httpClient
												.download(
														Constants.updateVersion
																.getUrl(),
														apkFilePath, false,
														true,
														new AsyncHttpResponseCallback());

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (Constants.updateVersion.getType()
												.equals("1")) {
											dialog.dismiss();
										} else {
											dialog.dismiss();
											LoginHx();
											new getDB().execute();

										}

									}
								}).show();
			} else {
				LoginHx();
				new getDB().execute();
			}
		} else {
			LoginHx();
			new getDB().execute();
		}

	}

	/**
	 * Shows a non-cancelable progress dialog when the download starts, updates its percentage
	 * while loading, and closes it on either outcome. The APK is installed only if the file exists
	 * and hasSameSigner passes; otherwise notInstalled decides whether to continue.
	 */
	class AsyncHttpResponseCallback extends RequestCallBack<File> {
		private UpdateAppDialog builder;
		private TextView update_prs;
		private ProgressBar update_progress;

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			close();
			File filePathFile = responseInfo.result;
			if (filePathFile != null && filePathFile.exists()
					&& hasSameSigner(filePathFile)) {
				AppUtil.installApp(RegisterFourActivity.this, filePathFile);

			} else {
				notInstalled();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			close();
			notInstalled();
		}

		/**
		 * With update type "1" the flow stops here and the user stays on this screen; any other
		 * type continues to the chat login and DB download.
		 */
		private void notInstalled() {
			if (!"1".equals(Constants.updateVersion.getType())) {
				LoginHx();
				new getDB().execute();
			}
		}

		@Override
		public void onStart() {
			if (builder == null) {
				builder = new UpdateAppDialog(RegisterFourActivity.this);
			}
			builder.getImg().setImageResource(R.drawable.ic_launcher);
			builder.setCancelable(false);
			update_prs = (TextView) builder.findViewById(R.id.update_view_prs);
			update_progress = (ProgressBar) builder
					.findViewById(R.id.update_view_progress);
			builder.show();
		}

		/**
		 * Clearing builder makes a later onStart build a fresh dialog instead of reusing a
		 * dismissed one.
		 */
		private void close() {
			if (builder != null && builder.isShowing()) {
				builder.dismiss();
				builder = null;
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Example: current 512 of total 2048 gives 0.25 * 100 = 25. A total of 0 gives
			// Infinity or NaN, which cast to Integer.MAX_VALUE or 0; a negative total gives a
			// negative value. The range check keeps the display within 0 to 100.
			int progress = (int) ((current / (total * 1.0)) * 100);
			if (progress >= 0 && progress <= 100) {
				update_prs.setText("(" + progress + "%)");
				update_progress.setProgress(progress);
			}
		}
	}

	/**
	 * Returns false when the archive cannot be read, carries no signatures, or names a different
	 * package. Otherwise the archive's signature array must equal the installed app's, element by
	 * element and in order. A missing installed package also gives false.
	 */
	private boolean hasSameSigner(File apkFile) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 登陆环信
	 */
	private void LoginHx() {

		// Both the chat username and password must be non-empty; otherwise loginFailed runs at
		// once and closes the progress dialog.
		if (!StringUtil.isEmpty(Constants.userInfo.getHxusername())) {
			if (!StringUtil.isEmpty(Constants.userInfo.getHxuserpwd())) {
				EMChatManager.getInstance().login(
						Constants.userInfo.getHxusername(),
						Constants.userInfo.getHxuserpwd(), new EMCallBack() {
							@Override
							public void onSuccess() {
								Constants.userInfo
										.setHxusername(Constants.userInfo
												.getHxusername());
								// The chat username is also kept on the application instance for
								// the rest of the app.
								CityBaoApplication
										.getInstance()
										.setUserName(
												Constants.userInfo
														.getHxusername());
								// Local groups and conversations are loaded before the server
								// lists are fetched. An EaseMobException from
								// processContactsAndGroups reports a login failure instead of
								// opening the main screen.
								try {
									// ** 第一次登录或者之前logout后，加载所有本地群和回话
									EMGroupManager.getInstance()
											.loadAllGroups();
									EMChatManager.getInstance()
											.loadAllConversations();
									processContactsAndGroups();
								} catch (EaseMobException e) {
									e.printStackTrace();
									loginFailed("登陆聊天服务器失败，请稍后重试");
								}
								mContext.getMainLooper();

								Looper.prepare();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {
								loginFailed("登陆聊天服务器失败，请稍后重试");
							}
						});
			} else {
				loginFailed("登陆聊天服务器失败，请稍后重试");
			}
		} else {
			loginFailed("登陆聊天服务器失败，请稍后重试");
		}

	}

	/**
	 * Ends the log in that follows the registration when it stops: the dialog closes and the
	 * message shows. The chat callbacks run off the main thread, so both are done on it.
	 */
	private void loginFailed(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog.dismiss();
				ToastUtils.show(mContext, message);
			}
		});
	}

	/**
	 * Runs on the chat callback's thread, so its blocking server calls stay off the main thread.
	 * It builds a map of contacts keyed by username, with a section header for each, and adds two
	 * fixed rows for friend requests and group chats. The map goes to application memory and the
	 * database, then the blacklist and groups are fetched, the dialog is closed, and MainActivity
	 * starts with NEW_TASK and CLEAR_TASK, which removes the registration screens from the back
	 * stack.
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// 调用sdk的getContactUserNames方法才能获取服务器的所有好友列表，并等待返回结果
		// it is recommended to call getContactUserNames asynchronously, since it
		// is a
		// blocked api
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			// A new User has no nick, so setUserHearder derives its header from the username.
			User user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// A server contact with the username "item_new_friends" or "item_groups" would be
		// overwritten by these fixed rows, since the map keeps one entry per key.
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		CityBaoApplication.getInstance().setContactList(userlist);
		System.out.println("----------------" + userlist.values().toString());
		// 存入db
		UserDao dao = new UserDao(RegisterFourActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();

		mProgressDialog.dismiss();

		Intent intent = new Intent(mContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Picks the grouping letter: the nick if set, otherwise the username, trimmed, and it must not
	 * be empty for charAt(0). The friend-request row gets "", a leading digit gives "#" (for
	 * example "8bob"), and anything else takes the first letter of the first character's pinyin
	 * token, uppercased. If the lowercased letter falls outside a to z, the header becomes "#".
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		headerName = headerName.trim();
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0)).target.substring(0,
					1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 下载DB文件
	 * 
	 */
	class getDB extends AsyncTask<Void, Void, NetResponse> {

		/**
		 * An exception leaves the response null, and onPostExecute then downloads nothing.
		 */
		@Override
		protected NetResponse doInBackground(Void... params) {

			NetResponse response = null;
			try {
				response = new UserManager().getRemark();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null && result.isSuccess()) {
				try {
					PackageInfo info = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0);
					String packageNames = info.packageName;
					// The path is built under the app's private data folder from its package name
					// and the user id, for example userId "42" gives
					// ".../databases/db/42remark.db".
					String filePath = "/data/data/" + packageNames
							+ "/databases/db/" + Constants.userInfo.getUserId()
							+ "remark.db";
					Log.i("LoginActivity", "DB文件路径:" + filePath);
					HttpUtils httpClient = new HttpUtils();
					// The server returns a relative URL, which getFullUrl turns into the download
					// address.
					httpClient.download(StringUtil.getFullUrl(result.getUrl()),
							filePath, false, true, new AsyncDBHttpResponseCallback());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Download callback that only logs completion; a failed download is not acted on.
	 */
	private class AsyncDBHttpResponseCallback extends RequestCallBack<File> {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		}

		@Override
		public void onSuccess(ResponseInfo<File> arg0) {
			Log.i("LoginActivity", "DB文件下载完成!");
		}

	}
}
