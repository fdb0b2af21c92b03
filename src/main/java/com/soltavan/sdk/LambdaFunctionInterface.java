/*
 * Declares the cloud functions the SDK calls through the AWS Lambda invoker. A proxy built from
 * this interface turns each method call into an invocation of the Lambda function with the same
 * name. It sends the request object as JSON and maps the JSON reply onto the return type. The
 * methods cover user info, the contacts authorized on a device, device sharing and management, the
 * current map, schedule entries for a device (query, add, update, delete by id) and firmware
 * version checks. Each call blocks until the network reply arrives, so it must run off the Android
 * main thread.
 */
package com.soltavan.sdk;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.soltavan.sdk.mode.AddBespokeRequest;
import com.soltavan.sdk.mode.AdminQueryRequestInfo;
import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.DeleteBespokeRequest;
import com.soltavan.sdk.mode.DeleteContactRequestInfo;
import com.soltavan.sdk.mode.DeleteContactResultInfo;
import com.soltavan.sdk.mode.DeviceManagerRequestInfo;
import com.soltavan.sdk.mode.DeviceManagerResult;
import com.soltavan.sdk.mode.ModifierBespokeRequest;
import com.soltavan.sdk.mode.QueryBespokeRequest;
import com.soltavan.sdk.mode.QueryBespokeResult;
import com.soltavan.sdk.mode.RequestCurrentMap;
import com.soltavan.sdk.mode.ShareDeviceRequestInfo;
import com.soltavan.sdk.mode.UpVersionRequestInfo;
import com.soltavan.sdk.mode.UserInfoManagerRequest;
import com.soltavan.sdk.mode.UserInfoManagerResult;

/**
 * The method names are the remote function names, so renaming a method, even changing only its
 * case, calls a different function. Request and result classes are matched to the functions' JSON
 * by field name, so their fields must keep the keys the functions expect. Several calls return
 * only a BaseLambdaResultInfo, while the queries, user info, contact deletion, device management
 * and version check return their own result types.
 */
public interface LambdaFunctionInterface {
    /************************************************************************用户信息管理******************************************************************/
    @LambdaFunction
    public UserInfoManagerResult SDK_User_Info_Manager(UserInfoManagerRequest request);
    /************************************************************************根据机器查询授权联系人******************************************************************/
    @LambdaFunction
    public AdminQueryResultInfo SDK_Admin_Query_Device_Contact(AdminQueryRequestInfo request);
    /************************************************************************删除授权联系人******************************************************************/
    @LambdaFunction
    public DeleteContactResultInfo SDK_Admin_Delete_Device_Contact(DeleteContactRequestInfo request);
    /************************************************************************共享设备******************************************************************/
    @LambdaFunction
    public BaseLambdaResultInfo SDK_Admin_Share_Device(ShareDeviceRequestInfo request);
    /************************************************************************设备管理******************************************************************/
    @LambdaFunction
    public DeviceManagerResult SDK_Device_Manager(DeviceManagerRequestInfo request);
    /************************************************************************获取机器地图信息******************************************************************/
    @LambdaFunction
    public BaseLambdaResultInfo Device_Get_Current_Map(RequestCurrentMap request);
    /************************************************************************根据thing查询bespoke信息******************************************************************/
    @LambdaFunction
    public QueryBespokeResult SDK_User_Query_Auto_By_Thing(QueryBespokeRequest queryBespokeRequest);
    /************************************************************************添加预约******************************************************************/
    @LambdaFunction
    public BaseLambdaResultInfo SDK_User_Add_Auto_By_Thing(AddBespokeRequest addBespokeRequest);
    /************************************************************************修改预约******************************************************************/
    @LambdaFunction
    public BaseLambdaResultInfo SDK_User_Update_Auto_By_AutoId(ModifierBespokeRequest modifierBespokeRequest);
    /************************************************************************删除预约******************************************************************/
    @LambdaFunction
    public BaseLambdaResultInfo SDK_User_Delete_Auto_By_AutoId(DeleteBespokeRequest deleteBespokeRequest);
    /************************************************************************检测版本******************************************************************/
    @LambdaFunction
    public CheckVersionResponse SDK_Thing_Upgrade_Version_Detection(UpVersionRequestInfo request);
}
