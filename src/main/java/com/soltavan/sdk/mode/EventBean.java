package com.soltavan.sdk.mode;

import android.os.Bundle;

/**
 * Event posted on EventBus inside the SDK: what is the event code, obj or bundle the payload.
 */
public class EventBean {
    private final int what;
    private Object obj;
    private Bundle bundle;

    public EventBean(int what) {
        this.what = what;
    }

    public EventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventBean(int what, Bundle bundle) {
        this.what = what;
        this.bundle = bundle;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
