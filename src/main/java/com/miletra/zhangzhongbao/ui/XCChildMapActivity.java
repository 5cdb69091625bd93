/*
 * Shows a school bus's live track on a Baidu map for one of the parent's approved children, and
 * keeps refreshing it. The child list comes from the intent and is filtered to approved entries
 * (vet_status "1"). setDate picks the child from the "selected" extra or the id saved in
 * preferences, then fills an info panel. viewAddControl relies on views that setDate looks up, and
 * it starts the first poll. Each reply appends converted points to pointsList, redraws polylines
 * and markers, and queues handler message 1 to poll again after DELAY_TIME. The requesting and
 * reloadAfterReply flags make sure that a reply arriving after a child switch is thrown away and
 * fetched again.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.miletra.zhangzhongbao.bean.XCChildBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCChildMapActivity extends BaseActivity implements HttpClient.OnRefresh {

	String schoolID, areaID;
	SharedPreferences pref;
	private List<XCChildBean> children = new ArrayList<>();
	TextView tvPai, tvCarTime, tvChild, tvCardTime;
	/**
	 * Track segments in arrival order, each holding at most 9999 points; the last point of the
	 * last segment is the bus's latest position.
	 */
	private List<List<LatLng>> pointsList = new ArrayList<>(); 

	private BaiduMap baiduMap;
	private MapView mapView = null;

	private String GET_GPS_URL_ALL = Urls.ZZB_XC_DOMAIN + "/xc.php/home/gps/index";
	/**
	 * Action code passed with each request so the callbacks can tell GPS replies apart.
	 */
	private int GET_BUS_GPS_ALL = 1;
	/**
	 * Poll interval in milliseconds (10000 ms is 10 seconds), timed from the previous reply rather
	 * than a fixed clock.
	 */
	int DELAY_TIME = 10000;
	/**
	 * The server's last_time from the previous reply. Null means the next request fetches the
	 * whole track, shows the dialog and clears pointsList when its reply arrives.
	 */
	String lastReqTime = null;
	/**
	 * Set in onDestroy so replies still in flight are ignored.
	 */
	private boolean destroyed = false;
	private boolean requesting = false;
	/**
	 * Set when the child changes while a request is pending; reloadInstead then drops that reply
	 * and requests again.
	 */
	private boolean reloadAfterReply = false;
	private ImageButton mBackIB;
	XCChildBean lastChild;
	TextView tvSpeed;
	View ll1, ll2, llChildren, llChildren1;

	@Override
	public void findViewById() {
		// The SDK is initialized before setContentView because the inflated layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.zzb_xc_child_map);

		this.mBackIB = (ImageButton) findViewById(R.id.bt_back);
		tvSpeed = (TextView) findViewById(R.id.tv_xc_speed);
		ll1 = findViewById(R.id.ll1);
		ll2 = findViewById(R.id.ll2);

		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);

		baiduMap = mapView.getMap();

		// Starts at zoom 18 on a fixed centre until the first track reply moves the camera.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		baiduMap.setMapStatus(msu);
		msu = MapStatusUpdateFactory.newLatLng(new LatLng(36.713018, 119.168169));
		baiduMap.animateMapStatus(msu);
	}

	@Override
	public void setDate() {
		((TextView) findViewById(R.id.tv_title)).setText("平安校车");
		@SuppressWarnings("unchecked")
		List<XCChildBean> extras = (List<XCChildBean>) getIntent().getSerializableExtra("children");
		// Only approved children are kept, so the popup indices and lastChild all refer to this
		// filtered list.
		for(XCChildBean child : extras){
			if(child.vet_status!=null&&child.vet_status.equals("1")){
				children.add(child);
			}
		}
		pref = getSharedPreferences(XCChooseSchoolActivity.SHARE_PREF_BUS, MODE_PRIVATE);

		areaID = getIntent().getStringExtra("area_id");
		String lastSelectId = pref.getString("lastSelectChild", null);
		String selected = getIntent().getStringExtra("selected");
		// Defaults to the first approved child, so at least one must exist or get(0) throws.
		lastChild = children.get(0);
		// A child passed in the intent takes priority over the saved choice and becomes the new
		// saved choice.
		if(selected!=null&&selected!=lastSelectId){
			lastSelectId = selected;
			pref.edit().putString("lastSelectChild", selected).commit();
		}
		if(lastSelectId != null){
			for (XCChildBean item : children) {
				if (item.id.equals(lastSelectId)) {
					lastChild = item;
					break;
				}
			}
		}
		llChildren = findViewById(R.id.ll_xc_children);
		llChildren1 = findViewById(R.id.ll_xc_children1);
		// A card number that is non-empty and not the text "null" selects the card panel (ll2),
		// which also shows card times. Otherwise the plain panel (ll1) is used, and the three text
		// fields are bound to whichever panel is visible.
		if(lastChild.card_number!=null&&!lastChild.card_number.equals("null")&&lastChild.card_number.length()>0){
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			tvCarTime = (TextView) findViewById(R.id.tv_xc_time1);
			tvPai = (TextView) findViewById(R.id.tv_xc_pai1);
			tvChild = (TextView) findViewById(R.id.tv_xc_child1);
			tvCardTime = (TextView) findViewById(R.id.tv_xc_ka_time);
			String cardTimeText = "";
			if(lastChild.cardTimes!=null){
				// Joins the times with newlines, then drops the trailing one. For example,
				// ["07:30","16:10"] gives "07:30\n16:10\n" and is trimmed to "07:30\n16:10".
				for(int i=0;i<lastChild.cardTimes.length;i++){
					cardTimeText += lastChild.cardTimes[i] + "\n";
				}
				if(cardTimeText.length()>=2){
					cardTimeText = cardTimeText.substring(0, cardTimeText.length() - 1);
				}
			}
			tvCardTime.setText(cardTimeText);
		}else{
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			tvCarTime = (TextView) findViewById(R.id.tv_xc_time);
			tvPai = (TextView) findViewById(R.id.tv_xc_pai);
			tvChild = (TextView) findViewById(R.id.tv_xc_child);
			tvCardTime = null;
		}
		pref.edit().putString("lastSelectChild", lastChild.id).commit();
		tvPai.setText(lastChild.bus_cardnum);
		// Shows the morning and afternoon windows on two lines, as "am_start-am_end" and
		// "pm_start-pm_end".
		tvCarTime.setText(lastChild.am_start_time + "-" + lastChild.am_end_time + "\n" + lastChild.pm_start_time + "-" + lastChild.pm_end_time);
		tvChild.setText(lastChild.student_name);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Cancels the pending poll. The destroyed flag covers a request that is already in flight.
		handler.removeMessages(1);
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

	/**
	 * Requests GPS points for the child's machine. The first request after a reset sends no
	 * last_time and shows the dialog; later polls send last_time so only newer points come back.
	 * requesting stays true until reloadInstead runs in a callback.
	 */
	public void doGetAllPOS() {
		// 发送请求获取所有坐标
		RequestParams rq = new RequestParams();
		rq.add("machine", lastChild.machine);
		if (lastReqTime != null) {
			rq.add("last_time", lastReqTime);
		} else {
			showDialog();
		}
		requesting = true;
		HttpClient.getInstance().postEx(GET_GPS_URL_ALL, rq, this, GET_BUS_GPS_ALL);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the child chooser, clearing activities above it, and closes this map.
				Intent i = new Intent(mContext, XCChooseChildActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		llChildren.setOnClickListener(onClickListener);
		llChildren1.setOnClickListener(onClickListener);
		doGetAllPOS();
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Menu items are added in the same order as children, so the selected index type maps
			// straight into the list.
			WVPopupMenu menu = new WVPopupMenu(XCChildMapActivity.this, new WVPopupMenu.OnMenuItmSelectListener() {
				@Override
				public void onSelect(final int type) {
					XCChildBean c = children.get(type);
					// Choosing the child already shown does nothing.
					if (!lastChild.id.equals(c.id)) {
						// Cancels the queued poll and resets lastReqTime, so the next reply starts
						// a fresh track instead of appending to the old child's track.
						handler.removeMessages(1);
						lastReqTime = null;
						lastChild = c;
						baiduMap.clear();
						if(lastChild.card_number!=null&&!lastChild.card_number.equals("null")&&lastChild.card_number.length()>0){
							ll1.setVisibility(View.GONE);
							ll2.setVisibility(View.VISIBLE);
							tvCarTime = (TextView) findViewById(R.id.tv_xc_time1);
							tvPai = (TextView) findViewById(R.id.tv_xc_pai1);
							tvChild = (TextView) findViewById(R.id.tv_xc_child1);
							tvCardTime = (TextView) findViewById(R.id.tv_xc_ka_time);
							String cardTimeText = "";
							if(lastChild.cardTimes!=null){
								for(int i=0;i<lastChild.cardTimes.length;i++){
									cardTimeText += lastChild.cardTimes[i] + "\n";
								}
								if(cardTimeText.length()>=2){
									cardTimeText = cardTimeText.substring(0, cardTimeText.length() - 1);
								}
							}
							tvCardTime.setText(cardTimeText);
						}else{
							ll1.setVisibility(View.VISIBLE);
							ll2.setVisibility(View.GONE);
							tvCarTime = (TextView) findViewById(R.id.tv_xc_time);
							tvPai = (TextView) findViewById(R.id.tv_xc_pai);
							tvChild = (TextView) findViewById(R.id.tv_xc_child);
						}
						tvPai.setText(lastChild.bus_cardnum);
						tvCarTime.setText(lastChild.am_start_time + "-" + lastChild.am_end_time + "\n" + lastChild.pm_start_time + "-" + lastChild.pm_end_time);
						tvChild.setText(lastChild.student_name);
						
						pref.edit().putString("lastSelectChild", lastChild.id).commit();
						
						// Only one request runs at a time. While one is pending, the reload is
						// deferred and that pending reply is discarded.
						if (requesting) {
							reloadAfterReply = true;
						} else {
							doGetAllPOS();
						}
					}
				}
			}, v);
			for (XCChildBean child : children) {
				menu.getMenus().add(child.student_name);
			}
			menu.show();
		}
	};
	
	/**
	 * Message 1 is the poll tick. It is queued only by the reply callbacks and removed on child
	 * switch or destroy.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				doGetAllPOS();
			}
		};
	};

	/**
	 * Puts a start marker on the first point of the first segment and a car marker on the latest
	 * point. Every segment is created just before a point is added, so neither list is empty here.
	 */
	public void markCar() {
		if (pointsList.size() == 0)
			return;
		// 位置信息
		List<LatLng> points = pointsList.get(0); 
		LatLng point = points.get(0); // 起点经纬度

		// 图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.xc_start);

		// 位置与图标叠加显示
		OverlayOptions option = new MarkerOptions()
				.position(point)// 设置位置
				.icon(bitmap);// 图标

		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);

		// 位置信息
		List<LatLng> points1 = pointsList.get(pointsList.size()-1); 
		LatLng point1 = points1.get(points1.size()-1); // 最新位置经纬度

		// 图标
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.xc_car);

		// 位置与图标叠加显示
		option = new MarkerOptions()
				.position(point1)// 设置位置
				.icon(bitmap);// 图标

		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		if (destroyed) {
			return;
		}
		hideDialog();
		if (action == GET_BUS_GPS_ALL) {
			// Clears requesting. If a child switch happened meanwhile, this reply is dropped and a
			// new request has already been sent.
			if (reloadInstead()) {
				return;
			}
			List<LatLng> points;
			// A full reload replaces the track rather than appending to it.
			if (lastReqTime == null) {
				pointsList.clear();
			}
			try {
				JSONObject json = new JSONObject(obj);
				// Stored before the list is parsed, so the next poll asks only for newer points
				// even if parsing fails partway.
				lastReqTime = json.getString("last_time");
				JSONArray gpsList = json.getJSONArray("gps_list");
				for (int i = 0; i < gpsList.length(); i++) {
					JSONObject gpsItem = gpsList.getJSONObject(i);
					String latlng = gpsItem.getString("gps");
					if (latlng != null) {
						// The "gps" field is "lng,lat". For example, "120.5,30.2" gives latitude
						// 30.2 and longitude 120.5. Values without exactly two parts are skipped.
						String[] coords = latlng.split(",");
						if (coords.length == 2) {
							Double lat = Double.valueOf(coords[1]);
							Double lng = Double.valueOf(coords[0]);
							LatLng point = new LatLng(lat, lng);
							// Converts raw GPS coordinates into the Baidu map's coordinate system
							// before storing them.
							CoordinateConverter converter = new CoordinateConverter();
							converter.from(CoordinateConverter.CoordType.GPS);
							// 待转换坐标
							converter.coord(point);
							LatLng desLatLng = converter.convert();
							// Opens a new segment when there is none or the last one holds 9999
							// points; 10000 points therefore end up as segments of 9999 and 1.
							if (pointsList.size() == 0 || pointsList.get(pointsList.size()-1).size() >= 9999) {
								points = new ArrayList<LatLng>();
								pointsList.add(points);
							} else {
								points = pointsList.get(pointsList.size()-1);
							}
							points.add(desLatLng);
						}
					}
				}
				if(gpsList.length()>0){
					// The displayed speed comes from the newest item in this batch only.
					String speed = gpsList.getJSONObject(gpsList.length() - 1).getString("speed");
					tvSpeed.setText(speed + "km/h");
				}
			} catch (Exception e) {
			}
			// The whole map is redrawn from pointsList on every reply. Segments with fewer than
			// two points are skipped, since a polyline needs at least two.
			baiduMap.clear();
			if (pointsList.size() > 0) {
				for (List<LatLng> points1 : pointsList) {
					if (points1.size() < 2) continue;
					OverlayOptions ooPolyline = new PolylineOptions().width(6)
							.color(0xFF3ADE70).points(points1);
					baiduMap.addOverlay(ooPolyline);
				}
				List<LatLng> points1 = pointsList.get(pointsList.size()-1);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(points1.get(points1.size()-1));
				markCar();
				baiduMap.animateMapStatus(msu);
			}
			// The next poll is queued after every GPS reply, whether or not it held new points.
			handler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
	}

	/**
	 * Ends the pending track request. True when a reload was asked for while it ran; the reply is
	 * then ignored and the track is requested again.
	 */
	private boolean reloadInstead() {
		requesting = false;
		if (reloadAfterReply) {
			reloadAfterReply = false;
			doGetAllPOS();
			return true;
		}
		return false;
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		if (destroyed) {
			return;
		}
		hideDialog();
		if (action == GET_BUS_GPS_ALL) {
			if (reloadInstead()) {
				return;
			}
			try {
				JSONObject json = new JSONObject(obj);
				String err_no = json.getString("err_no");
				// An err_no of "0" swaps the map for the error panel and stops polling. Any other
				// code, or a body that can't be parsed, retries after DELAY_TIME.
				if (err_no.equals("0")) {
					findViewById(R.id.ll_xc_map).setVisibility(View.GONE);
					findViewById(R.id.ll_xc_err).setVisibility(View.VISIBLE);
				} else {
					handler.sendEmptyMessageDelayed(1, DELAY_TIME);
				}
			} catch (Exception e) {
				handler.sendEmptyMessageDelayed(1, DELAY_TIME);
			}
		}
	}
}
