/*
 * Declares callbacks carrying Tuya SDK data, namely a DeviceBean, a string-keyed schema map and a
 * SchemaBean list, plus removal success and failure. DSSMainView extends it with a status
 * callback.
 */
package com.norvato.robot.view.uiview;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public interface TuyaMainView extends BaseView {
    void reultRobotInfo(DeviceBean device);
    void removeDeviceSucceed();
    void reultSchema(Map<String, Object> schema);
    void reultSchemaList(List<SchemaBean> schemaBeans);
    void removeDeviceFailure();
}
