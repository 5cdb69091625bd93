/*
 * Shows people as avatar-and-name cells through CommonAdapter, from a list that setDatas refills
 * in place.
 */
package com.belretra.citybao.adapter;

import android.content.Context;

import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of people: avatar and name.
 */
public class MessageSelectUserListAdapter extends CommonAdapter<UserInfo> {

    public MessageSelectUserListAdapter(Context context) {
        super(context, new ArrayList<UserInfo>(), R.layout.message_select_user_item);
    }

    public void setDatas(List<UserInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void convert(ViewHolder holder, UserInfo item) {
        // The avatar URL comes from extend3. default_avatar covers loading, failure and an empty
        // URL.
        holder.setImageResourceByUrl(R.id.user_head, StringUtil.getFullUrl(item.getExtend3()), R.drawable.default_avatar);
        holder.setText(R.id.user_name, item.getUserName());
    }
}
