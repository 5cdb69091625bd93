/*
 * A PopupWindow whose content is a vertical LinearLayout built in code. Each addAction call
 * appends an ActionItem to mActions and a matching TextView row, so the row order and the item
 * positions stay in step. The listener is read when a row is tapped, not when it is added, so
 * setItemOnClickListener may come before or after the actions.
 */
package com.belretra.citybao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu shown below a title-bar button: one row per ActionItem; a tap reports the item and
 * its position, then closes the popup.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    private final LinearLayout mList;
    private final List<ActionItem> mActions = new ArrayList<>();
    private OnItemOnClickListener mListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.DKGRAY);
        setContentView(mList);
        setWidth(width);
        setHeight(height);
        // With focus and outside touch both on, a tap outside the popup or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(final ActionItem action) {
        // Taken before the add, so the first item is 0, the second is 1, and so on.
        final int position = mActions.size();
        mActions.add(action);
        TextView row = new TextView(mContext);
        row.setText(action.mTitle);
        row.setTextColor(Color.WHITE);
        row.setPadding(30, 20, 30, 20);
        row.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener may open
                // another window or show this popup again.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(action, position);
                }
            }
        });
        mList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
