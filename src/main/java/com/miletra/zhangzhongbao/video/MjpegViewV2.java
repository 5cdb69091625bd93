/*
 * A thread started by setStreamReady reads JPEG frames from source and decodes each into mFrame.
 * It counts frames per second and requests a redraw. On the UI thread, onDraw draws the latest
 * frame in the rectangle from destination, or the failure notice. mPlayer works as a playback
 * token: the loop runs only while it still names its own thread. stopPlayback clears it, and a
 * later setStreamReady(1) can then start a new thread.
 */
package com.miletra.zhangzhongbao.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.IOException;

/**
 * Shows a class camera's live pictures: once the stream is ready (setStreamReady(1)) a thread reads
 * the JPEG pictures from source and draws each one, sized by the display mode; a failed stream
 * (setStreamReady(-1)) shows a notice instead.
 */
public class MjpegViewV2 extends View {

	public static final int SIZE_STANDARD = 1;
	public static final int SIZE_BEST_FIT = 4;
	public static final int SIZE_FULLSCREEN = 8;

	public SocketClientV2 source;
	private int mDisplayMode = SIZE_STANDARD;
	private boolean mShowFps;
	/**
	 * Written by the player thread and read by onDraw, hence volatile; onDraw copies it once so
	 * the check and the draw use the same bitmap.
	 */
	private volatile Bitmap mFrame;
	private volatile boolean mFailed;
	private volatile Thread mPlayer;
	private int mFps;
	private final Paint mPaint = new Paint();

	public MjpegViewV2(Context context) {
		super(context);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(32);
		setBackgroundColor(Color.BLACK);
	}

	public void setDisplayMode(int mode) {
		mDisplayMode = mode;
	}

	public void showFps(boolean show) {
		mShowFps = show;
	}

	/** 1: the stream is ready, start showing it; -1: the stream could not be opened. */
	public void setStreamReady(int ready) {
		mFailed = ready < 0;
		// A thread starts only for ready > 0, with no player running and an open source, so
		// repeated ready calls never start a second one.
		if (ready > 0 && mPlayer == null && source != null && source.IsOpen()) {
			mPlayer = new Thread(new Runnable() {
				@Override
				public void run() {
					play(Thread.currentThread());
				}
			});
			mPlayer.start();
		}
		postInvalidate();
	}

	public void stopPlayback() {
		Thread player = mPlayer;
		mPlayer = null;
		if (player != null) {
			player.interrupt();
		}
	}

	private void play(Thread me) {
		long second = System.currentTimeMillis();
		int frames = 0;
		try {
			byte[] jpeg;
			while (mPlayer == me && (jpeg = source.readFrame()) != null) {
				Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
				if (frame != null) {
					mFrame = frame;
					frames++;
				}
				if (System.currentTimeMillis() - second >= 1000) {
					mFps = frames;
					frames = 0;
					second = System.currentTimeMillis();
				}
				postInvalidate();
			}
		} catch (IOException e) {
			// A read error marks failure only while this thread is still the current player, so an
			// error after stopPlayback does not bring up the notice.
			mFailed = mPlayer == me;
			postInvalidate();
		} finally {
			if (mPlayer == me) {
				mPlayer = null;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap frame = mFrame;
		if (mFailed) {
			canvas.drawText("视频连接失败", 20, getHeight() / 2f, mPaint);
		} else if (frame != null) {
			canvas.drawBitmap(frame, null, destination(frame), null);
			if (mShowFps) {
				canvas.drawText(mFps + " fps", 20, 40, mPaint);
			}
		}
	}

	private Rect destination(Bitmap frame) {
		int w = getWidth();
		int h = getHeight();
		if (mDisplayMode == SIZE_FULLSCREEN) {
			return new Rect(0, 0, w, h);
		}
		int bw = frame.getWidth();
		int bh = frame.getHeight();
		if (mDisplayMode == SIZE_BEST_FIT) {
			// Best fit scales by the smaller ratio and centres: a 640x480 frame in a 1080x1920
			// view scales by 1.6875 to 1080x810, with left 0 and top 555. Standard mode skips the
			// scaling and centres the frame at its own size.
			float scale = Math.min(w / (float) bw, h / (float) bh);
			bw = Math.round(bw * scale);
			bh = Math.round(bh * scale);
		}
		int left = (w - bw) / 2;
		int top = (h - bh) / 2;
		return new Rect(left, top, left + bw, top + bh);
	}
}
