/*
 * Declares callbacks for a robot main screen generic in two result types: M for the token result
 * and T for the socket address result. It also covers online state and the saving and fetching of
 * forbidden and restricted areas. Its version query and update callbacks have the same signatures
 * as those in CommonSettingView.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.RoborInfo;

public interface RobotMainView<M,T> extends BaseView{


    void resultSucceedToken(int code, String msg, M m);
    void resultFailureToken(int code, String msg);
    void resultSucceedSockAddr(int code, String msg, T m);
    void resultFailureSockAddr(int code, String msg);
    void onCmdRobotOnline(boolean robotOnLine);

    void resultSaveForbidAndRestritAreaSuccess();
    void resultSaveForbidAndRestritAreaFailure();

    void getForbidAndRestritAreaSuccess(boolean hide);
    void getForbidAndRestritAreaFailure();



    /**
     * resultRobotOnlineSucceed is overloaded for Boolean and AddressEntity, so a bare null
     * argument is ambiguous and will not compile without a cast.
     */
    void resultRobotOnlineSucceed(Boolean ison);
    void resultRobotOnlineSucceed(AddressEntity addressBean);
    void resultRobotOnlineFailure(String msg);

    /*获取版本发布*/
    void queryVersionStatuSuccess(int code, String msg, RoborInfo robor);
    void queryVersionStatuFailure(String msg);
    void updateRoborVersionSuccess(int code,String msg);
    void updateRoborVersionFailure(int code,String msg);

}
