/*
 * Supplies the pages of a rolling advertisement banner. setDataList stores the list, and getCount
 * reports its size, which is zero until a list is set. getView builds one full-size ImageView per
 * page, which Glide fills from the ad's image name appended to a fixed file-server prefix. A
 * bundled banner image is shown while loading, on error or when the address is null. Tapping a
 * page opens WebViewActivity on the ad's link.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.entity.Advertise;
import com.ixrolor.utils.IntentUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * 广告轮播适配器
 */
public class AdsListAdapter extends StaticPagerAdapter {

    protected Context mContext;
    /**
     * The list is kept by reference and is never copied. It must be set before the pager asks for
     * pages, because getView indexes it directly.
     */
    protected List<Advertise> mDataList;

    public AdsListAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<Advertise> list) {
        mDataList = list;
    }

    public List getDataList() {
        return mDataList;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(ViewGroup viewGroup, int i) {
        final Advertise item = mDataList.get(i);
        ImageView iv = new ImageView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        iv.setLayoutParams(lp);
        // FIT_XY stretches the image over the whole page and ignores its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);


        Glide.with(mContext)
                .load("http://files.example:90//file/AD/" + item.getAD_img())
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.img_banner)
                                .error(R.mipmap.img_banner)
                                .fallback(R.mipmap.img_banner)
                )
                .into(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("devtag", "点击了");

                String url = item.getAD_url();
                if (!url.startsWith("http"))
                {
                    url = "http://" + url;
                }

                new IntentUtil()
                        .setClass(mContext, WebViewActivity.class) // 指定类名
                        .put("url", url) // 设置参数，并指定参数别名
                        .put("title", "")
                        .start();
            }
        });

        return iv;
    }

    class Holder {
        TextView nameTv;
        TextView countTv;
        TextView managerNameTv;
        TextView addressTv;
    }

    @Override
    public int getCount() {
        // A null list means no data has been set yet, so the pager shows no pages and does not
        // fail.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }
}
