/*
 * Finishes the deploy page as a Runnable, reaching the activity through the JsBridge it was built
 * with.
 */
package com.soltavan.sdk.activity;

/** 关闭 JsBridge 所属的页面。 */
final class HtmlFinishRunnable implements Runnable {

    private final HtmlDeployNewActivity.JsBridge jsBridge;

    HtmlFinishRunnable(HtmlDeployNewActivity.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        jsBridge.activity.finish();
    }
}
