// Stands in for Baidu's LocationClient. There is no positioning device: each start() reports one
// fix, posted on the main looper to every registered listener (unless stopped first). The fix is
// read from the system properties citybao.lat / citybao.lng, by default Weifang city centre
// (36.7069, 119.1618), with the address "山东省潍坊市".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = new BDLocation(
                        Double.parseDouble(System.getProperty("citybao.lat", "36.7069")),
                        Double.parseDouble(System.getProperty("citybao.lng", "119.1618")),
                        "山东省潍坊市");
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
