/*
 * Concrete activity that binds CountryListActivity's views and listeners and that callers start.
 * onCreate swaps in its own OnViewChangedNotifier around init_ and super.onCreate, then inflates
 * country_list. Every setContentView overload fires onViewChanged, which looks up the list and
 * search field, hooks item clicks to listviewItemClicked and text changes to afterTextChanged, and
 * then calls initView. init_ also creates the preferences helper and registers a local receiver
 * for action_update_language, which onDestroy unregisters. IntentBuilder_ starts the activity from
 * a context or from either kind of fragment, for a result where possible.
 */
package com.norvato.robot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.bean.CountryViewBean;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.contact.CountryListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryListActivity_ extends com.norvato.robot.activity.CountryListActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean map behind getBean and putBean, keyed by class; getBean returns null for a
     * class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each action_update_language broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    }
    ;

    /**
     * Order matters: the local notifier must be active when init_ registers this activity as a
     * listener, and the previous notifier is restored before setContentView notifies. init_ runs
     * before super.onCreate, so the receiver and preferences exist before the base class sets up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.country_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every content-view overload notifies right after inflating, so fields are bound as soon as
     * the views exist.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building the start Intent; the fragment variants keep the fragment so that
     * results go back to it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Runs after setContentView. The null checks let a layout without the list or the search field
     * skip that listener, and initView runs last, once listview and input_search_query are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listview = ((CountryListView) hasViews.internalFindViewById(R.id.listview));
        input_search_query = ((EditText) hasViews.internalFindViewById(R.id.input_search_query));
        {
            if (listview != null) {
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the adapter's item at the tapped position, cast to
                        // CountryViewBean, so every adapter item must be of that type.
                        CountryListActivity_.this.listviewItemClicked(((CountryViewBean) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.input_search_query));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable model) {
                        // Only the after-change event is used, and each edit starts a new search.
                        CountryListActivity_.this.afterTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                }
                );
            }
        }
        initView();
    }

    /**
     * Unregisters the language receiver before the base teardown, matching the registration in
     * init_.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragmentV4_;

        public IntentBuilder_(Context context) {
            super(context, CountryListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CountryListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CountryListActivity_.class);
            fragmentV4_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentV4_!= null) {
                fragmentV4_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_ != null) {
                    {
                        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
