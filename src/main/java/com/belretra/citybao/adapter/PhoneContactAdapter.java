/*
 * Lists the phone's contacts, each with a status label taken from the server's code. Two lists are
 * kept: all holds every contact and shown holds the current filter result. The filter builds a new
 * shown list from all, while getCount, getItem, getView and the section methods read only shown.
 * Section keys are each row's own header, so the sidebar reflects only the rows that pass the
 * filter.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.model.PhoneModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts with what the server says of each: "1" not a user (invite), "2" a user,
 * else a friend. The filter keeps the rows whose name or number holds the text; the sections are
 * the rows' header letters, for the Sidebar.
 */
public class PhoneContactAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    private final Context context;
    private final int resource;
    /**
     * The full list given to the constructor. The filter always starts from this list, never from
     * shown.
     */
    private final List<PhoneModel> all;
    /**
     * Starts as the same list as all, and is replaced after each filter run.
     */
    private List<PhoneModel> shown;

    public PhoneContactAdapter(Context context, int resource, List<PhoneModel> objects) {
        this.context = context;
        this.resource = resource;
        all = objects;
        shown = objects;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public PhoneModel getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        PhoneModel model = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.phone)).setText(model.getPhone());
        ((ImageView) view.findViewById(R.id.avatar)).setImageBitmap(model.getHeadBitmap());
        ((TextView) view.findViewById(R.id.status)).setText("1".equals(model.getStatues()) ? "邀请"
                : "2".equals(model.getStatues()) ? "查看" : "好友");
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<PhoneModel> list = new ArrayList<PhoneModel>();
                // A null constraint is treated like empty text, and spaces around the text are
                // trimmed.
                String text = constraint == null ? "" : constraint.toString().trim();
                // Iterates over a copy, so a change to all while the filter runs does not break
                // the loop.
                for (PhoneModel model : new ArrayList<PhoneModel>(all)) {
                    // String.valueOf turns a null name or number into the text "null" instead of
                    // throwing. For example, text "138" keeps every row whose number contains
                    // "138".
                    if (text.isEmpty() || String.valueOf(model.getName()).contains(text)
                            || String.valueOf(model.getPhone()).contains(text)) {
                        list.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                // Empty text restores all itself, not a copy. count always reports the size of the
                // matching list.
                results.values = text.isEmpty() ? all : list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering, then redraws from the new list.
                shown = (List<PhoneModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        for (PhoneModel model : shown) {
            // Rows with a null header are skipped. Sections keep their order of first appearance,
            // each listed once.
            if (model.getHeader() != null && !sections.contains(model.getHeader())) {
                sections.add(model.getHeader());
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        Object[] sections = getSections();
        // The section < sections.length check turns an out-of-range section into 0 rather than an
        // exception.
        for (int i = 0; section < sections.length && i < shown.size(); i++) {
            if (sections[section].equals(shown.get(i).getHeader())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            // A row with a null header never matches, so it maps to section 0.
            if (sections[i].equals(getItem(position).getHeader())) {
                return i;
            }
        }
        return 0;
    }
}
