/*
 * Asks the user, in a dialog titled with the version, whether to download a component. The
 * positive button calls download, which shows a progress dialog the user cannot cancel. It then
 * fetches mApkUrl into a file in the app's directory through the async HTTP client. On success it
 * passes the file to the installer helper; on failure it shows a toast. With force set, the dialog
 * has no cancel button and cannot be dismissed.
 */
package com.miletra.zhangzhongbao.xiepei;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * Offers a component app (version, description) for download; on yes it downloads the APK with a
 * progress dialog and hands it to the system installer. A forced one cannot be declined.
 */
public class UpdateManager {

	/** loopj 1.4.4 holds a callback only weakly: each download's is kept here until it finishes. */
	private static final Set<Object> PENDING = Collections.synchronizedSet(new HashSet<Object>());

	private final Context mContext;
	private final String mApkUrl;
	private final String mVersion;
	private final String mDesc;
	private final boolean mForce;

	public UpdateManager(Context context, String apkUrl, String version, String desc, boolean force) {
		mContext = context;
		mApkUrl = apkUrl;
		mVersion = version;
		mDesc = desc;
		mForce = force;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("下载组件 " + mVersion)
				.setMessage(mDesc).setCancelable(!mForce)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				});
		if (!mForce) {
			builder.setNegativeButton("取消", null);
		}
		builder.show();
	}

	private void download() {
		final ProgressDialog progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载...");
		progress.setCancelable(false);
		progress.show();
		// The file takes the URL's last path segment as its name: a URL ending in /apps/video.apk
		// gives video.apk. With no slash, lastIndexOf returns -1 and the whole URL becomes the
		// name.
		File apk = new File(FileUtil.getDirectory(mContext), mApkUrl.substring(mApkUrl.lastIndexOf('/') + 1));
		FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onProgress(int written, int total) {
				progress.setMax(total);
				progress.setProgress(written);
			}

			@Override
			public void onSuccess(int status, Header[] headers, File file) {
				progress.dismiss();
				AppUtil.installApp(mContext, file);
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable error, File file) {
				progress.dismiss();
				Toast.makeText(mContext, "下载失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				PENDING.remove(this);
			}
		};
		// Added before the request starts, so the handler is held from the first callback until
		// onFinish removes it.
		PENDING.add(handler);
		new AsyncHttpClient().get(mApkUrl, handler);
	}
}
