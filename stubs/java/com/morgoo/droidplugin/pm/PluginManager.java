// Stands in for DroidPlugin's PluginManager (the plug-in host). There is no plug-in service:
// it is never connected, no plug-in is installed, and installing fails (-1).
package com.morgoo.droidplugin.pm;

import android.content.pm.PackageInfo;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) {
        return null;
    }

    public int installPackage(String filePath, int flags) {
        return -1;
    }
}
