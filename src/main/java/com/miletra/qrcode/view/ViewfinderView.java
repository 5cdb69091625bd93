/*
 * Paints the mask over the camera preview from CameraManager's framing rect, and draws nothing
 * until CameraManager has been initialised.
 */
package com.miletra.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miletra.qrcode.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens all but the framing square and marks its edge.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Four bands cover everything outside the frame: full width above and below it, and the
		// left and right strips beside it, in translucent black.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff47c9bc);
		canvas.drawRect(frame, paint);
	}

	public void drawViewfinder() {
		// postInvalidate may be called from any thread, and the redraw happens later on the UI
		// thread.
		postInvalidate();
	}
}
