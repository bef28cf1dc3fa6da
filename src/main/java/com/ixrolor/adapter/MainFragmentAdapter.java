/*
 * Supplies the four main tab fragments to a ViewPager: home, service, card bag and mine, in that
 * order. Pages are created from their class names, and because this is a
 * FragmentStatePagerAdapter, pages that leave the pager keep only their saved state.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixrolor.fragments.TabCardBagFragment;
import com.ixrolor.fragments.TabHomeFragment;
import com.ixrolor.fragments.TabMineFragment;
import com.ixrolor.fragments.TabServiceFragment;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * The array order sets each tab's position (0 to 3), and its length sets the page count.
     */
    private String [] fragmentNames = new String []{
            TabHomeFragment.class.getName(),
            TabServiceFragment.class.getName(),
            TabCardBagFragment.class.getName(),
            TabMineFragment.class.getName(),
    };

    public MainFragmentAdapter(FragmentManager fm,Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment instance by class name whenever the pager needs that position;
        // the position indexes straight into fragmentNames.
        return Fragment.instantiate(mContext,fragmentNames[position]);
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
