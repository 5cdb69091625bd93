/*
 * Lists departments by title and makes each row tappable to phone them. At bind time a dialable
 * number is pulled from the department phone or, failing that, the window phone, and fixed into a
 * click listener. A tap then shows a toast when no number was found, or a confirm dialog whose
 * positive button places the call.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.DepartmentPhoneBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 办事民情-部门电话Adapter
 * 
 *
 */
public class DepartmentPhoneAdapter extends BaseListAdapter<DepartmentPhoneBean> {
	private List<DepartmentPhoneBean> mList;
	/**
	 * Kept for building toasts and dialogs and for starting the call activity from click handlers.
	 */
	private Context context;

	public DepartmentPhoneAdapter(Context context, List<DepartmentPhoneBean> list) {
		super(context, list);
		mList = list;
		this.context = context;
	}

	/**
	 * Suppresses the lint warning raised by inflating with a null parent.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_department_phone_item, null);
		}
		final TextView titleTV = ViewHolder.get(convertView,
				R.id.mDepPhoneTitleTV);
		titleTV.setText(mList.get(position).getTitle());

		final String tel;
		// Take the first number of the department phone, else of the window phone
		String depPhone = mList.get(position).getDepPhone();
		String winPhone = mList.get(position).getWinPhone();
		// Set before the try so a thrown exception still leaves an empty number, which the click
		// handler turns into the no-phone toast.
		String mFirstTel = "";
		try{
			// Only numbers of at least 12 characters qualify; the leading run of digits and dashes
			// is kept and dashes dropped, e.g. "0123-4567890" gives "01234567890". A shorter
			// depPhone falls through to winPhone.
			if (depPhone.length() >= 12) {
				// Only the first run counts: "0123-4567890, 0123-7654321" gives "01234567890", and
				// a space inside the number, as in "0123 4567890 ext", stops the run at "0123".
				mFirstTel = firstTel(depPhone);
			} else if (winPhone.length() >= 12) {
				mFirstTel = firstTel(winPhone);
			} else {
				mFirstTel = "";
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Copied into a final local so the anonymous listeners below can capture it.
		tel = mFirstTel;
		// A new listener replaces the old one on every bind, so a recycled row dials its current
		// item's number, not a previous one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tel.isEmpty()) {
					Toast.makeText(context, "暂无联系电话", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The title is read from the list again at click time, while tel was fixed
					// when the row was bound.
					AlertDialog ad = new AlertDialog.Builder(context)
							.setTitle(
									"是否拨打给"
											+ mList.get(position).getTitle()
											+ "？\n联系电话："
											+ tel)
							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											// ACTION_CALL dials at once instead of opening the
											// dialer, which Android allows only with the
											// CALL_PHONE permission.
											intent.setAction(Intent.ACTION_CALL);
											intent.setData(Uri.parse("tel:"
													+ tel));
											context.startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										// Nothing to do on cancel; the dialog closes itself when
										// either button is pressed.
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					ad.show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Finds the first run of digits and dashes, then drops the dashes; with no digit or dash at
	 * all it returns an empty string.
	 */
	private static String firstTel(String phone) {
		Matcher m = Pattern.compile("[0-9-]+").matcher(phone);
		return m.find() ? m.group().replace("-", "") : "";
	}

}
