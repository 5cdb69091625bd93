package com.miletra.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture with rounded corners of the given radius, or cut to a circle when the
 * radius is negative; margin is the space around it. Hands on to universal-image-loader's
 * displayers.
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final BitmapDisplayer mDisplayer;

	public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		mDisplayer = cornerRadiusPixels < 0 ? new CircleBitmapDisplayer()
				: new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(
						cornerRadiusPixels, marginPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		mDisplayer.display(bitmap, imageAware, loadedFrom);
	}
}
