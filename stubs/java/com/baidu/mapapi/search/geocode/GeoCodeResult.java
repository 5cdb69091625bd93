// Stands in for Baidu's GeoCodeResult (address to point). The stand-in GeoCoder never makes one.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
