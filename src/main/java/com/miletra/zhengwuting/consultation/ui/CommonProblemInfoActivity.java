/*
 * Displays one common question as a web page: the URL arrives in the "URL" intent extra set by
 * CommonProblemFragment, the page loads in a WebView with JavaScript on, and the back button
 * closes the screen.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 * 
 * Title：CommonProblemInfoActivity
 * 
 * Description：
 * 		常见问题
 */
public class CommonProblemInfoActivity extends BaseActivity
{
	////////////////////////////////////////////////////////////////////////
	//public Method
	
	/**
	 * 初始化组件
	 */
	@Override
	public void findViewById()
	{
		setContentView(R.layout.consultation_commonprobleminfo_activity);
		mProblemInfoWV = (WebView)findViewById(R.id.mProblemInfoWV);
		mTitleTV = (TextView)findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
	}

	/**
	 * 加载数据源
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setDate()
	{
		// Uses the views found in findViewById, so that hook has to run first.
		mTitleTV.setText("常见问题");
		mProblemInfoWV.getSettings().setJavaScriptEnabled(true);
		mProblemInfoWV.loadUrl(this.getIntent().getStringExtra("URL"));
		mProblemInfoWV.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				//在当前WebView中打开链接
				view.loadUrl(url);
				// Returning true tells the WebView that the host handled the link, and the host
				// handles it by loading the URL in this same view.
				return true;
			}
			
		});
	}
	
	/**
	 * 添加事件处理
	 */
	@Override
	public void viewAddControl() 
	{
		mBackIB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// finish() ends only this screen; the list fragment that started it stays
				// underneath.
				finish();
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////
	// Menber
	
	/**标题*/
	private TextView mTitleTV;
	
	/**返回*/
	private ImageButton mBackIB;
	
	/**WebView*/
	private WebView mProblemInfoWV;
}
