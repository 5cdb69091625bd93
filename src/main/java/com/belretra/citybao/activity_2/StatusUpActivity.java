/*
 * Shows the user's message list. On every resume, StatusUpTask fetches status items from
 * NewsManager in the background. On success it replaces newsModels and tells MyAdapter to redraw.
 * MyAdapter reads that outer list directly and picks each row's icon by the item's status type id,
 * and onItemClick uses the same id to choose which screen, if any, to open.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.activity.MessageTabActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.miletra.htmlviews.JingQuHtmlViewActivity;

import java.util.ArrayList;
import java.util.List;

public class StatusUpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ImageButton back_btn;
	private TextView head;
	private ListView listView;
	private Context mContext;
	private MyAdapter adapter;
	/**
	 * Shared by the adapter and the click handler; the fetch task swaps in a new list rather than
	 * filling this one, which works because MyAdapter reads the field on every call.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statusupactivity);
		mContext=this;
		head = (TextView)  findViewById(R.id.title);
		back_btn = (ImageButton)  findViewById(R.id.back_btn);
		listView = (ListView)  findViewById(R.id.listView1);
		adapter = new MyAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		head.setText("消息");
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so coming back from an opened message fetches the list again.
		new StatusUpTask().execute();
	}
	
	public class MyAdapter extends BaseAdapter{
		private Context context;  

		public MyAdapter(Context context) 
		{  
			this.context = context;  
			layoutInflater = LayoutInflater.from(context);  
		}
		
		@Override
		public int getCount() {
			return newsModels.size();
		}

		@Override
		public Object getItem(int position) {
			return newsModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private  LayoutInflater layoutInflater;  

		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			NewsModel newsModel = newsModels.get(position);
			ViewHolder viewHolder = null;

			// Inflates a row and caches its three views in a ViewHolder tag only when no recycled
			// view is given; a recycled row reuses its holder, so every field is set again below.
			if(convertView==null)
			{
				convertView = layoutInflater.inflate(R.layout.statusup_list, null);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				viewHolder.content = (TextView) convertView.findViewById(R.id.textView1);
				viewHolder.time = (TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(viewHolder);
			}
			else
			{    
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.content.setText(newsModel.getStatus_title());
			viewHolder.time.setText(newsModel.getStatus_create_time());
			
			// Picks the icon by status type id, with 50 and 51 sharing one icon. Any other id
			// clears the icon, so a recycled row does not keep the icon of its previous item.
			if(newsModel.getStatus_type_id().equals("1")){
				viewHolder.icon.setImageResource(R.drawable.icon_socialsecurity);
			}else if(newsModel.getStatus_type_id().equals("2")){
				viewHolder.icon.setImageResource(R.drawable.icon_funds);
			}else if(newsModel.getStatus_type_id().equals("3")){
				viewHolder.icon.setImageResource(R.drawable.icon_water);
			}else if(newsModel.getStatus_type_id().equals("4")){
				viewHolder.icon.setImageResource(R.drawable.icon_electricity);
			}else if(newsModel.getStatus_type_id().equals("5")){
				viewHolder.icon.setImageResource(R.drawable.icon_fire);
			}else if(newsModel.getStatus_type_id().equals("6")){
				viewHolder.icon.setImageResource(R.drawable.icon_tv);
			}else if(newsModel.getStatus_type_id().equals("7")){
				viewHolder.icon.setImageResource(R.drawable.icon_registration);
			}else if(newsModel.getStatus_type_id().equals("8")){
				viewHolder.icon.setImageResource(R.drawable.icon_report);
			}else if(newsModel.getStatus_type_id().equals("100")){
				viewHolder.icon.setImageResource(R.drawable.icon_baoliao);
			}else if(newsModel.getStatus_type_id().equals("54")){
				viewHolder.icon.setImageResource(R.drawable.icon_ring);
			}else if(newsModel.getStatus_type_id().equals("50")){
				viewHolder.icon.setImageResource(R.drawable.icon_community_water);
			}else if(newsModel.getStatus_type_id().equals("51")){
				viewHolder.icon.setImageResource(R.drawable.icon_community_water);
			}else if(newsModel.getStatus_type_id().equals("52")){
				viewHolder.icon.setImageResource(R.drawable.icon_community_wuye);
			}else if(newsModel.getStatus_type_id().equals("53")){
				viewHolder.icon.setImageResource(R.drawable.icon_community_dian);
			}else if(newsModel.getStatus_type_id().equals("55")){
				viewHolder.icon.setImageResource(R.drawable.icon_shequn_notice);
			}else{
				viewHolder.icon.setImageDrawable(null);
			}

			return convertView;
		}
	}
	
	/**
	 * Holds a row's views so the findViewById lookups run once per inflated row.
	 */
	class ViewHolder
	{
		TextView content;
		ImageView icon;
		TextView time;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picks the target by status type id. "100" opens the user's comments. "54" and "55" open
		// the message tabs and the community comments with a slide-left animation. "13" opens a
		// web page. Any other id does nothing.
		if(newsModels.get(position).getStatus_type_id().equals("100")){
			Intent intent = new Intent(mContext, MyCommtentActivity.class);
			startActivity(intent);
		}else if(newsModels.get(position).getStatus_type_id().equals("54")){
			startActivity(new Intent(mContext, MessageTabActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		} else if(newsModels.get(position).getStatus_type_id().equals("3")||
				newsModels.get(position).getStatus_type_id().equals("4")){
			// Types 3 and 4 open nothing.
		}else if(newsModels.get(position).getStatus_type_id().equals("55")){
			startActivity(new Intent(mContext, MySheQunCommtentActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}else if(newsModels.get(position).getStatus_type_id().equals("13")){
			Intent in=new Intent(this,JingQuHtmlViewActivity.class);
			// Builds the URL as status_content with the user's token appended directly, then
			// "&modelpkid=" and the item's pkid.
			in.putExtra("mURL",newsModels.get(position).getStatus_content()+Constants.userInfo.getToken()+"&modelpkid="+newsModels.get(position).getPkid());
			in.putExtra("mTitle", "景区");
			startActivity(in);

		}
	}



	class StatusUpTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected  NetResponse doInBackground(Void... arg0) {
			// A failed request prints its exception and returns null, which onPostExecute treats
			// as no update.
			NetResponse result = null;
			try {
				result = new NewsManager().StatusUpList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// A null or unsuccessful response leaves the current list and rows as they are, with
			// no message shown.
			if(result!=null){
				if(result.isSuccess()){
					newsModels = result.getNewsModels();
					adapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
	}
}
