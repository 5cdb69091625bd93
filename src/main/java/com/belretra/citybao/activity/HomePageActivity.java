/*
 * Start page that decides where the app goes at launch. onCreate records the push registration id.
 * If a network is present, it runs the checkVersion task off the main thread; otherwise it sends
 * the user to login at once. The server's flag goes to updateLogic, which may offer to download a
 * newer APK. A download is verified with isSignedAsThisApp before it is installed, and a declined
 * or failed update falls back through onUpdateNotInstalled. All non-update paths end in next,
 * which waits two seconds and routes to the welcome, main or login screen. The flag is kept in
 * mFalg so routing can resume after a failed update.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.LoginResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.widget.UpdateAppDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.io.File;
import java.util.Arrays;

public class HomePageActivity extends Activity {

    private UserInfo userInfo;
    private SharedPreferences sp;
    private Context mContext;
    private SharedPreferences mShared;
    private ProgressDialog mProgressDialog;
    /**
     * Name of the preferences file read for token, code, cityid and city.
     */
    public static final String SHARED_MAIN = "main";
    public static final String SHARED_MAIN_XML = "main.xml";
    private String mPageName = "起始页";
    private String phone;
    private String password;
    private static final String SP_STORAGE = "csm_storage";
    /**
     * Flag last passed to updateLogic, kept so onUpdateNotInstalled can resume routing with it.
     */
    private String mFalg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.startpage);
        mContext = this;
        initPush();
        userInfo = new UserInfo();
        mShared = getSharedPreferences(SHARED_MAIN,
                Context.MODE_PRIVATE);
        // Without a network the version check is skipped entirely and the user goes straight to
        // login.
        if (HTTPUtil.isNetWorkConnected(mContext)) {
            new checkVersion().execute();
        } else {
            ToastUtil.ShowToast("网络异常，请检查网络", mContext);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Waits 2000 ms on the main thread, then routes. A first launch goes to the welcome screen; a
     * flag of "1" with a stored code goes to the main screen; anything else goes to login. For
     * example, flag "0" on a later launch always ends at LoginActivity.
     */
    private void next(final String falg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                sp = getSharedPreferences("bjk_file_data", MODE_PRIVATE);
                // is_frist_login defaults to true, so a missing entry counts as a first launch. It
                // is written false before leaving, so this branch runs once, and the local
                // database directory is cleared at that point.
                if (sp.getBoolean("is_frist_login", true)) {
                    sp.edit().putBoolean("is_frist_login", false).commit();
                    String filePath = "/data/data/com.belretra.citybao/databases/db/";
                    File file = new File(filePath);
                    delete(file);
                    Intent intent = new Intent(HomePageActivity.this,
                            WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {// 不是第一次登录
                    String code = mShared.getString("code", "");
                    if ("1".equals(falg)) {
                        if (StringUtil.isNotEmpty(code)) {
                            String cityid = mShared.getString("cityid", "");
                            String cityname = mShared.getString("city", "");
                            SharedPreferences p = getSharedPreferences("olduser", MODE_PRIVATE);
                            boolean hasCall = p.getBoolean("hasCall", false);
                            // hasCall makes the city report a one-time post, and the empty
                            // callbacks ignore the response. The flag is set even when cityid is
                            // empty, so in that case no post is sent on a later launch either.
                            if (!hasCall) {
                                if (cityid.length() != 0) {
                                    RequestParams rq = new RequestParams();
                                    rq.add("userAccount", code);
                                    rq.add("Region", cityid);
                                    HttpClient.getInstance().postEx(SelectCityActivity.URL, rq,
                                            new HttpClient.OnRefresh() {
                                                @Override
                                                public void onSuccessMethod(String obj, int action) {
                                                }

                                                @Override
                                                public void onFailureMethod(String obj, int action) {
                                                }
                                            }, 0);

                                }
                                p.edit().putBoolean("hasCall", true).commit();
                            }
                            Intent intent = new Intent(HomePageActivity.this,
                                    MainActivity.class);
                            intent.putExtra("type", true);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(HomePageActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(HomePageActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 2000);
    }

    /**
     * 递归删除相应路径文件
     * 
     * @param file
     */
    public static void delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, and then only deleting the directory itself is tried. A
        // path that is neither a file nor a directory, such as one that does not exist, is left
        // alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Runs UserManager.checkVersion with the saved token off the main thread; any exception is
     * printed and becomes a null result.
     */
    class checkVersion extends AsyncTask<Void, Void, LoginResponse> {

        @Override
        protected LoginResponse doInBackground(Void... params) {
            LoginResponse result = null;
            try {
                result = new UserManager().checkVersion(mShared.getString(
                        "token", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(LoginResponse result) {
            // A null result shows a connection-failure toast and routes with flag "0", which can
            // only reach the welcome screen or login.
            if (result != null) {
                updateLogic(result.getFlag());
            } else {
                Toast.makeText(HomePageActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
                        .show();
                next("0");
            }
            super.onPostExecute(result);
        }
    }

    private void updateLogic(final String falg) {
        mFalg = falg;
        if (Constants.updateVersion != null) {
            // versionno must parse as an integer. The prompt appears only when the server code is
            // nonzero and above the installed one: local 5 with server 7 prompts, while local 7
            // with server 7 goes straight on to next.
            final int serverCode = Integer.parseInt(Constants.updateVersion
                    .getVersionno());
            int localCode = AppUtil.getVersionCode(this);
            if (localCode < serverCode && serverCode != 0) {
                new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT).setTitle("版本升级")
                        .setMessage("检测到新版本, 立即更新？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The timestamp gives each download a distinct file name in the
                                // app directory.
                                String filePath = FileUtil
                                        .getDirectory(HomePageActivity.this)
                                        + "/hzkting_ctb_"
                                        + System.currentTimeMillis()
                                        + ".apk";
                                FileUtil.isHasFile(filePath);
                                HttpUtils hu = new HttpUtils();
                                hu.download(Constants.updateVersion.getUrl(),
                                        filePath, false, true,
                                        new AsyncHttpResponseCallback());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	// A type of "1" makes declining close the app; any other type
                            	// continues routing with the same flag.
                            	if (Constants.updateVersion.getType().equals("1")) {
									dialog.dismiss();
									finish();
								}else {
									dialog.dismiss();
	                                next(falg);
								}
                            }
                        })
                        .show();
            } else {
                next(falg);
            }
        } else {
            next(falg);
        }

    }

    /**
     * Called when the downloaded update cannot be installed. A forced update closes the app,
     * otherwise the start page continues.
     */
    private void onUpdateNotInstalled() {
        // Mirrors the decline button: type "1" closes the app, otherwise routing resumes with the
        // flag saved by updateLogic.
        if ("1".equals(Constants.updateVersion.getType())) {
            finish();
        } else {
            next(mFalg);
        }
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // The registration id is copied to Constants.clientId only when it is non-empty, so an
        // earlier value is otherwise kept.
        String clientId = JPushInterface.getRegistrationID(getApplicationContext());
        if (StringUtil.isNotEmpty(clientId)) {
            Constants.clientId = clientId;
            Log.v("JPush", clientId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // Back is consumed without calling super, so it cannot leave the start page; every
            // other key gets default handling.
            case KeyEvent.KEYCODE_BACK: {
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * A single ProgressDialog is reused; an existing one is dismissed before it is reconfigured
     * and shown again.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        } else {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在登录...");
        mProgressDialog.show();
    }

    /**
     * Accepts the APK only when its package name equals this app's and its signature array equals
     * the installed package's, element by element in order, via Arrays.equals. An unreadable
     * archive, missing signatures or a failed lookup all give false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Download callbacks: onStart opens a non-cancelable progress dialog, onLoading updates it,
     * and onSuccess or onFailure close it before installing or falling back.
     */
    class AsyncHttpResponseCallback extends RequestCallBack<File> {
        private UpdateAppDialog builder;
        private TextView update_prs;
        private ProgressBar update_progress;

        public AsyncHttpResponseCallback() {
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The dialog is closed first so the install prompt or the fallback screen does not sit
            // behind it.
            close();
            final File filePathFile = responseInfo.result;
            if (null != filePathFile) {
                if (filePathFile.exists()) {
                    if (isSignedAsThisApp(filePathFile)) {
                        AppUtil.installApp(HomePageActivity.this, filePathFile);
                    } else {
                        // A file that fails the signature check is deleted before falling back.
                        filePathFile.delete();
                        Toast.makeText(HomePageActivity.this, "更新文件校验失败", Toast.LENGTH_SHORT)
                                .show();
                        onUpdateNotInstalled();
                    }
                }

            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            close();
            Toast.makeText(HomePageActivity.this, "下载更新失败", Toast.LENGTH_SHORT)
                    .show();
            onUpdateNotInstalled();

        }

        @Override
        public void onStart() {
            if (null == builder) {
                builder = new UpdateAppDialog(HomePageActivity.this);
            }
            builder.getImg().setImageResource(R.drawable.ic_launcher);
            builder.setCancelable(false);
            update_prs = (TextView) builder.findViewById(R.id.update_view_prs);
            update_progress = (ProgressBar) builder
                    .findViewById(R.id.update_view_progress);
            builder.show();
        }

        /**
         * Clearing builder makes the next onStart create a fresh dialog.
         */
        private void close() {
            if (null != builder && builder.isShowing()) {
                builder.dismiss();
                builder = null;
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Example: 500000 of 2000000 bytes gives 25. When total is 0 or negative, most results
            // fall outside 0 to 100 and are dropped, though a current of 0 still casts to 0 and
            // shows 0%.
            int progress = (int) (((double) current / (double) total) * 100);
            if (progress >= 0 && progress <= 100) {
                update_prs.setText("(" + progress + "%)");
                update_progress.setProgress(progress);
            }
        }
    }

}
