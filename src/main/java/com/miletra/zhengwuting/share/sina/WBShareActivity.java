/*
 * Lets the user share typed text plus a URL to Weibo. onCreate registers the app and loads the
 * saved token. If the token is not valid, it starts SSO authorization, whose result returns
 * through onActivityResult to AuthListener. It also picks client or online share mode. The share
 * button builds a TextObject from the edit box and the "url" extra and, in client mode, sends it
 * to the Weibo client. The client's reply arrives through onNewIntent (or the launching intent
 * after recreation) and is reported by onResponse; the token, SSO handler and share mode are
 * fields shared by these callbacks.
 */
package com.miletra.zhengwuting.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博分享页面<br> 提供登陆授权文本分享等功能
 */
public class WBShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

	private static final String TAG = "WBShareActivity";
	/**
	 * Created in onCreate before any other use; onNewIntent and sendSingleMessage dereference it
	 * without a null check.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ONLINE = 2;
	/**
	 * Overwritten in onCreate depending on whether the installed client supports the share API;
	 * only SHARE_CLIENT leads to a request being sent.
	 */
	private int mShareType = SHARE_CLIENT;


	private TextView mTitleTV;
	private EditText mShareContentET;
	private TextView mShareUrlTV;
	private ImageButton mBackIB;
	private Button mWBShareB;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibo_share_activity);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants.APP_KEY);
		// 一定要注册app到微博
		mWeiboShareAPI.registerApp();

		/*
         * 检查当前accessToken是否有效,无效则发起授权
         */
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// Authorization runs asynchronously, so view setup and share-mode detection continue while
		// it is pending; a failed or cancelled authorization later closes the activity.
		if (!mAccessToken.isSessionValid()) {
			mAuthInfo = new AuthInfo(this, Constants.APP_KEY,
					Constants.REDIRECT_URL, Constants.SCOPE);
			// Kept in a field so onActivityResult can hand the SSO result back to this handler.
			mSsoHandler = new SsoHandler(WBShareActivity.this, mAuthInfo);
			mSsoHandler.authorize(new AuthListener());
		}
		initViews();

		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			// 1 微博客户端分享,即用户装有支持API的微博客户端
			mShareType = SHARE_CLIENT;
		} else {
			// 2 未安装微博客户端或版本太低,分享时只给出提示
			mShareType = SHARE_ONLINE;
		}

		/**
		 * 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		 * 需要调用
		 * {@link IWeiboShareAPI#handleWeiboResponse}
		 * 来接收微博客户端返回的数据。 执行成功，返回 true，并调用
		 * {@link IWeiboHandler.Response#onResponse}；
		 * 失败返回 false，不调用上述回调
		 */
		if (savedInstanceState != null) {
			// After the activity is recreated, the client's response is read from the launching
			// intent here rather than delivered through onNewIntent.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

    /**
     * 接收微博客户端请求的数据。
     * 当微博客户端唤起当前应用并进行分享时，该方法被调用。
     * 
     * @param intent
     *            用于接收从第三方或者微博客户端
     */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

    /**
     * 接收客户端分享的请求结果。
     *
     */
	@Override
	public void onResponse(final BaseResponse baseResp) {
		// errCode 0 closes the page after success; 1 (cancel) and 2 (failure) only show a toast so
		// the user can try again; other codes are ignored.
		switch (baseResp.errCode) {
		// 成功
		case 0:
			// Uses the application context because finish() follows immediately and the toast must
			// outlive the activity.
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
                    .show();
			finish();
			break;
		// 取消
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		// 失败
		case 2:
			Toast.makeText(this, "分享失败,原因： " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

    @Override
    public void onClick(final View v) {
        // The two checks are independent rather than else-if; a clicked view matches at most one
        // of the two fields.
        if (v == mWBShareB) {
            final String content = mShareContentET.getText().toString();
            // Only the typed content is checked, so whitespace-only input counts as non-empty
            // while the URL alone cannot be shared.
            final boolean needSend = !content.isEmpty();
            sendMessage(needSend);
        }
        if (v == mBackIB) {
            finish();
        }
    }


    /**
     * 初始化Views
     */
    private void initViews() {
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("新浪微博分享");
        mShareUrlTV = (TextView) findViewById(R.id.mShareUrlTV);
        // A missing "url" extra gives null, which leaves the text view empty, so the shared text
        // then ends with just a newline.
        mShareUrlTV.setText(getIntent().getStringExtra("url"));
        mShareContentET = (EditText) findViewById(R.id.mShareContentET);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(this);
        mWBShareB = (Button) findViewById(R.id.mWBShareB);
        mWBShareB.setOnClickListener(this);
    }

	/**
	 * 发送文本信息到微博客户端
	 *
	 * @param hasText 是否已输入分享内容
	 */
	private void sendMessage(final boolean hasText) {
		//标记是否有想要的内容,有则可以分享
		if (hasText) {
			sendSingleMessage(getTextObj());
		} else {
			Toast.makeText(this, "请先输入您的分享信息", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 发送分享信息,一次只能发送一条
	 *
	 * @param textObject 用于设置分享文本
	 */
	private void sendSingleMessage(final TextObject textObject) {
		// 发送分享文本时的请求报文
		final WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = textObject;

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds becomes the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// In online mode nothing is sent; the user only sees a notice that the client is missing
		// or too old.
		if (mShareType == SHARE_ONLINE) {
			Toast.makeText(this, "新浪微博客户端未安装或版本太低", 3000).show();

		} else if (mShareType == SHARE_CLIENT) {
			mWeiboShareAPI.sendRequest(this, request);
		}

	}

    /**
     * 组装文本
     *
     * @return - 组装的文本
     */
    private TextObject getTextObj() {
        final TextObject textObject = new TextObject();
        // Content and URL are joined by a newline: content "hi" with URL text "u" gives the text
        // "hi\nu".
        textObject.text = mShareContentET.getText().toString()
                + "\n"
                + mShareUrlTV.getText().toString();
        return textObject;
    }

	// weiboSDK 相关方法========================================================================

	/** 微博认证授权回调类。 1. SSO 授权时，需要在 onActivityResult 中调用 */
	private SsoHandler mSsoHandler;

	/**
	 * 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能
	 */
	private Oauth2AccessToken mAccessToken;

	/** 授权信息 */
	private AuthInfo mAuthInfo;

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 *
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			// Null when the token was already valid at startup, because no SSO flow was started
			// and there is no result to forward.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。 2. 非 SSO 授权时，当授权结束后，
	 * 该回调就会被执行。 授权成功后保存 Token，失败、取消或出错时关闭页面。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(final Bundle values) {
			// The token fields are parsed from the returned bundle; its validity decides between
			// storing it and closing the page.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
                /* 保存 Token */
				AccessTokenKeeper.writeAccessToken(WBShareActivity.this, mAccessToken);
                Toast.makeText(WBShareActivity.this,
						"授权成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				final String code = values.getString("code");
				String message = "授权失败！";
				if (!TextUtils.isEmpty(code)) {
					// When the bundle carries a code, it is appended to the failure message so the
					// cause is visible to the user.
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "授权取消",
					Toast.LENGTH_LONG).show();
			// Without authorization the activity closes instead of letting the user continue to
			// the share form.
			finish();
		}

		@Override
		public void onWeiboException(final WeiboException e) {
			// The exception is printed and the page closes without a toast.
			System.out.println("Auth exception : " + e.getMessage());
			finish();
		}
	}

    /**
     * 微博OpenAPI回调接口。
     */
    private RequestListener mListener = new  RequestListener(){
            @Override
            public void onComplete(final String response) {
                // Dispatches on the JSON prefix. Text starting with a statuses key is parsed as a
                // timeline. Text starting with created_at is treated as a posted status and closes
                // the page. Any other non-empty text is shown as a failure, and an empty response
                // is ignored.
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.i(TAG, response);
                    if (response.startsWith("{\"statuses\"")) {
                        // 调用 StatusList#parse 解析字符串成微博列表对象
                        final StatusList statuses = StatusList.parse(response);
                        // A toast appears only when parsing succeeds and the list reports a
                        // positive total.
                        if (statuses != null && statuses.total_number > 0) {
                            Toast.makeText(WBShareActivity.this, "" +
                                    "获取微博信息流成功, 条数: " + statuses.statusList.size(),
                                    Toast.LENGTH_LONG).show();
                        }
                     //分享成功
                    } else if(response.startsWith("{\"created_at\"")){
                        Toast.makeText(WBShareActivity.this.getApplicationContext(),
                                "分享成功,您可登陆微博查看！", Toast.LENGTH_LONG)
                                .show();
                        finish();
                        //分享失败
                    } else {
                        Toast.makeText(WBShareActivity.this, "分享失败请重试！\n" + response,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onWeiboException(final WeiboException e) {
                LogUtil.e(TAG, e.getMessage());
                // The exception message is parsed as an error payload, and its string form is
                // shown to the user.
                final ErrorInfo info = ErrorInfo.parse(e.getMessage());
                Toast.makeText(WBShareActivity.this, info.toString(), Toast.LENGTH_LONG).show();
            }

            
        };

}
