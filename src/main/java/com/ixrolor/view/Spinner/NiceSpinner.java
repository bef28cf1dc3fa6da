/*
 * A clickable TextView that opens a modal ListPopupWindow anchored to itself. The strings live in
 * mItems: attachDataSource replaces them and clears the selection, and each click builds a fresh
 * popup over the current list. A choice closes the popup, stores and shows the item, then notifies
 * the listener.
 */
package com.ixrolor.view.Spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: 显示选中项, 点击弹出列表, 选中后回调 OnItemSelectedListener
 */
public class NiceSpinner extends TextView {

    /**
     * Copy of the caller's list, which the popup's adapter reads directly.
     */
    private final List<String> mItems = new ArrayList<String>();
    /**
     * -1 while nothing is chosen, as right after attachDataSource.
     */
    private int mSelectedIndex = -1;
    private AdapterView.OnItemSelectedListener mListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    public void attachDataSource(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mSelectedIndex = -1;
        setText("");
    }

    /**
     * There is no range check: position must be a valid index of the attached list, or get throws.
     * This does not notify the listener; only a choice in the popup does.
     */
    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        setText(mItems.get(position));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void showPopup() {
        // There is nothing to show before attachDataSource or with an empty list, so the click is
        // ignored.
        if (mItems.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
                if (mListener != null) {
                    // The listener gets the popup's list as parent, not this spinner.
                    mListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}
