/*
 * Feedback screen where the user types text and a contact and attaches up to three pictures.
 * Tapping a slot records its index and offers camera or gallery. onActivityResult decodes the
 * chosen image, saves a compressed copy and uploads it with FileUploader, using the slot index as
 * the tag. The upload callbacks then update that slot's status, server path and views. The submit
 * button posts the text, the contact and the three server paths. The arrays ivPic, ivDelPic,
 * pbProgress, picPath and status run in parallel, indexed 0 to 2. setDate and viewAddControl use
 * views bound in findViewById, so findViewById must run first.
 */
package com.miletra.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SuggestionActivity extends BaseActivity {
	private Button btOk;
	private EditText etContent, etContact;

	private BitmapUtils mBitmapUtils;// 加载图片框架

	/**
	 * Set before the camera launches, so the captured file can still be found when the camera
	 * returns no data Uri.
	 */
	private Uri mCurrentPhotoUri;
	private int ACTIVITY_IMAGE_CAPTURE = 0x00;
	private int ACTIVITY_GET_IMAGE = 0x01;
	/**
	 * Evaluated once per activity instance with the current time, so all compressed copies from
	 * one screen visit go into the same folder.
	 */
	private File FILE_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/bjk/" + System.currentTimeMillis());
	private String imagePath = null;// 选择的图片地址

	private ImageView[] ivPic = new ImageView[3], ivDelPic = new ImageView[3];
	private ProgressBar[] pbProgress = new ProgressBar[3];
	/**
	 * Server paths returned by uploads. An empty string means the slot holds no picture, and that
	 * empty string is what gets submitted as image1 to image3.
	 */
	private String[] picPath = new String[] { "", "", "" };

	/**
	 * STATUS_NORMAL appears only in the initial values. UPLOADING blocks the slot's picker, while
	 * OVER and ERROR both allow a new pick.
	 */
	int STATUS_NORMAL = 0, STATUS_UPLOADING = 1, STATUS_OVER = 2,
			STATUS_ERROR = 3;
	int[] status = new int[] { STATUS_NORMAL, STATUS_NORMAL, STATUS_NORMAL };
	/**
	 * onActivityResult reads this field rather than anything in the result, so it assumes only one
	 * pick is pending at a time.
	 */
	int selectedPos = 0;// 选择的图片位置

	String URL_UPLOAD = Urls.WEB_DOMAIN + "/advice/upload";// 上传图片Url
	String URL_SUBMIT = Urls.WEB_DOMAIN + "/advice/addImage";// 提交反馈Url

	@Override
	public void findViewById() {
		setContentView(R.layout.setting_sugguestion);
		etContent = (EditText) findViewById(R.id.et_setting_sugguestion);
		etContact = (EditText) findViewById(R.id.et_setting_sugguestion_contact);
		ivPic[0] = (ImageView) findViewById(R.id.iv_setting_sugguestion_pic_1);
		ivPic[1] = (ImageView) findViewById(R.id.iv_setting_sugguestion_pic_2);
		ivPic[2] = (ImageView) findViewById(R.id.iv_setting_sugguestion_pic_3);
		ivDelPic[0] = (ImageView) findViewById(R.id.iv_setting_sugguestion_delete_1);
		ivDelPic[1] = (ImageView) findViewById(R.id.iv_setting_sugguestion_delete_2);
		ivDelPic[2] = (ImageView) findViewById(R.id.iv_setting_sugguestion_delete_3);
		pbProgress[0] = (ProgressBar) findViewById(R.id.pb_setting_sugguestion_1);
		pbProgress[1] = (ProgressBar) findViewById(R.id.pb_setting_sugguestion_2);
		pbProgress[2] = (ProgressBar) findViewById(R.id.pb_setting_sugguestion_3);
		btOk = (Button) findViewById(R.id.bt_setting_sugguestion_ok);
	}

	@Override
	public void setDate() {
		mContext = this;

		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);

		ivDelPic[0].setVisibility(View.GONE);
		ivDelPic[1].setVisibility(View.GONE);
		ivDelPic[2].setVisibility(View.GONE);
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 图片添加按钮事件
		for (int i = 0; i < 3; i++) {
			final int x = i;
			ivPic[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Slots that are mid-upload ignore taps. Finished or failed slots can be
					// picked again, which replaces their picture.
					if (status[x] != STATUS_UPLOADING) {
						showSelectMenu(x);
					}
				}
			});
		}
		// 图片删除按钮事件
		for (int i = 0; i < 3; i++) {
			final int x = i;
			ivDelPic[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 隐藏删除按钮并清空图片
					ivDelPic[x].setVisibility(View.GONE);
					ivPic[x].setImageResource(R.drawable.settiing_sugguestion_imgadd);
					// Clearing picPath makes submit send an empty string for this slot. status is
					// left unchanged.
					picPath[x] = "";
				}
			});
		}
		// 提交反馈
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString();
				// Only the feedback text is required. The contact may be empty.
				if (StringUtil.isEmpty(content)) {
					ToastUtil.ShowToast("请填写好完整的内容", mContext);
					return;
				}
				String contact = etContact.getText().toString();
				RequestParams r = new RequestParams();
				// Requires Constants.userInfo to be set before submitting.
				r.add("userAccount", Constants.userInfo.getCode());
				r.add("userContact", contact);
				r.add("adviceContent", content);
				r.add("image1", picPath[0]);
				r.add("image2", picPath[1]);
				r.add("image3", picPath[2]);
				showDialog();
				HttpClient.getInstance().postEx(URL_SUBMIT, r,
						new HttpClient.OnRefresh() {

							@Override
							public void onSuccessMethod(String obj, int action) {
								hideDialog();
								Toast.makeText(SuggestionActivity.this,
										"感谢您的反馈", Toast.LENGTH_SHORT).show();
								// The screen closes only on success. On failure the dialog hides
								// and the screen stays, keeping the input for a retry.
								finish();
							}

							@Override
							public void onFailureMethod(String obj, int action) {
								hideDialog();
								Toast.makeText(SuggestionActivity.this, obj,
										Toast.LENGTH_SHORT).show();
							}
						}, 1);
			}
		});

	}

	/**
	 * 选择图片来源菜单
	 */
	private void showSelectMenu(int pos) {
		// Saved here because the activity result carries no slot index.
		selectedPos = pos;
		View vv = View.inflate(this, R.layout.menu_pic, null);
		final AlertDialog ad = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(vv).create();

		vv.findViewById(R.id.tv_takephoto).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						takePhoto();
					}
				});
		vv.findViewById(R.id.tv_gallery).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						pickAlbum();
					}
				});

		ad.show();
	}

	/**
	 * 拍取照片
	 **/
	private void takePhoto() {
		// The timestamp in the name gives each capture its own file.
		String filePath = FileUtil.getDirectory(mContext) + "/weiv/"
				+ "suggestpic_" + (System.currentTimeMillis()) + ".jpg";
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(filePath);
		FileUtil.isHasFile(filePath);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Kept because a camera writing to EXTRA_OUTPUT may return a null data Intent.
		mCurrentPhotoUri = Uri.fromFile(file);
		startActivityForResult(cameraIntent, ACTIVITY_IMAGE_CAPTURE);
	}

	/**
	 * 选择相册
	 **/
	private void pickAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, ACTIVITY_GET_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Copied into a final local so the upload callbacks can use it.
		final int pos = selectedPos;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ACTIVITY_IMAGE_CAPTURE
					|| requestCode == ACTIVITY_GET_IMAGE) {
				// Marked as uploading before decoding. Every path below either returns after
				// starting an upload or resets the slot to ERROR.
				status[pos] = STATUS_UPLOADING;
				Bitmap bitmap = null;
				if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
					// A data Uri returned by the camera takes precedence over the Uri stored
					// before launch.
					if (data != null && data.getData() != null) {
						mCurrentPhotoUri = data.getData();
					}
					if (mCurrentPhotoUri != null) {
						imagePath = mCurrentPhotoUri.getPath();
					}
					bitmap = BitmapFactory.decodeFile(imagePath);
				} else {
					if (data != null && data.getData() != null) {
						Uri originalUri = data.getData(); /* 获得图片的uri */

						// Only recorded here. The bitmap itself is read through a ContentResolver
						// stream, which works for content Uris that have no file path.
						imagePath = originalUri.getPath();

						ContentResolver cr = this.getContentResolver();
						InputStream in = null;
						try {
							/*
							 * 根据URI读取图片
							 */
							in = cr.openInputStream(data.getData());
							bitmap = BitmapFactory.decodeStream(in);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// A null bitmap, from a failed decode or a missing file, falls through to the
				// error reset below.
				if (bitmap != null) {
					try {
						// 将得到的bitmap压缩后保存到文件
						String filePath = FILE_DIR.toString() + "/"
								+ System.currentTimeMillis() + ".jpg";
						FileUtil.isHasFile(filePath);
						Log.i("TAG", filePath);
						// The bitmap is passed through ImageUtil.compressBySize with 1200 and 1200
						// and saved to filePath. That saved file is what gets uploaded, not the
						// picked original.
						ImageUtil.saveImage(
								ImageUtil.compressBySize(bitmap, 1200, 1200),
								filePath);
						// A new uploader is created per pick, tagged with pos, so each callback
						// updates the slot it started from even if selectedPos has changed since.
						new FileUploader().fileUpload(URL_UPLOAD, filePath,
								pos, new FileUploader.UploadListener() {

									@Override
									public void onSuccess(String serverPath,
											int tag) {
										pbProgress[tag].setVisibility(View.GONE);
										// An empty server path means the reply was not valid JSON
										// or its flag was not 1, so it is handled like a failure.
										if (StringUtil.isNotEmpty(serverPath)) {
											picPath[tag] = serverPath;
											status[tag] = STATUS_OVER;
											// The returned path is appended to WEB_DOMAIN to load
											// the preview.
											mBitmapUtils.display(
													ivPic[tag],
													Urls.WEB_DOMAIN
															+ serverPath);
											ivDelPic[tag]
													.setVisibility(View.VISIBLE);
										} else {
											ToastUtils.show(
													SuggestionActivity.this,
													"上传图片失败，请重新上传");
											status[tag] = STATUS_ERROR;
											ivDelPic[tag]
													.setVisibility(View.GONE);
											ivPic[tag]
													.setImageResource(R.drawable.settiing_sugguestion_imgadd);
										}
									}

									// Progress events are ignored. The bar only switches between
									// visible and gone.
									@Override
									public void onProgress(int count,
											int total, int tag) {
									}

									@Override
									public void onFail(int tag) {
										ToastUtils.show(
												SuggestionActivity.this, "上传图片失败，请重新上传");
										pbProgress[tag].setVisibility(View.GONE);
										status[tag] = STATUS_ERROR;
										ivDelPic[tag].setVisibility(View.GONE);
										ivPic[tag]
												.setImageResource(R.drawable.settiing_sugguestion_imgadd);
									}

								});
						// Shown once the upload has started. The return skips the error reset
						// below.
						pbProgress[pos].setVisibility(View.VISIBLE);
						return;
					} catch (Exception e) {
						// Any exception while saving or starting the upload falls through to the
						// reset.
						e.printStackTrace();
					}
				}
				status[pos] = STATUS_ERROR;
				ivDelPic[pos].setVisibility(View.GONE);
				ivPic[pos].setImageResource(R.drawable.settiing_sugguestion_imgadd);
			}
		}
		// Cancelled or non-OK results reach here without touching the slot's status.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
