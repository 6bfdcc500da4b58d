/*
 * View pager adapter that serves fragments straight from the given list, page i being element i.
 */
package com.jalvora.video43.ypylibs.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages of a view pager, one fragment each, kept in the order of the list.
 */
public class YPYFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mListFragments;

    public YPYFragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragments, ViewPager viewPager) {
        // Only the visible page is resumed; the others go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so changes to it show up in getCount and getItem.
        mListFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }
}
