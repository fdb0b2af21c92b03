/*
 * Declares login, log upload and country callbacks generic in M: login success delivers an M, and
 * each failure carries a message. showWrongPasswordDialog takes no arguments.
 */
package com.norvato.robot.view.uiview;

/**
 * 登录登录视图接口
 *
 */

public interface LoginView<M> extends BaseView {

    /**
     * 登录成功
     */
    void loginSuccess(int string, String code, M jsonObject);

    /**
     * 登录失败
     */
    void loginFail(int code ,String message);



    /**
     * 日志上传成功
     */
    void updateLogFileSuccess(int code,String message);

    /**
     * 日志上传失败
     */
    void updateLogFileFail(String message);

    /**
     * The five strings arrive in the order phoneNumberPrefix, flagSmall, flagBig, chinese,
     * english; they all share one type, so swapped arguments still compile.
     */
    void setCountry(String phoneNumberPrefix,String flagSmall,String flagBig,String chinese,String english);

    void showWrongPasswordDialog();
}
