/*
 * Backs a view pager with fragments and tab titles added in pairs through addFrag, so position n
 * gives the n-th fragment added together with its title.
 */
package com.tordarel.locker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewpagerFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept parallel with titles: both lists grow only together in addFrag, so an index valid for
     * one is valid for the other.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewpagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
