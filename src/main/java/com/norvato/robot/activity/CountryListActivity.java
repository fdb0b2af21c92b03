/*
 * Shows a searchable list of countries and returns the one picked to the caller as a result
 * Intent. initView attaches the adapter to counteyAll and starts an HTTP GET to the geoip url.
 * Whether that request succeeds or fails, city is set and getCity then asks the Tuya API for the
 * country list. getCity adds server and state from CountryUtils' sample list to each entry and
 * fills both contactList, the full set, and counteyAll, what is shown. Typing in the search box
 * runs SearchListTask, which rebuilds filterList from contactList and then swaps the contents of
 * counteyAll; tapping a row returns that country's fields and finishes.
 */
package com.norvato.robot.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.R;
import com.norvato.robot.adapter.CountryAdpater;
import com.norvato.robot.bean.CountryViewBean;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.CountryUtils;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.contact.ContactItemInterface;
import com.norvato.robot.view.contact.CountryListView;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CountryListActivity extends BaseActivity {

    /**
     * Extra keys under which listviewItemClicked puts the picked country into the result Intent;
     * callers read the values back with these same names.
     */
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String COUNTRY_STATE = "COUNTRY_STATE";
    public static final String COUNTRY_ABBR = "COUNTRY_ABBR";
    public static final String COUNTRY_SERVER = "COUNTRY_SERVER";
    private static final String TAG = "ContactListActivity";
    private CountryAdpater adapter;
    CountryListView listview;
    EditText input_search_query;
    private Toolbar mToolBar;
    private String searchString;
    /**
     * The geoip endpoint is chosen once, when the instance is created: a fixed https address while
     * RetrofitManager.HOST is null, otherwise plain http to that host on port 18080.
     */
    private String url = RetrofitManager.HOST == null ? "https://www.vendor.example/geoip" : "http://" + RetrofitManager.HOST + ":18080/geoip";
    /**
     * Held while onPostExecute clears and refills counteyAll and notifies the adapter, so that
     * swap runs as one step.
     */
    private Object searchLock = new Object();
    /**
     * Written by the search task: true while the query is non-empty, which makes onPostExecute
     * show filterList instead of contactList.
     */
    boolean inSearchMode = false;
    /**
     * Full country list as loaded by getCity; search always filters from here, not from
     * counteyAll, so clearing the query restores every entry.
     */
    List<ContactItemInterface> contactList = new ArrayList<>();
    /**
     * Scratch list that the search task clears and refills on each run.
     */
    List<ContactItemInterface> filterList = new ArrayList<>();
    /**
     * Backs the adapter, which was built on this exact list instance, so its contents are replaced
     * in place and the reference is never swapped.
     */
    List<ContactItemInterface> counteyAll = new ArrayList<>();
    /**
     * Last search started, kept so that a newer keystroke can cancel it before starting another.
     */
    private SearchListTask curSearchTask = null;
    /**
     * Region name from geoip, or the "Taiwan" or empty fallback; getCity reads it to decide how to
     * show the 886 entry.
     */
    private String city = "";


    /**
     * Runs once the views are bound. The adapter must exist before getRetrofit, because the async
     * load ends in adapter.notifyDataSetChanged. The loading dialog shown here is hidden by
     * getCity's success or error callback.
     */
    void initView() {
        showDialog();
        initToolbar();
        setDisplayHomeAsUpEnabled();
        adapter = new CountryAdpater(this,R.layout.country_list_item, counteyAll);
        listview.setAdapter(adapter);
        listview.setFastScrollEnabled(false);
        getRetrofit();
    }

    /**
     * Returns the tapped country as RESULT_OK with five extras and closes, so the caller receives
     * it in onActivityResult.
     */
    void listviewItemClicked(CountryViewBean contact) {
        Intent intent = new Intent();
        intent.putExtra(COUNTRY_CODE, contact.getNumber());
        intent.putExtra(COUNTRY_NAME, contact.getCountryName());
        intent.putExtra(COUNTRY_STATE, contact.getState());
        intent.putExtra(COUNTRY_ABBR, contact.getAbbr());
        intent.putExtra(COUNTRY_SERVER, contact.getServer());
        setResult(RESULT_OK, intent);
        CountryListActivity.this.finish();
    }

    /**
     * Trims and upper-cases the query so it can be compared with upper-cased names; for example
     * typing " ch" gives "CH". Any earlier search still running is cancelled first, so its result
     * is not posted over the newest query's.
     */
    void afterTextChanged() {
        searchString = input_search_query.getText().toString().trim().toUpperCase();
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");

            }
        }
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    /**
     * Filters contactList by prefix in the background and publishes on the main thread; it returns
     * null, and the outcome travels through filterList and inSearchMode.
     */
    private class SearchListTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            filterList.clear();
            String sequence = params[0];
            // startsWith search
            inSearchMode = (sequence.length() > 0);
            if (inSearchMode) {
                for (ContactItemInterface contact : contactList) {
                    CountryViewBean value = (CountryViewBean) contact;
                    boolean addFlag = false;
                    // A country matches when its name starts with the query, ignoring case; for
                    // example "CH" matches "China" and "Chile". When isChinese is set, the pinyin
                    // is also tried, so a Latin-letter prefix can find an entry whose name is not
                    // in Latin letters.
                    if ((value.getCountryName() != null) && (value.getCountryName().toUpperCase().startsWith(sequence))) {
                        addFlag = true;
                    } else if (value.isChinese() && value.getPinyin().toUpperCase().startsWith(sequence)) {
                        addFlag = true;
                    }
                    if (addFlag) {
                        filterList.add(contact);
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing, refilling and notifying happen together under searchLock, and the source
            // is chosen by inSearchMode as the background step left it.
            synchronized (searchLock) {
                counteyAll.clear();
                if (inSearchMode) {
                    counteyAll.addAll(filterList);
                } else {
                    counteyAll.addAll(contactList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Default back arrow: the account_back icon with no listener, which falls back to
     * onBackPressed.
     */
    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.mipmap.account_back, null);
    }


    /**
     * Does nothing when the toolbar was not found, so initToolbar must run first, as initView
     * does.
     */
    protected void setDisplayHomeAsUpEnabled(int backResId, View.OnClickListener listener) {

        if (mToolBar == null) {
            return;
        }

        mToolBar.setNavigationIcon(backResId);
        if (listener != null) {
            mToolBar.setNavigationOnClickListener(listener);
        } else {
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }
    /**
     * Looks the toolbar up only once; the title is coloured from the theme attribute
     * status_font_color, white when the theme does not set it, and given the country-select title.
     */
    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {

                // The TypedArray is recycled right after the colour is read from it.
                final TypedArray a = obtainStyledAttributes(new int[]{R.attr.status_font_color});
                int fontColor = a.getInt(0, Color.WHITE);
                a.recycle();

                mToolBar.setTitleTextColor(fontColor);
                mToolBar.setTitle(R.string.pc_country_select);
            }
        }
    }

    /**
     * Fetches the caller's region from url, with 30-second connect, read and write timeouts and
     * full-body logging. The call is asynchronous, and both callbacks set city before calling
     * getCity, so the country list loads whether geoip works or not.
     */
    private void getRetrofit(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: >>>>>>>>>>>>>>>>>>>");
                // On a network failure city becomes "Taiwan" when
                // CountryUtils.getTaipeiTimeZoneID() is true, else the empty string.
                boolean isTaipei = CountryUtils.getTaipeiTimeZoneID();
                city = isTaipei ? "Taiwan" : "";
                getCity();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.d(TAG, "onResponse: >>>>>>>>>>>>>>>" + string);
                try {
                    // Expects a Result whose data is a String. A parse error, a non-String data
                    // value or a null data value each throw a RuntimeException (JSONException,
                    // ClassCastException or NullPointerException), which takes the same time-zone
                    // fallback as a failed request.
                    Result result = JSON.parseObject(string, Result.class);
                    city = Objects.requireNonNull((String) result.getData());
                } catch (RuntimeException e) {
                    boolean isTaipei = CountryUtils.getTaipeiTimeZoneID();
                    city = isTaipei ? "Taiwan" : "";

                }
                getCity();

            }
        });
    }

    /**
     * Calls the Tuya API tuya.m.country.list, version 3.0, without a session, then fills
     * contactList and counteyAll and hides the loading dialog. On error only the dialog is hidden,
     * and the list stays empty.
     */
    private void getCity() {
        Log.d(TAG, "getCity: >>>>>>>>>>>>>>>" + city);
        TuyaUtils.requestWithApiNameWithoutSession("tuya.m.country.list", "3.0", null, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                List<CountryViewBean> countryViewBeans;
                countryViewBeans = JSON.parseArray(result, CountryViewBean.class);
                List<ContactItemInterface> sampleContactList = CountryUtils.getSampleContactList();
                for (CountryViewBean country : countryViewBeans) {
                        // Copies the short raw fields into the named ones: a becomes both key and
                        // abbr, c the dialling number, and p the pinyin.
                        country.setKey(country.getA());
                        country.setNumber(country.getC());
                        country.setAbbr(country.getA());
                        country.setPinyin(country.getP());
                        country.setChinese(TyCommonUtil.isZh(TuyaSdk.getApplication()));
                        // For the 886 entry, when city is "Taiwan", the name is cut at the first
                        // "(", so a name of the form "A(B)" is shown as "A"; every other entry
                        // keeps its full name.
                        boolean isTaipei = country.getC().equals("886") && city.equalsIgnoreCase("Taiwan");
                        String[] split = country.getN().split("\\(");
                        country.setCountryName(isTaipei ? split[0] : country.getN());
                        // Server and state come from the sample-list entry whose key equals this
                        // country's a code. With no match both stay unset; if several match, the
                        // last one wins.
                        for (ContactItemInterface contactItemInterface : sampleContactList) {
                            CountryViewBean countryViewBean = (CountryViewBean) contactItemInterface;
                            if (!country.getA().equals(countryViewBean.getKey())) continue;
                            country.setServer(countryViewBean.getServer());
                            country.setState(countryViewBean.getState());
                        }
                }

                // Both lists receive the same entries: contactList stays the full source for
                // searching, and counteyAll is what the adapter shows.
                contactList.addAll(countryViewBeans);
                counteyAll.addAll(countryViewBeans);
                adapter.notifyDataSetChanged();
                hideDialog();
            }

            @Override
            public void onError(String errorCode, String error) {
                LogUtils.e(error);
                hideDialog();
            }
        });
    }

}
