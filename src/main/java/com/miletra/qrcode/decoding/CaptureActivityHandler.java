/*
 * Drives the scan loop between the main thread and a decode thread. The constructor sets the
 * reader hints, starts the decode thread, starts the preview and asks for the first frame, so
 * CameraManager must already be initialised with its driver open. Each frame goes from the camera
 * to decodeHandler, through decode on the decode thread, and back as a result message to this
 * handler on the main thread. There a hit stops the loop, while a miss is reported and the next
 * frame is requested.
 */
package com.miletra.qrcode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.miletra.qrcode.camera.CameraManager;
import com.miletra.qrcode.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a scan on the main thread's side: starts the preview, sends one frame at a time to a
 * decoding thread, and tells the listener when a frame held a code.
 */
public final class CaptureActivityHandler extends Handler {

	public interface ScanResultListener {
		void onResult(Result result);

		void onDecodeSuccess(Result result);

		void onDecodeFailed();
	}

	/**
	 * DECODE is the what of frames sent to the decode thread. The other two travel back to this
	 * handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final ScanResultListener listener;
	private ViewfinderView viewfinderView;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	/** formats: null reads QR codes and the common bar codes; characterSet may be null. */
	public CaptureActivityHandler(ScanResultListener listener, ViewfinderView viewfinderView,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.listener = listener;
		this.viewfinderView = viewfinderView;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				// arg1 and arg2 carry the frame's width and height as set by
				// CameraManager.requestPreviewFrame.
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height)));
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset after every frame, hit or miss, so no state from this frame carries into the
			// next.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		// After a hit or quitSynchronously, messages still in the queue are ignored.
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			// Cleared before calling the listener so no later frame result reaches it, and no
			// further frame is requested.
			running = false;
			listener.onDecodeSuccess((Result) message.obj);
		} else if (message.what == DECODE_FAILED) {
			listener.onDecodeFailed();
			requestFrame();
		}
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		viewfinderView.drawViewfinder();
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		// quit lets the decode thread end. join waits at most 500 ms for it, then leftover results
		// are removed from this handler's queue.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
