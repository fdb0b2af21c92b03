package com.norvato.robot.adapter;

import androidx.fragment.app.FragmentManager;

import com.norvato.robot.fragment.fragment_health.ChildrenFragmentHealth;

import java.util.List;

/**
 * One page per brushing plan fragment.
 */
public class HealthFragmentAdapter extends FragmentAdapter<ChildrenFragmentHealth> {

    public HealthFragmentAdapter(FragmentManager fm, List<ChildrenFragmentHealth> fragments) {
        super(fm, fragments);
    }
}
