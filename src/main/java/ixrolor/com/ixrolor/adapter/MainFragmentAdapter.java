/*
 * Supplies the three main tab pages to a ViewPager by creating each fragment from its class name.
 * The array order fixes page indices, and FragmentStatePagerAdapter saves and restores page state
 * as pages leave and return.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ixrolor.com.ixrolor.fragments.TabHomeFragment;
import ixrolor.com.ixrolor.fragments.TabMineFragment;
import ixrolor.com.ixrolor.fragments.TabServiceFragment;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The index order is 0 home, 1 service, 2 mine; getCount and getItem both rely on this array.
     */
    private String[] fragmentNames = {
            TabHomeFragment.class.getName(),//首页
            TabServiceFragment.class.getName(),//服务页
            TabMineFragment.class.getName()//我的页
    };

    private Context mContext;

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds a new instance through the no-argument constructor, without
        // arguments. A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return Fragment.instantiate(mContext, fragmentNames[position]);
    }

    @Override
    public int getCount() {
        return fragmentNames.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
