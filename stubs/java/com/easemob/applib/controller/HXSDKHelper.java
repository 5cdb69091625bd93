// Stand-in for the easemob demo helper: gives access to the new-message notifier. The stand-in
// posts no system notifications, so resetting the notifier has nothing to cancel.
package com.easemob.applib.controller;

public class HXSDKHelper {
    private static final HXSDKHelper INSTANCE = new HXSDKHelper();
    private final Notifier notifier = new Notifier();

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {
        /** Clears pending new-message notifications; the stand-in never posts any. */
        public void reset() {
        }
    }
}
