/*
 * Fetches the robot's appointments for the logged-in identity through CloudRequests.queryBespoke
 * and rebuilds the lists in DeviceBespokeActivity. The cloud returns a list of groups of
 * QueryAutoBean entries; each group becomes one AppointmentBean, using the phone's time zone id.
 * Each entry is copied into an AppointmentInfoBean and stored as the on part (serial 1) or the off
 * part (serial 2). Afterwards the adapter is notified and the empty hint is shown or hidden. A
 * failure shows the error hint instead.
 */
package com.soltavan.sdk.activity;

import android.view.View;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.mode.QueryAutoBean;
import com.soltavan.sdk.mode.QueryBespokeRequest;
import com.soltavan.sdk.mode.QueryBespokeResult;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.TimeZoneUtil;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.List;

//查询预约回调
class QueryBespokeCallback extends AsyncRequest<QueryBespokeResult> 
{
    final DeviceBespokeActivity activity;

    QueryBespokeCallback(DeviceBespokeActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public ResponseBean<QueryBespokeResult> sendRequest() 
    {
        QueryBespokeRequest request = new QueryBespokeRequest();
        request.setIdentity_Id(activity.loginInfo.getIdentity_Id());
        request.setThing_Name(activity.robotStatus.getThing_Name());
        return CloudRequests.queryBespoke(request, IotConnectionManager
                .getInstance(activity.activity).getLambdaFactory());
    }

    @Override
    public void onSuccess(ResponseBean<QueryBespokeResult> responseBean) 
    {
        //关闭预约加载框
        LoadingDialogHelper.dismiss();
        //获取查询预约请求结果
        QueryBespokeResult result = responseBean.getObject();
        //最后查询到的机器人的预约信息
        List<List<QueryAutoBean>> autoGroups = result.getAuto();
        // Both lists are cleared, then autoGroups keeps the raw groups while appointments gets one
        // converted bean per group, in the same order.
        activity.appointments.clear();
        activity.autoGroups.clear();
        activity.autoGroups.addAll(autoGroups);
        for (List<QueryAutoBean> group : autoGroups) 
		{
            AppointmentBean appointmentBean = new AppointmentBean();
            //默认手机所在时区id
            appointmentBean.setTimeZone_id(TimeZoneUtil.getId());
            // Every entry overwrites on_off and repeat_times, so the bean ends up with the values
            // of the group's last entry.
            for (QueryAutoBean autoBean : group) 
			{
				//设置状态
                appointmentBean.setOn_off(
                        autoBean.getAuto_OnOff().equalsIgnoreCase("on") ? 1 : 0);
                //预约重复次数
                appointmentBean.setRepeat_times(autoBean.getRepeat_Times());
                //返回预约执行时间点
                AppointmentBean.AppointmentInfoBean appInfo = new AppointmentBean.AppointmentInfoBean();
                //预约执行时间点(小时)
                appInfo.setAppointment_hour(autoBean.getAuto_Hour());
                //预约id
                appInfo.setAppointment_id(autoBean.getAuto_Id());
                //预约执行时间点(分钟)
                appInfo.setAppointment_minute(autoBean.getAuto_Minute());
                //重复标志
                appInfo.setRepeat_flag(autoBean.getRepeat_Flag());
                //预约组id
                appInfo.setGroup_id(autoBean.getGroup_Id());
                // Runs for each entry before it is stored as on or off.
                activity.updateShowTime(appointmentBean, appInfo);
                // Serial 1 becomes the on part and serial 2 the off part; any other serial only
                // updates the shared fields above. Example: a group of {serial 1, 08:00} and
                // {serial 2, 18:00} gives on=08:00 and off=18:00.
                if (autoBean.getSerial_Number() == 1) 
				{
                    //设置开的预约
                    appointmentBean.setOn(appInfo);
                }
                if (autoBean.getSerial_Number() == 2) 
				{
                    //设置关的预约
                    appointmentBean.setOff(appInfo);
                }
            }
            //将预约信息添加
            activity.appointments.add(appointmentBean);
        }
        //更新列表
        activity.adapter.notifyDataSetChanged();
        // The hint text is set on every success but shown only when the list is empty; INVISIBLE
        // keeps its space in the layout.
        activity.errorHint.setText(R.string.bespoke_no);
        //没有预约时显示提示
        activity.errorGroup.setVisibility(
                activity.appointments.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFail(ResponseBean<QueryBespokeResult> responseBean) 
    {
        //关闭预约加载框
        LoadingDialogHelper.dismiss();
        // Reuses the same hint view with an error message and always shows it.
        activity.errorHint.setText(R.string.news_txt_error);
        activity.errorGroup.setVisibility(View.VISIBLE);
    }
}
