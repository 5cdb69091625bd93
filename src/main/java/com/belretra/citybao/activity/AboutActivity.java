/*
 * Shows the app name followed by " V" and the installed version name, and closes when the back
 * button is tapped.
 */
package com.belretra.citybao.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.title)).setText("关于");
		String version = "";
		// If the package lookup fails, the version stays empty and the line reads as the app name
		// followed by " V" alone.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V" + version);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
