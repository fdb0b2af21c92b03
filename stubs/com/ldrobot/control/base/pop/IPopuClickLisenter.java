// Stands in for com.ldrobot.control.base.pop.IPopuClickLisenter (ldrobot robot SDK, not served): a
// tap on one of a popup's level rows.
package com.ldrobot.control.base.pop;

import android.view.View;

public interface IPopuClickLisenter {
    void onClick(View view);
}
