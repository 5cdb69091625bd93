// Stands in for Baidu's BitmapDescriptorFactory: makes a BitmapDescriptor for a drawable.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
