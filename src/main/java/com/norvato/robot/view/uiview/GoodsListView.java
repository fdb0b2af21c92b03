/*
 * Declares one success callback that delivers a DeviceListInfo; the only failure callback is
 * getDataFail, inherited from BaseView.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.DeviceListInfo;

public interface GoodsListView extends BaseView {

    void resultGoodsSucceed(DeviceListInfo deviceListInfo);
}
