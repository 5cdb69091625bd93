/*
 * Lists the phone numbers of one hotline entry and dials a chosen number after the user confirms.
 * findViewById sets the layout and finds the views. setDate reads the "title" and "tells" extras
 * from the launching intent and binds TellAdapter to that list. viewAddControl wires the back
 * button and the row clicks. Tapping a row opens a confirmation dialog, and its positive button
 * starts a call intent for that row's number.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.TellBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotlineDetialActivity extends BaseActivity {

	private ImageButton mBackIB;

	private TextView mTitleTV;

	private ListView tellLV;
	
	/**
	 * The same list backs the adapter and the click listener, so a row's position indexes both.
	 */
	private ArrayList<TellBean> tells;
	
	private TellAdapter adpter;

	@Override
	public void findViewById() {
		setContentView(R.layout.affairspublic_hotlinedetialactivity);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		tellLV = (ListView) findViewById(R.id.tellLV);
	}

	@Override
	public void setDate() {
		mTitleTV.setText(getIntent().getStringExtra("title"));
		// Filled from the extra named "tells" that the launching screen puts on the intent.
		tells = (ArrayList<TellBean>) getIntent().getSerializableExtra("tells");
		adpter = new TellAdapter(this, tells);
		tellLV.setAdapter(adpter);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tellLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// position is final so the dialog's button listener can still read it after
				// onItemClick returns.
				AlertDialog ad = new AlertDialog.Builder(HotlineDetialActivity.this)
						.setTitle("是否拨打给"+tells.get(position).getTel()+"？")
						.setPositiveButton("拨打",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										// android.intent.action.CALL places the call directly
										// instead of opening the dialer, which needs the
										// CALL_PHONE permission.
										intent.setAction("android.intent.action.CALL");

										// Dashes are removed before the number goes into the URI:
										// for example, "010-1234" becomes "tel:0101234".
										intent.setData(Uri
												.parse("tel:"
														+ tells.get(
																position)
																.getTel()
																.replace("-",
																		"")));
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									// The negative button does nothing of its own, because
									// AlertDialog dismisses itself when any button is pressed.
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();

				ad.show();
			}
		});
	}
	
	/**
	 * Inflates a row only when no recycled view is passed in, then fills in the name and number of
	 * the TellBean at that position.
	 */
	class TellAdapter extends BaseListAdapter<TellBean>{

		public TellAdapter(Context context, List<TellBean> list) {
			super(context, list);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.affairspublic_hotlinedetill_item, null);
			}
			TextView titleTV = ViewHolder.get(convertView,
					R.id.mHotlineTitleTV);
			TextView mHotlineTelTV = ViewHolder.get(convertView,
					R.id.mHotlineTelTV);
			titleTV.setText(list.get(position).getName());
			mHotlineTelTV.setText(list.get(position).getTel());
			return convertView;
		}
		
	}

}
