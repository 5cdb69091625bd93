/*
 * Shows a preview of the first hot-news item: author avatar, first picture, text, author name and
 * like state. GetHotNewsTask loads this in the background when the view is created. It fills the
 * pkid, hot_news_user_id and is_praiseed fields. The like button's GetZanTask and the comment
 * dialog both read those fields. Until the load finishes, pkid and hot_news_user_id are null.
 * Tapping the picture or the whole panel opens the full hot-news list. The add button opens the
 * screen for creating a post.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

public class MainLeftFragment extends Fragment {

	private Context mContext;
	private View mView;
	private ImageView head_icon,content_icon;
	private ImageView zan,comment,add;
	private TextView name,content;
	private RelativeLayout fragmentleft;
	/**
	 * Images are cached in both memory and on disk, so repeat loads of the same URLs need not
	 * download again.
	 */
	private BitmapUtils mBitmapUtils;
	private String is_praiseed;
	private String pkid,hot_news_user_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.mainleftfragment, container, false);
		
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		head_icon = (ImageView) mView.findViewById(R.id.head);
		content_icon=(ImageView)mView.findViewById(R.id.imageView1);
		zan=(ImageView) mView.findViewById(R.id.zan);
		comment=(ImageView) mView.findViewById(R.id.comment);
		add=(ImageView) mView.findViewById(R.id.add);
		name=(TextView) mView.findViewById(R.id.textView3);
		content=(TextView) mView.findViewById(R.id.textView1);
		fragmentleft=(RelativeLayout) mView.findViewById(R.id.fragmentleft);
		
		
		// The load starts before any listeners are attached, but its results are applied only
		// later, in onPostExecute.
		new GetHotNewsTask().execute();
		
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,BuildHotNewsActivity.class);
				startActivity(intent);
			}
		});
		
		zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new GetZanTask().execute();
			}
		});
		
		fragmentleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,AllHotNewsListActivity.class);
				
				startActivity(intent);
			}
		});
		comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEditDialog(v);
			}
		});
		
 		content_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,AllHotNewsListActivity.class);
				startActivity(intent);
				
			}
		});
		
		
		return mView;
	}
	
	public void showEditDialog(View view) {     
        // The dialog gets the id of the item on display and its author's id. Both come from the
        // latest GetHotNewsTask result.
        CommentDialog commentDialog= new CommentDialog(pkid,hot_news_user_id);
		commentDialog.show(getFragmentManager(), "commentdialog");
    }
	
	
	 class GetHotNewsTask extends AsyncTask<Void,Void,NetResponse>{
			
			@Override
			protected NetResponse doInBackground(Void... params) {
				NetResponse netResponse=null;
				try {
					NewsManager newsManager=new NewsManager();
					// Only element 0 of the list returned by this call is ever shown.
					netResponse=newsManager.GetHotNews("1", "8", "0" );
					
				} catch (Exception e) {
					// Any exception leaves netResponse null, and onPostExecute then changes
					// nothing on screen.
					e.printStackTrace();
				}
				return netResponse;
			}
			@Override
			protected void onPostExecute(NetResponse result) {
				if(result!=null){
					if(result.isSuccess()){
						if(result.getNewsModels().size()>0){
							// getExtend3 on the first item is used as the avatar path.
							// StringUtil.getFullUrl turns it into a full URL for display.
							String headicon=StringUtil.getFullUrl(result.getNewsModels().get(0).getExtend3());
							mBitmapUtils.display(head_icon, headicon);
							// The picture is optional. An item without pictures keeps whatever
							// content_icon showed before.
							if(result.getNewsModels().get(0).getPictureModels().size()>0){
								String picUrl=StringUtil.getFullUrl(result.getNewsModels().get(0).getPictureModels().get(0).getPic_headline_pic_path());
								mBitmapUtils.display(content_icon, picUrl);
							}
							content.setText(result.getNewsModels().get(0).getHot_news_content());
							name.setText(result.getNewsModels().get(0).getUser_name());
							
							pkid=result.getNewsModels().get(0).getPkid();
							
							hot_news_user_id=result.getNewsModels().get(0).getHot_news_user_id();
							
							is_praiseed=result.getNewsModels().get(0).getIs_praiseed();
							// "1" shows the liked icon and "0" the unliked one. Any other value,
							// including null, leaves the icon unchanged.
							if("1".equals(is_praiseed)){
								zan.setImageResource(R.drawable.zan_t);
							}else if("0".equals(is_praiseed)){
								zan.setImageResource(R.drawable.zan_f);
							}



						}
					}

				}
				super.onPostExecute(result);
			}			
		}
	 
	 class GetZanTask extends AsyncTask<Void,Void,NetResponse>{
			
			@Override
			protected NetResponse doInBackground(Void... params) {
				NetResponse netResponse=null;
				try {
					NewsManager newsManager=new NewsManager();
					// Likes whichever pkid the last GetHotNewsTask stored.
					netResponse=newsManager.GetZan(pkid);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return netResponse;
			}
			@Override
			protected void onPostExecute(NetResponse result) {
				if(result!=null){
					// On success the icon and is_praiseed are both set to liked, so they match the
					// state a reload would report.
					if(result.isSuccess()){
						
						ToastUtil.ShowToast("爆料点赞成功！", mContext);
						zan.setImageResource(R.drawable.zan_t);
						is_praiseed="1";
						
					}
					else{
						
						// A non-success reply shows the already-liked toast whichever value
						// is_praiseed holds. A null result shows nothing.
						if("1".equals(is_praiseed)){
							ToastUtil.ShowToast("您已经点过赞了", mContext);
						}
						else {
							ToastUtil.ShowToast("您已经点过赞了", mContext);
						}
					}

				}
				super.onPostExecute(result);
			}			
		}
}
