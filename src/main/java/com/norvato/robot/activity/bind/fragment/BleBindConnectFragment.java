/*
 * Fragment that shows only the fragment_ble_bind_connect layout, with no behaviour of its own.
 */
package com.norvato.robot.activity.bind.fragment;

import com.norvato.R;
import com.norvato.robot.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_ble_bind_connect)
public class BleBindConnectFragment extends BaseFragment {
}
