package com.norvato.robot.adapter;

import androidx.fragment.app.FragmentManager;

import com.norvato.robot.fragment.fragment_health.ChildrenFragmentHealth;

import java.util.List;

/**
 * One page per brushing plan fragment. The plans are reloaded as new fragments after each add,
 * edit or delete, so each fragment gets its own page rather than the page a former plan left.
 */
public class HealthFragmentAdapter extends FragmentAdapter<ChildrenFragmentHealth> {

    public HealthFragmentAdapter(FragmentManager fm, List<ChildrenFragmentHealth> fragments) {
        super(fm, fragments);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }
}
