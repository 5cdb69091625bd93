/*
 * Shows a dialog at the bottom of the screen for commenting on a news item identified by pkid and
 * hot_news_user_id. The ids come from the constructor, are saved in onSaveInstanceState and
 * restored in onCreateView. The send button and the keyboard action both check the text and then
 * run CommentTask and dismiss. onResume opens the soft keyboard after a short delay.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;

/**
 * 评论
 */
public class CommentDialog extends DialogFragment{
	
	private EditText content;
	
	private Button sure,cancel;
	
	private String pkid, hot_news_user_id;
	
	private Context mContext;
	
	public CommentDialog(String pkid, String hot_news_user_id){
		this.pkid = pkid;
		this.hot_news_user_id = hot_news_user_id;
	}

	/**
	 * Used when the system re-creates the dialog; the ids come back from the saved state.
	 */
	public CommentDialog() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pkid", pkid);
		outState.putString("hot_news_user_id", hot_news_user_id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			pkid = savedInstanceState.getString("pkid");
			hot_news_user_id = savedInstanceState.getString("hot_news_user_id");
		}
		// A transparent window background with bottom gravity lets the layout itself draw the
		// panel at the screen's lower edge.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		View v = inflater.inflate(R.layout.commentdialog, container);
		mContext = getActivity();
		content = (EditText) v.findViewById(R.id.content);
		sure = (Button) v.findViewById(R.id.sure);
		cancel = (Button) v.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text and text over 1000 characters are both refused with a toast, and the
				// dialog stays open.
				if(StringUtil.isEmpty(content.getText().toString())){
					ToastUtil.ShowToast("评论内容不能为空", mContext);
				}else if(content.getText().toString().length()>1000){
					ToastUtil.ShowToast("评论内容过长", mContext);
				}else{
					new CommentTask().execute();
					dismiss();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentDialog.this.dismiss();
			}
		});
		// Repeats the send button's checks for the keyboard action. Returning true on invalid text
		// consumes the action; after a valid submit it returns false.
		content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(StringUtil.isEmpty(content.getText().toString())){
					ToastUtil.ShowToast("评论内容不能为空", mContext);
					return true;
				}else if(content.getText().toString().length()>1000){
					ToastUtil.ShowToast("评论内容过长", mContext);
					return true;
				}else{
					new CommentTask().execute();
					dismiss();
				}
				return false;
			}
		});
		return v;
	}
	
	/**
	 * The keyboard toggle is posted 500 ms later on a new Handler, so it runs after this onResume
	 * has finished.
	 */
	@Override
	public void onResume() {
		// 延迟弹出软键盘
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				InputMethodManager imm = (InputMethodManager) content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}, 500);

		super.onResume();
	}
	
	/**
	 * Reads the comment text in the background. A null result, from an exception, shows the same
	 * failure toast as a refused comment.
	 */
	class CommentTask extends AsyncTask<Void, Void, NetResponse> {

		/**
		 * Sends the item id, the typed text, type "2" and the item owner's user id.
		 */
		@Override
		protected NetResponse doInBackground(Void... arg0) {
			NetResponse nr = null;
			try {
				NewsManager news = new NewsManager();
				nr = news.Comment(pkid, content.getText().toString(), "2",hot_news_user_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nr;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if(result!=null){
				if(result.isSuccess()){
					ToastUtil.ShowToast("评论成功！", mContext);
				}else{
					ToastUtil.ShowToast("评论失败", mContext);
				}
			}else{
				ToastUtil.ShowToast("评论失败", mContext);
			}
			super.onPostExecute(result);
		}
		
	}

}
