/*
 * Subclass of StepLinkWifiFragment that supplies its layout, binds its five views, wires two click
 * handlers and provides the preferences helper and WifiManager. onCreate swaps in this fragment's
 * notifier around init_ and the superclass onCreate, then restores the previous one. onCreateView
 * inflates fragment_step_linkwifi when the superclass returns no view, and onViewCreated fires the
 * notifier so onViewChanged binds everything before calling initView. onDestroyView nulls the view
 * references, and the builder creates instances that carry its arguments.
 */
package com.norvato.robot.activity.bind.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepLinkWifiFragment_
        extends StepLinkWifiFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is restored afterwards; in between, init_'s registration goes to
        // onViewChangedNotifier_ rather than to any outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the window between onCreateView and onDestroyView, so lookups only succeed
        // while the hierarchy exists.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view, and is not attached to
        // the container because the fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step_linkwifi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The getters in the superclass check these fields for null, so after this they return
        // empty strings instead of reading a destroyed view.
        contentView_ = null;
        tv_act_select_wifi_name = null;
        tv_wifi_type = null;
        tv_distribution_network_content = null;
        btn_act_select_wifi_show_pasword = null;
        et_act_select_wifi_password = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // wifiManager is obtained from the application context rather than the activity, and is
        // set before the superclass onCreate so newWorkChang can use it.
        wifiManager = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, which in turn leads to initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StepLinkWifiFragment_ .FragmentBuilder_ builder() {
        return new StepLinkWifiFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        tv_act_select_wifi_name = ((TextView) hasViews.internalFindViewById(R.id.tv_act_select_wifi_name));
        tv_wifi_type = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_type));
        tv_distribution_network_content = ((TextView) hasViews.internalFindViewById(R.id.tv_distribution_network_content));
        btn_act_select_wifi_show_pasword = ((ImageView) hasViews.internalFindViewById(R.id.btn_act_select_wifi_show_pasword));
        et_act_select_wifi_password = ((EditText) hasViews.internalFindViewById(R.id.et_act_select_wifi_password));
        {
            // The row is looked up only to attach its click handler; without it in the layout no
            // handler is set and no error occurs.
            View view = hasViews.internalFindViewById(R.id.ll_act_select_wifi_wifi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StepLinkWifiFragment_.this.ll_act_select_wifi_wifi();
                    }

                });
            }
        }
        // A null check guards against a layout lacking the button, in which case the password
        // toggle is simply not wired.
        if (btn_act_select_wifi_show_pasword!= null) {
            btn_act_select_wifi_show_pasword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StepLinkWifiFragment_.this.btn_act_select_wifi_show_pasword();
                }

            });
        }
        // Called last so that every field and click handler is in place before initView registers
        // the receiver and reads code.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<StepLinkWifiFragment_ .FragmentBuilder_ , StepLinkWifiFragment> {


        @Override
        public StepLinkWifiFragment build() {
            StepLinkWifiFragment_ fragment_ = new StepLinkWifiFragment_();
            // The builder's arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
