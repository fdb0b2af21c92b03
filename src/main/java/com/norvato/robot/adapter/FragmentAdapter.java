/*
 * Pages through a fixed list of fragments, with optional tab titles. getCount and getItem read
 * straight from the list, so page i is list element i.
 */
package com.norvato.robot.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> list;

    private String[] tabText;

    public FragmentAdapter(@NonNull FragmentManager fm,  List<T> list) {
        super(fm);
        this.list = list;
    }

    public FragmentAdapter(@NonNull FragmentManager fm,  List<T> list, String[] tabText) {
        super(fm);
        this.list = list;
        this.tabText = tabText;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
       // With no titles the superclass default is returned; a titles array shorter than the list
       // throws ArrayIndexOutOfBoundsException for the later pages.
       if (tabText !=null){
           return tabText[position];
       }
       return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
