/*
 * Sends forbidden-zone and restricted-area requests for one device to the backend through
 * apiStores. Every request carries the user name and token read from shared preferences when the
 * presenter is built. Each public method builds one request and wraps it in an ApiCallback bound
 * to the presenter's context. It then hands both to addSubscription from BasePresenter. The view
 * hears back only through success callbacks for save and execute, plus a failure message when
 * generic instructions are sent. Both credential fields are final, so a later change of login is
 * not seen by an existing instance.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.CSCleanPackCmd21003Data;
import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForbidAndRestrictPresenter extends BasePresenter<ForbidAndRestrictView> {

    private SharedPreferencesInterface_ sharedPreferences;
    /**
     * Read once in the constructor and passed as the user identifier on every request below.
     */
    private final String userName ;
    /**
     * Read once in the constructor and passed as the first argument of every apiStores call.
     */
    private final String token ;

    public ForbidAndRestrictPresenter(Context context, ForbidAndRestrictView baseView) {
        // The base presenter receives the application-level context instead of the caller's
        // context.
        super(context.getApplicationContext(), baseView);
        sharedPreferences = ProscenicApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * Fetches the zones for devId. All three callbacks are empty, so no view method is called on
     * success, failure or finish.
     */
    public void getForbidAndRestrictArea(String devId){
        addSubscription(apiStores.getForbidAndRestrictArea(token,devId,userName), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uploads the zone data for devId. Only success reaches the view, through
     * resultSucceedSaveForbidAndRestritArea; a failure is silent.
     */
    public void saveForbidAndRestritArea(String devId , CSCleanPackCmd21003Data data){
        addSubscription(apiStores.saveFrobidAndRestrictArea(token,devId,userName,data), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {
                mvpView.resultSucceedSaveForbidAndRestritArea();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Executes the zones listed in positionIds under the given scopeType, with no deleteEnable
     * value sent.
     */
    public void executeForbidAndRestrictArea(String devId ,int scopeType,List<Integer> positionIds){
        addSubscription(apiStores.executeForbidAndRestrictArea(token,devId,scopeType,userName,positionIds), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {
                mvpView.resultSucceedExecuteForbidAndRestrictArea();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same request as the variant without deleteEnable, but with deleteEnable sent as an int.
     */
    public void executeForbidAndRestrictArea(String devId ,int scopeType,int deleteEnable,List<Integer> positionIds){
        addSubscription(apiStores.executeForbidAndRestrictArea(token,devId,scopeType,userName,deleteEnable,positionIds), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {
                // All execute variants report success through this same view method, so the view
                // cannot tell which one completed.
                mvpView.resultSucceedExecuteForbidAndRestrictArea();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The user name travels in its own map, separate from the caller's params, so params need not
     * contain it.
     */
    public void executeM7ForbidAndRestrictArea(String devId ,int scopeType, Map<String,Object> params){
        Map<String,Object> map = new HashMap<>();
        map.put("username", userName);
        // The loading indicator is shown before the request starts.
        mvpView.showLoading();
        addSubscription(apiStores.executeM7ForbidAndRestrictArea(token,devId,scopeType,map,params), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {
                mvpView.resultSucceedExecuteForbidAndRestrictArea();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure hides the indicator here. Success only calls the execute-success method.
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same request as the int variant, but with deleteEnable sent as a boolean.
     */
    public void executeForbidAndRestrictArea(String devId ,int scopeType,boolean deleteEnable,List<Integer> positionIds){
        addSubscription(apiStores.executeForbidAndRestrictArea(token,devId,scopeType,userName,deleteEnable,positionIds), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {
                mvpView.resultSucceedExecuteForbidAndRestrictArea();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the same transmitAllInstructionsCmd endpoint as the generic method below, but with an
     * LDTransportBean payload. No outcome reaches the view.
     */
    public void startDustCenterCmd30000(String devId, LDTransportBean data){
        addSubscription(apiStores.transmitAllInstructionsCmd(token,devId,userName,data), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * Accepts a payload of any type for the shared instruction endpoint. Only failure is reported,
     * with the server message passed to getDataFail.
     */
    public void transmitAllInstructionsCmd(String devId, Object data){
        addSubscription(apiStores.transmitAllInstructionsCmd(token,devId,userName,data), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String text, Object result) {

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
