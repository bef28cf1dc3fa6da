/*
 * Drives paged loading into a RefreshBaseAdapter's data set. load builds a POST through Rest from
 * the stored params plus paging fields. showPage, run from the callback, merges the page, advances
 * the page counter and decides whether more pages exist. The fields mPageIndex, mHasMore, mLoading
 * and mRequest are shared by these two steps and by the scroll and pull triggers. A footer row
 * holds the empty-data message, shown only when the data set is empty.
 */
package com.ixrolor.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 分页加载的列表: setAdapter, setUrlParams 后 load(true) 从第 1 页加载;
 * 每页请求带 "pageindex" (从 1 起) 和 "pageSize", 结果取 "Rows" (setIsData("true") 时取 "Data");
 * 滑到底部加载下一页, 下拉重新加载
 */
public class PullToRefreshListView extends FrameLayout implements AbsListView.OnScrollListener {

    public ListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private View mEmptyView;
    private TextView mEmptyText;
    private ImageView mEmptyIcon;

    private RefreshBaseAdapter mAdapter;
    private Context mRestContext;
    private String mApi;
    private Map<String, ?> mParams;
    private Class<?> mItemClass;
    private boolean mIsData;
    private int mPageSize = 10;
    /**
     * Next page to fetch, counted from 1. It moves forward only when a page with rows arrives.
     */
    private int mPageIndex = 1;
    /**
     * False until a page has been shown, so scrolling cannot start loading before the first
     * load(true).
     */
    private boolean mHasMore;
    /**
     * True while a request is outstanding. It blocks load(false) but not load(true).
     */
    private boolean mLoading;
    /**
     * Incremented for each request. A callback whose captured number no longer matches is a stale
     * answer and is dropped.
     */
    private int mRequest;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pull_to_refresh_list, this, true);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_layout);
        mListView = (ListView) findViewById(R.id.pull_list_view);
        // mListView is passed as parent only to get its layout params, with attachToRoot false.
        // The footer is added as not selectable, so it always sits after every data row.
        View footer = inflater.inflate(R.layout.view_pull_to_refresh_empty, mListView, false);
        mEmptyView = footer.findViewById(R.id.empty_layout);
        mEmptyText = (TextView) footer.findViewById(R.id.empty_text);
        mEmptyIcon = (ImageView) footer.findViewById(R.id.empty_icon);
        mListView.addFooterView(footer, null, false);
        mListView.setOnScrollListener(this);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
    }

    public void setAdapter(RefreshBaseAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    /**
     * Only stores the request settings; nothing loads until load(true). A given context is used
     * for Rest instead of this view's own.
     */
    public void setUrlParams(String api, Map<String, ?> params, Class<?> itemClass, Context context) {
        mApi = api;
        mParams = params;
        mItemClass = itemClass;
        mRestContext = context;
    }

    public void setUrlParams(String api, Map<String, ?> params, Class<?> itemClass) {
        setUrlParams(api, params, itemClass, getContext());
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /** "true": 每页的行在 "Data" 下, 否则在 "Rows" 下 */
    public void setIsData(String isData) {
        // Any other value, null included, selects Rows.
        mIsData = "true".equals(isData);
    }

    /** 能否下拉重新加载 */
    public void setPullable(boolean pullable) {
        mSwipeLayout.setEnabled(pullable);
    }

    /** 没有数据时显示的文字和图标 (0: 无图标) */
    public void setEmptyView(String text, int icon) {
        mEmptyText.setText(text);
        if (icon != 0) {
            mEmptyIcon.setImageResource(icon);
        }
        mEmptyIcon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
    }

    public ListView getListView() {
        return mListView;
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    /** reload: 从第 1 页重新加载; 否则加载下一页 */
    public void load(boolean reload) {
        // load(true) goes ahead even while a request is outstanding, and its newer request number
        // makes the older answer be ignored. load(false) needs no request running and a previous
        // page that reported more rows.
        if (mApi == null || mAdapter == null || (!reload && (mLoading || !mHasMore))) {
            return;
        }
        if (reload) {
            mPageIndex = 1;
        }
        // Captured in finals because the callback runs later, when another load may already have
        // changed mPageIndex or mRequest.
        final int request = ++mRequest;
        final int pageIndex = mPageIndex;
        mLoading = true;
        Rest rest = new Rest(mApi, mRestContext != null ? mRestContext : getContext());
        if (mParams != null) {
            for (Map.Entry<String, ?> param : mParams.entrySet()) {
                rest.addParam(param.getKey(), param.getValue());
            }
        }
        rest.addParam("pageindex", pageIndex);
        rest.addParam("pageSize", mPageSize);
        rest.setWrapped(false);
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int statusCode, String message) {
                if (request == mRequest) {
                    showPage(pageIndex, data);
                }
            }

            @Override
            public void onFailure(JSONObject data, int statusCode, String message) {
            }

            @Override
            public void onError() {
                // A network error is shown as a page with no rows. On page 1 this clears the list
                // and shows the empty message.
                if (request == mRequest) {
                    showPage(pageIndex, null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showPage(int pageIndex, JSONObject data) {
        mLoading = false;
        mSwipeLayout.setRefreshing(false);
        List<Object> rows = null;
        // Rows are read unless isSuccess is the string false, in any letter case; a missing
        // isSuccess does not block reading.
        if (data != null && !"false".equalsIgnoreCase(data.optString("isSuccess"))) {
            JSONArray array = data.optJSONArray(mIsData ? "Data" : "Rows");
            if (array != null) {
                rows = (List<Object>) JsonUtil.jsonArrayStringToList(array.toString(), mItemClass);
            }
        }
        List<Object> dataSet = mAdapter.getDataSet();
        // Page 1 replaces the data set, so a reload or a failed first page empties it. Later pages
        // append.
        if (pageIndex == 1) {
            dataSet.clear();
        }
        if (rows != null) {
            dataSet.addAll(rows);
            // When rows is null (error, failure flag or no array), the index stays, so the next
            // load asks for the same page again.
            mPageIndex = pageIndex + 1;
        }
        int total = data != null ? data.optInt("Total", -1) : -1;
        // Example with pageSize 10 and Total 25: pages 1 and 2 give 10 rows each and 20 < 25, so
        // there is more. Page 3 gives 5 rows and 5 < 10, so paging stops. Without Total (-1), only
        // a short page ends paging, so an exact multiple of the page size needs one more request
        // that returns fewer rows.
        mHasMore = rows != null && rows.size() >= mPageSize && (total < 0 || dataSet.size() < total);
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(dataSet.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一行数据 (其后只有空数据提示) 已显示
        int rows = totalItemCount - mListView.getFooterViewsCount();
        // rows > 0 keeps an empty list, whose only item is the footer, from loading. This fires on
        // every scroll callback while the end is visible; mLoading and mHasMore in load(false)
        // filter out the repeats.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= rows) {
            load(false);
        }
    }
}
