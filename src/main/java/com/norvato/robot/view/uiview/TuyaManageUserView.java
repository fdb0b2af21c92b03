/*
 * Declares share user callbacks: fetching delivers a list of ShareUsers, and a successful deletion
 * passes nothing.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.ShareUsers;

import java.util.List;

public interface TuyaManageUserView extends BaseView {

    void getShareUsersSucceed(List<ShareUsers> users);

    void deleteShareUsersSucceed();
}
