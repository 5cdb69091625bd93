/*
 * Lets the user pick one or more labels from a list loaded from the server and returns the choice
 * to the calling screen. LabelListTask fills newsModels and builds the type array, one 0/1 entry
 * per row. It pre-selects rows named in the incoming "marks" string of 1-based positions. Row taps
 * toggle entries in type. The confirm button returns the chosen names and their 1-based positions
 * as comma-separated strings with RESULT_OK.
 */
package com.belretra.citybao.activity_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity implements OnItemClickListener{

	private ListView listView;
	private TextView head,build;
    private ImageButton back_btn;
	private Context mContext;
	private MyAdapter adapter;
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	/**
	 * Created only when the label list loads successfully. The row click and confirm handlers
	 * index it, so they rely on that load having finished.
	 */
	private int []type;//记录是否被选中
	private String Tags;//传回上一个页面
	/**
	 * Comma-separated 1-based row positions, for example "1,3" for the first and third rows. It is
	 * read from the caller on start and rebuilt on confirm.
	 */
	private String marks;//标签编号序列

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.labelactivity);
		mContext = this;
		listView = (ListView) findViewById(R.id.listView1);
		head = (TextView)findViewById(R.id.title);
		back_btn = (ImageButton)findViewById(R.id.back_btn);
		build = (TextView) findViewById(R.id.detils);
		adapter = new MyAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		head.setText("请选择标签");
		build.setVisibility(View.VISIBLE);
		build.setText("确定");
		marks = getIntent().getStringExtra("marks");
		new LabelListTask().execute();
		build.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Walks the rows in order, collecting each selected name and its 1-based position
				// with a trailing comma. For example, selecting rows 0 and 2 gives marks "1,3,".
				StringBuffer sb = new StringBuffer();
				StringBuffer mksb = new StringBuffer();
				for(int i = 0; i < newsModels.size(); i++){
					if(type[i] == 1){
						sb.append(newsModels.get(i).getName() + ",");
						mksb.append((i+1) + ",");
					}
				}
				// With nothing selected, a toast is shown and the screen stays open without
				// setting a result.
				if(sb.length() == 0){
					ToastUtils.show(mContext, "请选择标签");
				}else{
					// Drops the trailing comma from both strings, so "1,3," becomes "1,3".
					Tags = sb.substring(0,sb.length() -1);
					marks = mksb.substring(0,mksb.length() -1);
					Intent intent = new Intent();
					intent.putExtra("Tags", Tags);
					intent.putExtra("marks", marks);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes without calling setResult, so the caller receives RESULT_CANCELED and
				// no data.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped row between 0 and 1, then redraws so the check mark follows.
		if(type[position] == 0){
			type[position] = 1;
		}else if(type[position] == 1){
			type[position] = 0;
		}
		adapter.notifyDataSetChanged();
	}
	
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater;
		private Context context;
		public MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(this.context);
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			final NewsModel newsModel = newsModels.get(position);
			// Rows are recycled, and the holder is stored as the view's tag so that reused views
			// skip the findViewById calls.
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.labelactivity_list, null);
				holder.check = (ImageView)convertView.findViewById(R.id.imageView1);
				holder.tag = (TextView)convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tag.setText(newsModel.getName());
			// INVISIBLE rather than GONE keeps the check mark's space, so the label text does not
			// shift when it is toggled.
			if(type[position] == 1){
				holder.check.setVisibility(View.VISIBLE);
			}else if(type[position] == 0){
				holder.check.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView tag;
		ImageView check;
	}
	
	class LabelListTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse = null;
			try {
				netResponse = new NewsManager().LabelList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					newsModels = result.getNewsModels();
					adapter.notifyDataSetChanged();
					// Every row starts unselected (0) before the marks string is applied.
					type = new int[newsModels.size()];
					if(StringUtil.isNotEmpty(marks)){
						String [] lab = marks.split(",");
						for(int i = 0; i < lab.length; i++){
							// Positions in marks are 1-based, so "3" sets type[2]. A position
							// larger than the list size is skipped.
							int pos = Integer.parseInt(lab[i])-1;
							if(pos < type.length){
								type[pos] = 1;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}
