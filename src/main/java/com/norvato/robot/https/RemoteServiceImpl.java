/*
 * Wraps the Retrofit remote service in fire-and-forget calls that read the stored token and
 * username from shared preferences, run on the io scheduler and react to results in place. Several
 * calls share a retry rule: on code 102 they sleep briefly, reread the stored token and repeat
 * themselves only if it differs from the token the call started with. A refreshed token therefore
 * gives another attempt, while an unchanged one stops. Results flow out as preference updates,
 * EventBus messages or calls into the ShanchuanService held in _3iroboticsService.
 */
package com.norvato.robot.https;

import android.text.TextUtils;
import android.util.Log;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.AddrListBean;
import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.CSCleanPackCmd21003Data;
import com.norvato.robot.bean.Result;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.service.ShanchuanService;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteServiceImpl {
    private final static String TAG = "RemoteServiceImpl";

    private RemoteService remoteService =RetrofitManager.remoteService(application);
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    /**
     * Assigned by RemoteServiceImpl_.init_; bindding_3irobotics and updateUserIdByUsername call
     * into it from their response handlers.
     */
    ShanchuanService _3iroboticsService;
    /**
     * Fixed type and model sent by bindding_3irobotics in place of values chosen by the caller.
     */
    private final String type_3irobotics = "CleanRobot";
    private final String model_3irobotics = "S200_LDS";
    /**
     * Static, and assigned in RemoteServiceImpl_.init_.
     */
    static ProscenicApplication application;
    /**
     * Startup work is resolving the socket server address and storing it in preferences.
     */
    public void init(){
        getSockAddr();
    }
    /**
     * Sends the stored token and, when the result is not -1, replaces it with the token field
     * parsed from the string form of the result data. Code -1 instead posts event -9999 and keeps
     * the old token, and a null result is ignored. If the data does not parse as JSON or lacks a
     * token field, the error is logged and the stored token stays as it was. Results are handled
     * on the main thread.
     */
    public void getToken(){
        String token = sharedPreferences.token().get();
        remoteService.getToken(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        if(result != null){
                            if(-1 == result.getCode()){
                                Log.d(TAG, "call: ");
                                EventBusUtils.sendEventMsg(-9999);
                            }else{
                                try {
                                    JSONObject jsonObject = new JSONObject(result.getData().toString());
                                    String token = jsonObject.getString("token");
                                    sharedPreferences.token().put(token);
                                } catch (Exception e) {
                                    Log.e(TAG, "call: ", e);
                                }
                            }
                        }

                    }
                });
    }
    /**
     * Fetches the address list and stores the ip and port of its first entry in preferences. A
     * null or 102 result waits 500 ms and calls getSockAddr again only when the stored token has
     * changed since this call read it. throttleFirst keeps only the first emission in each 500 ms
     * window.
     */
    public void getSockAddr() {
        String token = sharedPreferences.token().get();
        String token2 = sharedPreferences.token().get();

        Log.d(TAG, "TOKEN in getSockAddr is : "+token);

        try {
            RemoteServiceImpl.class.getDeclaredMethod("getSockAddr");
        } catch (NoSuchMethodException e) {

        }
        // The same stored token is sent for both token parameters, with an empty string as the
        // third argument.
        remoteService.getSockAddr(token, token2, "").subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Result<AddressEntity>>() {
                    @Override
                    public void call(Result<AddressEntity> result) {
                        if (result == null || result.getCode() == 102) {
                            try {
                                Thread.sleep(500l);
                            } catch (InterruptedException e) {
                            }
                            if(!token.equalsIgnoreCase(sharedPreferences.token().get())){
                                getSockAddr();
                            }
                        }else{
                            // Only index 0 of the address list is read, so a successful result
                            // must carry at least one address.
                            Log.d(TAG, ""+result.getData().getAddr_list().get(0).getIp());
                        AddrListBean addrListBean = result.getData().getAddr_list().get(0);
                        sharedPreferences.ip().put(addrListBean.getIp());
                        sharedPreferences.port().put(addrListBean.getPort());
                        Log.d(TAG, "saved ip = "+addrListBean.getIp()+" , port  = "+addrListBean.getPort());
                        }
                    }
                });
    }
    /**
     * Binds with a fixed type and model. endBinding runs on every response, before the code is
     * checked. A transport error is only logged.
     */
    public void bindding_3irobotics(final String sn, final String deviceId){
        // Captured once so the 102 handler can tell whether the stored token has been replaced
        // since this request went out.
        final String token = sharedPreferences.token().get();
        final String username = sharedPreferences.username().get();
        Constant.three3iroboticsLogger.debug("before binding sn={}, deviceId={}, username={} ", sn,deviceId,username);
        remoteService.binding_shanchuan(token, username, sn, type_3irobotics, model_3irobotics,deviceId,"LDS-M7")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(100 ,TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Result<Map<String, Integer>>>() {
                    @Override
                   public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Constant.three3iroboticsLogger.error(e.getMessage(),e);
                    }

                    @Override
                    public void onNext(Result<Map<String, Integer>> result) {
                        int binding_error = result.getCode();
                        Constant.three3iroboticsLogger.debug("call: binding error = " + binding_error);
                        _3iroboticsService.endBinding();
                        if(binding_error==102){
                            try {
                                Thread.sleep(200l);
                            } catch (InterruptedException e) {
                            }
                            String fromDB = sharedPreferences.token().get();
                            // The first test also covers a null starting token with a non-empty
                            // stored one, which the equalsIgnoreCase branch could not compare.
                            // Example: started with "abc", stored now "abc" gives no retry; stored
                            // now "xyz" retries, and the new call reads "xyz" itself.
                            if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(fromDB) ) {
                                bindding_3irobotics(sn,deviceId);
                            }else {
                                if(!token.equalsIgnoreCase(fromDB)){
                                    bindding_3irobotics(sn,deviceId);

                                }
                            }
                        }else if(binding_error==0){
                            // Only code 0 counts as bound. Any other code is a rejection and
                            // broadcasts nothing.
                            Constant.three3iroboticsLogger.debug("after binding sn={}, deviceId={}, username={} ", sn,deviceId,username);
                            // Posts events 1050 and 1047 through EventBusUtils, then a
                            // bind_success EventMsg on the default bus, all from an io thread.
                            EventBusUtils.sendEventMsg(1050);
                            EventBusUtils.sendEventMsg(1047);

                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setTag("bind_success");
                            EventBus.getDefault().post(eventMsg);
                        }
                    }
                });
    }
    /**
     * Same flow as bindding_3irobotics but without endBinding, and a transport error is only
     * logged. It waits 200 ms before the token check.
     */
    public void bindding(String sn ,String type ,String model ){
        // Read before the request so the 102 branch can compare it against the value stored after
        // the pause.
        final String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.binding(token, username, sn, type, model)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(100 ,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Result<Map<String,Integer>>>() {
                    @Override
                    public void call(Result<Map<String,Integer>> result) {
                        int binding_error = result.getCode();
                        Log.d(TAG, "call: binding error = " + binding_error);
                        if(binding_error==102){
                            try {
                                Thread.sleep(200l);
                            } catch (InterruptedException e) {
                            }
                            // Reread after the pause; the retried call reads the stored token
                            // again on its own.
                            String token2 = sharedPreferences.token().get();
                            Log.d(TAG, "call1: token = " + token);
                            Log.d(TAG, "call2: fromDB = " + token2);
                            if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(token2) ) {
                                bindding(sn , type , model);
                                Log.d(TAG, "call222222222222");
                            }else {
                                if(!token.equalsIgnoreCase(token2)){
                                    bindding(sn , type , model);

                                }
                            }

                        }else if(binding_error==0){
                            // Only code 0 is a successful binding. Any other code broadcasts
                            // nothing.
                            Log.d(TAG, "call3: 正常访问");
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setTag("bind_success");
                            EventBus.getDefault().post(eventMsg);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "bindding: " + throwable.getMessage(), throwable);
                    }
                });
    }

    /**
     * Requests the robot status but keeps only the result code: the map step turns a null result
     * into -1, and the subscriber acts only on 102, retrying after 100 ms when the stored token
     * has changed. Every other code, including 0, ends here, and the body of the result is not
     * read.
     */
    public void getCleanBotStatus(final String sn){
        final String token = sharedPreferences.token().get();
        final String token2 = sharedPreferences.token().get();
        remoteService.getCleanBotStatus(token,token2,sn).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500 ,TimeUnit.MILLISECONDS)
                .map(new Func1<Result, Integer>() {
                    @Override
                    public Integer call(Result result) {
                        if (result==null){
                            return -1;
                        }
                        return result.getCode();
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer==102){
                            try {
                                Thread.sleep(100l);
                            } catch (InterruptedException e) {
                            }
                            if(!token.equalsIgnoreCase(sharedPreferences.token().get())){
                                getCleanBotStatus(sn);
                            }
                        }

                    }
                });

    }
    /**
     * Same code-only handling as getCleanBotStatus, with an error handler added: each error whose
     * cause is a SocketTimeoutException starts another request at once, while other errors are
     * logged.
     */
    public void getMapAndPath(final String sn)
    {
        final String token = sharedPreferences.token().get();
        final String token2 = sharedPreferences.token().get();
        remoteService.getMapAndPath(token,token2,sn).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500 ,TimeUnit.MILLISECONDS)
                .map(new Func1<Result, Integer>() {
                    @Override
                    public Integer call(Result result) {
                        if (result==null){
                            return -1;
                        }
                        return result.getCode();
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer==102){
                            try {
                                Thread.sleep(100l);
                            } catch (InterruptedException e) {
                            }
                            if(!token.equalsIgnoreCase(sharedPreferences.token().get())){
                                getMapAndPath(sn);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the cause is checked, so a SocketTimeoutException delivered
                        // directly rather than wrapped is logged and not retried.
                        if (throwable.getCause() instanceof SocketTimeoutException) {
                            getMapAndPath(sn);
                        }else {
                            Log.e(TAG, "call: " + throwable.getMessage(),throwable);
                        }

                    }
                });
    }
    /**
     * Sends control command 3010 under CMD_CONTROL with the username in place of a token. The
     * response is ignored, and with no error handler, RxJava reports a failure as
     * OnErrorNotImplementedException.
     */
    public void locationReboot(String sn){
        remoteService.control(sharedPreferences.username().get(), sn, Constant.CMD_CONTROL, "3010")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe();
    }

    /**
     * Goes through the startClear endpoint with CMD_PAUSE_OR_CONTINUE and the value chosen by the
     * caller; startReClear does the opposite and calls the pauseOrContinue endpoint.
     */
    public void pauseOrContinue(String sn ,String control){
        remoteService.startClear(sharedPreferences.username().get(),sn, Constant.CMD_PAUSE_OR_CONTINUE, control)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
    /**
     * Same fire-and-forget shape as the commands above: username, sn, a command constant and the
     * value from the caller, with the response discarded.
     */
    public void switchMode(String sn, String mode){
        remoteService.switchMode(sharedPreferences.username().get(),sn,Constant.CMD_SWITCH_MODE,mode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
    public void backwash(String sn,String data){
        remoteService.backwash(sharedPreferences.username().get(), sn,Constant.CMD_BACKWASH,data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
    /**
     * Starts cleaning with the fixed mode value smartClean under CMD_START_CLEAR.
     */
    public void startClear(String sn){
        Log.d(TAG, "startClear: Constant.CMD_START_CLEAR = 21005");
        remoteService.startClear(sharedPreferences.username().get(),sn, Constant.CMD_START_CLEAR, "smartClean")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
    /**
     * Resumes by sending the fixed value continue under CMD_PAUSE_OR_CONTINUE, the same command
     * pauseOrContinue sends with a value from its caller.
     */
    public void startReClear(String sn){
        remoteService.pauseOrContinue(sharedPreferences.username().get(), sn, Constant.CMD_PAUSE_OR_CONTINUE, "continue")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
    public void syncDeviceListFromTuyaByHomeId(Long homeId){
    }
    /**
     * Sends the area data with the stored token, sn, type and username; the outcome is only
     * logged, onNext as the string form of the result and onError as three log lines.
     */
    public void forbidenAndRestrict(Integer type, String sn, CSCleanPackCmd21003Data exclusiveCleanArea) {
        final String tuyaToken = sharedPreferences.token().get();
        final String username = sharedPreferences.username().get();

        remoteService.forbidenAndRestrict(tuyaToken, sn,type ,username,exclusiveCleanArea)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError === ");
                        Log.e(TAG, "e.toString === " + e.toString());
                        Log.e(TAG, "e.getmessage === " + e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        Log.d(TAG, "onNext === " + result.toString());
                    }
                });
    }

    /**
     * The argument order differs from forbidenAndRestrict: username comes before the token here,
     * then sn and type.
     */
    public void clearForbidenAndRestrict(String sn ,Integer type) {
        final String username = sharedPreferences.username().get();
        final String tuyaToken = sharedPreferences.token().get();
        remoteService.clearForbidenAndRestrict(username,tuyaToken,sn,type)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * Renames the binding for the given device id with the stored token and username; the response
     * is discarded.
     */
    public void rename_binding(String device_id ,String ailas_name){
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.rename(token, username, device_id, ailas_name)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Sends the user id for the stored username, then calls endLogin on any delivered result
     * whatever its code. An error reaches no handler, so endLogin does not run on that path.
     */
    public void updateUserIdByUsername(String userId){
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.updateUserIdByUsername(token,username,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        //登录流程结束
                        _3iroboticsService.endLogin();

                    }
                });
    }

    /**
     * Arguments go out as token, sn, xsize, username, ysize, so the username sits between the two
     * sizes.
     */
    public void startPos(String sn,long xsize ,long ysize){
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.startPos(token,sn,xsize,username,ysize)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
}
