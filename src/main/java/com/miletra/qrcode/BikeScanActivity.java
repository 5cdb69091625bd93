/*
 * Runs a full-screen QR scanner: it opens the camera on the preview surface and hands decoding to
 * a CaptureActivityHandler. On a decoded result it beeps, vibrates, returns the text in the extra
 * eventNo and finishes. Camera setup waits for the surface: onResume opens it at once if the
 * surface survived a pause, otherwise surfaceCreated does. onPause stops the handler and closes
 * the camera so the next resume starts fresh. Other buttons close the screen, toggle the
 * flashlight, open a web page built with the user's phone number or a fixed one, or call
 * QXUtil.gotoZXC.
 */
package com.miletra.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.mylife.util.QXUtil;
import com.miletra.qrcode.camera.CameraManager;
import com.miletra.qrcode.decoding.CaptureActivityHandler;
import com.miletra.qrcode.decoding.CaptureActivityHandler.ScanResultListener;
import com.miletra.qrcode.decoding.InactivityTimer;
import com.miletra.qrcode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class BikeScanActivity extends Activity implements Callback {

	/**
	 * Created in initCamera and cleared in onPause; null means decoding is not running.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists, letting onResume open the camera directly instead of
	 * waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed unchanged to the handler, as is characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set on each resume: true only when the ringer mode is normal.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;

	private ImageView ivLight;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.bike_qrcode);

		// Initialises the shared CameraManager with the application context before onResume opens
		// the camera.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		ivLight = (ImageView) findViewById(R.id.bt_light);
		findViewById(R.id.mBackIB).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivLight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flash state is read from CameraManager, not stored here, so the icon follows the
				// camera's actual state.
				if (CameraManager.get().isFlashLightOpen()) {
					CameraManager.get().closeFlashlight();
					ivLight.setImageResource(R.drawable.bike_flashlight_n);

				} else {
					CameraManager.get().openFlashlight();
					ivLight.setImageResource(R.drawable.bike_flashlight_h);
				}
			}
		});
		findViewById(R.id.rightTV).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BikeScanActivity.this, HtmlViewActivity.class);
				// The record page URL ends with the current user's phone number from
				// Constants.userInfo.
				intent.putExtra("mURL", "http://bike.example:8080/citybao/bike.php/home/BikeLendRevert/revertBike/phone/"+Constants.userInfo.getPhone());
				intent.putExtra("mTitle", "租车记录");
				startActivity(intent);
			}
		});

		findViewById(R.id.cheweiserach).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QXUtil.gotoZXC(BikeScanActivity.this, Constants.userInfo.getPhone());
			}
		});


		findViewById(R.id.zuche_recode).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BikeScanActivity.this, HtmlViewActivity.class);
				intent.putExtra("mURL", "http://bike.example:8080/citybao/bike.php?s=/Home/App/bikeDesc");
				intent.putExtra("mTitle", "租车说明");
				startActivity((intent));
			}
		});

		hasSurface = false;
		// Starts with no surface, so the first surfaceCreated callback opens the camera.
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes get vibration without the beep.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is created only once per activity, on the first resume where beeping is
		// allowed.
		initBeepSound();
		vibrate = true;

		// Brings the flash icon in line with the camera on return to the screen.
		if (CameraManager.get().isFlashLightOpen()) {
			ivLight.setImageResource(R.drawable.bike_flashlight_h);

		} else {
			ivLight.setImageResource(R.drawable.bike_flashlight_n);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding stops before the camera driver closes, and the handler is dropped so initCamera
		// builds a new one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		try {
			// Flash errors are swallowed so closeDriver still runs.
			CameraManager.get().closeFlashlight();
		} catch (Exception e) {
			// ignore
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		try {
			CameraManager.get().closeFlashlight();
		} catch (Exception e) {
			// ignore
		}

		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			// Frees the prepared beep player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {

	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Any failure to open the camera, checked or runtime, shows a toast and ends the
			// screen without creating a handler.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			finish();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// A handler left from an earlier call is kept rather than replaced.
		if (handler == null) {
			handler = new CaptureActivityHandler(
					new ScanResultListener() {

						@Override
						public void onResult(Result result) {
							// Both result callbacks act the same: note activity for the inactivity
							// timer, signal the user, return the text as eventNo with result code
							// RESULT_CANCELED, and close.
							inactivityTimer.onActivity();
							playBeepSoundAndVibrate();
							System.out.println("二维码扫描的结果是======>>>>"
									+ result.getText());
							
							Intent intent = new Intent();
							intent.putExtra("eventNo", result.getText());
							setResult(RESULT_CANCELED, intent);
							finish();
						}

						@Override
						public void onDecodeSuccess(Result result) {
							inactivityTimer.onActivity();
							playBeepSoundAndVibrate();
							System.out.println("二维码扫描的结果是======>>>>"
									+ result.getText());
							
							Intent intent = new Intent();
							intent.putExtra("eventNo", result.getText());
							setResult(RESULT_CANCELED, intent);
							finish();
							
						}

						@Override
						public void onDecodeFailed() {
							
						}
					}, viewfinderView, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being opened a second time while the surface already
		// exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume registers the callback and waits for a new surface.
		hasSurface = false;
	}

	/**
	 * Returns null while paused or before the camera has opened.
	 */
	public Handler getHandler() {
		return handler;
	}

	private void initBeepSound() {
		// Skipped when beeping is off or a player already exists, so repeated resumes reuse one
		// player.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With no player, playBeepSoundAndVibrate skips the sound and only vibrates.
				mediaPlayer = null;
			}
		}

	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set true on every resume, so each result vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start call replays the whole beep.
			mediaPlayer.seekTo(0);
		}
	};
}
