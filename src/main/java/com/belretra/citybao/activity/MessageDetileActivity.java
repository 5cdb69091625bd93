/*
 * Shows one message, looked up by the "pkid" intent extra, with its text, image attachments in a
 * grid, a playable voice attachment and a list of replies, and lets the user post a reply.
 * onCreate calls initView, which binds the views and calls getData; getData starts two AsyncTasks,
 * one for the message detail and one for the reply list. A successful detail load stores
 * messageInfo and calls initData, which fills the text fields, builds the picture grid and starts
 * a GetVoice download for each voice attachment; a failed load finishes the activity. Voice
 * playback state is shared through isPlaying, mPlayingFile and handler message 1, which resets the
 * play button once the clip's length has passed. Sending a reply runs Savepraise and, on success,
 * reloads the reply list.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.MessageResponseListAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.model.MessageResponseInfo;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.net.manager.MessageManager;
import com.belretra.citybao.net.model.MessageResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.HttpDownloader;
import com.belretra.citybao.utils.MediaPlayUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.view.PopWindow;
import com.belretra.citybao.widget.CartListView;
import com.belretra.citybao.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageDetileActivity extends BaseActivity implements
		View.OnClickListener {
	private BitmapUtils mBitmapUtils;
	private MessageInfo messageInfo;
	private TextView mTitle, mMessageTitle, mMessageName, mMessageTime,
			mMessageCheckAll, mMessageRespone, mSendMessage;
	private MessageResponseListAdapter mMessageResponseListAdapter;
	private List<MessageResponseInfo> messageResponseInfos = new ArrayList<MessageResponseInfo>();
	private EditText mEditText;
	private LinearLayout mVoiceLayout;
	private MyGridView myGridView;

	// 音频显示控件
	private TextView mRecordTime, mRecordLong, mRecordSize;
	private ImageView mRecordStart;
	private MediaPlayUtil mediaPlayUtil = new MediaPlayUtil();
	private boolean isPlaying;
	private File mPlayingFile;
	private CartListView mListView;
	private String pkid;
	private CommonAdapter<PictureModel> commonAdapter;
	private String mPageName = "通知详情";
	private List<PictureModel> pictureModels = new ArrayList<PictureModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initView because findViewById needs it; super.onCreate runs
		// last, after both network tasks have already been started by initView.
		setContentView(R.layout.message_detiles);
		mContext = this;
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending reset message so the handler does not touch the play button after
		// destruction, and stops a clip that is still playing.
		handler.removeMessages(1);
		if (isPlaying && mPlayingFile != null) {
			mediaPlayUtil.closeFile(mContext, mPlayingFile);
			isPlaying = false;
		}
		super.onDestroy();
	}

	/**
	 * Requires messageInfo, which only getDetile sets before calling this. Attachments of type "1"
	 * become grid pictures and type "3" shows the voice panel; each type "3" attachment starts its
	 * own download.
	 */
	private void initData() {
		mMessageTitle.setText(messageInfo.getContent());
		mMessageName.setText(messageInfo.getCreatename());
		mMessageTime.setText(messageInfo.getCreate_time());
		if(messageInfo.getAttachmentInfos().size()>0){
			for(int i=0;i<messageInfo.getAttachmentInfos().size();i++){
				if(messageInfo.getAttachmentInfos().get(i).getType().equals("1")){
					PictureModel pictureModel=new PictureModel();
					pictureModel.setPic_headline_pic_path(messageInfo.getAttachmentInfos().get(i).getAttachment_url());
					pictureModels.add(pictureModel);
				}
				if(messageInfo.getAttachmentInfos().get(i).getType().equals("3")){
					mVoiceLayout.setVisibility(View.VISIBLE);
					new GetVoice(messageInfo.getAttachmentInfos().get(i)
							.getAttachment_url()).execute();
				}
			}
		}
		// A single picture gets one column; zero or several pictures get three.
		if(pictureModels.size()==1){
			myGridView.setNumColumns(1);
		}
		else{
			myGridView.setNumColumns(3);
		}
		commonAdapter=new CommonAdapter<PictureModel>(mContext, pictureModels, R.layout.item_picture_shequn) {
			
			@Override
			public void convert(ViewHolder holder, PictureModel t) {
				// Matches the column choice: a lone picture is 200dp tall, otherwise each cell is
				// 100dp tall, both full width.
				if(getCount()==1){
					holder.setLayoutParams(R.id.iv_pic_shequn, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,AppUtil.dip2px(mContext, 200)));
				}
				else{
					holder.setLayoutParams(R.id.iv_pic_shequn, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,AppUtil.dip2px(mContext, 100)));
				}
				holder.setImageResourceByUrl(R.id.iv_pic_shequn, t.getPic_headline_pic_path(), R.drawable.baoliao_default);
			}
		};
		myGridView.setAdapter(commonAdapter);
		
	}

	private void initView() {
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		mMessageResponseListAdapter = new MessageResponseListAdapter(mContext);
		// pkid may be null if the extra is missing; it is passed on to every request unchanged.
		pkid = getIntent().getStringExtra("pkid");
		mTitle = (TextView) findViewById(R.id.title);
		mMessageTitle = (TextView) findViewById(R.id.message_title);
		mMessageName = (TextView) findViewById(R.id.name);
		mMessageTime = (TextView) findViewById(R.id.time);
		mMessageCheckAll = (TextView) findViewById(R.id.check_allpeople);
		mMessageRespone = (TextView) findViewById(R.id.message_respone);
		mSendMessage = (TextView) findViewById(R.id.send_respone);
		mEditText = (EditText) findViewById(R.id.message_respone_edite);
		mVoiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
		myGridView = (MyGridView) findViewById(R.id.gridview_img);
		mRecordTime = (TextView) findViewById(R.id.record_time);
		mRecordLong = (TextView) findViewById(R.id.dur_time);
		mRecordSize = (TextView) findViewById(R.id.record_length);
		mRecordStart = (ImageView) findViewById(R.id.do_report);
		mListView = (CartListView) findViewById(R.id.listview);
		mListView.setAdapter(mMessageResponseListAdapter);
		mTitle.setText("详情");
		mMessageCheckAll.setOnClickListener(this);
		mSendMessage.setOnClickListener(this);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup gets the whole picture list plus the tapped position.
				PopWindow popWindow=new PopWindow(mContext, pictureModels, position);
				popWindow.showAsDropDown(view);

			}
		});
		getData();
	}

	private void getData() {
		// The two tasks run independently, so the reply list can arrive before or after the
		// detail.
		new getDetile().execute();
		new getPraiselistTask().execute();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Downloads a voice attachment to the "csb/" directory under a name built from the current
	 * time in milliseconds plus ".amr", so each download gets a new file.
	 */
	class GetVoice extends AsyncTask<Void, Void, File> {

		String url;

		public GetVoice(String url) {
			this.url = url;
		}

		@Override
		protected File doInBackground(Void... params) {
			File file = null;
			String soudFileDir = "csb/";
			final String soundFileName = System.currentTimeMillis() + ".amr";
			HttpDownloader httpDownloader;
			try {
				httpDownloader = new HttpDownloader();
				file = httpDownloader.downFile(StringUtil.getFullUrl(url),
						soudFileDir, soundFileName);

			} catch (Exception e) {

				// Any download error leaves file null, and onPostExecute then fills no voice
				// fields and sets no click listener.
				e.printStackTrace();
			}
			return file;
		}

		@Override
		protected void onPostExecute(final File result) {
			if (result != null) {
				// Requires create_time to be at least 11 characters long, otherwise substring
				// throws.
				mRecordTime.setText(messageInfo.getCreate_time().substring(6,
						11));
				mRecordLong.setText(MediaPlayUtil
						.getSoundLength(mContext, result) + "秒");
				mRecordSize.setText(MediaPlayUtil.getFileSize(result) + "KB");
				// If several voice downloads finish, the last one's listener replaces the earlier
				// ones.
				mRecordStart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Acts as a toggle: starting playback schedules message 1 after the clip
						// length, for example a 5 second clip gives a 5000 ms delay, so the button
						// reverts when the clip should end.
						if (!isPlaying) {
							mediaPlayUtil.openFile(mContext, result);
							mPlayingFile = result;
							mRecordStart.setBackgroundResource(R.drawable.message_zt);
							// The length is turned into text and parsed back, so it must be a
							// whole number or parseLong throws.
							handler.sendEmptyMessageDelayed(1, 1000 * Long
									.parseLong(MediaPlayUtil.getSoundLength(
											mContext, result) + ""));
							isPlaying = true;
						} else {
							// Stopping early cancels the pending reset because the button and flag
							// are reset here directly.
							handler.removeMessages(1);
							mediaPlayUtil.closeFile(mContext, result);
							mRecordStart.setBackgroundResource(R.drawable.message_play);
							isPlaying = false;
						}

					}
				});
			}
			super.onPostExecute(result);
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Ignores msg.what; every message it gets restores the play icon and clears isPlaying.
			mRecordStart.setBackgroundResource(R.drawable.message_play);
			isPlaying = false;
		}

	};

	/**
	 * 获取通知详情
	 */
	class getDetile extends AsyncTask<Void, Void, MessageResponse> {

		@Override
		protected MessageResponse doInBackground(Void... params) {
			MessageResponse messageResponse = null;
			try {
				messageResponse = new MessageManager()
						.getmessagedetail(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return messageResponse;
		}

		@Override
		protected void onPostExecute(MessageResponse result) {
			// A null result from an exception and an unsuccessful response both close the screen.
			if (result != null) {
				if (result.isSuccess()) {
					messageInfo=result.getMessageInfo();
					initData();
				} else {
					finish();
				}
			} else {
				finish();
			}

			super.onPostExecute(result);
		}
	}

	private Savepraise mSavepraise;

	/**
	 * 获取回复列表
	 */
	class getPraiselistTask extends
			AsyncTask<Void, Void, NetListResponse<MessageResponseInfo>> {

		@Override
		protected NetListResponse<MessageResponseInfo> doInBackground(
				Void... params) {
			NetListResponse<MessageResponseInfo> mNetListResponse = null;
			try {
				mNetListResponse = new MessageManager()
						.getPraiselist(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mNetListResponse;
		}

		@Override
		protected void onPostExecute(
				NetListResponse<MessageResponseInfo> result) {
			// A failed or null response leaves the previous list and count unchanged.
			if (result != null) {
				if (result.isSuccess()) {
					// Replaces the whole list with the server's copy, then refreshes the adapter
					// and the reply count text.
					messageResponseInfos = result.getList();
					mMessageResponseListAdapter
							.setDatas(messageResponseInfos);
					mMessageResponseListAdapter.notifyDataSetChanged();
					mMessageRespone.setText("共有"+messageResponseInfos.size()+"条回复");
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 回复
	 */
	class Savepraise extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse = null;
			try {
				// The reply text is read from the field at the moment the task runs in the
				// background.
				netResponse = new MessageManager().savepraise(pkid,
						mEditText.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// Closes the dialog opened in onClick whatever the outcome; a null result shows no
			// toast.
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "回复成功");
					// Clearing the input and reloading the list shows the new reply and prevents
					// resending the same text.
					mEditText.setText("");
					new getPraiselistTask().execute();
				} else {
					ToastUtils.show(mContext,
							result.getCause());
				}
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_allpeople:
			// Opens the reader screen for the same pkid.
			startActivity(new Intent(mContext, MessageReadActivity.class)
					.putExtra("pkid", pkid));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.send_respone:
			// Empty input is rejected with a toast before any request is made.
			if (StringUtil.isEmpty(mEditText.getText().toString())) {
				ToastUtils.show(mContext, "请输入回复内容");
				return;
			}
			// Taps are ignored while a send is running, so one reply cannot be posted twice.
			if (mSavepraise != null
					&& mSavepraise.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}
			mSavepraise = new Savepraise();
			mSavepraise.execute();
			showProgressDialog("发送中", mContext, mSavepraise, true);
			break;

		default:
			break;
		}

	}
}
