/*
 * Declares settings callbacks: version query delivering a string-keyed map or an error string, and
 * logout with a code and message. It also covers a message-push preference result with a code and
 * a string, and log file upload success or failure as strings.
 */
package com.norvato.robot.view.uiview;

import java.util.Map;

/**
 * @描述: 设置界面接口
 */
public interface SettingView extends BaseView{


    /**
     * 获取版本信息
     */
    void versionQuerySucceed(Map<String, Object> dataBean);
    void versionQueryFail(String error);

    void logoutSuccess(int code, String message);
    /**
     * 是否接收消息推送
     * @param s 是
     */
    void updateRecieveMsg(int code,String s);

    /**
     * 上传日志文件
     */
    void updateFileSuccess(String result);

    void updateFileFail(String result);


}
