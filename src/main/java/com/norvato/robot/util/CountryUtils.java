/*
 * Answers country questions by ISO key: the SIM's country, and a key's calling code, display name,
 * continent or server region. Each lookup scans a freshly built CommonUtil list with a
 * case-insensitive match and returns "" when nothing matches. getSampleContactList turns the whole
 * table into view beans, one per entry, in table order.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norvato.robot.bean.CountryViewBean;
import com.norvato.robot.view.contact.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Looks countries up by ISO key in CommonUtil's table. An unknown key gives "".
 */
public class CountryUtils {

    /**
     * The SIM card's country, or "" when there is none.
     */
    public static String getCountryKey(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is handled the same way as a SIM that reports no country.
        String iso = manager == null ? null : manager.getSimCountryIso();
        // Upper-cased with the root locale, so "cn" becomes "CN" whatever the device language.
        return iso == null ? "" : iso.toUpperCase(Locale.ROOT);
    }

    /**
     * Linear scan where the first match wins. A null key never matches, because
     * equalsIgnoreCase(null) is false.
     */
    private static CountryBean find(String key) {
        for (CountryBean bean : CommonUtil.getDefaultCountryData()) {
            if (bean.getAbbr().equalsIgnoreCase(key)) {
                return bean;
            }
        }
        return null;
    }

    public static String getCountryNum(String key) {
        CountryBean bean = find(key);
        return bean == null ? "" : bean.getCode();
    }

    public static String getCountryTitle(String key) {
        CountryBean bean = find(key);
        return bean == null ? "" : getCountryName(bean);
    }

    public static String getCountrySta(String key) {
        CountryBean bean = find(key);
        return bean == null ? "" : bean.getState();
    }

    public static String getCountryServer(String key) {
        CountryBean bean = find(key);
        return bean == null ? "" : bean.getServer();
    }

    public static String getCountryName(CountryBean bean) {
        // The name comes from the device's default locale, e.g. key DE shows as "Germany" on an
        // English device.
        return new Locale("", bean.getAbbr()).getDisplayCountry();
    }

    public static boolean getTaipeiTimeZoneID() {
        // Compares the zone ID exactly, so another zone with the same UTC offset gives false.
        return "Asia/Taipei".equals(TimeZone.getDefault().getID());
    }

    public static List<ContactItemInterface> getSampleContactList() {
        List<ContactItemInterface> list = new ArrayList<>();
        for (CountryBean bean : CommonUtil.getDefaultCountryData()) {
            CountryViewBean view = new CountryViewBean();
            // key and abbr both get the ISO key.
            view.setKey(bean.getAbbr());
            view.setAbbr(bean.getAbbr());
            view.setNumber(bean.getCode());
            view.setCountryName(getCountryName(bean));
            view.setState(bean.getState());
            view.setServer(bean.getServer());
            list.add(view);
        }
        return list;
    }
}
