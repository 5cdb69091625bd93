/*
 * Fills the home-grid tiles with an icon and a title from a list it owns, through CommonAdapter.
 */
package com.belretra.citybao.adapter;

import android.content.Context;

import com.belretra.citybao.R;
import com.belretra.citybao.model.HomeGridViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of a home grid: icon above title.
 */
public class HomeGridViewAdapter extends CommonAdapter<HomeGridViewInfo> {

    public HomeGridViewAdapter(Context context) {
        super(context, new ArrayList<HomeGridViewInfo>(), R.layout.home_grid_item);
    }

    /**
     * Copies the items into the list CommonAdapter already holds, because that reference is final.
     * It does not notify, so the caller must.
     */
    public void setDatas(List<HomeGridViewInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeGridViewInfo item) {
        holder.setText(R.id.home_item_title, item.getTitle());
        // getDrawable() is a drawable resource id, resolved here through the context's resources.
        holder.setImageDrawable(R.id.home_item_icon, mContext.getResources().getDrawable(item.getDrawable()));
    }
}
