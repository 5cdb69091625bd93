/*
 * Opens the camera on the preview surface once that surface exists, and hands decoding to a
 * CaptureActivityHandler. The first decoded result is returned to the caller as "result" and ends
 * the screen. onPause stops the handler and closes the camera. onResume reopens the camera
 * directly when the surface survived, or waits for surfaceCreated otherwise. If the camera cannot
 * be opened, a toast is shown and the screen closes without a result.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.zxing.Result;
import com.belretra.citybao.R;
import com.miletra.qrcode.camera.CameraManager;
import com.miletra.qrcode.decoding.CaptureActivityHandler;
import com.miletra.qrcode.decoding.CaptureActivityHandler.ScanResultListener;
import com.miletra.qrcode.decoding.InactivityTimer;
import com.miletra.qrcode.view.ViewfinderView;

import java.io.IOException;

/**
 * The scan screen: reads a code with the camera and returns its text as the String extra
 * "result" with RESULT_OK.
 */
public class MipcaActivityCapture extends Activity implements Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists. The camera driver can only be opened once it is true.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture);
		// CameraManager.get() is used later in onPause and initCamera, so init must run first.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.mBackIB).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// After a pause the surface may still exist and no new surfaceCreated will arrive, so the
		// camera is opened here. Otherwise the callback opens it later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decoding handler is stopped before the driver is closed. It is set to null so
		// initCamera builds a fresh one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void handleDecode(Result result) {
		inactivityTimer.onActivity();
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Any failure to open the driver shows a toast and finishes without setResult, so the
		// caller receives RESULT_CANCELED.
		try {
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
		// Only one handler exists at a time. It is rebuilt only after onPause has cleared it.
		if (handler == null) {
			// onResult and onDecodeSuccess both return the text. onDecodeFailed does nothing here.
			handler = new CaptureActivityHandler(new ScanResultListener() {

				@Override
				public void onResult(Result result) {
					handleDecode(result);
				}

				@Override
				public void onDecodeSuccess(Result result) {
					handleDecode(result);
				}

				@Override
				public void onDecodeFailed() {
				}
			}, viewfinderView, null, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback instead of opening the
		// camera on a surface that is gone.
		hasSurface = false;
	}
}
