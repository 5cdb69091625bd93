package com.belretra.citybao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as log in leaves it (the user signed in by the caller, the stored city), and its tabs. */
public final class MainScreen {

    private MainScreen() {
    }

    /** city null: no city stored yet. */
    public static ActivityController<MainActivity> open(String city, String cityid) {
        if (city != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                    .putString("city", city).putString("cityid", cityid).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the tab and returns its fragment. */
    public static <T extends Fragment> T tab(MainActivity main, int tab, Class<T> type) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getName());
    }
}
