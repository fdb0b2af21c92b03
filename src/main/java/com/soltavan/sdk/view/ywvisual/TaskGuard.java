package com.soltavan.sdk.view.ywvisual;

/**
 * 简单的忙碌标记：tryBegin() 在已被占用时返回 true；
 * 否则占用并返回 false。run() 释放占用。
 */
public class TaskGuard implements Runnable{

    private boolean busy = false;

    /**
     * Returns true when the caller must skip; false means the caller now holds the flag until
     * run().
     */
    public boolean tryBegin() {
        if (busy) {
            return true; // 已有任务在跑，拒绝
        }
        busy = true;
        return false; // 放行
    }

    /** 任务完成时调用，释放锁 */
    @Override
    public void run() {
        busy = false;
    }
}
