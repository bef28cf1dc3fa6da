// Stand-in for the RollViewPager library's page indicator: a strip in the indicator's colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.view.View;

public class ColorPointHintView extends View {
    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        setMinimumHeight(4);
        setBackgroundColor(normalColor);
    }
}
