/*
 * Lists the user's contacts with a display name and an avatar, and serves as the SectionIndexer
 * behind a letter sidebar. name picks the display text, and header turns its first character into
 * a section key. getSections and the two lookup methods recompute those keys from the current
 * items on every call, so nothing is cached between changes to the list.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts: remark or name, and avatar. Indexed by the first letter of the name for
 * the Sidebar.
 */
public class MessageContactTwoAdapter extends ArrayAdapter<UserInfo> implements SectionIndexer {

    private final int resource;
    private final BitmapManager bitmapManager = new BitmapManager();

    public MessageContactTwoAdapter(Context context, int resource, List<UserInfo> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(name(getItem(position)));
        bitmapManager.loadBitmap(StringUtil.getFullUrl(getItem(position).getExtend3()),
                (ImageView) view.findViewById(R.id.avatar));
        return view;
    }

    /**
     * Prefers the remark, then the user name, then the code. The first non-empty value wins.
     */
    private static String name(UserInfo info) {
        if (StringUtil.isNotEmpty(info.getUserRemark())) {
            return info.getUserRemark();
        }
        return StringUtil.isNotEmpty(info.getUserName()) ? info.getUserName() : info.getCode();
    }

    /**
     * The key is the uppercased target of the first character's HanziToPinyin token, kept whole
     * when it starts with A–Z. For example, a target that begins with a digit, or an empty name,
     * gives "#".
     */
    private String header(int position) {
        String name = name(getItem(position));
        String letter = StringUtil.isEmpty(name) ? "#"
                : HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.toUpperCase();
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }

    /**
     * Sections are listed in the order they first appear in the list, each only once. Two rows
     * whose keys share a letter but differ in spelling become two sections.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            if (!sections.contains(header(i))) {
                sections.add(header(i));
            }
        }
        return sections.toArray();
    }

    /**
     * Returns the first row whose key matches the section. For example, with sections [A, #, B],
     * section 1 gives the first "#" row. An out-of-range section gives 0.
     */
    @Override
    public int getPositionForSection(int section) {
        Object[] sections = getSections();
        for (int i = 0; section < sections.length && i < getCount(); i++) {
            if (header(i).equals(sections[section])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        List<Object> sections = java.util.Arrays.asList(getSections());
        // indexOf gives -1 when the key is missing, and max turns that into section 0.
        return Math.max(0, sections.indexOf(header(position)));
    }
}
