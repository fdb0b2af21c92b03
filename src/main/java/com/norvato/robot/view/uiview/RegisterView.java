package com.norvato.robot.view.uiview;

/**
 * 注册视图
 */

public interface RegisterView<M> extends BaseView {

    /**
     * 注册成功
     *
     * @param code   结果码
     * @param result 结果
     */
    void registerSuccess(int code, String result);

    /**
     * 注册失败
     *
     * @param code   结果码
     * @param result 结果
     */
    void registerFail(int code, String result);

    /**
     * 登录成功成功
     */
    void loginSuccess(int string, String code,M jsonObject);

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
     * This has the same five-String signature as LoginView's setCountry, and it is just as exposed
     * to swapped arguments because all the types match. Keep caller order aligned with the
     * parameter names.
     */
    void setCountry(String phoneNumberPrefix,String flagSmall,String flagBig,String chinese,String english);
}
