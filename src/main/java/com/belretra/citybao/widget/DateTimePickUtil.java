/*
 * Builds and shows a dialog with a DatePicker above a 24-hour TimePicker, both preset from
 * initDateTime or from now when that is null or fails to parse. Only the positive button writes
 * back: it reads the pickers, formats them with the same pattern used for parsing and puts the
 * text in the given TextView. Cancel leaves the TextView untouched, and seconds are never shown or
 * written.
 */
package com.belretra.citybao.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that picks a date and a time and writes them into a TextView as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm";
	private final Activity activity;
	private final String initDateTime;

	/** initDateTime ("yyyy-MM-dd HH:mm") is shown first; null shows now. */
	public DateTimePickUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				calendar.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(initDateTime));
			} catch (ParseException e) {
				// shows now
			}
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar months run from 0 to 11, the same as DatePicker's, so the month passes through
		// unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择发送时间").setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A fresh Calendar still carries the current seconds, which the
						// minute-only pattern drops from the text.
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat(PATTERN, Locale.US).format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).create();
		// The dialog is already showing when it is returned; the caller may keep it in order to
		// dismiss it.
		dialog.show();
		return dialog;
	}
}
