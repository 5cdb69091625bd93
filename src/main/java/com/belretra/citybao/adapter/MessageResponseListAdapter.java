/*
 * Shows the replies to a notice through CommonAdapter, each row showing the replier's avatar,
 * name, time and text. The avatar is loaded by URL through ViewHolder.
 */
package com.belretra.citybao.adapter;

import android.content.Context;

import com.belretra.citybao.R;
import com.belretra.citybao.model.MessageResponseInfo;
import com.belretra.citybao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to a notice: avatar, name, time and text.
 */
public class MessageResponseListAdapter extends CommonAdapter<MessageResponseInfo> {

    public MessageResponseListAdapter(Context context) {
        super(context, new ArrayList<MessageResponseInfo>(), R.layout.message_response_item);
    }

    /**
     * Copies into the base class's final list and does not notify, so the caller must call
     * notifyDataSetChanged.
     */
    public void setDatas(List<MessageResponseInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void convert(ViewHolder holder, MessageResponseInfo item) {
        // The image path is made into a full URL. default_avatar is shown while the image loads,
        // when it fails, and when the URL is empty.
        holder.setImageResourceByUrl(R.id.user_head, StringUtil.getFullUrl(item.getImage()), R.drawable.default_avatar);
        holder.setText(R.id.user_name, item.getUsername());
        holder.setText(R.id.time, item.getCreate_time());
        holder.setText(R.id.content, item.getContent());
    }
}
