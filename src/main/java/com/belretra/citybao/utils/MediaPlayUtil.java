package com.belretra.citybao.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

/**
 * Plays a sound file and tells its length and size.
 */
public class MediaPlayUtil {

    private MediaPlayer player;

    /** Starts playing the file from its beginning, stopping what played before. */
    public void openFile(Context context, File file) {
        closeFile(context, file);
        player = MediaPlayer.create(context, Uri.fromFile(file));
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (player == mp) {
                        player = null;
                    }
                }
            });
            player.start();
        }
    }

    /** Stops the playing. */
    public void closeFile(Context context, File file) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /** The length in whole seconds (rounded up); 0 when the file cannot be read. */
    public static long getSoundLength(Context context, File file) {
        MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(file));
        if (mp == null) {
            return 0;
        }
        long ms = mp.getDuration();
        mp.release();
        return (ms + 999) / 1000;
    }

    /** The size in KB, rounded up. */
    public static long getFileSize(File file) {
        return (file.length() + 1023) / 1024;
    }
}
