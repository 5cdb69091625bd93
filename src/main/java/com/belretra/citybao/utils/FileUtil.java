package com.belretra.citybao.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folder for downloads and photos.
 */
public class FileUtil {

    /** The folder, without a trailing '/'. */
    public static String getDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Makes the file's folder when it is missing; tells whether the file is there. */
    public static boolean isHasFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists();
    }
}
