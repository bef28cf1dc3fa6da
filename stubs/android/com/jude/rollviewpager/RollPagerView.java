// Stand-in for the RollViewPager library's carousel view: a ViewPager that turns to the next page every
// play delay, with a hint view laid over its bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public class RollPagerView extends FrameLayout {
    private final ViewPager mViewPager;
    private View mHintView;
    private int mDelay;
    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayDelay(int delay) {
        mDelay = delay;
        removeCallbacks(mPlay);
        postDelayed(mPlay, mDelay);
    }

    /**
     * The library's setAnimationDurtion sets how long each page turn animates; this body is empty,
     * so page turns keep the ViewPager's own scroll speed.
     */
    public void setAnimationDurtion(int duration) {
    }

    public void setHintView(View hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setHintAlpha(int alpha) {
        mHintView.setAlpha(alpha / 255f);
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
