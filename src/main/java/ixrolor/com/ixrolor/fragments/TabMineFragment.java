/*
 * Builds the account tab: it inflates the layout, shows the nickname and avatar of the user held
 * by GlobalApplication, and makes this fragment the click listener for every menu row, so one
 * onClick routes each tap by view id. Most rows simply open another activity through IntentUtil.
 * The car-site row first checks the user type. Logout asks for confirmation, then blanks the saved
 * credentials through PfUtil, clears the activity list and opens LoginActivity. User data is read
 * only when the view is created, so a changed profile shows only after the view is rebuilt.
 */
package ixrolor.com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.account.LoginActivity;
import ixrolor.com.ixrolor.activitys.housekeeping.AppointListActivity;
import ixrolor.com.ixrolor.activitys.mine.AboutUsActivity;
import ixrolor.com.ixrolor.activitys.mine.CarSiteManagerActivity;
import ixrolor.com.ixrolor.activitys.mine.CardBagActivity;
import ixrolor.com.ixrolor.activitys.mine.InformationActivity;
import ixrolor.com.ixrolor.activitys.mine.ParkListActivity;
import ixrolor.com.ixrolor.activitys.mine.RetPasswordActivity;
import ixrolor.com.ixrolor.activitys.mine.UserDetailActivity;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.PfUtil;

public class TabMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view set in onCreateView. findViews looks up every child through it, so it must be
     * assigned before findViews runs.
     */
    private View mContentView;

    private ImageView mAvatarView;
    private TextView mNameView;

    private View mWalletView;
    private View mSecurityView;
    private View mJiazhengView;
    private View mCarNoView;
    private View mCarSiteView;
    private View mMessageView;
    private View mAboutView;
    private View mLogoutView;

    public TabMineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_tab_mine, container, false);
        findViews();

        return mContentView;
    }

    @SuppressLint("NewApi")
    private void findViews() {

        mAvatarView = (ImageView) mContentView.findViewById(R.id.avatar);
        mNameView = (TextView) mContentView.findViewById(R.id.username);
        mAvatarView.setOnClickListener(this);

        // The global user may be null. In that case the name and avatar keep whatever the layout
        // defines, and Glide is never called.
        User user = GlobalApplication.getInstance().user;
        if (user != null) {
            mNameView.setText(user.getNickName());

            String avatar = user.getHeadimg();
            // A head image that does not start with "http" is treated as a relative path and gets
            // the server base prefixed, so "img/a.jpg" becomes base plus "img/a.jpg". A full URL
            // is used as it is, and null skips the prefix.
            if (avatar != null && !avatar.startsWith("http")) {
                avatar = "http://app.example:90/" + avatar;
            }
            // Glide loads the image asynchronously, tied to the host activity's lifecycle. If the
            // load fails, the default avatar drawable is shown.
            Glide.with(getActivity()).load(avatar).error(R.mipmap.dl_touxiang).into(mAvatarView);
        }

        // Each row is looked up by id and bound to this fragment, so all taps reach onClick. If an
        // id is missing from the layout, findViewById returns null and setOnClickListener throws.
        mWalletView = mContentView.findViewById(R.id.wallets);
        mSecurityView = mContentView.findViewById(R.id.securitySetting);
        mJiazhengView = mContentView.findViewById(R.id.jiazheng);
        mCarNoView = mContentView.findViewById(R.id.bindCarNo);
        mCarSiteView = mContentView.findViewById(R.id.carSiteMgr);
        mMessageView = mContentView.findViewById(R.id.messages);
        mAboutView = mContentView.findViewById(R.id.aboutUs);
        mLogoutView = mContentView.findViewById(R.id.logout);

        mWalletView.setOnClickListener(this);
        mSecurityView.setOnClickListener(this);
        mJiazhengView.setOnClickListener(this);
        mCarNoView.setOnClickListener(this);
        mCarSiteView.setOnClickListener(this);
        mMessageView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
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
        // Dispatches on the tapped view's id. Any id not handled below falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.wallets: // 钱包
                new IntentUtil().setClass(getActivity(), CardBagActivity.class).start();
                break;
            case R.id.securitySetting: // 安全设置
                new IntentUtil().setClass(getActivity(), RetPasswordActivity.class).start();
                break;
            case R.id.jiazheng: // 我的家政订单
                new IntentUtil().setClass(getActivity(), AppointListActivity.class).start();
                break;
            case R.id.bindCarNo: // 车牌认证
                // Passes two extras: a boolean under "redirect" and a String under "finsh", both
                // false.
                new IntentUtil().setClass(getActivity(), ParkListActivity.class)
                        .put("redirect", false)
                        .put("finsh", "false")
                        .start();
                break;
            case R.id.carSiteMgr: // 车位管理
                // The user is read again at tap time. Only userType "1" opens the manager screen;
                // a null user or any other type gets a toast instead.
                User user = GlobalApplication.getInstance().user;
                if (user != null && user.getUserType().equals("1")) {
                    new IntentUtil().setClass(getActivity(), CarSiteManagerActivity.class).start();
                } else {
                    toast("您不是管理员！请先用管理员账户登录。");
                }
                break;
            case R.id.messages: // 消息管理
                new IntentUtil().setClass(getActivity(), InformationActivity.class).start();
                break;
            case R.id.aboutUs: // 关于我们
                new IntentUtil().setClass(getActivity(), AboutUsActivity.class).start();
                break;
            case R.id.logout: // 安全退出
                // Nothing is cleared until the positive button is pressed.
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确定要退出吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PfUtil pfUtil = PfUtil.getInstance();
                                // The stored username and password are overwritten in preferences
                                // before the screen changes.
                                pfUtil.putString("password", "");
                                pfUtil.putString("username", "");

                                // The activity list is cleared first, then LoginActivity starts,
                                // and the host activity is finished last so it does not stay under
                                // the login screen.
                                GlobalApplication.getInstance().clearActivityList();
                                new IntentUtil().setClass(getContext(), LoginActivity.class).start();
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only dismisses the dialog; preferences and activities are
                                // left untouched.
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.avatar: // 用户详情
                // Tapping the avatar opens the user detail screen.
                new IntentUtil().setClass(getActivity(), UserDetailActivity.class).start();
                break;
            default:
                break;
        }
    }
}
