/*
 * Pages a fixed list of fragments in a ViewPager, with optional tab titles taken from a parallel
 * array by position. getCount needs a non-null fragment list. getPageTitle needs a titles array at
 * least as long as that list, which only the three-argument constructor supplies.
 */
package com.norvato.robot.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles; //设置每个tab的标题

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];//这里对应的是每个tab的标题
    }

    @Override
    public Fragment getItem(int position) {

        return mFragments.get(position);
    }

    /**
     * Because super.destroyItem is not called, a fragment scrolled out of range is not detached
     * and keeps its view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不销毁Fragment
    }
}
