/*
 * Declares callbacks for record data. Stats and list results each have their own failure callback
 * with a message, and two delete callbacks pass a code, a message and an untyped object.
 */
package com.norvato.robot.view.uiview;

import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.bean.RecordStatsEntity;

public interface CleanRecordView extends BaseView {
    void recordResultSucceed(RecordStatsEntity recordStatsEntity);
    void recordResultFailure(String msg);
    void recordResultListSucceed(ClearRecordEntity clearRecordEntity);
    void recordResultListFailure(String msg);

    void deleteRobotLogSucceed(int code, String msg, Object obj);
    void deleteAllRobotLogSucceed(int code, String msg, Object obj);

    /**
     * Takes no arguments; what it cancels is left to the implementing class.
     */
    void removeHandlerCallback();
}
