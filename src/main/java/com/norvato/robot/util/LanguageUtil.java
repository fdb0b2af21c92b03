/*
 * Converts one language code into several other forms: short upper-case keys, the locale of an
 * activity's resources, java.util.Locale objects, and codes for the server and for
 * applySoltaVanLanguage. Input comes either from the languageCode stored in ProscenicApplication's
 * shared preferences or from ProscenicApplication.getLanguage(). Country checks read
 * ProscenicApplication_.getCountry(). The class holds no state of its own, so its methods can be
 * called in any order. Every mapping compares whole strings, and most of them are case-sensitive.
 */
package com.norvato.robot.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.StringUtils;
import com.norvato.ProscenicApplication;
import com.norvato.ProscenicApplication_;

import java.util.Arrays;
import java.util.Locale;

public class LanguageUtil {
    /**
     * Each upper-case key pairs with the lower-case code below it. exchangeCode turns each code
     * into its key, so "zh" becomes "CN" and "zh-rHK" becomes "HK".
     */
    private static final String IN_CN = "CN";
    private static final String IN_zh = "zh";
    private static final String IN_EN = "EN";
    private static final String IN_en = "en";
    private static final String IN_FR = "FR";
    private static final String IN_fr = "fr";
    private static final String IN_JP = "JP";
    private static final String IN_ja = "ja";
    private static final String IN_ES = "ES";
    private static final String IN_es = "es";
    private static final String IN_DE = "DE";
    private static final String IN_de = "de";
    private static final String IN_IT = "IT";
    private static final String IN_it = "it";
    private static final String IN_RU = "RU";
    private static final String IN_ru = "ru";
    private static final String IN_HK = "HK";
    private static final String IN_hk = "zh-rHK";
    private static final String IN_PL = "PL";
    private static final String IN_pl = "pl";
    //8个国家列表
    private static final String[] EIGHT_LANG = {IN_CN, IN_EN, IN_JP, IN_IT, IN_ES, IN_FR, IN_DE, IN_RU};
    public static final String SERVER_LANGUAGE = "lan";

    /**
     * 简化键值
     *
     * @param code
     * @return
     */
    public static String exchangeCode(String code) {
        // Matching is exact and case-sensitive, so "ZH", "ko" or an empty string all fall to the
        // default "EN". A null code throws NullPointerException, because that is how a switch on
        // String behaves.
        switch (code) {
            case LanguageUtil.IN_hk:
                return LanguageUtil.IN_HK;
            case LanguageUtil.IN_de:
                return LanguageUtil.IN_DE;
            case LanguageUtil.IN_it:
                return LanguageUtil.IN_IT;
            case LanguageUtil.IN_fr:
                return LanguageUtil.IN_FR;
            case LanguageUtil.IN_es:
                return LanguageUtil.IN_ES;
            case LanguageUtil.IN_en:
                return LanguageUtil.IN_EN;
            case LanguageUtil.IN_zh:
                return LanguageUtil.IN_CN;
            case LanguageUtil.IN_ja:
                return LanguageUtil.IN_JP;
            case LanguageUtil.IN_ru:
                return LanguageUtil.IN_RU;
            case LanguageUtil.IN_pl:
                return LanguageUtil.IN_PL;
            default:
                return LanguageUtil.IN_EN;
        }
    }

    /**
     * 判断是否是8个国家的语言
     *
     * @return true = 是8个语言
     */
    public static boolean isEightLanguage() {
        // The match is exact and case-sensitive against the eight keys. "HK" and "PL" are not
        // among them, so those countries return false.
        final String country = ProscenicApplication_.getCountry();
        return Arrays.asList(EIGHT_LANG).contains(country);
    }

    public static boolean isTradChinese() {
        final String country = ProscenicApplication_.getCountry();
        // Three country values count as traditional Chinese: "HK", "TW" and "MO".
        return IN_HK.equals(country) || "TW".equals(country) || "MO".equals(country);
    }

    public static void applyUserLocale(Activity activity) {
        //首选本地语言
        final String languageCode = ProscenicApplication.getSharedPreference().languageCode().get();
        // An empty stored code means follow the system language, so no change is made. isEmpty is
        // checked first, which keeps equalsIgnoreCase from running on an empty code. The
        // comparison ignores case, so a stored "EN" against a system "en" also leaves the
        // resources unchanged.
        boolean isSameAsSystemLanguageCode = StringUtils.isEmpty(languageCode) ||
                languageCode.equalsIgnoreCase(ProscenicApplication.getSystmeLanguage());
        Constant.languageLogger.debug("LanguageUtil languageCode === " + languageCode);
        Constant.languageLogger.debug("LanguageUtil Locale.getDefault().getDisplayLanguage() === " + ProscenicApplication.getSystmeLanguage());
        Constant.languageLogger.debug("LanguageUtil isSameAsSystemLanguageCode === " + isSameAsSystemLanguageCode);
        if (!isSameAsSystemLanguageCode) {
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Configuration.setLocale is available from API 17; older builds set the public locale
            // field instead. Both branches build the same Locale. "zh-rHK" in any case becomes
            // Locale.TRADITIONAL_CHINESE. Any other code becomes a language-only locale from the
            // lower-cased code, so "DE" gives new Locale("de", "").
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(languageCode.equalsIgnoreCase("zh-rHK") ? Locale.TRADITIONAL_CHINESE : new Locale(languageCode.toLowerCase(), ""));
            } else {
                config.locale = languageCode.equalsIgnoreCase("zh-rHK") ? Locale.TRADITIONAL_CHINESE : new Locale(languageCode.toLowerCase(), "");
            }
            // Only this activity's Resources are updated. Strings loaded through them after this
            // call use the new locale.
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * 转换成御宫的语言code
     */
    public static String applySoltaVanLanguage() {
        // Case-sensitive. The two Chinese codes become script tags: "zh" gives "zh-Hans" and
        // "zh-rHK" gives "zh-Hant". The other listed codes pass through unchanged, and so does any
        // unlisted code such as "pl". A null code throws at the first equals.
        String languageCode = ProscenicApplication.getLanguage();
        Constant.languageLogger.debug("LanguageUtil languageCode === " + languageCode);
        if (languageCode.equals("zh")) {
            return "zh-Hans";
        } else if (languageCode.equals("en")) {
            return "en";
        } else if (languageCode.equals("de")) {
            return "de";
        } else if (languageCode.equals("es")) {
            return "es";
        } else if (languageCode.equals("fr")) {
            return "fr";
        } else if (languageCode.equals("it")) {
            return "it";
        } else if (languageCode.equals("ja")) {
            return "ja";
        } else if (languageCode.equals("ru")) {
            return "ru";
        } else if (languageCode.equals("zh-rHK")) {
            return "zh-Hant";
        }
        return languageCode;
    }

    public static String getCurrentLanguageCode() {
        final String languageCodeinSp = ProscenicApplication.getSharedPreference().languageCode().get();
        // With nothing stored, ProscenicApplication.nationality is returned as it is. Otherwise
        // the stored code is shortened by exchangeCode, so "ja" gives "JP" and an unknown code
        // gives "EN".
        return StringUtils.isEmpty(languageCodeinSp) ? ProscenicApplication.nationality : exchangeCode(languageCodeinSp);
    }

    public static Locale getLocale() {
        final String languageCodeinSp = ProscenicApplication.getLanguage();
        Logger.i("languageCodeinSp >>>>>>>>>>>>> " + languageCodeinSp);
        // Case-insensitive. Codes not listed here, such as "pl", yield an English locale.
        if (languageCodeinSp.equalsIgnoreCase(IN_hk)) {
            // Traditional Chinese is given region TW, not HK.
            return new Locale("zh", "TW");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_zh)) {
            // The input's casing is passed on, but Locale lower-cases the language, so "ZH" still
            // yields zh_CN.
            return new Locale(languageCodeinSp, "CN");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_en)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_de)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_es)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_fr)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_it)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_ru)) {
            return new Locale(languageCodeinSp, "");
        } else if (languageCodeinSp.equalsIgnoreCase(IN_ja)) {
            // Japanese and Korean get explicit regions, JP and KR. "ko" is accepted here even
            // though exchangeCode and applySeverLanguage have no Korean case.
            return new Locale(IN_ja, "JP");
        } else if (languageCodeinSp.equalsIgnoreCase("ko")) {
            return new Locale("ko", "KR");
        } else {
            return new Locale(IN_en, "");
        }
    }

    //转换给服务器的语言代码
    public static String applySeverLanguage() {
        String languageCode = ProscenicApplication.getLanguage();
        // Case-sensitive. "zh" becomes "cn", "ja" becomes "jp" and "zh-rHK" becomes "hk", while
        // the other listed codes, including "pl", pass through. Unlike applySoltaVanLanguage,
        // unlisted codes fall back to "en", so "ko" gives "en".
        if (languageCode.equals("zh")) {
            return "cn";
        } else if (languageCode.equals("en")) {
            return languageCode;
        } else if (languageCode.equals("de")) {
            return languageCode;
        } else if (languageCode.equals("es")) {
            return languageCode;
        } else if (languageCode.equals("fr")) {
            return languageCode;
        } else if (languageCode.equals("it")) {
            return languageCode;
        } else if (languageCode.equals("ja")) {
            return "jp";
        } else if (languageCode.equals("ru")) {
            return languageCode;
        } else if (languageCode.equals("zh-rHK")) {
            return "hk";
        } else if (languageCode.equals("pl")) {
            return languageCode;
        }
        return "en";
    }
}
