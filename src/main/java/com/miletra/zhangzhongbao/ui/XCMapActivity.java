/*
 * Shows a school bus's recorded track on a Baidu map and refreshes it every ten seconds. setDate
 * asks for the school's bus list. onSuccessMethod then picks the bus last chosen for this school
 * from shared preferences, or else the first bus, and starts doGetAllPOS. Each track reply
 * rebuilds the polylines and markers and queues the next poll as handler message 1. lastReqTime
 * makes later polls incremental, while gpsPending, busSwitched and destroyed keep one track
 * request in flight and drop replies that arrive after a bus switch or after the screen is
 * destroyed.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.mylife.ui.WVPopupMenu;
import com.miletra.zhangzhongbao.bean.XCBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCMapActivity extends  BaseActivity implements HttpClient.OnRefresh{
	
	private List<XCBean> buss = new ArrayList<XCBean>();
	/**
	 * Converted track points, split into runs. A new run starts when the last one holds 9999
	 * points. The lists are cleared only when a reply arrives while lastReqTime is null, which is
	 * the first poll for a bus.
	 */
	private List<List<LatLng>> pointsList = new ArrayList<List<LatLng>>();

	private ImageButton mBackIB;
	private BaiduMap baiduMap;
	private MapView mapView = null;

	String  areaID,schoolID;
	SharedPreferences pref;
	private String GET_BUS_URL = Urls.ZZB_XC_DOMAIN+"/xc.php/home/index/getBus/";
	private String GET_GPS_URL_ALL = Urls.ZZB_XC_DOMAIN+"/xc.php/home/gps/index";
	
	TextView tvTime,tvSpeed,tvPai;
	String amStartTime,amEndTime,pmStartTime,pmEndTime;

	
	/**
	 * Action codes that HttpClient hands back to onSuccessMethod and onFailureMethod, so a
	 * bus-list reply can be told from a track reply.
	 */
	private int GET_BUS_ACTION = 0;
	private int GET_BUS_GPS_ALL = 1;
	

	@Override
	public void findViewById() {
		// The Baidu map SDK is initialised before setContentView because the layout inflates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.zzb_xc_map);
		mBackIB =(ImageButton) this.findViewById(R.id.mBackIB);
		tvTime = (TextView) this.findViewById(R.id.tv_xc_time);
		tvSpeed = (TextView) this.findViewById(R.id.tv_xc_speed);
		tvPai = (TextView) this.findViewById(R.id.tv_xc_pai);
		
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		
		// Zoom 18 is applied at once. The camera then animates to a fixed starting point and stays
		// there until the first track reply recentres it on the bus.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
		baiduMap.setMapStatus(msu);
		
		
		msu = MapStatusUpdateFactory.newLatLng(new LatLng(36.713018,119.168169));
		baiduMap.animateMapStatus(msu);
		
	}

	
	@Override
	public void setDate() {
		// These preferences hold "lastSelect" as "schoolID,busID", which is read when the bus list
		// arrives and rewritten on every bus choice.
		pref = this.getSharedPreferences(XCChooseSchoolActivity.SHARE_PREF_BUS, MODE_PRIVATE);
		((TextView)this.findViewById(R.id.mTitleTV)).setText("平安校车");
		
		areaID = this.getIntent().getStringExtra("area_id");
		schoolID = this.getIntent().getStringExtra("school_id");
		
		amStartTime = this.getIntent().getStringExtra("amStartTime");
		amEndTime = this.getIntent().getStringExtra("amEndTime");
		pmStartTime = this.getIntent().getStringExtra("pmStartTime");
		pmEndTime = this.getIntent().getStringExtra("pmEndTime");
		
		// Example: "07:00-08:00" on one line and "16:30-17:30" on the next. A missing extra is
		// printed as "null".
		tvTime.setText(amStartTime+"-"+amEndTime+"\n"+pmStartTime+"-"+pmEndTime);
		
		RequestParams rq = new RequestParams();
		rq.add("area_id", areaID);
		rq.add("school_id", schoolID);
		showDialog();
		HttpClient.getInstance().postEx(GET_BUS_URL,rq, this, GET_BUS_ACTION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued polls and setting destroyed stops polling. A track reply that is already
		// in flight is then discarded by gpsReplyOutdated before it touches the map.
		handler.removeMessages(1);
		destroyed = true;
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	int DELAY_TIME = 10*1000;
	/**
	 * The server's last_time from the previous track reply. When it is null, the next poll asks
	 * for the whole track and shows the progress dialog.
	 */
	String lastReqTime = null;
	XCBean lastBUs;
	/**
	 * gpsPending is true while a track request is out. busSwitched records a bus change made
	 * during that time.
	 */
	boolean gpsPending = false;
	boolean busSwitched = false;
	boolean destroyed = false;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			if(msg.what == 1){
				doGetAllPOS();
			}
		};
	};
	/**
	 * Needs lastBUs to be set. Sends one track request for that bus's machine, and the request is
	 * incremental once lastReqTime is known.
	 */
	public void doGetAllPOS(){
		RequestParams rq = new RequestParams();
		rq.add("machine", lastBUs.machine);
		
		if(lastReqTime!=null){
			rq.add("last_time", lastReqTime);
		}else{
			this.showDialog();
		}
		gpsPending = true;
		HttpClient.getInstance().postEx(GET_GPS_URL_ALL,rq, this, GET_BUS_GPS_ALL);
	}
	
	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		this.findViewById(R.id.ll_xc_pai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				WVPopupMenu menu = new WVPopupMenu(XCMapActivity.this,new WVPopupMenu.OnMenuItmSelectListener() {
					@Override
					public void onSelect(int type) {
						// type is the menu index. It matches the order of buss because the items
						// are added in that order below.
						XCBean pai = buss.get(type);
						// Picking the bus that is already shown does nothing.
						if(!lastBUs.busID.equals(pai.busID)){
							handler.removeMessages(1);
							lastReqTime = null;
							lastBUs = pai;
							baiduMap.clear();
							tvPai.setText(pai.pai);
							pref.edit().putString("lastSelect", schoolID+","+lastBUs.busID).commit();
							// If a request for the old bus is still out, the switch is only
							// flagged. That reply is then discarded and the new bus is fetched in
							// its place, so two track requests never run at once.
							if(gpsPending){
								busSwitched = true;
							}else{
								doGetAllPOS();
							}
						}
					}
				}, v);
				for(XCBean p : buss){
					menu.getMenus().add(p.pai);
				}
				menu.show();
			}
		});
	}
	
	/**
	 * Puts a start marker on the first point of the first run and a car marker on the last point
	 * of the last run. Does nothing when there are no points. The map is cleared before each call,
	 * so both markers are redrawn on every poll.
	 */
	public void markCar(){

		
		if(pointsList.size()!=0){
			List<LatLng> points = pointsList.get(0);
			LatLng point = points.get(0);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.xc_start);
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap);
			baiduMap.addOverlay(option);
			
			points = pointsList.get(pointsList.size()-1);
			point = points.get(points.size()-1);
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.xc_car);
			option = new MarkerOptions()
					.position(point)
					.icon(bitmap);
			baiduMap.addOverlay(option);
		}
		

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		this.hideDialog();
		if(action == GET_BUS_ACTION){
			buss = 	XCBean.getFromJson(obj);
			if(buss.size()!=0){
				// The saved choice applies only when its school part equals schoolID. For example,
				// "12,7" with school "12" selects the bus whose busID is "7". A different school,
				// or a bus that is no longer listed, leaves the first bus.
				String s = pref.getString("lastSelect", null);
				lastBUs = buss.get(0);
				if(s!=null){
					String[] ss = s.split(",");
					if(ss!=null && ss[0].equals(schoolID)){
						for(XCBean b : buss){
							if(b.busID.equals(ss[1])){
								lastBUs = b;
								break;
							}
						}
					}
				}
				
				// Saved again so that the fallback choice is remembered as well.
				pref.edit().putString("lastSelect", schoolID+","+lastBUs.busID).commit();
				
				tvPai.setText(lastBUs.pai);
				doGetAllPOS();
			}else{
				Toast.makeText(mContext, "未获取到校车信息", Toast.LENGTH_SHORT).show();
				this.finish();
			}

		}else if(action == GET_BUS_GPS_ALL){
			if(gpsReplyOutdated()) return;
			// A null lastReqTime means this reply carries the whole track, so the old runs are
			// dropped before the track is rebuilt.
			if(lastReqTime ==null)
				pointsList.clear();
			try {
				JSONObject json = new JSONObject(obj);
				lastReqTime = json.getString("last_time");
				JSONArray gpsList = json.getJSONArray("gps_list");

				for(int i=0;i<gpsList.length();i++){
					JSONObject gpsObj = gpsList.getJSONObject(i);
					String latlng = gpsObj.getString("gps");
					if(latlng!=null){
						// Each gps value is "lng,lat", so the second part is the latitude. Values
						// that do not split into exactly two parts are skipped.
						String ds[] = latlng.split(",");
						if(ds.length==2){
							Double lat = Double.valueOf(ds[1]);
							Double lng = Double.valueOf(ds[0]);
							LatLng p = new LatLng(lat, lng);  
							// Raw GPS coordinates are converted to Baidu's coordinate system so
							// that they line up with the map.
							CoordinateConverter converter = new CoordinateConverter();  
							converter.from(CoordinateConverter.CoordType.GPS);  
							converter.coord(p);  
							LatLng desLatLng = converter.convert();
							
							// the track is split into polylines of at most 9999 points
							List<LatLng> points ;
							if(pointsList.size()==0 || pointsList.get(pointsList.size()-1).size() >= 9999){
								points = new ArrayList<LatLng>();
								pointsList.add(points);
							}else{
								points = pointsList.get(pointsList.size()-1);
							}
							points.add(desLatLng);
						}
					}
				}
				
				// The speed shown is the one on the newest entry in this reply. An empty gps_list
				// keeps the old text.
				if(gpsList.length()>0){
					String speed = gpsList.getJSONObject(gpsList.length()-1).getString("speed");
					tvSpeed.setText(speed+"km/h");
				}
				
			} catch (Exception e) {
				
			}
			
			// The whole overlay is rebuilt from pointsList on every reply, so the track grows as
			// incremental replies are appended.
			baiduMap.clear();

			
			if (pointsList.size() > 0) {
				for (List<LatLng> points : pointsList) {
					// A polyline needs at least two points, so a run with a single point draws
					// nothing.
					if (points.size() < 2) continue;
					OverlayOptions ooPolyline = new PolylineOptions()
							.width(6).color(0xFF3ADE70).points(points);
					baiduMap.addOverlay(ooPolyline);
				}
				// The camera follows the newest point, which is the last point of the last run.
				List<LatLng> points = pointsList.get(pointsList.size() - 1);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(points.get(points.size() - 1));
				markCar();
				baiduMap.animateMapStatus(msu);
			}
			
			// The next poll is queued only after a reply is handled. Polls are therefore spaced
			// ten seconds after each reply rather than running on a fixed clock.
			handler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
	}
	
	/**
	 * Ends the pending track request. True when its reply is to be ignored: the screen is gone, or
	 * the bus changed while it ran, and then the new bus's track is asked for.
	 */
	private boolean gpsReplyOutdated() {
		// Cleared first, so that the doGetAllPOS call made for a switched bus can set it again.
		gpsPending = false;
		if(destroyed) return true;
		if(busSwitched){
			busSwitched = false;
			doGetAllPOS();
			return true;
		}
		return false;
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		this.hideDialog();
		if(action == GET_BUS_ACTION){
			Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
		}else if(action == GET_BUS_GPS_ALL){
			if(gpsReplyOutdated()) return;
			try {
				JSONObject json = new JSONObject(obj);
				// An err_no of "0" swaps the map for the error panel and stops polling. Any other
				// code, or a body that is not JSON, retries after the delay.
				if(json.getString("err_no").equals("0")){
					this.findViewById(R.id.ll_xc_map).setVisibility(View.GONE);
					this.findViewById(R.id.ll_xc_err).setVisibility(View.VISIBLE);
				}else{
					handler.sendEmptyMessageDelayed(1, DELAY_TIME);
				}
			} catch (Exception e) {
				handler.sendEmptyMessageDelayed(1, DELAY_TIME);
			}
		}
	}
}
