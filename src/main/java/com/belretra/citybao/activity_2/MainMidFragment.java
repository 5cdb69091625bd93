/*
 * Shows the picture of the first headline in a background-loaded list. Tapping it opens
 * AllGanJiListActivity with that headline's pkid. GetHeadLinesTask starts after the click listener
 * is attached, and it sets pkid when it completes.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

public class MainMidFragment extends Fragment {

	private View mView;
	private ImageView content_icon;
	private String pkid;
	private BitmapUtils mBitmapUtils;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mainmidfragment, container, false);
		content_icon=(ImageView) mView.findViewById(R.id.content_icon);
		
		mBitmapUtils = new BitmapUtils(getActivity());
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		
		content_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						AllGanJiListActivity.class);
				// pkid is null if the user taps before GetHeadLinesTask has delivered a non-empty
				// successful result.
				i.putExtra("pkid", pkid);
				startActivity(i);
			}
		});
		
		new GetHeadLinesTask().execute();
		
		return mView;
	}
	
	class GetHeadLinesTask extends AsyncTask<Void,Void,NetResponse>{
		
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse=null;
			try {
				NewsManager newsManager=new NewsManager();
				// Only element 0 of the returned list is used.
				netResponse=newsManager.GetHeadLines("2", "10", "1" );
				
			} catch (Exception e) {
				// A failed request gives a null result, so neither the picture nor pkid changes.
				e.printStackTrace();
			}
			return netResponse;
		}
		@Override
		protected void onPostExecute(NetResponse result) {
			if(result!=null){
				if(result.isSuccess()){
					if(result.getNewsModels().size()>0){
						
						// The picture is shown only when the first headline has one. pkid is
						// stored either way.
						if(result.getNewsModels().get(0).getPictureModels().size()>0){
							String picUrl=StringUtil.getFullUrl(result.getNewsModels().get(0).getPictureModels().get(0).getPic_headline_pic_path());
							mBitmapUtils.display(content_icon, picUrl);
						}
						
						
						
						pkid=result.getNewsModels().get(0).getPkid();
						
					}
				}

			}
			super.onPostExecute(result);
		}			
	}

}
