/*
 * List that takes the full height of all its rows so an outer ScrollView scrolls it.
 */
package com.ixrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容撑开高度的 ListView (放在 ScrollView 中)
 */
public class ScalableListView extends ListView {

    public ScalableListView(Context context) {
        super(context);
    }

    public ScalableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The huge AT_MOST height lets every row be measured. Shifting by 2 keeps the size within
        // the bits MeasureSpec holds for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
