/*
 * Keeps two parallel lists that addFragment always grows together, so index n of one matches index
 * n of the other. The pager reads its count, items and titles from these lists. Nothing here
 * notifies the pager of changes, so add every tab before the adapter is set.
 */
package com.app.lotsapp.LotsTV_V2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a screen: each fragment with the title its tab shows.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public Fragment getFragment(int position) {
        // This returns the instance that was added, so callers can reach its view. An index
        // outside 0..count-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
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
