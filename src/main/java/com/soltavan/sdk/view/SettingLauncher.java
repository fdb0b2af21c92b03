/*
 * A permission-library setting service. execute opens this app's system details page for a result
 * under the given request code, so the caller can check permissions again when it returns; cancel
 * does nothing.
 */
package com.soltavan.sdk.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.SettingService;
import com.yanzhenjie.permission.target.ContextTarget;

/** Opens the app's system settings page, where denied permissions can be granted. */
public class SettingLauncher implements SettingService {
    private final ContextTarget target;
    private final int requestCode;

    public SettingLauncher(ContextTarget target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri picks this app's page instead of the general settings list.
        intent.setData(Uri.fromParts("package", target.getContext().getPackageName(), null));
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    public void cancel() {
    }
}
