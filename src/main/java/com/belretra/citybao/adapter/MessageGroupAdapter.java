/*
 * Lists the user's chat groups, each with a checkbox. The checked state is kept per position in
 * the adapter, so it survives row recycling. Each change is recorded and then reported to the
 * onCheckedChanged listener set by the screen.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.easemob.chat.EMGroup;

import java.util.List;

/**
 * The user's chat groups, each with a box that chooses the whole group.
 */
public class MessageGroupAdapter extends ArrayAdapter<EMGroup> {

    /** Told when a group's box is checked or cleared. */
    public interface onCheckedChanged {
        /**
         * position is the group's index in the adapter, and isChoice is the box's new state.
         */
        void getChoiceData(int position, boolean isChoice);
    }

    private onCheckedChanged listener;
    /**
     * Keyed by adapter position. A position that is missing reads as false, so every group starts
     * unchecked.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();

    public MessageGroupAdapter(Context context, int resource, List<EMGroup> objects) {
        super(context, resource, objects);
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.message_group_item, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(getItem(position).getGroupName());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // A recycled box still holds the listener of the position it showed before. Removing that
        // listener before setChecked stops the restore from writing the old position's state or
        // telling the screen about it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is stored before the listener is told, so a redraw started by the
                // listener already shows it.
                checked.put(position, isChecked);
                if (listener != null) {
                    listener.getChoiceData(position, isChecked);
                }
            }
        });
        return view;
    }
}
