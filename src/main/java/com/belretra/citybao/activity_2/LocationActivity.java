/*
 * Lets the user pick an address by panning a Baidu map, then hands the address and coordinates
 * back to the calling activity. On creation the map and a repeating location client start. The
 * first location fix centres the map. Each time a pan or zoom ends, the map centre is stored in
 * lat/lng and sent to reverse geocoding. The geocoder's reply fills the address label and the
 * data, lng and lat fields. The next button copies those three fields into the result intent.
 */
package com.belretra.citybao.activity_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belretra.citybao.R;

public class LocationActivity extends Activity implements OnGetGeoCoderResultListener{

	private TextView head;
	private ImageButton back_btn;
	private Context mContext;
	private ImageButton ib;
	private String yqm;
	private int month, day,hour,minute;
	private String data,code,password,address;
	/**
	 * Coordinates are kept as strings because they travel back to the caller as string intent
	 * extras.
	 */
	private String type,lng,lat,refrigerator_brand;//lat:纬度 lng:经度
	private Button next;
	private TextView mAddress;
	private Double my_lat;//移动到地图时的纬度
	private Double my_lng;
	private MapView mMapView = null;
	
	private BaiduMap mBaiduMap;
	//定位通常遵循的模式设置有3种：普通、跟随和罗盘
	private MyLocationConfiguration.LocationMode mCurrentMode;
	//  定位覆盖物（用于标识定位的图标）
	private BitmapDescriptor mCurrentMarker;
	private BitmapDescriptor bdA;
	/**
	 * Cleared by the first fix in MyLocationListenner. Fixes arrive every 1000 ms, so later ones
	 * must not pull the map back while the user is panning.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private LocationClient locClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private TextView tv;
	private TextView mTextView;
	
	
	/**
	 * Created in onCreate, registered with this activity as its listener, used from the map-change
	 * callback and destroyed in onDestroy.
	 */
	GeoCoder mSearch = null; // 搜索模块
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SDK is initialised before setContentView because the layout holds a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.locationactivity);
		mContext = this;
		head = (TextView) findViewById(R.id.title);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		
		head.setText("请选择地址");
		back_btn.setOnClickListener(new View.OnClickListener() {
			//返回上一个界面
			@Override
			public void onClick(View v) {
				LocationActivity.this.finish();
				LocationActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		mSearch = GeoCoder.newInstance();  
		mSearch.setOnGetGeoCodeResultListener(this);
		
		
		
		next=(Button)findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent();
				// data stays null until a successful reverse-geocode reply arrives. lng and lat
				// stay null until the map first finishes a status change.
				i.putExtra("data",data);
				i.putExtra("lng",lng);
				i.putExtra("lat",lat);
	            setResult(RESULT_OK, i);  
	            LocationActivity.this.finish();
			}
		});
		mAddress=(TextView)findViewById(R.id.textView1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		// Sets the starting zoom level to 14 before any location is known.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		getLocation();
		
	}
	
	//得到定位的当前位置（经度、纬度）并将我们产看的地图定位到哪里（Mark的小方块）
	public void getLocation() {
		//定位初始化
		locClient = new LocationClient(getApplicationContext());
        locClient.registerLocationListener(myListener);
		LocationClientOption locOption =new LocationClientOption();

		// Fixes use Baidu's bd09ll coordinates, the same system the map draws in, so they can be
		// passed straight to setMyLocationData.
		locOption.setCoorType("bd09ll");
		locOption.setIsNeedAddress(true);
		
		locOption.setNeedDeviceDirect(true);//设置是否需要设备的方向结果
		// With a span of 1000 ms the client keeps reporting fixes after start, rather than
		// reporting once.
		locOption.setScanSpan(1000);//设置发起定位请求的间隔时间,ms
		locOption.setOpenGps(true);
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {  
		    /** 
		     * 手势操作地图，设置地图状态等操作导致地图状态开始改变。 
		     * @param status 地图状态改变开始时的地图状态 
		     */  
		    public void onMapStatusChangeStart(MapStatus status){  
		    }  
		    /** 
		     * 地图状态变化中 
		     * @param status 当前地图状态 
		     */  
		    public void onMapStatusChange(MapStatus status){  
		    }  
		  
		    /** 
		     * 地图状态改变结束 
		     * @param status 地图状态改变结束后的地图状态 
		     */  
		    public void onMapStatusChangeFinish(MapStatus status){  
		        // status.target is the map centre once the gesture or animation ends. This is what
		        // the user has selected.
		        LatLng ll = status.target;
        
                my_lat = ll.latitude;
                my_lng = ll.longitude;
        
                // The reverse geocode runs asynchronously. Its reply comes to
                // onGetReverseGeoCodeResult on this activity.
                LatLng ptCenter = new LatLng((my_lat),(my_lng));                // 反Geo搜索    
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()    
                    .location(ptCenter));
                // The centre coordinates are stored at once, so the next button has values even
                // before the geocoder replies. A successful reply may replace them with the
                // reply's own location.
                lng=""+String.valueOf(my_lng);
                lat=""+String.valueOf(my_lat);
                Log.d("map change", "sts ch fs:"+String.valueOf(my_lat)+","+String.valueOf(my_lng));
		    }  
		});  		
		
		locClient.setLocOption(locOption);
		//设置定位图层的配置
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		
		// This second listener only records the fix's address string in address. Map updates are
		// handled by myListener.
		locClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				address = loc.getAddrStr();
			}
		});
		locClient.start();
	}
	public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            // The accuracy circle uses the fix radius. The heading is fixed at 100 degrees
            // clockwise rather than read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The camera is animated only on the first fix. Later fixes just move the location
            // marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	@Override
	protected void onDestroy() {
		// Location updates and the geocoder are shut down first, so no callback reaches a
		// destroyed MapView.
		locClient.stop();
		mSearch.destroy();
		super.onDestroy();
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// The label and the returned data take the address and coordinates of this reply.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		mAddress.setText(reverseGeoCodeResult.getAddress());
		data=reverseGeoCodeResult.getAddress();
		// If the reply has no location, lng and lat keep the map-centre values set in
		// onMapStatusChangeFinish.
		if (reverseGeoCodeResult.getLocation() != null) {
			lng=String.valueOf(reverseGeoCodeResult.getLocation().longitude);
			lat=String.valueOf(reverseGeoCodeResult.getLocation().latitude);
		}
		
	}
}
