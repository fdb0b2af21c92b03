/*
 * Wraps a message for EventBus posts: an int code that tells subscribers what happened, plus an
 * optional object payload and an optional Bundle. Receivers switch on the code and read whichever
 * extras the sender set; extras that were not set stay null.
 */
package com.soltavan.sdk;

import android.os.Bundle;

public class EventBusBean {
    private Object obj;
    private int what;
    private Bundle bundle;

    public EventBusBean(int what) {
        this.what = what;
    }

    public EventBusBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventBusBean(int what, Bundle bundle) {
        this.bundle = bundle;
        this.what = what;
    }

    public EventBusBean(int what, Object obj, Bundle bundle) {
        this.what = what;
        this.bundle = bundle;
        this.obj = obj;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Casts the payload to whatever type the caller expects without a check, so a wrong type fails
     * only at the caller, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObj() {
        return (T) obj;
    }

    public int getWhat() {
        return what;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
