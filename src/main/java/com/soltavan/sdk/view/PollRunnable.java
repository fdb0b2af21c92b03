/*
 * One polling step for ApDeployWatcher: while polling is true it checks the connection and reposts
 * itself after 1000 ms, and a run that finds polling false posts nothing, which ends the chain.
 */
package com.soltavan.sdk.view;

/**
 * 循环监听手机的网络环境
 */
class PollRunnable implements Runnable {
    final ApDeployWatcher owner;

    PollRunnable(ApDeployWatcher apDeployWatcher) {
        this.owner = apDeployWatcher;
    }

    @Override
    public void run() {
        if (owner.polling) {
            owner.checkNetwork();
            owner.handler.postDelayed(owner.pollRunnable, 1000L);
        }
    }
}
