/*
 * Drives pairing of a Tuya-based robot and the server calls around it. getToken, initAPDevice or
 * initEZDevice build an ITuyaActivator from the stored ssid and wifiPassWord, start it, and run a
 * one-second progress timer on a single-thread scheduler. The activator listener stops both the
 * activator and the timer on success or error, then reports to the view. The uploadingBind
 * overloads then register the device with the server, and rename, logout and updateLogFiles cover
 * related requests. Every server call shows loading first and hides it in onFinish. cancel() ends
 * a session for good, since isCancel is never reset.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.TuyaBindView;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 绑定
 */
public class TuyaBindPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * Field initializers run after super(context, mvpView) returns, so this cast reads mvpView as
     * it stands once the base constructor has run; a view that is not a TuyaBindView fails with
     * ClassCastException when the presenter is built.
     */
    private TuyaBindView tuyaView = (TuyaBindView) mvpView;
    private String ssid;
    private String wifiPassWord;
    private int mode;
    /**
     * Seconds counted by the progress timer, from 0 up to CONFIG_TIME_OUT; nothing resets it, so a
     * later timer on the same instance would resume from the old count.
     */
    private int bindsecond = 0;
    /**
     * Shared bound: the progress timer stops counting at 120 ticks, and the same value is handed
     * to the activator as its timeout.
     */
    private static final long CONFIG_TIME_OUT = 120;
    private ITuyaActivator tuyaActivator;
    private static final String TAG = "TuyaBindPresenter";
    public final static int MAX_BIND_TIME = 1;
    public final static String DEVICE_FIND = "device_find";
    public final static String DEVICE_BIND_SUCCESS = "device_bind_success";
    /**
     * Set only by cancel(); once true, any timer tick that reads it does nothing.
     */
    private boolean isCancel = false;
    /**
     * A single thread runs every progress tick. Once it is shut down (by the timer itself, by
     * activation success, by an activation error or by cancel()), it rejects new schedules, and
     * startTimePro then throws RejectedExecutionException.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    public TuyaBindPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    /**
     * Server result code that sends a failed bind to tokenTimeout instead of getDataFail.
     */
    private static final int TOKEN_TIME_OUT = 102;

    /**
     * Sends the bind as separate fields plus a binding name. The three uploadingBind overloads
     * differ only in the request they build, and each reports success through resultBindSucceed
     * with the server's code and message.
     */
    public void uploadingBind(String token, String userName, String sn, String type, String model, String bindingName) {
        Constant.tuyaBindLogger.debug("开始调用服务器绑定接口"
                + " userName ={} ，sn={}，type ={} ，model = {} ", userName, sn, type, model);
        tuyaView.showLoading();
        addSubscription(apiStores.bindingCommon(token, userName, sn, type, model, bindingName), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int resultCode, String resultMsg, RoborInfo roborInfo) {
                tuyaView.resultBindSucceed(resultCode, resultMsg);
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onSuccess " + " code = {}, msg={} ", resultCode, resultMsg);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onFailure " + " code = {}, msg={} ", resultCode, msg);
                if (resultCode == TOKEN_TIME_OUT) {
                    tuyaView.tokenTimeout(msg);
                    Constant.tuyaBindLogger.debug("服务器绑定接口 token 过期，并退出登录");
                } else {
                    tuyaView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
                tuyaView.hideLoading();
            }
        });
    }

    /**
     * Same flow, but the parameters arrive as a prebuilt map, which is also logged as JSON before
     * the request.
     */
    public void uploadingBind(String token, Map<String, Object> maps) {
        Constant.tuyaBindLogger.debug("开始调用服务器绑定接口"
                + " param = {} ", JSON.toJSONString(maps));
        tuyaView.showLoading();
        addSubscription(apiStores.bindingCommon(token, maps), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int resultCode, String resultMsg, RoborInfo roborInfo) {
                tuyaView.resultBindSucceed(resultCode, resultMsg);
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onSuccess " + " code = {}, msg={} ", resultCode, resultMsg);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onFailure " + " code = {}, msg={} ", resultCode, msg);
                if (resultCode == TOKEN_TIME_OUT) {
                    tuyaView.tokenTimeout(msg);
                    Constant.tuyaBindLogger.debug("服务器绑定接口 token 过期，并退出登录");
                } else {
                    tuyaView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
                tuyaView.hideLoading();
            }
        });
    }

    /**
     * Same flow without a binding name.
     */
    public void uploadingBind(String token, String userName, String sn, String type, String model) {
        Constant.tuyaBindLogger.debug("开始调用服务器绑定接口"
                + " userName ={} ，sn={}，type ={} ，model = {} ", userName, sn, type, model);
        tuyaView.showLoading();
        addSubscription(apiStores.bindingCommon(token, userName, sn, type, model), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int resultCode, String resultMsg, RoborInfo roborInfo) {
                tuyaView.resultBindSucceed(resultCode, resultMsg);
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onSuccess " + " code = {}, msg={} ", resultCode, resultMsg);

            }

            @Override
            public void onFailure(int resultCode, String msg) {
                Constant.tuyaBindLogger.debug("调用服务器绑定接口 onFailure " + " code = {}, msg={} ", resultCode, msg);
                if (resultCode == TOKEN_TIME_OUT) {
                    tuyaView.tokenTimeout(msg);
                    Constant.tuyaBindLogger.debug("服务器绑定接口 token 过期，并退出登录");
                } else {
                    tuyaView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
                tuyaView.hideLoading();
            }
        });

    }


    /**
     * On success the view receives the newName that was sent, not a value taken from the response.
     */
    public void rename(String token, String userName, String sn, String newName) {
        ((BaseView) mvpView).showLoading();
        addSubscription(apiStores.rename(token, userName, sn, newName), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                tuyaView.alterNameSucceed(newName);
                Constant.tuyaBindLogger.debug("调用服务器 修改名称 onSuccess "
                        + " code = {}, msg={} ", code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                tuyaView.alterNameFailure();
                Constant.tuyaBindLogger.debug("调用服务器 修改名称 onFailure "
                        + " code = {}, msg={} ", code, msg);
            }

            @Override
            public void onFinish() {
                ((BaseView) mvpView).hideLoading();
            }
        });
    }

    //向涂鸦请求token
    public void getToken() {
        // Starts the progress timer before handing the token to the view; initEZDevice does not
        // start the timer itself, while initAPDevice does.
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String s) {
                startTimePro();
                tuyaView.getTokenSuccess(s);
            }

            @Override
            public void onFailure(String s, String s1) {
                Constant.tuyaBindLogger.debug("tuya getToken onFailure  s = {}, s1 ={} ", s, s1);
                tuyaView.getTokenFailure();
            }
        });
    }

    //EZ绑定方式初始化
    public void initEZDevice(String token) {
        // ssid and wifiPassWord must already be set through their setters, because setBuiler reads
        // them here.
        tuyaActivator = TuyaUtils.activator(setBuiler(token, ActivatorModelEnum.TY_EZ));
        start();
    }

    /**
     * Ticks start at once and repeat every second. The first reports 1 and the 120th reports 120;
     * the 121st, at about 120 seconds, shuts the scheduler down instead of reporting.
     */
    private void startTimePro() {
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!isCancel) {
                    if (bindsecond < CONFIG_TIME_OUT) {
                        bindsecond++;
                        tuyaView.progressUpdate(bindsecond, 1000);
                    } else {
                        scheduledExecutorService.shutdownNow();
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    //ap绑定方式初始化
    public void initAPDevice(String token) {
        // Unlike the EZ path, AP pairing starts the timer here, before the activator exists.
        startTimePro();
        tuyaActivator = TuyaUtils.activator(setBuiler(token, ActivatorModelEnum.TY_AP));
        start();
    }

    //设置监听
    private ActivatorBuilder setBuiler(String token, ActivatorModelEnum tyApModel) {
        Constant.tuyaBindLogger.debug(" setBuiler  "
                + "ssid   ={}  ，model = {}", ssid, tyApModel.toString());
        // The activator gets the same CONFIG_TIME_OUT the progress timer counts to. The listener
        // below is where the timer is stopped on a pairing outcome.
        return new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(context)
                .setPassword(wifiPassWord)
                .setActivatorModel(tyApModel)
                .setTimeOut(CONFIG_TIME_OUT)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String s, String s1) {
                        // The activator is stopped first, then pending ticks are cancelled, all
                        // before the view hears of the failure.
                        stop();
                        if (scheduledExecutorService != null) {
                            scheduledExecutorService.shutdownNow();
                        }
                        tuyaView.activeFailure(s, s1);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        stop();
                        tuyaView.activeSuccess(deviceBean);
                        if (scheduledExecutorService != null) {
                            scheduledExecutorService.shutdownNow();
                        }
                        // Sent after shutdownNow has cancelled pending ticks, so the timer
                        // schedules no further count after this final update.
                        tuyaView.progressUpdate(100, 800);
                    }

                    @Override
                    public void onStep(String s, Object o) {
                        tuyaView.onStep(s);
                    }
                });
    }


    /**
     * The view is told binding has started even when no activator was built; the activator itself
     * starts only if one exists.
     */
    public void start() {
        tuyaView.startBinding();
        if (tuyaActivator != null) {
            tuyaActivator.start();
            Constant.tuyaBindLogger.debug(" tuyaActivator  :  开始绑定啦");
        }
    }

    /**
     * Stops pairing but keeps the activator, unlike cancel(), which destroys it.
     */
    public void stop() {
        if (tuyaActivator != null) {
            tuyaActivator.stop();
        }
    }

    //做一系列销毁处理
    public void cancel() {
        // Set first, so any tick that reads it from here on does nothing.
        isCancel = true;
        if (tuyaActivator != null) {
            tuyaActivator.onDestroy();
        }
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            // shutdown() rather than shutdownNow(): by default a ScheduledThreadPoolExecutor drops
            // periodic tasks on shutdown, so ticking stops without interrupting a tick in
            // progress.
            scheduledExecutorService.shutdown();
        }


    }


    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiPassWord(String passWord) {
        this.wifiPassWord = passWord;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void logout(String token, String userName) {
        ((BaseView) mvpView).showLoading();
        // Only success reaches the view, with the server's code and message; on failure the only
        // visible effect is onFinish hiding the loading indicator.
        addSubscription(apiStores.logout(token, userName, false), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result result) {
                tuyaView.logoutSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {
                ((BaseView) mvpView).hideLoading();
            }
        });
    }

    /**
     * 上传日志文件给服务器
     */
    public void updateLogFiles(Map<String, String> maps, RequestBody requestBody, List<MultipartBody.Part> parts) {
        ((BaseView) mvpView).showLoading();
        // The outcome is only written to the log; the view sees just the loading indicator.
        addSubscription(apiStores.uploadFiles(maps, requestBody, parts), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result result) {
                Log.i(Tag, "onSuccess--------------");

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");

            }

            @Override
            public void onFinish() {
                ((BaseView) mvpView).hideLoading();
            }
        });
    }


}
