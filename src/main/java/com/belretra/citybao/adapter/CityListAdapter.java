/*
 * Shows a list of cities, each row showing the city's name and a mark that is visible only on the
 * chosen city. The list is supplied with setDatas and read by position in getView.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the city list; the chosen city is marked.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CityModel> mDatas = new ArrayList<CityModel>();

    public CityListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps the whole list without calling notifyDataSetChanged, so the caller must notify for the
     * rows to change.
     */
    public void setDatas(List<CityModel> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CityModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list has no recycled view to reuse. Each row's name and
        // mark are then reset every time, so recycled rows show the current city.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, parent, false);
        }
        CityModel city = getItem(position);
        ((TextView) convertView.findViewById(R.id.city_name)).setText(city.getName());
        // "0" marks the chosen city. INVISIBLE, not GONE, keeps the mark's space, so the names
        // line up in every row.
        convertView.findViewById(R.id.city_selected)
                .setVisibility("0".equals(city.getIsSelected()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
