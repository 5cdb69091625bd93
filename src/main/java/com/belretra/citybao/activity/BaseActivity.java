/*
 * Base screen that the app's activities extend: on creation it records the display size and
 * density, and on each resume it resets the notifier held by the HXSDKHelper singleton. It also
 * offers helpers that subclasses call: one reused toast, progress dialogs whose cancellation can
 * cancel a running AsyncTask, popup windows kept in mPopupwindow and vPopupWindow, a looping frame
 * animation, keyboard hiding, phone calls, SMS sending and bitmap cleanup. The current progress
 * dialog lives in the static mProgressDialog, so it is shared by every instance. getProgressDialog
 * sets it, setMessage changes it, and closeProgressDialog dismisses and clears it.
 */
package com.belretra.citybao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.belretra.citybao.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity{
	protected Context mContext;
	protected Dialog mLoadingDialog;
	protected View mLoadingDialogContentView;
	/**
	 * Screen width and height in pixels, plus the density factor. They are set only by
	 * getHWScreen, which onCreate calls, so they read zero before super.onCreate has run.
	 */
	protected int nowWidth,nowHeigth;
	protected float nowDensity;
	protected static boolean mIsMidea = false;
	/**
	 * Static, so one dialog reference is shared by every activity extending this class. Each
	 * getProgressDialog call replaces it, and the delayed close in showProgressDialog compares
	 * against it to tell whether its own dialog is still the current one.
	 */
	protected static ProgressDialog mProgressDialog;

	public PopupWindow mPopupwindow;
	public View vPopupWindow;
	protected int mSelectId = -1;
	protected AnimationDrawable anim = null;
	protected SharedPreferences sp;
	protected String mKeyword = "";
	protected LinearLayout mMoreLayout;
	protected TextView mMoreText;
	/**
	 * One toast reused by every showToast overload. The first call creates it, and later calls
	 * only change its text (and duration), so a new message replaces the one on screen instead of
	 * stacking up.
	 */
	private Toast mToast = null;
	private AlertDialog.Builder builder;
	 int mSingleChoiceID = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("login","-->2onCreate BaseActivity");

		// The first three showPopWindow overloads read mContext, so they depend on onCreate having
		// run.
		mContext = this;
		
		getHWScreen();
		
	}
	
	private void setNoTitle(){
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	private void getHWScreen(){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);	
			nowWidth = dm.widthPixels;
			nowHeigth = dm.heightPixels;
			nowDensity = dm.density;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume each time any subclass comes back to the foreground.
		HXSDKHelper.getInstance().getNotifier().reset();
		super.onResume();
	}
	
    public void showToast(CharSequence text, Context context) {
      if (mToast == null)
       {
           mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
       }
       else
       {
           mToast.setText(text);
       }
       mToast.show();
    }
    protected void showToast(String text, Context context) {
        if (mToast == null){
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
    
    /**
     * The first toast is built with the application context; the given context is used only to
     * look up the string.
     */
    public void showToast(int resId, Context context) {
        if (mToast == null){
            mToast = Toast.makeText(this.getApplicationContext(), context.getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            mToast.setText(context.getResources().getString(resId));
        }
        mToast.show();
    }
    
    /**
     * Only this overload sets a duration. Because the toast is shared, that duration stays for
     * later calls that change only the text. For example, a LENGTH_LONG call here makes the next
     * plain showToast long as well.
     */
    protected void showToast(int resId, Context context, int length) {
        if (mToast == null){
            mToast = Toast.makeText(context, context.getResources().getString(resId), length);
        } else {
            mToast.setText(context.getResources().getString(resId));
            mToast.setDuration(length);
        }
        mToast.show();
    }
    
  /**
	 * 获取进度条，
	 * 
	 * @param message
	 *            进度条的文本
	 * @param context
	 * @return
	 */
	public ProgressDialog getProgressDialog(String message, Context context,
			AsyncTask<?, ?, ?> task, boolean isDismiss) {
		ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		// isDismiss controls two things: whether back cancels the dialog, and, through the
		// listener, whether cancelling also stops the task. Touches outside never cancel it.
		progressDialog.setCancelable(isDismiss);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new LoadingDialogCancelListener(
				task, isDismiss));
		// This replaces the shared reference without dismissing a dialog already held there, so
		// closeProgressDialog can reach only the newest one.
		mProgressDialog = progressDialog;
		return mProgressDialog;
	}
	
	/**
	 * Points the current shared dialog at a new task and message. It does nothing when no dialog
	 * is held, for example after closeProgressDialog has cleared it.
	 */
	public void setMessage(String message, AsyncTask<?,?,?> task, boolean isDismiss){
		if(mProgressDialog != null){
			mProgressDialog.setOnCancelListener(new LoadingDialogCancelListener(task,isDismiss));
			mProgressDialog.setMessage(message);
		}
	}
	
	public void setMessage(int message, AsyncTask<?,?,?> task, boolean isDismiss){
		if(mProgressDialog != null){
			mProgressDialog.setOnCancelListener(new LoadingDialogCancelListener(task,isDismiss));
			mProgressDialog.setMessage(getString(message));
		}
	}
	
	public void showProgressDialog(String message, Context context,
			AsyncTask<?, ?, ?> task, boolean isDismiss) {
		// This String overload shows the dialog with no timeout, unlike the int overload below.
		getProgressDialog(message, context, task, isDismiss).show();
	}
	
	public void showProgressDialog(int messageId, Context context,
			final AsyncTask<?, ?, ?> task, final boolean isDismiss) {
		final ProgressDialog dialog = getProgressDialog(messageId, context, task, isDismiss);
		dialog.show();
		// Closes the dialog after 15000 ms (15 s) whether or not the task has finished. It acts only
		// if that dialog is still the current one at that moment.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mProgressDialog == dialog) {
					closeProgressDialog();
				}
			}
		}, 15000);
	}
	
	public ProgressDialog getProgressDialog(int messageId, Context context,
			AsyncTask<?, ?, ?> task, boolean isDismiss) {
		// The string is resolved with this activity's resources, not the given context's, and the
		// call is then delegated.
		return getProgressDialog(getString(messageId), context, task, isDismiss);
	}
	
	/**
	 * The reference is cleared only if the dialog was showing, so a dialog that was created but
	 * never shown stays referenced. Exceptions from dismiss are swallowed, so a call after the
	 * window is gone does not throw.
	 */
	public void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Inflates ResId fresh on each call and stores the view and the window in the shared fields,
	 * replacing any earlier popup. With isCenter true the popup is centred in v's window and xoff
	 * and yoff are ignored. With false it drops below v, shifted by xoff and yoff pixels.
	 */
	public void showPopWindow(int ResId, View v, int xoff, int yoff, boolean isCenter){
		vPopupWindow = ((LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(ResId, null,true);
		mPopupwindow = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		// A background drawable combined with setFocusable lets a touch outside or the back key
		// dismiss the popup.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.setFocusable(true);
		mPopupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		if (!isCenter)
			mPopupwindow.showAsDropDown(v, xoff, yoff);
		else
			mPopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0); 
	}
	
	/**
	 * Same as the overload above but with resId as the animation style; note that ResId is the
	 * layout and resId the animation.
	 */
	public void showPopWindow(int ResId, View v, int xoff, int yoff, boolean isCenter,int resId){
		vPopupWindow = ((LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(ResId, null,true);
		mPopupwindow = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.setFocusable(true);
		mPopupwindow.setAnimationStyle(resId);
		if (!isCenter)
			mPopupwindow.showAsDropDown(v, xoff, yoff);
		else
			mPopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0); 
	}
	
	/**
	 * Full-screen popup whose root view is tinted with a fixed ARGB colour; a tap anywhere on that
	 * root closes it through closePopWindow.
	 */
	public void showPopWindow(int ResId, View v){
		vPopupWindow = ((LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(ResId, null,true);
		vPopupWindow.setBackgroundColor(Color.parseColor("#b0000000"));
		vPopupWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopWindow();
			}
		});
		mPopupwindow = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.setFocusable(true);
		mPopupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0); 
	}
	
	/**
	 * Inflates with the activity itself rather than mContext, and fills the parent while still
	 * being anchored below v.
	 */
	public void showPopWindow(int ResId, View v, int xoff, int yoff){
		vPopupWindow = ((LayoutInflater)getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(ResId, null,true);
		mPopupwindow = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.setFocusable(true);
		mPopupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupwindow.showAsDropDown(v, xoff, yoff); 
	}
	
	/**
	 * Acts only on the popup held in mPopupwindow. The field is not cleared, so isShowing is what
	 * makes a second call do nothing.
	 */
	protected void closePopWindow(){
		if (mPopupwindow!=null&&mPopupwindow.isShowing())
			mPopupwindow.dismiss();
	}
	
	public void closePopWindow(PopupWindow pop){
		if (pop!=null&&pop.isShowing())
			pop.dismiss();
	}
	
	/**
	 * This class never assigns mLoadingDialog, so this does nothing until something else sets it.
	 */
	public void closeLoadingDialog()
	{
		try
		{
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Hides the keyboard using the edit's window token; a null edit is ignored.
	 */
	public void hideSoftKeyWord(EditText edit)
	{
		if (edit != null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
	
	public void setTextStyle(TextView tv)
	{
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
	}
	
	/**
	 * The parameter mContext shadows the field, so the dialog is built on the context passed in.
	 */
	protected void openDialog(String alertStr, Context mContext){
		new AlertDialog.Builder(mContext)
		.setMessage(alertStr)
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Cancel listener tied to one task. A new one is attached each time a progress dialog is built
	 * or its message changes, so the latest task is the one that gets cancelled.
	 */
	class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {

		AsyncTask<?, ?, ?> task;
		boolean isDismiss = true;

		LoadingDialogCancelListener(AsyncTask<?, ?, ?> task, boolean isDismiss) {
			this.task = task;
			this.isDismiss = isDismiss;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// The task is cancelled, with interruption, only when isDismiss is true and the task
			// is still RUNNING; a PENDING or FINISHED task is left alone.
			if (isDismiss) {
				dialog.dismiss();
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					try {
						task.cancel(true);
					} catch (Exception e) {
						
					}
				}
			}
		}
	}
	
	
	 /**
	  * Cuts the text to at most n characters and puts the cursor at the end. For example, "abcdef"
	  * with n 4 becomes "abcd" with the cursor at 4. A null textStr throws.
	  */
	 public void refreshEditAfterRecord2(EditText editText,String textStr,int n){
			if(textStr.length()>n){
				textStr = textStr.substring(0, n);
			}
			editText.setText(textStr);
			editText.setSelection(textStr.length());
		}
	 
	 /**
	  * Starts the animation on the first pre-draw pass only. Returning true lets every draw go
	  * ahead.
	  */
	 class LoadingDialogAnimImgPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
			
			AnimationDrawable animDrawable;
			
			boolean isFirstDraw = true;
			
			LoadingDialogAnimImgPreDrawListener( AnimationDrawable animDrawable ){
				
				this.animDrawable = animDrawable;
				
			}
			
			@Override
			public boolean onPreDraw() {
				if( isFirstDraw && animDrawable != null ){
					animDrawable.start();
					isFirstDraw = false;
				}
				
				return true;
			}
			
		}
	 /**
	  * Builds a looping animation from drawables named record_imageN. Each name is resolved
	  * through this activity's resources using the given context's package name. Some images
	  * repeat, giving 15 frames of 100 ms, so one loop takes 1.5 s. A name that is not found
	  * yields id 0, and getDrawable then throws.
	  */
	 public AnimationDrawable getAnimationDrawable(Context mContext){
	    	AnimationDrawable animationDrawable = new AnimationDrawable();
	    	int id01 = getResources().getIdentifier("record_image1", "drawable", mContext.getPackageName());
	    	int id03 = getResources().getIdentifier("record_image3", "drawable", mContext.getPackageName());
	    	int id04 = getResources().getIdentifier("record_image4", "drawable", mContext.getPackageName());
	    	int id05 = getResources().getIdentifier("record_image5", "drawable", mContext.getPackageName());
	    	int id06 = getResources().getIdentifier("record_image6", "drawable", mContext.getPackageName());
	    	int id07 = getResources().getIdentifier("record_image7", "drawable", mContext.getPackageName());
	    	int id09 = getResources().getIdentifier("record_image9", "drawable", mContext.getPackageName());
	    	int id10 = getResources().getIdentifier("record_image10", "drawable", mContext.getPackageName());
	    	int id11 = getResources().getIdentifier("record_image11", "drawable", mContext.getPackageName());
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id01), 100); //设置第一帧图片
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id03), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id04), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id03), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id05), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id06), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id04), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id05), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id06), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id07), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id09), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id10), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id11), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id07), 100);
	    	animationDrawable.addFrame(getResources()
	    			.getDrawable(id03), 100);
	    	animationDrawable.setOneShot(false); //设置是否重复播放
	    	return animationDrawable;
	    }
	 
	/**
	 * ACTION_CALL places the call at once with no dialer confirmation; this needs the CALL_PHONE
	 * permission.
	 */
	private void callColleagueOffLine(String num){
		Intent intent = new Intent();
	     intent.setAction("android.intent.action.CALL");
	     intent.setData(Uri.parse("tel:" + num));
	     startActivity(intent);
	}
	
	 
	/**
	 *电话咨询
	 * @param num
	 */
	public void callClientOffLine(String num){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + num));
		startActivity(intent);
	}

	
	/**
	 * divideMessage splits content into SMS-sized parts, and each part is sent as its own message
	 * to num with a fixed digit string in front. No sent or delivery intents are given, so the
	 * result of each send is not reported back.
	 */
	public void smsOffLine(String num,String content)
	{
		SmsManager smsManager=SmsManager.getDefault();  
		List<String> conter2 = smsManager.divideMessage(content);
		for (String senconter : conter2) {
			smsManager.sendTextMessage("106901911"+num,null, senconter, null, null); 
		}
	}
	/**
	 * Recycles each non-null bitmap and removes its entry, so the map is empty afterwards;
	 * removing through the values iterator also drops the key.
	 */
	protected void clearBitmapMap(Map<?, Bitmap> bmMap) {
		if (bmMap != null && !bmMap.isEmpty()) {
			for (Iterator<Bitmap> iterator = bmMap.values().iterator(); iterator
					.hasNext();) {
				Bitmap bm = iterator.next();
				if (bm != null)
					bm.recycle();
				iterator.remove();
			}
		}
	}
}
