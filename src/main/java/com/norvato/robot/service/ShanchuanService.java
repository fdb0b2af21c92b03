/*
 * Runs three polling loops that resend saved requests to RemoteServiceImpl every three seconds:
 * login sends a user id, binding sends an sn and id, and rename sends an sn and nickname. Each
 * start method creates a new single-thread scheduler, stores it in the one shared
 * scheduledExecutorService field, and reads its inputs from SharedPreferencesInterface_ on every
 * tick. A loop stops itself after nine ticks by calling its matching end method, which shuts down
 * the shared scheduler and removes that loop's stored values. remoteService and sharedPreferences
 * are not assigned here and must be set before a start method runs, as ShanchuanService_.init_
 * does.
 */
package com.norvato.robot.service;

import android.text.TextUtils;

import com.norvato.robot.https.RemoteServiceImpl;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ShanchuanService {

    RemoteServiceImpl remoteService;
    SharedPreferencesInterface_ sharedPreferences;


    /**
     * Holds only the most recently started scheduler. Starting a second loop overwrites it, so any
     * end method shuts down whichever loop started last.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Each counter starts at 1, so incrementAndGet reaches 10 on the ninth tick, about 27 seconds
     * after start (first run at 3 s, then every 3 s).
     */
    private AtomicInteger login_times = new AtomicInteger(1);
    private AtomicInteger binding_times = new AtomicInteger(1);
    private AtomicInteger rename_times = new AtomicInteger(1);

    /**
     * 登陆
     */
    public void startLogin() {
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService = executor;
        scheduledExecutorService.scheduleAtFixedRate(() -> {
            final String userId = sharedPreferences._3irobotics_LOGIN_userId().get();
            // The captured executor, not the shared field, is shut down here, so this loop stops
            // even if another start call has replaced the field. Resetting the counter to 1 gives
            // a later startLogin a full nine ticks again.
            if (login_times.incrementAndGet() >= 10) {
                endLogin();
                executor.shutdown();
                login_times.set(1);
            }
            // userId was read before endLogin removed it, so the final tick still sends it if it
            // was set.
            if (!TextUtils.isEmpty(userId)) {
                remoteService.updateUserIdByUsername(userId);
                final String user = sharedPreferences._3irobotics_LOGIN_user().get();
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * 结束登陆
     */
    public void endLogin() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_LOGIN_userId().remove();
        sharedPreferences._3irobotics_LOGIN_user().remove();
    }

    /**
     * 绑定
     */
    public void startBinding() {
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService = executor;
        scheduledExecutorService.scheduleAtFixedRate(() -> {
            // Here the limit check runs before the reads, so on the ninth tick id and sn are read
            // after endBinding has already removed them.
            if (binding_times.incrementAndGet() >= 10) {
                endBinding();
                executor.shutdown();
                binding_times.set(1);
            }
            final String id = sharedPreferences._3irobotics_BINDING_id().get();
            final String sn = sharedPreferences._3irobotics_BINDING_sn().get();
            // Both sn and id must be non-empty. Otherwise this tick sends nothing and the loop
            // keeps polling until the limit.
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(id)) {
                remoteService.bindding_3irobotics(sn, id);
                final String nickname = sharedPreferences._3irobotics_BINDING_nickname().get();
                final String version = sharedPreferences._3irobotics_BINDING_version().get();
                final String user = sharedPreferences._3irobotics_LOGIN_user().get();
            }

        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * 结束绑定
     */
    public void endBinding() {
        // The shared scheduler shut down here may belong to a loop started after this one.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_BINDING_id().remove();
        sharedPreferences._3irobotics_BINDING_nickname().remove();
        sharedPreferences._3irobotics_BINDING_sn().remove();
        sharedPreferences._3irobotics_BINDING_version().remove();
    }

    /**
     * 机器人重命名
     */
    public void startRename() {
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService = executor;
        scheduledExecutorService.scheduleAtFixedRate(() -> {
            final String sn = sharedPreferences._3irobotics_RENAME_sn().get();
            final String nickname = sharedPreferences._3irobotics_RENAME_nickname().get();
            if (rename_times.incrementAndGet() >= 10) {
                endRename();
                executor.shutdown();
                rename_times.set(1);
            }
            // sn and nickname were read before endRename cleared them, so the ninth tick can still
            // send the rename.
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(nickname)) {
                remoteService.rename_binding(sn, nickname);
                final String id = sharedPreferences._3irobotics_RENAME_id().get();
                final String version = sharedPreferences._3irobotics_RENAME_version().get();
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * 结束重命名
     */
    public void endRename() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_RENAME_id().remove();
        sharedPreferences._3irobotics_RENAME_nickname().remove();
        sharedPreferences._3irobotics_RENAME_sn().remove();
        sharedPreferences._3irobotics_RENAME_version().remove();
    }

}
