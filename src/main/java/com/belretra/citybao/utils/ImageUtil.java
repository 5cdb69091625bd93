/*
 * Static picture helpers over Bitmaps in memory and files on disk. tempSelectBitmap is one static
 * list shared by every caller, holding the pictures chosen for a post. A photo can be read for its
 * EXIF rotation, turned upright, scaled to fit a box, cut into a round avatar and written out as
 * JPEG.
 */
package com.belretra.citybao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;

import com.belretra.citybao.model.ImageItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture helpers: the pictures chosen for a post, scaling, rotation, a round avatar and saving.
 */
public class ImageUtil {

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /** Scales the bitmap down to fit maxWidth x maxHeight, keeping its shape. */
    public static Bitmap compressBySize(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio makes both sides fit, and the cap at 1 keeps a bitmap already inside
        // the box from being enlarged: 2000x1000 into 800x800 gives min(0.4, 0.8) = 0.4, so the
        // result is 800x400.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** The rotation in degrees that the photo's EXIF data records. */
    public static int readPictureDegree(String path) {
        try {
            // Orientations other than the three plain rotations, flipped ones included, fall to 0,
            // as does a file that can't be read.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The turn is about the origin, and createBitmap sizes the result to the rotated bounds,
        // so 90 degrees swaps the width and height.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matrix shift = new Matrix();
        // Moves the source so its centre sits at the square's centre: a 300x200 bitmap gives size
        // 200 and a shift of -50 on x and 0 on y.
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Writes the bitmap as a JPEG file. */
    public static void saveImage(Bitmap bitmap, String path) {
        // Creates any missing parent folders; its answer about the file is ignored, so an existing
        // file is overwritten.
        FileUtil.isHasFile(path);
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so callers have no return value to check.
            throw new IllegalStateException(e);
        }
    }
}
