/*
 * A subclass that supplies the wiring StepBuildConnectFragment relies on. It creates the shared
 * preferences and the WifiManager before the parent's onCreate, inflates the layout when the
 * parent returns no view, and binds the five annotated views once the view exists. Binding runs
 * through an OnViewChangedNotifier: onCreate installs this fragment's notifier so that init_
 * registers with it, and onViewCreated fires it, which calls onViewChanged and then the parent's
 * initView. Instances come from builder(), which attaches the collected arguments.
 */
package com.norvato.robot.activity.bind.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.circleprogress.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepBuildConnectFragment_
        extends StepBuildConnectFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is saved and restored, so only the registration made in
        // init_ goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the application context to get the Wi-Fi service; the parent's udpConnect reads
        // this field.
        wifiManager = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the fragment layout is inflated without attaching it
        // to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step_buildconnect, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared along with the view; the next onViewCreated binds them again.
        contentView_ = null;
        tv_network_error = null;
        circleView = null;
        tv_dev_find = null;
        tv_bind_success = null;
        tv_device_init = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_network_error = (TextView) hasViews.internalFindViewById(R.id.tv_network_error);
        circleView = (CircleProgressView) hasViews.internalFindViewById(R.id.circleView);
        tv_dev_find = (TextView) hasViews.internalFindViewById(R.id.tv_dev_find);
        tv_bind_success = (TextView) hasViews.internalFindViewById(R.id.tv_bind_success);
        tv_device_init = (TextView) hasViews.internalFindViewById(R.id.tv_device_init);
        // initView runs only after all five fields are set, so isCreate becomes true with the
        // views already in place.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StepBuildConnectFragment> {

        @Override
        public StepBuildConnectFragment build() {
            StepBuildConnectFragment_ fragment_ = new StepBuildConnectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
