/*
 * Lays the strings out as fixed-height rows in a vertical LinearLayout inside a ScrollView.
 * mOffset blank rows above and below let the first and last real rows reach the middle slot. When
 * a touch ends, a polling Runnable waits for the fling to stop, snaps the scroll to a whole row
 * and selects that item. Colors are repainted and the listener called only when the selection
 * changes.
 */
package com.ixrolor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直滚动, 停下时对齐到最近的一项, 中间一项为选中项;
 * offset 为选中项上下各显示的项数
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout mContainer;
    private final int mItemHeight;
    private final List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    private int mSelectedIndex;
    private OnWheelViewListener mListener;

    private final Runnable mScrollEndCheck = new Runnable() {
        private int mLastY = -1;

        @Override
        public void run() {
            // Polls every 50 ms; the scroll has stopped when two reads in a row give the same y.
            // mLastY is then reset so the next touch starts fresh.
            int y = getScrollY();
            if (y != mLastY) {
                mLastY = y;
                postDelayed(this, 50);
                return;
            }
            mLastY = -1;
            // Thanks to the leading blank rows, scrollY = index * row height centers item index.
            // Example: with 120 px rows and y = 190, 190/120 = 1.58 rounds to 2, so the view
            // scrolls to 240.
            int index = Math.round((float) y / mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    /**
     * Read by setItems and onMeasure, so call it before setItems. A later change does not re-pad
     * rows already added.
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        for (String item : mItems) {
            mContainer.addView(createItem(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        // Selection returns to the first item without calling the listener.
        mSelectedIndex = 0;
        scrollTo(0, 0);
        refreshItems();
        requestLayout();
    }

    public String getSeletedItem() {
        // mSelectedIndex is 0 after setItems and clamped in select, so it stays in range while
        // items exist.
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offset 1 gives a 3-row window, with the middle row as the selection. The exact
        // spec ignores the height the parent offers.
        int height = mItemHeight * (mOffset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the end of a touch starts the check. Any pending check is removed first, so a
        // single poller runs.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mScrollEndCheck);
            postDelayed(mScrollEndCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        // Clamped so that rounding near the padded ends maps to the first or last real item.
        index = Math.max(0, Math.min(index, mItems.size() - 1));
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        refreshItems();
        if (mListener != null) {
            mListener.onSelected(index, mItems.get(index));
        }
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(text);
        return view;
    }

    private void refreshItems() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView view = (TextView) mContainer.getChildAt(i);
            // The child index is shifted by mOffset to skip the leading blank rows.
            view.setTextColor(i == mSelectedIndex + mOffset ? Color.BLACK : Color.LTGRAY);
        }
    }
}
