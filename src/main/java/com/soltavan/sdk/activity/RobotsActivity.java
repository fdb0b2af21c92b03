/*
 * Shows the activity_robots layout as a plain AppCompat screen with no logic of its own.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltavan.sdk.manager.loginmanager.R;

public class RobotsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robots);
    }
}
