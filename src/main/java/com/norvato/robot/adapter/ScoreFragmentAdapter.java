package com.norvato.robot.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvato.robot.fragment.fragment_main.ChildrenFragmentA;

/**
 * Reports 32 pages; the first page is backed by the given ChildrenFragmentA instance, the others by new instances.
 */
public class ScoreFragmentAdapter extends FragmentPagerAdapter {

    private ChildrenFragmentA childrenFragment;

    public ScoreFragmentAdapter(FragmentManager manager,  ChildrenFragmentA childrenFragmentA) {
        super(manager);
        childrenFragment = childrenFragmentA;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return childrenFragment;
        }
        return new ChildrenFragmentA();
    }

    @Override
    public int getCount() {
        return 32;
    }
}
