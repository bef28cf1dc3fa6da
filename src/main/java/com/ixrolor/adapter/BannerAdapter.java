/*
 * Supplies the pages of a rolling banner built from bundled images. setDataList stores the list,
 * and getCount reports its size, which is zero until a list is set. getView creates a full-size
 * ImageView showing the item's drawable resource. Tapping the image opens WebViewActivity with
 * that item's URL and an empty title.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.entity.BannerData;
import com.ixrolor.utils.IntentUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * 轮播图适配器
 */
public class BannerAdapter  extends StaticPagerAdapter {

    protected Context mContext;
    protected List<BannerData> mDataList;

    public BannerAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<BannerData> list) {
        mDataList = list;
    }

    public List getDataList() {
        return mDataList;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(ViewGroup viewGroup, int i) {
        ImageView iv = new ImageView(mContext);
        // The list is indexed directly, so it must be set before the pager requests any page.
        final BannerData data = mDataList.get(i);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image comes from a local resource id, so no loading step or placeholder is needed,
        // unlike the Glide-based ad banner.
        iv.setImageResource(data.getResId());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new IntentUtil()
                        .setClass(mContext, WebViewActivity.class) // 指定类名
                        .put("url", data.getUrl()) // 设置参数，并指定参数别名
                        .put("title", "")
                        .start();
            }
        });
        return iv;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager stays empty instead of failing.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    class Holder {
        TextView nameTv;
        TextView countTv;
        TextView managerNameTv;
        TextView addressTv;
    }
}
