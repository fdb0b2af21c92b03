package com.norvato.robot.util;

/**
 * A country of the app's own table: ISO key (abbr), calling code, continent (state) and the
 * cloud region (server: cn, eu or us).
 */
public class CountryBean {

    private final String abbr;
    private final String code;
    private final String state;
    private final String server;

    public CountryBean(String abbr, String code, String state, String server) {
        this.abbr = abbr;
        this.code = code;
        this.state = state;
        this.server = server;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getServer() {
        return server;
    }
}
