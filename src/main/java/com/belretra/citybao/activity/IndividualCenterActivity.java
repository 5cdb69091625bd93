/*
 * Shows and edits the signed-in user's profile, held in the shared Constants.userInfo object, and
 * saves every change to the server. onCreate binds the views, fills them from Constants.userInfo
 * and builds the photo popup. Each edit screen or dialog writes its result into
 * Constants.userInfo, then updateData starts an updateUserAsyncTask that sends the whole object.
 * On success that task copies the fields into the "main" SharedPreferences and the local database.
 * A new avatar goes camera or album, then crop, then a rounded preview and a file upload; the
 * upload callback stores the server path and triggers the same save.
 */
package com.belretra.citybao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.db.DBManager;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.HTTPUtil;
import com.belretra.citybao.net.manager.FileManager;
import com.belretra.citybao.net.manager.FileManager.FileManagerDelegate;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.CommonUtil;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.ImageUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;

import java.io.File;

/**
 * Implements FileManagerDelegate so the FileManager created in getImageToView can report upload
 * results back to this activity.
 */
public class IndividualCenterActivity extends SwipeBackActivity implements OnClickListener,
        FileManagerDelegate
{

    /**
     * Name of the private SharedPreferences file that a successful profile save writes to.
     */
    public static final String SHARED_MAIN = "main";

    private BitmapUtils bitmapUtil;

    /**
     * Request code for the camera intent; onActivityResult treats it together with
     * ACTIVITY_GET_IMAGE before sending the picture on to cropping.
     */
    private int ACTIVITY_IMAGE_CAPTURE = 0;

    private int ACTIVITY_GET_IMAGE = 1;

    private String imagePath = null;

    /**
     * Fixed when the activity instance is created, so every avatar saved by this instance goes
     * into one timestamped folder under external storage, and getImageToView adds a second
     * timestamp to each file name.
     */
    private File FILE_DIR = new File(Environment.getExternalStorageDirectory() + "/csb/"
            + System.currentTimeMillis());

    private TextView tvAuth;

    private RelativeLayout mApplyDateLayout;

    /**
     * Where takePhoto asked the camera to write its picture; onActivityResult falls back to it
     * when the camera returns no data Uri.
     */
    private Uri mCurrentPhotoUri;

    private RelativeLayout mEmaliLayout;

    private SharedPreferences mShared;

    private BitmapManager mBitmapManager;

    /**
     * Page name passed to the analytics agent in onResume and onPause, so start and end events
     * pair up.
     */
    private String mPageName = "个人信息";

    private ImageButton mBackBtn;

    private TextView mTitleText;

    private TextView mNextText;

    private TextView mNickName;

    private TextView mPhone;

    private TextView mSex;

    private TextView mAddress;

    private TextView mSignature;

    private TextView mVCode;

    private RelativeLayout mNickLayout;

    private RelativeLayout mPhoneLayout;

    private RelativeLayout mSexLayout;

    private RelativeLayout mAddressLayout;

    private RelativeLayout mSignLayout;

    private RelativeLayout mHeadLayout;

    private ImageButton mHeadView;

    private View parentView;

    private PopupWindow pop;

    private LinearLayout ll_popup;

    private String url;

    private String name;

    private String phone;

    private String sex;

    private String address;

    private String sign;

    private String vCode;

    private RelativeLayout mTrueNameLayout;

    private String TrueName;

    private TextView mTrueName;

    private TextView mEmail;

    private String mEmali;

    private TextView IDCard_nmae;

    private RelativeLayout mIDCardLayout;

    private RelativeLayout mCodeLayout;

    /**
     * The save task that is running or last ran; updateData reads its status so that only one save
     * runs at a time.
     */
    private updateUserAsyncTask mUserAsyncTask;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.individual_center, null);
        setContentView(parentView);
        mBitmapManager = new BitmapManager();
        // initView must run before initData, because initData uses bitmapUtil and the views that
        // initView creates; initPop must have run before the avatar row is tapped.
        initView();
        initData();
        initPop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Runs on every resume, not only in onCreate, so the label updates after returning from
        // the verification screen opened by the auth row.
        if (Constants.userInfo.isAuthed())
        {
            tvAuth.setText("已认证");
            tvAuth.setCompoundDrawables(null, null, null, null);
        }
        else
        {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_next);
            // setCompoundDrawables draws by the drawable's bounds, so they are set to its natural
            // size first; without this the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuth.setText("未认证");
            tvAuth.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    /**
     * Copies Constants.userInfo into the string fields and the labels; when the global user is
     * null, every label keeps its layout text.
     */
    private void initData()
    {
        if (Constants.userInfo != null)
        {
            UserInfo info = new UserInfo();
            info = Constants.userInfo;
            if (StringUtil.isNotEmpty(info.getExtend3()))
            {

                // The avatar path is stored in extend3 and turned into a full URL; url stays null
                // when extend3 is empty, which skips the avatar block below.
                url = StringUtil.getFullUrl(info.getExtend3());
            }

            name = info.getUserName();
            phone = info.getPhone();
            sex = info.getSex();
            address = info.getAddress();
            sign = info.getUser_sign();
            vCode = info.getCode();
            TrueName = info.getTrueName();
            mEmali = info.getEmail();

            if (StringUtil.isNotEmpty(url))
            {
                mBitmapManager
                        .loadBitmap(StringUtil.getFullUrl(Constants.userInfo.getExtend3()),
                                mHeadView);

                // Tapping the small avatar button opens a dialog with a larger copy loaded through
                // BitmapUtils, and tapping that copy closes it; the avatar row itself opens the
                // photo popup instead.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();

                final ImageView imgView = new ImageView(mContext);
                bitmapUtil.display(imgView, url);

                mHeadView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.setView(imgView);
                        dialog.show();
                    }
                });

                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

            }

            mNickName.setText(StringUtil.isNotEmpty(name) ? name : "");
            // Masks an 11-character phone number to its first 3 and last 4 characters, e.g.
            // 13812345678 becomes 138****5678; any other length is shown as it is.
            if (phone.length() == 11)
            {
                mPhone.setText(new StringBuilder(phone.substring(0, 3)).append("****")
                        .append(phone.substring(7, Constants.userInfo.getPhone().length()))
                        .toString());
            }
            else
            {
                mPhone.setText(phone);
            }

            // Sex is stored as "1" for male; every other value, including "2", is shown as female.
            if (sex.equals("1"))
            {
                mSex.setText("男");
            }
            else
            {
                mSex.setText("女");
            }
            mAddress.setText(StringUtil.isNotEmpty(address) ? address : "");
            mVCode.setText(vCode);
            if (StringUtil.isNotEmpty(sign))
            {
                mSignature.setText(sign);
            }
            else
            {
                mSignature.setText("");
            }
            mTrueName.setText(StringUtil.isNotEmpty(TrueName) ? TrueName : "");
            mEmail.setText(StringUtil.isNotEmpty(mEmali) ? mEmali : "");
            if (StringUtil.isNotEmpty(Constants.userInfo.getIdcard()))
            {
                IDCard_nmae.setText(Constants.userInfo.getIdcard());
                String idcard = Constants.userInfo.getIdcard();

                // An 18-character ID keeps its first 6 and last 4 characters with 8 stars between,
                // so it stays 18 long; a 15-character ID keeps characters 0-5 and 11-14, which
                // also gives an 18-character string.
                if (idcard.length() == 18)
                {
                    IDCard_nmae.setText(new StringBuilder(idcard.substring(0, 6)).append("********")
                            .append(idcard.substring(14, 18)).toString());
                }
                else if (idcard.length() == 15)
                {
                    IDCard_nmae.setText(new StringBuilder(idcard.substring(0, 6)).append("********")
                            .append(idcard.substring(11, 15)).toString());
                }
                else
                {
                    IDCard_nmae.setText(idcard);
                }
            }
            else
            {
                IDCard_nmae.setText("");
            }
        }
    }

    /**
     * Sets up the image loader, finds every view and routes all row clicks to onClick; the title
     * text is fixed and the header's right-hand text is hidden.
     */
    private void initView()
    {
        mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
        // BitmapUtils caches in memory and on disk with up to 5 loader threads; initData and
        // fileUploadSuccess use it for the enlarged avatar.
        bitmapUtil = new BitmapUtils(this);
        bitmapUtil.configMemoryCacheEnabled(true);
        bitmapUtil.configDiskCacheEnabled(true);
        bitmapUtil.configThreadPoolSize(5);
        IDCard_nmae = (TextView) findViewById(R.id.IDCard_nmae);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title);
        mNextText = (TextView) findViewById(R.id.detils);
        mNickName = (TextView) findViewById(R.id.user_nickname);
        mPhone = (TextView) findViewById(R.id.user_phone);
        mSex = (TextView) findViewById(R.id.user_sex);
        mAddress = (TextView) findViewById(R.id.user_address);
        mSignature = (TextView) findViewById(R.id.user_signature);

        mHeadView = (ImageButton) findViewById(R.id.user_head);
        tvAuth = (TextView) findViewById(R.id.tv_auth);

        mHeadLayout = (RelativeLayout) findViewById(R.id.my_head);
        mNickLayout = (RelativeLayout) findViewById(R.id.nick_layout);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        mCodeLayout = (RelativeLayout) findViewById(R.id.vcode_layout);
        mSexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        mAddressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        mSignLayout = (RelativeLayout) findViewById(R.id.signature_layout);
        mTrueNameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        mIDCardLayout = (RelativeLayout) findViewById(R.id.IDCard_layout);
        mEmaliLayout = (RelativeLayout) findViewById(R.id.email_layout);
        mApplyDateLayout = (RelativeLayout) findViewById(R.id.apply_date_layout);
        mVCode = (TextView) findViewById(R.id.user_vcode);
        mTrueName = (TextView) findViewById(R.id.user_nmae);
        mEmail = (TextView) findViewById(R.id.user_email);

        mBackBtn.setOnClickListener(this);
        mNickLayout.setOnClickListener(this);

        mPhoneLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mSignLayout.setOnClickListener(this);
        mHeadLayout.setOnClickListener(this);
        mEmaliLayout.setOnClickListener(this);
        mTrueNameLayout.setOnClickListener(this);
        mIDCardLayout.setOnClickListener(this);
        mApplyDateLayout.setOnClickListener(this);
        findViewById(R.id.auth_layout).setOnClickListener(this);

        mTitleText.setText("个人信息");
        mNextText.setVisibility(View.GONE);
    }

    /**
     * Starts the camera and asks it to write a timestamped JPEG into the app directory from
     * FileUtil.getDirectory; the result arrives in onActivityResult with ACTIVITY_IMAGE_CAPTURE.
     */
    private void takePhoto()
    {
        String filePath = FileUtil.getDirectory(this) + "/zqy_wlw_" + System.currentTimeMillis()
                + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mCurrentPhotoFile = new File(filePath);
        FileUtil.isHasFile(filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        // Kept because a camera given EXTRA_OUTPUT often returns no data Uri, and onActivityResult
        // then crops this file.
        mCurrentPhotoUri = Uri.fromFile(mCurrentPhotoFile);
        startActivityForResult(intent, ACTIVITY_IMAGE_CAPTURE);
    }

    /**
     * Opens the gallery limited to images; the chosen image's Uri comes back as the intent data
     * under ACTIVITY_GET_IMAGE.
     */
    private void pickAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ACTIVITY_GET_IMAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }

        // The super call still runs after finish, so the key event is also handled by the base
        // class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes clicks by view id; rows with edit screens start them with a request code, and
     * onActivityResult uses that code to pick which field to update.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.back_btn)
        {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        else if (v.getId() == R.id.IDCard_layout)
        {

            // The ID card and real name can only be changed while the user is not verified; once
            // verified, taps on those rows open nothing.
            if (!Constants.userInfo.isAuthed())
            {

                Intent intent = new Intent(this, EditIDCardActivity.class);
                intent.putExtra("title", "设置身份证");
                intent.putExtra("name", Constants.userInfo.getIdcard());
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

        else if (v.getId() == R.id.my_head)
        {
            // Shows the camera / album / cancel popup built in initPop at the bottom of the root
            // view.
            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
        else if (v.getId() == R.id.nick_layout)
        {
            Intent intent = new Intent(this, EditInformtionActivity.class);
            intent.putExtra("title", "修改昵称");
            intent.putExtra("name", mNickName.getText().toString());
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        else if (v.getId() == R.id.sex_layout)
        {
            // Preselects the dialog item that matches the current label: index 0 for male, 1 for
            // female.
            int select;
            if (mSex.getText().toString().equals("男"))
            {
                select = 0;
            }
            else
            {
                select = 1;
            }
            new AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(new String[] {
                            "男", "女"
                    }, select, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The choice takes effect at once: the label and Constants.userInfo
                            // change and the whole profile is saved, with no confirm step.
                            if (which == 0)
                            {
                                mSex.setText("男");
                                Constants.userInfo.setSex("1");
                                updateData();
                            }
                            else
                            {
                                mSex.setText("女");
                                Constants.userInfo.setSex("2");
                                updateData();
                            }
                            dialog.dismiss();
                        }
                    }).show();

        }
        else if (v.getId() == R.id.signature_layout)
        {
            Intent intent = new Intent(this, EditInformtionActivity.class);
            intent.putExtra("title", "修改个性签名");
            intent.putExtra("name", mSignature.getText().toString());
            startActivityForResult(intent, 4);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        else if (v.getId() == R.id.email_layout)
        {
            Intent intent = new Intent(this, EditInformtionActivity.class);
            intent.putExtra("title", "修改邮箱");
            intent.putExtra("name", mEmail.getText().toString());
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        else if (v.getId() == R.id.name_layout)
        {
            // The slide animation below runs even when the user is verified and no screen is
            // opened.
            if (!Constants.userInfo.isAuthed())
            {
                Intent intent = new Intent(this, EditInformtionActivity.class);
                intent.putExtra("title", "修改真实姓名");
                intent.putExtra("name", mTrueName.getText().toString());
                startActivityForResult(intent, 8);
            }
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        else if (v.getId() == R.id.address_layout)
        {
            Intent intent = new Intent(this, EditInformtionActivity.class);
            intent.putExtra("title", "修改地址");
            intent.putExtra("name", mAddress.getText().toString());
            startActivityForResult(intent, 9);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        else if (v.getId() == R.id.apply_date_layout)
        {
            Intent intent = new Intent(this, EditApplyDataActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        else if (v.getId() == R.id.auth_layout)
        {
            // Only unverified users are sent to the verification flow; the label set in onResume
            // shows which case applies.
            if (!Constants.userInfo.isAuthed())
            {
                Intent intent = new Intent(this, ShimingCompleteInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Builds the avatar source popup once; each button closes it and clears the content's
     * animation after starting its action.
     */
    private void initPop()
    {
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        pop.setAnimationStyle(R.style.popwin_anim_style);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // The full-size parent layout acts as a backdrop, so a tap on its empty area closes the
        // popup like the cancel button.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                takePhoto();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                pickAlbum();

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; codes 0 and 1 lead to cropping, 5 is the crop result,
     * and every other code updates one field and then saves.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == ACTIVITY_IMAGE_CAPTURE || requestCode == ACTIVITY_GET_IMAGE)
            {
                if (requestCode == ACTIVITY_IMAGE_CAPTURE)
                {
                    // A data Uri returned by the camera takes priority over the file Uri chosen in
                    // takePhoto.
                    if (data != null && data.getData() != null)
                    {
                        mCurrentPhotoUri = data.getData();
                    }
                    if (mCurrentPhotoUri != null)
                    {
                        imagePath = mCurrentPhotoUri.getPath();
                    }
                    startPhotoZoom(mCurrentPhotoUri);
                }
                else
                {

                    // An album result with no data Uri is dropped and nothing is cropped.
                    if (data != null && data.getData() != null)
                    {
                        Uri originalUri = data.getData();// 获得图片的uri
                        startPhotoZoom(originalUri);
                    }
                }
            }
            else if (requestCode == 5)
            {
                // 让刚才选择裁剪得到的图片显示在界面上
                if (data != null)
                {
                    getImageToView(data);
                }
            }
            else
            {
                // Each case reads the edit screen's "mydata" extra, except case 6, which reads
                // "address", and writes it to both the label and Constants.userInfo.
                switch (requestCode)
                {
                    case 3:

                        if (data != null)
                        {
                            String name = data.getStringExtra("mydata");
                            mNickName.setText(name);
                            Constants.userInfo.setUserName(name);
                        }
                        break;
                    // An empty signature clears both the label and Constants.userInfo, so the
                    // update below sends the cleared signature.
                    case 4:
                        if (data != null)
                        {
                            String signture = data.getStringExtra("mydata");
                            if (StringUtil.isNotEmpty(signture))
                            {
                                mSignature.setText(signture);
                                Constants.userInfo.setUser_sign(signture);
                            }
                            else
                            {
                                mSignature.setText("");
                                Constants.userInfo.setUser_sign("");
                            }
                        }
                        break;
                    case 6:
                        if (data != null)
                        {
                            String address = data.getStringExtra("address");
                            mAddress.setText(address);
                            Constants.userInfo.setAddress(address);

                        }
                        break;
                    case 7:
                        if (data != null)
                        {
                            String emile = data.getStringExtra("mydata");
                            mEmail.setText(emile);
                            Constants.userInfo.setEmail(emile);

                        }
                        break;
                    case 8:
                        if (data != null)
                        {
                            String truename = data.getStringExtra("mydata");
                            mTrueName.setText(truename);
                            Constants.userInfo.setTrueName(truename);
                        }
                        break;

                    case 9:
                        if (data != null)
                        {
                            String address = data.getStringExtra("mydata");
                            mAddress.setText(address);
                            Constants.userInfo.setAddress(address);

                        }
                        break;
                    // Masks the new ID card the same way as initData, but the global user keeps
                    // the full unmasked value that is sent to the server.
                    case 10:
                        if (data != null)
                        {
                            String idcard = data.getStringExtra("mydata");
                            if (idcard.length() == 18)
                            {
                                IDCard_nmae.setText(new StringBuilder(idcard.substring(0, 6))
                                        .append("********").append(idcard.substring(14, 18))
                                        .toString());
                            }
                            else if (idcard.length() == 15)
                            {
                                IDCard_nmae.setText(new StringBuilder(idcard.substring(0, 6))
                                        .append("********").append(idcard.substring(11, 15))
                                        .toString());
                            }
                            else
                            {
                                IDCard_nmae.setText(idcard);
                            }
                            Constants.userInfo.setIdcard(idcard);

                        }
                        break;
                }
                // Runs for every result code in this branch, even when data was null and no field
                // changed, so the whole profile is sent again in that case.
                updateData();
            }
        }
    }

    /**
     * Asks the system crop activity for a square 320 by 320 crop of the image; with return-data
     * set, the bitmap comes back in the "data" extra under request code 5.
     */
    public void startPhotoZoom(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        // Request code 5 sends the cropped bitmap to getImageToView.
        startActivityForResult(intent, 5);
    }

    /**
     * Shows the cropped avatar straight away, then saves it to a JPEG and uploads it; the stored
     * server path is only updated later, in fileUploadSuccess.
     */
    private void getImageToView(Intent data)
    {
        Bundle extras = data.getExtras();
        if (extras != null)
        {
            // The bitmap arrives in the extras because startPhotoZoom set return-data to true.
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            Bitmap bitmap = ImageUtil.toRoundBitmap(photo);// 这个时候的图片已经被处理成圆形的了
            mHeadView.setImageBitmap(bitmap);
            FileManager manager = new FileManager(this);
            try
            {
                String filePath = FILE_DIR.toString() + "/" + System.currentTimeMillis() + ".jpg";
                FileUtil.isHasFile(filePath); // 创建dir目录
                Log.i("TAG", filePath);
                // The square bitmap from the crop is saved and uploaded; the rounded copy is used
                // only for the on-screen preview.
                ImageUtil.saveImage(photo, filePath);
                // The upload result comes back through this activity's FileManagerDelegate
                // methods; an exception here only shows a failure toast and leaves the old avatar
                // path in Constants.userInfo.
                manager.fileUpload(filePath, 1, 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ToastUtils.show(mContext, "上传头像失败，请重新上传");
            }
        }
    }

    /**
     * Sends the current Constants.userInfo to the server in the background. When offline it only
     * shows a toast, and the edit made on screen stays unsaved until a later save succeeds.
     */
    private void updateData()
    {
        if (!HTTPUtil.isNetWorkConnected(mContext))
        {
            ToastUtils.show(mContext, "网络已断开，请检查网络…");
            return;
        }

        // While a save is running, a new request is dropped rather than queued; its change is
        // already in Constants.userInfo, so the next save that starts will carry it.
        if (mUserAsyncTask != null)
        {
            if (mUserAsyncTask.getStatus() == Status.RUNNING)
            {
                return;
            }
        }
        mUserAsyncTask = new updateUserAsyncTask();
        mUserAsyncTask.execute();
    }

    @Override
    public void fileUploadSuccess(String serverPath)
    {

    }

    @Override
    public void fileUploadFail()
    {

    }

    @Override
    public void onProgress(int bytesWritten, int totalSize)
    {

    }

    /**
     * Avatar upload callback used with the position argument: an empty server path counts as a
     * failure, otherwise the path is stored in extend3 and the profile is saved.
     */
    @Override
    public void fileUploadSuccess(String serverPath, int positon)
    {
        if (StringUtil.isNotEmpty(serverPath))
        {
            Constants.userInfo.setExtend3(serverPath);

            updateData();

            String url = StringUtil.getFullUrl(serverPath);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();

            final ImageView imgView = new ImageView(mContext);
            bitmapUtil.display(imgView, url);

            // Points the avatar button's enlarge dialog at the new image; this replaces the
            // listener set in initData, or adds one if the user had no avatar before.
            mHeadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.setView(imgView);
                    dialog.show();
                }
            });

            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            // Broadcasts the "set_ico" action so that any screen registered for it can refresh its
            // avatar.
            Intent intent=new Intent("set_ico");
            sendBroadcast(intent);
        }
        else
        {
            // 上传失败
            ToastUtils.show(mContext, "上传头像失败，请重新上传");
        }
    }

    /**
     * Saves the profile off the main thread; doInBackground makes one update call with the shared
     * user object, and onPostExecute persists locally on success.
     */
    private class updateUserAsyncTask extends AsyncTask<Void, Void, NetResponse>
    {

        @Override
        protected NetResponse doInBackground(Void... params)
        {
            NetResponse response = null;
            try
            {
                UserManager manager = new UserManager();
                // Sends the whole user object, not only the changed field, so all pending edits go
                // out together.
                response = manager.updateUserinfo(Constants.userInfo);
                Log.i("TAG", response.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result)
        {
            super.onPostExecute(result);
            // The result is null when the request threw in doInBackground, and then nothing is
            // saved and the user is told the update failed.
            if (CommonUtil.isNotEmpty(result))
            {
                if (result.isSuccess())
                {

                    ToastUtils.show(mContext, result.getCause());
                    // The keys are the names this app uses for the cached profile, including
                    // "meail" and "adrms" as written; commit writes them synchronously before the
                    // database update.
                    Editor editor = mShared.edit();
                    editor.putString("name", Constants.userInfo.getUserName());
                    editor.putString("meail", Constants.userInfo.getEmail());
                    editor.putString("extend3", Constants.userInfo.getExtend3());
                    editor.putString("adrms", Constants.userInfo.getAddress());
                    editor.putString("phone", Constants.userInfo.getPhone());
                    editor.putString("user_sign", Constants.userInfo.getUser_sign());
                    editor.putString("sex", Constants.userInfo.getSex());
                    editor.putString("truename", Constants.userInfo.getTrueName());
                    editor.putString("idcard", Constants.userInfo.getIdcard());
                    editor.commit();
                    // Also writes the avatar path into the local database row found by the user's
                    // code, so stored copies match the new avatar.
                    DBManager dbManager = new DBManager(mContext);
                    dbManager.updateHeadIco(Constants.userInfo.getCode(),
                            Constants.userInfo.getExtend3());
                }
                else
                {
                    ToastUtils.show(mContext, "保存失败，请重试");
                    mUserAsyncTask.onCancelled();
                }
            }
            else
            {
                ToastUtils.show(mContext, "保存失败，请重试");
            }
        }
    }
}
