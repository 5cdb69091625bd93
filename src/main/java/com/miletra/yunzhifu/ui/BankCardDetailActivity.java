/*
 * Shows a list of bank cards with a footer row, and opens ForgotSecretKeySecretKeyActivity2 when
 * any card is tapped. The back button closes the screen. The three overridden base-class hooks
 * share the view fields. findViewById sets the layout, looks up the views and fills the list.
 * setDate writes the title. viewAddControl attaches the listeners. viewAddControl dereferences
 * mYingHangKaLV and mBackIB, so it only works after findViewById has assigned them.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.yunzhifu.adapter.BankCardListAdapter;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;

import java.util.ArrayList;

public class BankCardDetailActivity extends BaseActivity {

	private TextView mTitleTV;
	private ImageButton mBackIB;

	private ListView mYingHangKaLV;
	private View mEmptyView;
	private View mFooterView;
	private LinearLayout linearLayout1;
	private ImageView imageView11;
	private EditText editText1;
	private ImageView imageView12;
	private ImageView imageView13;
	private ImageView imageView14;
	private ImageView imageView15;
	private ImageView imageView16;

	private TextView mInputNameTV;


	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_bankcarddetail);
		// 中间的表示页的名称的内容，忘记支付密码等
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);


		mYingHangKaLV = (ListView) findViewById(R.id.mYingHangKaLV);
		// The adapter's data is built here in code from two fixed beans, not loaded from anywhere,
		// so the list always shows exactly these two rows plus the footer.
		ArrayList<YinHangKaBean> ArrayList = new ArrayList<YinHangKaBean>();
		YinHangKaBean YinHangKa = new YinHangKaBean();
		YinHangKa.setName("AAAAAAAAA");
		YinHangKa.setCardNo("222");
		YinHangKaBean YinHangKa2 = new YinHangKaBean();
		YinHangKa2.setName("BBBB");
		YinHangKa2.setCardNo("333");

		ArrayList.add(YinHangKa);
		ArrayList.add(YinHangKa2);
		BankCardListAdapter YinHangKaListAdapter = new BankCardListAdapter(this, ArrayList);
		mYingHangKaLV.setAdapter(YinHangKaListAdapter);
		mYingHangKaLV.setEmptyView(mEmptyView);
		// The footer is inflated with no parent and attached only through addFooterView.
		mFooterView = View.inflate(this, R.layout.yunzhifu_bankcardlist_footview, null);
		mYingHangKaLV.addFooterView(mFooterView);




	}

	// 设置标题
	@Override
	public void setDate() {

		mTitleTV.setText("忘记支付密码");
	}

	// 设置点击事件
	@Override
	public void viewAddControl() {
		
		// 给listview中的item添加点击事件
		mYingHangKaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// Every row opens the same screen whatever its position, and no card data is put
				// into the intent.
				intent.setClass(BankCardDetailActivity.this,ForgotSecretKeySecretKeyActivity2.class);// 跳出的界面
				BankCardDetailActivity.this.startActivity(intent);
			}
		});
		mBackIB.setOnClickListener(new  View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		


	}

}
