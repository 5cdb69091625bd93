/*
 * Shows a list of notices through CommonAdapter, each row filled from one MessageInfo. The rows
 * are reloaded by copying a new list into the one the base class holds.
 */
package com.belretra.citybao.adapter;

import android.content.Context;

import com.belretra.citybao.R;
import com.belretra.citybao.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a notice list: title, sender, time, reply count and an unread mark.
 */
public class MessageListAdapter extends CommonAdapter<MessageInfo> {

    public MessageListAdapter(Context context) {
        super(context, new ArrayList<MessageInfo>(), R.layout.message_list_item);
    }

    /**
     * Replaces the rows in place and does not notify; the caller must call notifyDataSetChanged.
     */
    public void setDatas(List<MessageInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void convert(ViewHolder holder, MessageInfo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_name, item.getCreatename());
        holder.setText(R.id.tv_time, item.getCreate_time());
        // The reply count is shown after the label "回复 ".
        holder.setText(R.id.tv_count, "回复 " + item.getRespondNum());
        // A readflg of "0" shows the unread mark. Any other value, null included, hides it with
        // GONE.
        holder.setVisible(R.id.tv_unread, "0".equals(item.getReadflg()));
    }
}
