/*
 * Shows a list of languages and, once the user confirms one, saves its code in preferences,
 * switches the app's resource locale to it and restarts the app. The list rows, the confirm dialog
 * and the applied code all index two parallel arrays by the same position, so the tapped row
 * decides both the name shown and the code used. The presenter's success callback reuses the same
 * switching path with the last confirmed code.
 */
package com.norvato.robot.activity.system;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.LanguageAdapter;
import com.norvato.robot.presenter.system.ChangeLanguagePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ChangeLanguageView;
import com.kongzue.dialog.v2.SelectDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.Locale;

/**
 * Function:语言选择
 *
 */
@EActivity(R.layout.activity_change_language)
public class ChangeLanguageActivity extends MvpActivity<ChangeLanguagePresenter> implements ChangeLanguageView, BaseQuickAdapter.OnItemClickListener {
    /**
     * Display names for the rows; entry i must stay paired with languageCodes entry i, since one
     * row position reads from both arrays.
     */
    public static final String[] languageNames = {"中文", "English", "Deutsch", "Español", "Français", "Italiano", "日本語", "русский", "繁體中文", "Polski"};
    /**
     * Codes that are saved and turned into the Locale; for example position 1 gives "en" here and
     * "English" in languageNames.
     */
    public static final String[] languageCodes = {"zh", "en", "de", "es", "fr", "it", "ja", "ru", "zh-rHK", "pl"};
    @ViewById
    Titlebar titlebar_change_language;
    @ViewById
    RecyclerView rv_language;
    private LanguageAdapter adapter;
    /**
     * Last code confirmed in the dialog; null until a row is confirmed, and read again by
     * modifyUserDafaultLanguageSucceed.
     */
    private String languageCode;

    @AfterViews
    void initView() {
        setMarginForLinearLayout(titlebar_change_language);
        titlebar_change_language.setLeftTitleClickListener(view -> finish());
        rv_language.setLayoutManager(new LinearLayoutManager(this));
        // Rows come straight from languageNames, so adapter positions line up with both arrays.
        adapter = new LanguageAdapter(R.layout.language_item, Arrays.asList(languageNames));
        adapter.setOnItemClickListener(this);
        rv_language.setAdapter(adapter);
    }


    @Override
    protected ChangeLanguagePresenter createPresenter() {
        return new ChangeLanguagePresenter(this, this);
    }


    @Override
    public void getDataFail(String data) {
        ToastUtils.showShort(data);
    }

    @Override
    public void modifyUserDafaultLanguageSucceed() {
        changeLanguage(languageCode);
    }

    public void changeLanguage(String languageCode) {
        Constant.languageLogger.debug("更换语言页面 languageCode === " + languageCode);
        sharedPreferences.languageCode().put(languageCode);
        //更换应用内语言显示
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Preferences keep the code in its original case, while the locale gets the lowercased
        // form, for example "zh-rHK" becomes "zh-rhk" here.
        config.locale = new Locale(languageCode.toLowerCase());
        resources.updateConfiguration(config, dm);
        // The RomUtils.isVivo() result is passed as the relaunch flag, and then every open
        // activity is finished so no remaining screen keeps the old resources.
        AppUtils.relaunchApp(RomUtils.isVivo());
        ActivityUtils.finishAllActivities();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Nothing changes until the confirm button is pressed, and cancel does nothing. The
        // message is the change_language_to text followed by the row's name, so row 2 shows that
        // text plus "Deutsch".
        SelectDialog.show(this, getResources().getString(R.string.tip),
                String.format("%s%s", getResources().getString(R.string.change_language_to), languageNames[position]),
                getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
                    languageCode = languageCodes[position];
                    changeLanguage(languageCode);
                }, getResources().getString(R.string.cancel), (dialog, which) -> {
                });

    }
}
