/*
 * Forwards a schedule row's switch change to BespokeAdapter's listener, with the row position
 * fixed at bind time; nothing happens when no listener was given.
 */
package com.soltavan.sdk.adapter;

import com.soltavan.sdk.view.QwSwitchBtn;

class SwitchCheckedListener implements QwSwitchBtn.OnCheckedChangeListener {
    final BespokeAdapter owner;
    final int position;

    SwitchCheckedListener(BespokeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean checked) {
        if (owner.listener != null) {
            owner.listener.onCheckedChanged(position, checked, view);
        }
    }
}
