/*
 * Wraps the given adapter so each row is a MenuRow: the adapter's own view filling the list width,
 * with a menu strip laid out just past its right edge. A sideways swipe scrolls the whole row by
 * the menu's width to reveal the strip, or back to zero to hide it, with no animation. One row at
 * a time is tracked as open, and a touch on any other row closes it.
 */
package com.miletra.utils.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows open a menu of buttons (made by the SwipeMenuCreator) when swiped to the
 * left, and close it when swiped to the right. A tapped button is reported to the
 * OnMenuItemClickListener; answering false closes the menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The row under the finger at ACTION_DOWN, or null when the touch is on no MenuRow.
     */
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;
    private float mDownX;
    private float mDownY;
    /**
     * Set once per gesture when a swipe is recognised. From then on the list itself gets no more
     * events of that gesture.
     */
    private boolean mSwiped;
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiped = false;
            // pointToPosition gives -1 off any row, and getChildAt then returns null. Header or
            // footer views are not MenuRows either.
            View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = row instanceof MenuRow ? (MenuRow) row : null;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.scrollTo(0, 0);
                mOpenRow = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            // Only the first move past the touch slop that is more sideways than vertical counts.
            // With a slop of 16 px, dx -20 and dy 5 opens the row, while dx -20 and dy 30 is left
            // to the list as a scroll.
            if (!mSwiped && mTouchRow != null && Math.abs(dx) > mTouchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mSwiped = true;
                // Swiping left scrolls the row by the menu's width, so the content slides off and
                // the strip placed past the right edge comes into view.
                mTouchRow.scrollTo(dx < 0 ? mTouchRow.menuView.getMeasuredWidth() : 0, 0);
                mOpenRow = dx < 0 ? mTouchRow : null;
                // The cancel copy makes the list drop any pressed state, pending click or long
                // press it started for this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            break;
        default:
            break;
        }
        // After a swipe every event is consumed here, so the list neither scrolls nor clicks.
        return mSwiped || super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width, the menu beside it to the right. */
    private class MenuRow extends ViewGroup {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * Updated on each bind and read by the click listeners when tapped, so a recycled row
         * reports its current position.
         */
        int position;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            addView(content);
            addView(menuView);
        }

        void bindMenu() {
            // Buttons are rebuilt on every bind, so changes made by updateMenu show at once.
            menuView.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setTextColor(item.getTitleColor());
                tv.setTextSize(item.getTitleSize());
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundDrawable(item.getBackground());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollTo(0, 0);
                        }
                    }
                });
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            content.measure(widthMeasureSpec, heightMeasureSpec);
            int h = content.getMeasuredHeight();
            // The menu takes the width its buttons ask for and the exact height of the content, so
            // the buttons fill the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = getMeasuredWidth();
            content.layout(0, 0, w, content.getMeasuredHeight());
            // The menu sits from x = w to w plus its width, outside the row's bounds. With w 1080
            // and two 200 px buttons it spans 1080 to 1480 and shows only after scrollTo(400, 0).
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /** Puts each row of the list's adapter into a MenuRow. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            // A recycled row is kept only when the wrapped adapter returns the same content view
            // it was given, and a kept row gets updateMenu. Otherwise a new row and menu are made,
            // and the creator's create fills the menu.
            if (row == null || content != row.content) {
                row = new MenuRow(content, new SwipeMenu(getContext()));
                if (mMenuCreator != null) {
                    mMenuCreator.create(position, row.menu);
                }
            } else if (mMenuCreator != null) {
                mMenuCreator.updateMenu(position, row.menu);
            }
            // Every bound row starts closed, even one that was open before it was recycled.
            row.scrollTo(0, 0);
            row.position = position;
            row.bindMenu();
            return row;
        }
    }
}
