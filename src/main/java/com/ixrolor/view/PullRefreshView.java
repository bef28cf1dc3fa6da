/*
 * Puts a RecyclerView, with a vertical LinearLayoutManager, inside a SwipeRefreshLayout, both
 * inflated from view_pull_refresh. Two events go to one listener: a pull-down becomes onRefresh,
 * and a downward scroll that reaches the end becomes onLoadMore. Callers fill the list through
 * getRecyclerView(), and the view keeps no paging state of its own.
 */
package com.ixrolor.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixrolor.R;

/**
 * 下拉刷新、滑到底部加载更多的 RecyclerView
 */
public class PullRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private OnRefreshListener mListener;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pull_refresh, this, true);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.pull_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the listener runs, so the listener does
                // not need to clear it when its reload ends.
                mSwipeLayout.setRefreshing(false);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling down, and canScrollVertically(1) false means the
                // last item's bottom is on screen. Each such scroll event calls onLoadMore again,
                // so the listener should skip calls while a load is running.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }
}
