/*
 * Shows one news story in a CacheWebView loaded from the URL passed in the intent, under the
 * category title passed with it. findViewById inflates the main layout and a separate share sheet
 * whose buttons are wired in viewAddControl. setDate builds the web view, adds it to the container
 * and wraps the sheet in an ActionSheet. The like button posts the story id with a wait dialog,
 * which either callback closes, and the callbacks do nothing else.
 */
package com.miletra.zhengwuting.news.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.ActionSheet;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

public class NewsWebViewActivity extends BaseActivity implements HttpClient.OnRefresh {
	/**
	 * 容器
	 */
	private RelativeLayout show_container;
	/**
	 * 自定义 WebView
	 */
	private CacheWebView cacheWebView;

	private ImageButton mBackIB;// 后退
	private ImageButton mPraiseIB;// 点赞
	private Button mChooseShareB;// 分享
	String mNewsID;
	String mNewsURL;

	private LinearLayout mInteractiveLL;
	private TextView mTitleTV;
	
	//分享的到
	private LinearLayout mWeiXinLL;// 微信
	private LinearLayout mWeiBoLL;// 微博
	private Button mCancelB;// 取消

	private View mView;
	private ActionSheet menuView;

	@Override
	public void findViewById() {
		setContentView(R.layout.webviewcontainer);
		// The share sheet is inflated on its own rather than attached to the layout, and it is
		// handed to the ActionSheet in setDate.
		mView = View.inflate(this, R.layout.choose_share_to, null);
		mWeiXinLL = (LinearLayout) mView.findViewById(R.id.mWeiXinLL);
		mWeiBoLL = (LinearLayout) mView.findViewById(R.id.mWeiBoLL);
		mCancelB = (Button) mView.findViewById(R.id.mCancelB);

		show_container = (RelativeLayout) this.findViewById(R.id.show_containerRL);

		mBackIB = (ImageButton) this.findViewById(R.id.mBackIB);
		mPraiseIB = (ImageButton) this.findViewById(R.id.mPraiseIB);
		mChooseShareB = (Button) this.findViewById(R.id.mChooseShareB);

		mWeiXinLL.setVisibility(View.GONE);
		mChooseShareB.setVisibility(View.GONE);

		mTitleTV=(TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		// These extras are the ones NewsListFragment puts in when a story is tapped, and mNewsID
		// later goes out as F_GUID when the user likes the story.
		mNewsURL = getIntent().getStringExtra("mNewsURL");
		mNewsID = getIntent().getStringExtra("mNewsID");
		mTitleTV.setText(getIntent().getStringExtra("title"));
		
		System.out.println("传出参数1->" + mNewsID + "  传出参数2->" + mNewsURL);

		// The web view takes the story URL at construction, so it is built only after the extras
		// are read, and it is then sized to fill the container.
		cacheWebView = new CacheWebView(this, this.getFilesDir().getAbsolutePath() + "/webcache", true,mNewsURL);
		cacheWebView.setAll(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		cacheWebView.setLayoutParams(params);
		cacheWebView.clearWebViewCache();
		cacheWebView.setWebViewClient(new MyWebViewClient());
		show_container.addView(cacheWebView);

		// menuView needs the mView inflated in findViewById, so that method must run before this
		// one.
		menuView = new ActionSheet(NewsWebViewActivity.this, mView);
		mInteractiveLL = (LinearLayout) findViewById(R.id.mInteractiveLL);
		mInteractiveLL.setVisibility(View.GONE);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back walks the page history first and closes the screen only when there is
				// nothing to go back to, and the cache is cleared after each step back.
				if (cacheWebView.canGoBack()) {
					cacheWebView.goBack();
					cacheWebView.clearWebViewCache();
				} else {
					NewsWebViewActivity.this.finish();
				}
			}
		});
		mPraiseIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("pos", CommonValue.pos);
				mRequestParams.add("userToken", CommonValue.userToken);
				// The like names the story by its id, and the answer is ignored apart from closing
				// the dialog.
				mRequestParams.add("F_GUID", mNewsID);
				HttpClient.getInstance().post(PRAISE_URL, mRequestParams, NewsWebViewActivity.this, PRAISE_ACTION);
			}
		});

		mChooseShareB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuView.showMenu();
			}
		});

		mWeiBoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mCancelB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuView.dismissMenu();
			}
		});

	}

	/**
	 * 请求标示
	 */
	private static final int PRAISE_ACTION = 0;
	private static final String PRAISE_URL = "/zwyw/zwyw_pointLike";

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
	}

	private class MyWebViewClient extends WebViewClient {
		// 页面加载完成后让图片宽度自适应
		@Override
		public void onPageFinished(WebView view, String url) {
			// After every page load, including links followed inside the view, images are
			// stretched to the full page width and their height keeps its ratio.
			view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"
					+ "for(var i = 0; i<imgs.length; i++){" + "imgs[i].style.width = '100%';"
					+ "imgs[i].style.height = 'auto';" + "}");
		}

		// 在webview中加载网页
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL keeps every link inside this web view instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
