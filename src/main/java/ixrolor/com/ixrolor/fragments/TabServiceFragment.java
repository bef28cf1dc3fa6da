/*
 * Builds the service tab with three entries: a hotline row that opens the phone dialer with the
 * number shown in the layout, a tips row that opens an in-app web page, and a feedback row.
 * findViews wires the rows to this fragment's onClick and keeps the telephone TextView, so the
 * number is read at tap time.
 */
package ixrolor.com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.WebViewActivity;
import ixrolor.com.ixrolor.activitys.service.FeedbackActivity;
import ixrolor.com.ixrolor.utils.IntentUtil;

public class TabServiceFragment extends BaseFragment implements View.OnClickListener {

    private View mContentView;

    private View mFeedbackView;
    private View mTipsView;

    private View mTeleView;
    private TextView mPhoneView;

    public TabServiceFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_tab_service, container, false);
        findViews();

        return mContentView;
    }

    @SuppressLint("NewApi")
    private void findViews() {
        mTeleView = mContentView.findViewById(R.id.hotline);
        mFeedbackView = mContentView.findViewById(R.id.feedback);
        mTipsView = mContentView.findViewById(R.id.tips);

        mTeleView.setOnClickListener(this);
        mFeedbackView.setOnClickListener(this);
        mTipsView.setOnClickListener(this);

        // The number is never stored. It is read from this view on each tap, so changing the
        // displayed text changes the number dialed.
        mPhoneView = (TextView)mContentView.findViewById(R.id.telephone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotline: // 热线电话
                // Surrounding whitespace is trimmed before the tel: URI is built, so " 123 "
                // becomes "tel:123".
                String telephone = mPhoneView.getText().toString().trim();
                Uri uri = Uri.parse("tel:" + telephone);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.tips: // 停车须知
                // The page address and a title are passed as extras to WebViewActivity.
                String url = "http://app.example:90//Agreement.aspx?id=4";
                new IntentUtil()
                        .setClass(getActivity(), WebViewActivity.class)
                        .put("url", url)
                        .put("title", "停车须知")
                        .start();
                break;
            case R.id.feedback: // 意见反馈
                new IntentUtil().setClass(getActivity(), FeedbackActivity.class).start();
                break;
        }
    }
}
