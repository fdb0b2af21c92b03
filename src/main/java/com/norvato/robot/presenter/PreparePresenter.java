/*
 * Runs two checks for a Wi-Fi preparation screen and reports them to a PrepareWifiView.
 * getWifiList streams access point scans on an io thread and delivers each list on the main
 * thread. ping stores the address, shows a non-cancelable progress dialog and starts a thread that
 * runs one system ping. The ping's exit status reaches MyHandler as the message code, and the
 * handler updates the view and hides the dialog. V must implement PrepareWifiView, since
 * initHandler and the scan callback cast to it.
 */
package com.norvato.robot.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.github.pwittchen.reactivewifi.ReactiveWifi;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.https.WifiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.PrepareWifiView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreparePresenter<V extends BaseView> implements Runnable {
    /**
     * Built in the constructor with Handler's no-argument form, so it binds to the Looper of the
     * thread that creates the presenter; create the presenter on the main thread so handleMessage
     * can touch the view and dialog.
     */
    public MyHandler myHandler;
    protected final String Tag = getClass().getSimpleName();
    protected Context context;
    public V mvpView;
    private ProgressDialog progressDialog;
    /**
     * Written by ping just before the thread starts and read by run; a second ping before the
     * first finishes overwrites it.
     */
    private String ip;
    private Subscription subscribe;
    public RemoteService apiStores;

    public PreparePresenter(Context mCtx, V view) {
        this.mvpView = view;
        this.context = mCtx;
        apiStores = RetrofitManager.remoteService(mCtx);
        initHandler();
    }

    public void initHandler() {
        myHandler = new MyHandler((PrepareWifiView) mvpView);
    }

    /**
     * Nulls the view first so scan callbacks that still arrive are dropped by their null checks,
     * then stops the scan stream.
     */
    public void detachView() {
        mvpView = null;
        onUnsubscribe();
    }

    public void onUnsubscribe() {
        //RxJava取消注册，以避免内存泄露
        if (subscribe != null)
            subscribe.unsubscribe();
    }

    public void getWifiList() {

        subscribe = ReactiveWifi.observeWifiAccessPoints(ProscenicApplication.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WifiCallback<List<ScanResult>>() {

                    @Override
                    public void onSuccess(List<ScanResult> results) {
                        Constant.bindingLogger.debug("ReactiveWifi 响应：model.size() = {}", results.size());
                        if (results != null) {
                            if (mvpView != null)
                                ((PrepareWifiView) mvpView).resultWifiSucceed(results);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (mvpView != null) {
                            mvpView.getDataFail(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Reuses one dialog: the title and non-cancelable flag are set only when it is first built,
     * while the message is replaced on every call.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(context.getString(R.string.rebote_no_init));
        }
        progressDialog.show();
        progressDialog.setMessage(message);
    }

    public void hideProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike hideProgressDialog, drops the reference so the next showProgressDialog builds a fresh
     * dialog.
     */
    public void clearDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public void ping(String ip) {
        showProgressDialog(context.getString(R.string.pc_matching_network));
        this.ip = ip;
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        Process p = null;
        try {
            // Sends one echo request with a one-second deadline; ping exits with 0 when a reply
            // came back.
            p = Runtime.getRuntime().exec("ping -c 1 -w 1 " + ip);
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read to the end before waitFor so the child cannot block on a full
            // pipe; the collected text is not used further.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            int status = p.waitFor();
            Log.i("WifiAdmin", "网络 ping 直" + status);
            // The exit status becomes msg.what; the handler treats 0 as reachable and every other
            // value, including the -1 sent on errors, as not reachable.
            myHandler.sendEmptyMessage(status);
        } catch (IOException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-1);
        } finally {
            if (p != null) {
                // destroy() also closes the process streams.
                p.destroy();
            }
        }
    }

    public class MyHandler extends Handler {
        private WeakReference<PrepareWifiView> view;

        public MyHandler(PrepareWifiView view) {
            this.view = new WeakReference<PrepareWifiView>(view);
        }

        @Override
        public void handleMessage(Message msg) {//0 代表可用
            super.handleMessage(msg);
            // The weak reference lets the view be collected while a ping is pending; if it is gone
            // the result is dropped, but the dialog is still hidden below.
            if (view != null && view.get() != null) {
                if (msg.what == 0) {
                    view.get().networkAvailable();
                } else {
                    view.get().networkNotAvailable();
                }
            }
            hideProgressDialog();
        }

    }
}
