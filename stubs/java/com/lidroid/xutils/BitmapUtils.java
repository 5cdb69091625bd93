// Stands in for xUtils 2's BitmapUtils. display(view, url) hands on to Universal Image Loader,
// which is initialised with its default configuration if nothing has initialised it yet. The
// cache and load-failed settings become UIL display options.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    private boolean memoryCache;
    private boolean diskCache;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCache = enabled;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    /** UIL's thread pool is fixed by its shared configuration, so this has no effect. */
    public void configThreadPoolSize(int size) {
    }

    public void display(final View view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(memoryCache).cacheOnDisk(diskCache)
                .showImageOnFail(loadFailedImage).build();
        if (view instanceof ImageView) {
            loader.displayImage(url, (ImageView) view, options);
            return;
        }
        // Any other view gets the picture as its background.
        loader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View unused, Bitmap bitmap) {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
        });
    }
}
