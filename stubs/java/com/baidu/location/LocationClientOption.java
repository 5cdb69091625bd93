// Stands in for Baidu's LocationClientOption. The stand-in LocationClient has no real device
// behind it, so these settings are accepted and have no effect.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDirection) {
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
