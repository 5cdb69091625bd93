/*
 * Wraps a PopupWindow that drops down below an anchor view and lists the menus strings as centered
 * text rows. The constructor builds the window at once, so the anchor's width at that moment fixes
 * the popup's width. Tapping a row reports its position to the listener and then closes the popup.
 */
package com.miletra.mylife.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.citybao.R;

import java.util.ArrayList;
import java.util.List;

public class WVPopupMenu {
	private Context myContext = null;
	private PopupWindow pop = null;
	private OnMenuItmSelectListener onMenuSelectListener = null;
	private ListView listView = null;
	private List<String> menus = new ArrayList<String>();
	private View parentView = null;
	private View backView = null;
	public WVPopupMenu(Context c, OnMenuItmSelectListener l, View parentView){
		this.myContext = c;
		this.onMenuSelectListener = l;
		this.parentView = parentView;
		init();
	}
	
	public List<String> getMenus() {
		return menus;
	}
	public void setMenus(List<String> menus) {
		this.menus = menus;
	}
	private void init(){
		backView = View.inflate(myContext, R.layout.mylife_wz_popupmenu, null);
		listView = (ListView) backView.findViewById(R.id.lv_mylife_wz_chepais);
		// myAdapter is set by a field initializer, which Java runs before the constructor body, so
		// it is already non-null when the constructor calls init.
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener may be null, and then a tap only dismisses the popup.
				if(onMenuSelectListener != null){
					onMenuSelectListener.onSelect(position);
				}
				dismiss();
			}});
		// The width is the anchor's width plus 20 pixels, or WRAP_CONTENT when the anchor has not
		// been laid out yet and reports 0.
		pop = new PopupWindow(backView,
				parentView.getWidth()<=0?ViewGroup.LayoutParams.WRAP_CONTENT:(parentView.getWidth()+20), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The background drawable together with outside-touchable lets a touch outside the window
		// dismiss it, and the true passed to the constructor makes the popup focusable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
	}
	
	/**
	 * Rounds to the nearest pixel, so 7dp at density 1.5 gives 10.5 + 0.5 = 11.
	 */
	public int dip2px(float dipValue) {
		final float scale = myContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	public void show(){
		pop.showAsDropDown(parentView);
	}
	
	public void dismiss(){
		pop.dismiss();
	}
	
	public Context getMyContext() {
		return myContext;
	}
	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}
	
	public interface OnMenuItmSelectListener{
		public void onSelect(int position);
	}
	
	private BaseAdapter myAdapter = new BaseAdapter(){

		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int positon) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows get their padding, color, size and gravity once, and recycled rows only get
			// new text.
			if(convertView == null){
				convertView = new TextView(myContext);
				((TextView)convertView).setPadding(0, dip2px(8f),0, dip2px(8f));
				((TextView)convertView).setTextColor(Color.parseColor("#757575"));
				((TextView)convertView).setTextSize(17f);
				((TextView)convertView).setGravity(Gravity.CENTER);
			}
			((TextView)convertView).setText(menus.get(position));
			return convertView;
		}
		
	};
}
