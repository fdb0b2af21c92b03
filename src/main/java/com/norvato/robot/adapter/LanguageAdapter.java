/*
 * Lists language display names and marks the one for the app's current language with a selected
 * icon. The constructor maps codes to names from the two parallel arrays in
 * ChangeLanguageActivity. convert() turns the current code into a name and compares it with each
 * row's text.
 */
package com.norvato.robot.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.system.ChangeLanguageActivity;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    SharedPreferencesInterface_ sharedPreferencesInterface_ = ProscenicApplication.getSharedPreference();

    private Map<String, String> languageMap = new HashMap<>();

    public LanguageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // The loop is bounded by languageNames, so languageCodes must be at least as long and
        // aligned by index. Otherwise it throws ArrayIndexOutOfBoundsException. A duplicate code
        // keeps the last name.
        for (int i = 0; i < ChangeLanguageActivity.languageNames.length; i++) {
            languageMap.put(ChangeLanguageActivity.languageCodes[i], ChangeLanguageActivity.languageNames[i]);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        String lan = ProscenicApplication.getLanguage();
        // Example: if the current code maps to "English", only the row whose text is "English"
        // gets the selected icon. An empty current code, or one missing from the map (get returns
        // null), selects no row.
        boolean isSelected = (!StringUtils.isEmpty(lan) && item.equals(languageMap.get(lan)));
        helper.setImageResource(R.id.iv_select_language, isSelected ? R.mipmap.select_icon_selected : R.mipmap.select_icon);
        helper.setText(R.id.tv_language, item);
    }

}
