/*
 * One shared instance, made by init and fetched with get, owns the camera. Callers open the driver
 * on a surface, start the preview, then ask for one frame at a time with requestPreviewFrame.
 * stopPreview and closeDriver undo these steps in turn. The preview size is read once when the
 * camera opens and is sent with each frame. The framing square is worked out once from the screen
 * size and cached.
 */
package com.miletra.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scan screens' camera: opens it on their SurfaceView, hands single preview frames to the
 * decoder, and switches the torch.
 */
public final class CameraManager {

	/**
	 * Null until init runs, so get returns null before that, a case ViewfinderView checks.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private Rect framingRect;
	private boolean previewing;
	private boolean flashLightOpen;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call with the camera already open only points the preview at the new surface.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read again after setParameters, and kept for every frame sent by
			// requestPreviewFrame.
			previewSize = camera.getParameters().getPreviewSize();
			// The screens are portrait, the camera's frames landscape.
			camera.setDisplayOrientation(90);
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			flashLightOpen = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Dropping the one-shot callback keeps a frame requested before the stop from reaching
			// the decoder afterwards.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to the handler as message what: arg1 width, arg2 height, obj the YUV bytes. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback delivers a single frame and is then removed, so each decode pass
			// must ask again.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
				}
			});
		}
	}

	/** The whole frame's brightness plane, which the decoder reads. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Crop offsets 0, 0 and the full width and height, with no flip, so the framing rect does
		// not limit where a code can be read.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	/** The square in the middle of the screen that the viewfinder marks. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Five eighths of the shorter screen side, centred. On a 1080 x 1920 screen the side
			// is 675, left 202 and top 622, giving the rect (202, 622, 877, 1297).
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	public boolean isFlashLightOpen() {
		return flashLightOpen;
	}

	public void openFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		// The flag is set whenever a camera is open and stays false without one.
		flashLightOpen = camera != null;
	}

	public void closeFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		flashLightOpen = false;
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			List<String> modes = parameters.getSupportedFlashModes();
			// A mode the camera does not list is left unset.
			if (modes != null && modes.contains(mode)) {
				parameters.setFlashMode(mode);
				camera.setParameters(parameters);
			}
		}
	}
}
