/*
 * Shows the members of one chat group. For each member it looks up the name and avatar stored for
 * that group, and falls back to the account name when no name is stored. The row layout is passed
 * in as a resource id and reused across rows.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.R;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;

import java.util.List;

/**
 * The members of one chat group, each with the name and avatar kept for that group.
 */
public class MessageContactAdapter extends ArrayAdapter<User> {

    private final int resource;
    private final String groupId;
    private final BitmapManager bitmapManager = new BitmapManager();

    public MessageContactAdapter(Context context, int resource, List<User> objects, String groupId) {
        super(context, resource, objects);
        this.resource = resource;
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row, so both views below are reset on every
        // call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        String username = getItem(position).getUsername();
        // Each lookup is keyed by both groupId and username, so one person can show a different
        // name in each group.
        UserInfo info = UserUtils.getUserInfoByGroupId(getContext(), groupId, username);
        ((TextView) view.findViewById(R.id.name)).setText(
                StringUtil.isNotEmpty(info.getUserName()) ? info.getUserName() : username);
        // The avatar path comes from extend3 and is made into a full URL before BitmapManager
        // loads it into the row.
        bitmapManager.loadBitmap(StringUtil.getFullUrl(info.getExtend3()), (ImageView) view.findViewById(R.id.avatar));
        return view;
    }
}
