/*
 * Hosts the consultation screen, with four fragments in a pager whose page is chosen by the
 * buttons. Each of the three tab buttons highlights itself and its indicator view after
 * setButtonNormal resets all three. The first tab covers pages 0 and 1, and mConsultationB,
 * visible only on that tab, switches between those two pages by exchanging its label with
 * mLeaveMessageB.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;
import com.miletra.zhengwuting.work.adapter.WorkMainFragmentAdapter;

import java.util.ArrayList;

/**
 * 
 * Title：ConsultationActivity
 * 
 * Description：
 * 		我要咨询主界面
 */
public class ConsultationActivity extends BaseActivity 
{
	////////////////////////////////////////////////////////////////////////
	//public Method
	
	/**
	 * 初始化组件
	 */
	@Override
	public void findViewById()
	{
		setContentView(R.layout.consultation_main);
		mTitleTV = (TextView)findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
		mLeaveMessageB = (Button)findViewById(R.id.mLeaveMessageB);
		mConsultationB = (Button)findViewById(R.id.mConsultationB);
		mMyConsultationB = (Button)findViewById(R.id.mMyConsultationB);
		mCommonProblemB = (Button)findViewById(R.id.mCommonProblemB);
		mLeaveMessageV = findViewById(R.id.mLeaveMessageV);
		mMyConsultationV = findViewById(R.id.mMyConsultationV);
		mCommonProblemV = findViewById(R.id.mCommonProblemV);
		mGirdVP = (NoScrollViewPager)findViewById(R.id.mGirdVP);
		// Pages change here only through the setCurrentItem calls in the button listeners.
		mGirdVP.setScrollble(false);
	}

	/**
	 * 加载数据源
	 */
	@Override
	public void setDate()
	{
		mTitleTV.setText("我要咨询");
		
		ArrayList<Fragment> mFragemetArrayList = new ArrayList<Fragment>();
		// List order fixes the page indices used below: 0 leave message, 1 intelligent consult, 2
		// my consultations, 3 common problems.
		mFragemetArrayList.add(new LeaveMessageFragment());
		mFragemetArrayList.add(new IntelligentConsultFragment());
		mFragemetArrayList.add(new MyConsultationFragment());
		mFragemetArrayList.add(new CommonProblemFragment());
		
		WorkMainFragmentAdapter mAdapter =  new WorkMainFragmentAdapter(getSupportFragmentManager(), mFragemetArrayList);
		mGirdVP.setAdapter(mAdapter);
		mGirdVP.setCurrentItem(0);
		// Page 0 starts selected, so its tab gets the highlight colour that setButtonNormal
		// otherwise clears.
		mLeaveMessageB.setTextColor(0xFF47C9BC);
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
				finish();
			}
		});
		
		mLeaveMessageB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				setButtonNormal();
				mConsultationB.setVisibility(View.VISIBLE);
				mLeaveMessageB.setTextColor(0xFF47C9BC);
				mLeaveMessageV.setVisibility(View.VISIBLE);
				// The first tab's label records which of its two pages was last chosen with
				// mConsultationB, so returning to the tab reopens that page.
				if (mLeaveMessageB.getText().equals("留言咨询"))
				{
					mGirdVP.setCurrentItem(0);
				}
				else
				{
					mGirdVP.setCurrentItem(1);
				}
			}
		});
		
		mMyConsultationB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				setButtonNormal();
				// mConsultationB is hidden on the other tabs because it only switches between
				// pages 0 and 1.
				mConsultationB.setVisibility(View.GONE);
				mMyConsultationB.setTextColor(0xFF47C9BC);
				mMyConsultationV.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(2);
			}
		});
		
		mCommonProblemB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setButtonNormal();
				mConsultationB.setVisibility(View.GONE);
				mCommonProblemB.setTextColor(0xFF47C9BC);
				mCommonProblemV.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(3);
			}
		});
		
		mConsultationB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Labels trade places: if mConsultationB reads "智能应答", it becomes "留言咨询", the tab
				// reads "智能应答" and page 1 opens; the next press restores both labels and page 0,
				// so the tab label keeps naming the open page.
				if(mConsultationB.getText().equals("智能应答"))
				{
					mConsultationB.setText("留言咨询");
					mLeaveMessageB.setText("智能应答");
					mGirdVP.setCurrentItem(1);
				}
				else
				{
					mConsultationB.setText("智能应答");
					mLeaveMessageB.setText("留言咨询");
					mGirdVP.setCurrentItem(0);
				}
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////
	// Method
	
	/**
	 * 设置按钮默认状态
	 */
	private void setButtonNormal()
	{
		// Clears the highlight from all three tab buttons and hides every indicator view;
		// mConsultationB is left untouched, and each tab listener re-highlights its own button
		// afterwards.
		mLeaveMessageB.setTextColor(0xFF999999);
		mMyConsultationB.setTextColor(0xFF999999);
		mCommonProblemB.setTextColor(0xFF999999);
		mLeaveMessageV.setVisibility(View.INVISIBLE);
		mMyConsultationV.setVisibility(View.INVISIBLE);
		mCommonProblemV.setVisibility(View.INVISIBLE);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Menber
	
	/** 标题*/
	private TextView mTitleTV;
	
	private NoScrollViewPager mGirdVP;
	
	private Button mLeaveMessageB, mConsultationB, mMyConsultationB, mCommonProblemB;
	
	private View mLeaveMessageV, mMyConsultationV, mCommonProblemV;
	
	/** 返回*/
	private ImageButton mBackIB;
}
