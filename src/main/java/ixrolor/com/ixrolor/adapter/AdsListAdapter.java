/*
 * Pager adapter for a rotating banner of advertisements: each page is a full-size image loaded
 * with Glide from the item's image name, and tapping it opens the item's link in WebViewActivity
 * with an empty title. The list is supplied through setDataList() and the banner has zero pages
 * until then.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import ixrolor.com.ixrolor.activitys.WebViewActivity;
import ixrolor.com.ixrolor.entity.Advertise;
import ixrolor.com.ixrolor.utils.IntentUtil;

import java.util.List;

public class AdsListAdapter extends StaticPagerAdapter {

    protected Context mContext;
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

    @Override
    public View getView(ViewGroup container, int position) {
        final Advertise item = mDataList.get(position);
        // A new ImageView is built on each getView() call.
        ImageView view = new ImageView(mContext);
        Glide.with(mContext).load("http://files.example:90//file/AD/" + item.getAD_img())
                .into(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 for both sizes is MATCH_PARENT, so the image fills the page.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getAD_url();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                new IntentUtil().setClass(mContext, WebViewActivity.class)
                        .put("url", url)
                        .put("title", "")
                        .start();
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        if (mDataList == null) return 0;
        return mDataList.size();
    }

    class Holder {
        TextView nameTv;
        TextView countTv;
        TextView managerNameTv;
        TextView addressTv;
    }
}
