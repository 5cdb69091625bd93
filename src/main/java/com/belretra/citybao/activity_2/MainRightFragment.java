/*
 * Shows one fixed remote image and opens SheQunListActivity when it is tapped. initView must run
 * after inflation, because it looks up the view that the image is then loaded into.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretra.citybao.R;
import com.lidroid.xutils.BitmapUtils;

public class MainRightFragment extends Fragment implements View.OnClickListener{
	private View mView;
	private ImageView mImgBg;
	private BitmapUtils mBitmapUtils;
	String url="http://images.example:8085/web/test.png";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mainrightfragment, container, false);
		initView();
		// This is the same content_icon view that initView stored in mImgBg, looked up a second
		// time.
		ImageView v=(ImageView) mView.findViewById(R.id.content_icon);
		mBitmapUtils = new BitmapUtils(getActivity());
		mBitmapUtils.configMemoryCacheEnabled(true);
		// Only the memory cache is on, so the image is downloaded again whenever it is no longer
		// in memory.
		mBitmapUtils.configDiskCacheEnabled(false);
		mBitmapUtils.display(v, url);
		
		return mView;
		
	}

	private void initView() {
		mImgBg = (ImageView) mView.findViewById(R.id.content_icon);
		mImgBg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only content_icon is registered with this listener, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.content_icon:
			//跳转到社群
			Intent intent=new Intent(getActivity(),SheQunListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
