/*
 * Runs the sign-in screen and the chain of steps that follows a login tap. A LoginTask checks the
 * account with UserManager.login and saves the profile to the "main" preferences. getDB then asks
 * the server for a remark database and downloads it into the app's databases folder, and the
 * download callback calls LoginHx to sign in to the Easemob chat server. On chat success,
 * processContactsAndGroups loads groups, contacts and the blacklist, then opens MainActivity. A
 * failed account check, remark request, download or chat login stops the chain, closes the shared
 * progress dialog and shows a toast. Constants.userInfo is set at click time and read by each
 * later step.
 */
package com.belretra.citybao.activity;

import android.annotation.SuppressLint;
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
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.LoginResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.ImeUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.UpdateAppDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself listens only for the two register links; the login button and the keyboard's
 * submit action both go through loginOnClickListener instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String SHARED_MAIN_XML = "main.xml";

    /**
     * Names the preferences file that receives the saved profile, including the "userName" and
     * "password" keys that InitView reads back to refill the form.
     */
    public static final String SHARED_MAIN = "main";

    private Context mContext;
    private EditText mUserName;
    private EditText mPwd;
    private View mLogin;
    private View getPwdText;

    private LoginTask mLoginTask;

    /**
     * Trimmed inputs captured by the last accepted login click; LoginTask's success handler writes
     * them to preferences and puts pwd back onto Constants.userInfo.
     */
    private String code;
    private String pwd;

    private SharedPreferences mShared;
    private ProgressDialog mProgressDialog;

    private boolean isFirst;
    /**
     * The first-run flag lives in its own preferences file, apart from the profile data written to
     * SHARED_MAIN.
     */
    private static final String SP_STORAGE = "cs_storage";
    private static final String SP_STORAGE_KEY_FIRST_START = "first_login";
    private String mPageName = "登陆页";
    /**
     * True only while the username field has focus, so only edits made there clear the password.
     */
    private boolean isRevise = false;
    //定义一个全局变量，用来获取环信服务器端的用户名
    private String HXUsername;

    //定义一个全局变量DB本地路径
    String dbFilePath;

    /**
     * Wall-clock stamps taken as each stage ends; the printed differences time a stage, e.g.
     * getUserInfoTime minus clickLoginBtnTime is the account check.
     */
    public static long getUserInfoTime;
    public static long clickLoginBtnTime;
    public static long getDBTime;
    private static long goToMianTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log_on);

        mContext = this;

        //把推送注册的id保存好
        String id = JPushInterface.getRegistrationID(getApplicationContext());
        // Only a non-empty registration id replaces Constants.clientId; an empty one leaves the
        // earlier value in place.
        if (StringUtil.isNotEmpty(id)) {
            Constants.clientId = id;
            Log.v("JPush", id);
        }
        // A "reason" extra marks a forced sign-out: the user is told, and the chat session is
        // closed through the application's logout, whose callbacks are empty, so its outcome is
        // ignored.
        if (getIntent().hasExtra("reason")) {
            ToastUtils.show(mContext, "您被强制下线，请重新登陆");
            CityBaoApplication.getInstance().logout(new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }

        InitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same mPageName so the analytics
        // library can pair the two.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    private void InitView() {
        mShared = getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);

        mUserName = (EditText) findViewById(R.id.username);
        mPwd = (EditText) findViewById(R.id.password);
        getPwdText = findViewById(R.id.login_get_pwd);
        mLogin = findViewById(R.id.login_btn);

        findViewById(R.id.register_tv).setOnClickListener(this);
        findViewById(R.id.register_tv1).setOnClickListener(this);
        mLogin.setOnClickListener(loginOnClickListener);

        // Tracks focus so the text watcher below can tell typing in the field apart from text set
        // while it lacks focus.
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isRevise = hasFocus;
            }
        });
        // Changing the account while it is being edited wipes the password, so a refilled password
        // never goes out with a different username.
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isRevise) {
                    mPwd.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GetPassWordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // isFirstStartWhenInstalled flips its flag on the first call, so the first launch shows an
        // empty form and later launches refill the last saved username and password.
        isFirst = isFirstStartWhenInstalled(mContext);

        if (!isFirst) {
            String phone = mShared.getString("userName", "");
            String password = mShared.getString("password", "");
            mUserName.setText(phone);
            mPwd.setText(password);
        }

        mPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEmpty = false;
                // GO, DONE, NONE and NEXT from the password field all count as submit; the
                // keyboard is hidden before the login runs.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // 这里处理点击事件，和Button的点击事件一样。
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Reusing the button's listener gives the keyboard path the same network
                    // check, empty-field checks and running-task guard; returning true marks the
                    // action as consumed.
                    loginOnClickListener.onClick(mLogin);
                    isEmpty = true;
                }
                return isEmpty;
            }
        });
    }

    /**
     * Gates the remark-database step behind a version check. With no Constants.updateVersion
     * nothing runs; otherwise an older installed build gets an upgrade prompt, and a current one
     * goes straight to getDB.
     */
    @SuppressLint("NewApi")
    private void updateLogic() {
        if (Constants.updateVersion != null) {
            // The server's version number must parse as an int, or Integer.parseInt throws
            // NumberFormatException. An installed code of 5 against a server value of 7 shows the
            // prompt.
            int update_version = Integer.parseInt(Constants.updateVersion.getVersionno());
            if (AppUtil.getVersionCode(this) < update_version && update_version != 0) {
                //弹出AlertDialog 是否需要更新 选中后更新并且执行下面的程序 如果取消关闭窗口，并执行下面的程序
                mProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder
                        .setTitle("版本升级")
                        .setMessage("检测到新版本, 立即更新？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                //下载新的apk
                                String fileName = "/hzkting_ctb_" + System.currentTimeMillis() + ".apk";
                                String filePath = FileUtil.getDirectory(LoginActivity.this) + fileName;
                                FileUtil.isHasFile(filePath);
                                HttpUtils httpClient = new HttpUtils();
                                httpClient.download(Constants.updateVersion.getUrl(), filePath, false,
                                        true, new AsyncHttpResponseCallback());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Type "1" means the update cannot be skipped: cancelling only
                                // closes the prompt and the login chain stops; any other type
                                // carries on to getDB.
                                if (Constants.updateVersion.getType().equals("1")) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    new getDB().execute();
                                }
                            }
                        }).show();
            } else {
                new getDB().execute();
            }
        }
    }

    /**
     * Needs both the chat username saved by LoginTask and the chat password from
     * Constants.userInfo; if either is empty the login fails at once. The SDK's callbacks run off
     * the main thread, which is why every error here goes through loginFailed.
     */
    private void LoginHx() {
        if (!StringUtil.isEmpty(HXUsername)) {
            if (StringUtil.isEmpty(Constants.userInfo.getHxuserpwd())) {
                loginFailed("登陆聊天服务器失败，请稍后重试");
            } else {
                EMChatManager.getInstance().login(HXUsername, Constants.userInfo.getHxuserpwd(),
                        new EMCallBack() {// 回调
                            @Override
                            public void onSuccess() {
                                Constants.userInfo.setHxusername(HXUsername);
                                CityBaoApplication.getInstance().setUserName(HXUsername);
                                try {
                                    // 从服务器获取群组并更新到本地
                                    List<EMGroup> emGroups = EMGroupManager.getInstance().getGroupsFromServer();
                                    // Each group gets its own thread to fetch its full details and
                                    // store them locally; these threads are not awaited, and a
                                    // failure in one only logs.
                                    for (final EMGroup emGroup : emGroups) {
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    EMGroup group = EMGroupManager.getInstance().getGroupFromServer(emGroup.getGroupId());
                                                    EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                                                } catch (EaseMobException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                    }
                                } catch (EaseMobException e2) {
                                    e2.printStackTrace();
                                }
                                // Local groups and conversations are loaded before the contacts
                                // step; an exception here stops the chain before MainActivity
                                // opens.
                                try {
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    // 处理好友和群组
                                    processContactsAndGroups();
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                    loginFailed("登陆聊天服务器失败，请稍后重试");
                                }

                                mContext.getMainLooper();
                                Looper.prepare();
                            }

                            @Override
                            public void onError(final int error, final String message) {
                                loginFailed("登陆聊天服务器失败，请稍后重试");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
            }
        } else {
            loginFailed("登陆聊天服务器失败，请稍后重试");
        }
    }

    /**
     * 获取联系人和群组
     * @throws EaseMobException
     */
    private void processContactsAndGroups() throws EaseMobException {
        // demo中简单的处理成每次登陆都去获取好友username，开发者自己根据情况而定
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            UserInfo userInfo = UserUtils.getUserInfo(mContext, username);
            user.setNick(userInfo.getUserName());
            setUserHearder(username, user);
            userlist.put(username, user);
        }
        // Two fixed list rows, "item_new_friends" and "item_groups", are stored beside the real
        // contacts under those keys; the groups row gets an empty header so it is not filed under
        // a letter.
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        User groupUser = new User();
        String strGroup = getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        CityBaoApplication.getInstance().setContactList(userlist);
        System.out.println("----------------" + userlist.values().toString());
        // 存入db
        UserDao dao = new UserDao(this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        // 保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);

        // The last step of a good login: the dialog closes, the final stage time is printed
        // against getDBTime, and LoginActivity finishes so back does not return to it.
        mProgressDialog.dismiss();
        goToMianTime = System.currentTimeMillis();
        System.out.println("==goToMianTime==>" + goToMianTime);
        System.out.println("==goToMianTime-goToMianTime==>" + (goToMianTime - getDBTime));

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * 判断是否是第一次启动
     */
    private static boolean isFirstStartWhenInstalled(Context context) {
        // Reads true on the first call after install, writes false at once, and returns the value
        // read, so only the very first call sees true.
        SharedPreferences sp = context.getSharedPreferences(SP_STORAGE, Context.MODE_PRIVATE);
        boolean ret = sp.getBoolean(SP_STORAGE_KEY_FIRST_START, true);
        if (ret) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_STORAGE_KEY_FIRST_START, false);
            editor.commit();
        }
        return ret;
    }

    /**
     * Ends a log in that stopped after the password was accepted: the dialog closes and the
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
     * One dialog is kept for the whole activity; a second call closes the showing one first, then
     * shows it again with the same message.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage("正在登录中..请稍候");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.register_tv:
            case R.id.register_tv1:
                Intent intent = new Intent(this, RegisterOneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImeUtil.hideIme(mContext);
            // Stamped before the network check, so the time covers any failed taps too.
            clickLoginBtnTime = System.currentTimeMillis();
            System.out.println("==clickLoginBtnTime==>" + clickLoginBtnTime);
            if (!HTTPUtil.isNetWorkConnected(mContext)) {
                ToastUtils.show(mContext, "服务器连接失败！");
                return;
            }
            UserInfo info = new UserInfo();

            code = mUserName.getText().toString().trim();
            pwd = mPwd.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ToastUtils.show(mContext, "账号/手机号不能为空");
            } else if (StringUtil.isEmpty(pwd)) {
                ToastUtils.show(mContext, "密码不能为空");
            } else {
                // The new UserInfo becomes Constants.userInfo before the task starts, and
                // LoginTask sends that shared object rather than its parameter.
                info.setPhone(code);
                info.setPassword(pwd);
                Constants.userInfo = info;
                // A tap while a LoginTask is running is ignored, so double taps do not start two
                // logins.
                if (mLoginTask == null
                        || AsyncTask.Status.RUNNING != mLoginTask.getStatus()) {
                    showProgressDialog();
                    mLoginTask = new LoginTask();
                    mLoginTask.execute(info);
                }
            }
        }
    };

    /**
     * 获取数据库文件的接口
     */
    class getDB extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse response = null;
            try {
                // Any exception leaves the response null, which onPostExecute reports as a failed
                // login.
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
                    PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                            0);

                    // 当前应用的包名
                    String packageNames = info.packageName;
                    // The file sits in the app's private databases/db folder and is named by user
                    // id, e.g. user id "42" gives .../databases/db/42remark.db; the download URL
                    // is the fixed server prefix plus the path the server returned.
                    String filePath = "/data/data/" + packageNames + "/databases/db/" + Constants.userInfo.getUserId() + "remark.db";
                    Log.i("LoginActivity", "DB文件路径:" + filePath);
                    FileUtil.isHasFile(filePath);
                    HttpUtils httpClient = new HttpUtils();
                    httpClient.download("http://server.example:8080/city" + result.getUrl(), filePath, false,
                            true, new AsyncDBHttpResponseCallback());
                    // Saved for AsyncDBHttpResponseCallback, which reads this path to log the
                    // downloaded file's size.
                    dbFilePath = filePath;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                loginFailed("登录失败");
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 异步更新应用程序的回调
     */
    class AsyncHttpResponseCallback extends RequestCallBack<File> {

        /**
         * The update dialog and its two views, set up in onStart and used by onLoading to show
         * progress.
         */
        private UpdateAppDialog builder;
        private TextView update_prs;
        private ProgressBar update_progress;

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            close();
            File filePathFile = responseInfo.result;
            if (filePathFile != null && filePathFile.exists()) {
                AppUtil.installApp(LoginActivity.this, filePathFile);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            close();
        }

        @Override
        public void onStart() {
            // The dialog is created once per callback and cannot be cancelled, so the user waits
            // for the download to end.
            if (builder == null) {
                builder = new UpdateAppDialog(LoginActivity.this);
            }
            builder.getImg().setImageResource(R.drawable.ic_launcher);
            builder.setCancelable(false);
            update_prs = (TextView) builder.findViewById(R.id.update_view_prs);
            update_progress = (ProgressBar) builder.findViewById(R.id.update_view_progress);
            builder.show();
        }

        private void close() {
            // Clears the reference after closing, so a later onStart builds a new dialog.
            if (builder != null && builder.isShowing()) {
                builder.dismiss();
                builder = null;
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Progress is current over total as a whole percent, e.g. 512 of 2048 bytes gives 25.
            // With a total of 0 and a positive current the division gives infinity, the cast gives
            // Integer.MAX_VALUE, and the range check drops it.
            int progress = (int) (((double) current / (double) total) * 100);
            if (progress >= 0 && progress <= 100) {
                update_prs.setText("(" + progress + "%)");
                update_progress.setProgress(progress);
            }
        }

    }

    /**
     * 异步更DB库的回调
     */
    private class AsyncDBHttpResponseCallback extends RequestCallBack<File> {

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            Log.i("LoginActivity", "DB文件下载完成!");
            // A finished download stamps getDBTime, prints the file size, and moves on to the chat
            // login.
            getDBTime = System.currentTimeMillis();
            File f = new File(dbFilePath);
            System.out.println(">>>>>>>>>>" + f.length());
            System.out.println();

            System.out.println("==getDBTime==>" + getDBTime);
            System.out.println("==getDBTime-getUserInfoTime==>" + (getDBTime - getUserInfoTime));
            LoginHx();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            loginFailed("登录失败");
        }

    }

    class LoginTask extends AsyncTask<UserInfo, Void, Void> {

        /**
         * Written on the background thread and read in onPostExecute; it stays null when login
         * throws, which counts as failure.
         */
        LoginResponse response = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(UserInfo... params) {

            try {

                response = new UserManager().login(Constants.userInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (response != null && response.isSuccess()) {
                if (response.isSuccess()) {
                    // pwd is put back on the shared user object so it holds the typed password for
                    // the rest of the session.
                    Constants.userInfo.setPassword(pwd);

                    SharedPreferences.Editor editor = mShared.edit();

                    editor.putString("name", Constants.userInfo.getUserName());
                    editor.putString("meail", Constants.userInfo.getEmail());
                    editor.putString("extend1", Constants.userInfo.getExtend1());
                    editor.putString("extend2", Constants.userInfo.getExtend2());
                    editor.putString("extend3", Constants.userInfo.getExtend3());
                    editor.putString("adrms", Constants.userInfo.getAddress());
                    editor.putString("code", Constants.userInfo.getCode());
                    editor.putString("hxusername", Constants.userInfo.getHxusername());
                    editor.putString("hxuseractivated", Constants.userInfo.getHxuseractivated());
                    editor.putString("hxuserpwd", Constants.userInfo.getHxuserpwd());
                    editor.putString("hxusertype", Constants.userInfo.getHxusertype());
                    editor.putString("hxuseruuid", Constants.userInfo.getHxuseruuid());
                    editor.putString("lowestversionno", Constants.userInfo.getLowestversionno());
                    editor.putString("phone", Constants.userInfo.getPhone());
                    editor.putString("version", Constants.userInfo.getVersion());
                    editor.putString("user_qr", Constants.userInfo.getUser_qr());
                    editor.putString("user_key", Constants.userInfo.getUser_key());
                    editor.putString("user_sign", Constants.userInfo.getUser_sign());
                    editor.putString("status", Constants.userInfo.getUser_status());
                    editor.putString("sex", Constants.userInfo.getSex());
                    editor.putString("remark", Constants.userInfo.getRemark());

                    editor.putString("token", Constants.userInfo.getToken());

                    editor.putString("truename", Constants.userInfo.getTrueName());
                    editor.putString("userId", Constants.userInfo.getUserId());
                    editor.putString("idcard", Constants.userInfo.getIdcard());
                    // The typed account and password are stored under the keys InitView reads to
                    // refill the form on later launches.
                    editor.putString("userName", code);
                    editor.putString("password", pwd);
                    editor.putBoolean("user_authed", Constants.userInfo.isAuthed());
                    editor.commit();

                    // Kept for LoginHx, which signs in to chat with this name.
                    HXUsername = Constants.userInfo.getHxusername();

                    getUserInfoTime = System.currentTimeMillis();
                    System.out.println("==getUserInfoTime==>" + getUserInfoTime);
                    System.out.println("==getUserInfoTime-clickLoginBtnTime==>" + (getUserInfoTime - clickLoginBtnTime));
                    new getDB().execute();
                }
            } else {
                // The server's cause is shown when there is a response; otherwise a generic
                // message. Clearing Constants.userInfo leaves no half-set user behind.
                String cause = "登录失败";
                if (response != null) {
                    cause = response.getCause();
                }
                ToastUtils.show(mContext, cause);
                Constants.userInfo = null;
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
     */
    @SuppressLint("DefaultLocale")
    protected void setUserHearder(String username, User user) {
        UserInfo userInfo = UserUtils.getUserInfo(mContext, username);
        if (userInfo != null) {
            // A non-empty remark wins over the user name as the source of the sort header.
            String headerName = null;
            if (!TextUtils.isEmpty(userInfo.getUserRemark())) {
                headerName = userInfo.getUserRemark();
            } else {
                headerName = userInfo.getUserName();
            }
            if (StringUtil.isNotEmpty(headerName)) {
                headerName = headerName.trim();
                // The new-friends row gets an empty header; a name starting with a digit is filed
                // under "#".
                if (username.equals("item_new_friends")) {
                    user.setHeader("");
                } else if (Character.isDigit(headerName.charAt(0))) {
                    user.setHeader("#");
                } else {
                    // The first character is turned to pinyin and its first letter uppercased,
                    // e.g. a name whose pinyin starts with z gives "Z"; anything that does not
                    // land in a–z falls back to "#".
                    user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                            .get(0).target.substring(0, 1).toUpperCase());
                    char header = user.getHeader().toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                        user.setHeader("#");
                    }
                }
            } else {
                user.setHeader("#");
            }
        }

    }

}
