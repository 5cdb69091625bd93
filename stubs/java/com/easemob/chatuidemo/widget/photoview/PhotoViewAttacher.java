// Stand-in for the easemob demo UI helper: holds the tap-listener type used by PhotoView.
package com.easemob.chatuidemo.widget.photoview;

import android.view.View;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** x and y are the tap position as fractions (0..1) of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
