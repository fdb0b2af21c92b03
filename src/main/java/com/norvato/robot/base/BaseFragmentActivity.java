/*
 * An empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.norvato.robot.base;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
