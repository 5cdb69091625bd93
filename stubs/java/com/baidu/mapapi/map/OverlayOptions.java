// Stands in for Baidu's OverlayOptions: the common type of things added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
