/*
 * Carries one country entry for a list view built on ContactItemInterface, pairing the raw list
 * fields with values the app fills in. Every field is a String or boolean with a plain getter and
 * setter: nothing is validated or derived here, so the code that fills the app-side fields must
 * keep them consistent with the raw ones.
 */
package com.norvato.robot.bean;

import com.norvato.robot.view.contact.ContactItemInterface;

/**
 * A country of the country list: a, c, n and p are the fields of the Tuya country list (abbr,
 * calling code, name, pinyin); the others are filled in by the app.
 */
public class CountryViewBean implements ContactItemInterface {
    private String a;
    private String c;
    private String n;
    private String p;
    /**
     * Nothing in this class derives key from p, pinyin or countryName, so callers that sort or
     * group by it must set it themselves.
     */
    private String key;
    private String abbr;
    private String number;
    private String countryName;
    private String pinyin;
    /**
     * server and state are free-form Strings with no default, so they read as null until set.
     */
    private String server;
    private String state;
    private boolean chinese;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }
}
