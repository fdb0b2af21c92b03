/*
 * Turns each raw socket message into an EventBus event. The message is parsed as JSON and its
 * encrypt flag decides how the "data" field is read. With 0, data is a nested JSON object. With
 * any other value, data is a string that is AES-decrypted using the token captured when the
 * listener was built. The resulting payload's infoType picks a tag, and most types post their
 * inner "data" object as a string under that tag. Receivers tell events apart by tag alone.
 * Unknown types are dropped. Every path that returns normally gives true, and a 70001 reply also
 * sets the retry flag.
 */
package com.norvato.robot.binding.socket;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.norvato.ProscenicApplication;
import com.norvato.robot.android.impl.ResponseListener;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.util.AESUtil;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * SocketResponseListener
 *
 */
public class SocketResponseListener implements ResponseListener{
    private static final String TAG = "SocketResponseListener";
    
    /***
     * log
     */
    private Logger logger = LoggerFactory.getLogger(SocketResponseListener.class);

    /***
     * token
     */
    private String token;

    /***
     * handlerContext
     */
    private ChannelHandlerContext handlerContext;

    /***
     * sn
     */
    private String sn;

    /***
     * scheduledThreadPoolExecutor 发送心跳的
     */

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;

    /***
     * 是否重发 7001 消息 当前是重连成功了 需要重发一次 7001 消息
     */
    private boolean retry70001Messge;


    /***
     * SocketResponseListener
     * @param sn
     */
    public SocketResponseListener(String sn,ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.sn = sn;
        // The token is captured once here. A token saved later is not used by this listener, but
        // SocketRequest builds a new listener on every init.
        this.token = ProscenicApplication.getSharedPreference().token().get();
        this.scheduledThreadPoolExecutor = scheduledThreadPoolExecutor;
    }

    public boolean isRetry70001Messge() {
        return retry70001Messge;
    }

    public void setRetry70001Messge(boolean retry70001Messge) {
        this.retry70001Messge = retry70001Messge;
    }

    public void setScheduledThreadPoolExecutor(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.scheduledThreadPoolExecutor = scheduledThreadPoolExecutor;
    }

    /***
     * 收到消息处理
     * @param ctx Channel
     * @param msg 消息
     * @return true or false
     * @throws Exception 错误
     */
    @Override
    public boolean channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Keeps the context of the most recent message, replacing any earlier one.
        this.handlerContext = ctx;

        String mssage = msg.toString();
        // An empty message skips all parsing and falls through to return true.
        if (!TextUtils.isEmpty(mssage)) {

            JSONObject response = new JSONObject(mssage);

            // This read sits outside the try below. A missing or non-numeric encrypt field throws
            // JSONException out of channelRead.
            int encrypt = response.getInt("encrypt");

            String data = null;
            try {
				// For example, {"encrypt":0,"data":{...}} takes the object directly, while
				// {"encrypt":1,"data":"..."} takes the string and decrypts it.
				if (encrypt == 0) {
					data = response.getJSONObject("data").toString();
				} else {
					String s = response.getString("data").toString();

					data = AESUtil.decrypt(s, token);

				}
			} catch (JSONException e) {
				LogUtils.e("AESUtil.decrypt error");
				return true;
			}

            JSONObject jsonData = new JSONObject(data);

            // infoType is read from the plain or decrypted payload, not from the outer envelope.
            int infoType = jsonData.getInt("infoType");

            LogUtils.iTag("infoType",data);

            // For example, a payload {"infoType":20001,"data":{...}} posts an event tagged
            // device_state that carries only the inner {...} as a string.
            switch (infoType) {
                case 20001:
                    //设备定时上报
                    EventMsg msgState = new EventMsg();
                    msgState.setTag("device_state");//设备状态上报
                    // getJSONObject throws if the inner data is missing, null or not an object.
                    // The exception leaves channelRead and no event is posted. Only 21004 below
                    // guards against this.
                    msgState.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgState);
                    break;
                case 20002:
                    //设备上报地图
                    EventMsg msgMap = new EventMsg();
                    msgMap.setTag("map_data");//设备上报地图
                    msgMap.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgMap);
                    break;
                case 20003:
                    //异常上报
                    EventMsg msgError = new EventMsg();
                    msgError.setTag("device_Error");//设备当前异常信息上报
                    msgError.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgError);
                    break;
                case 21001:
                    //静音模式与定时任务
                    EventMsg msgTimeTask = new EventMsg();
                    msgTimeTask.setTag("setTimetaskAndSlientmode");
                    msgTimeTask.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgTimeTask);
                    break;
                case 21002:
                    //获取静音模式与定时任务
                    EventMsg msgGetTimeTask = new EventMsg();
                    msgGetTimeTask.setTag("get_Timetask_And_Slientmode");
                    msgGetTimeTask.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgGetTimeTask);
                    break;
                case 21003:
                    //保存禁区成功
                    EventMsg msgForbidArea = new EventMsg();
                    msgForbidArea.setTag("save_forbid_area_success");
                    msgForbidArea.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgForbidArea);
                    break;
                case 21004:
                    //禁区信息，data 可能为空
                    EventMsg msgForbiddenArea = new EventMsg();
                    msgForbiddenArea.setTag("meeting_room_forbidden_area");
                    // isNull is true both for a missing key and for JSON null, and either case
                    // posts an empty string instead of throwing.
                    msgForbiddenArea.setData(jsonData.isNull("data") ? "" : jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgForbiddenArea);
                    break;
                case 21011:
                    EventMsg msgFirstPath = new EventMsg();
                    msgFirstPath.setTag("first_path");
                    msgFirstPath.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgFirstPath);
                    break;
                case 21015:
                    EventMsg msgConsumable = new EventMsg();
                    msgConsumable.setTag("device_Consumable");//设备上报耗材信息
                    msgConsumable.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgConsumable);
                    break;
                case 21016:
                    EventMsg msgConsumableChange = new EventMsg();
                    msgConsumableChange.setTag("device_ConsumableChage");//修改耗材寿命
                    msgConsumableChange.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgConsumableChange);
                    break;
                case 21030:
                    EventMsg msgAutoArea = new EventMsg();
                    msgAutoArea.setTag("device_AutoAreainfo");//自动分区信息上报
                    com.norvato.robot.util.Logger.i(TAG, "21030 data  = " + data);
                    // Unlike the other cases, this posts the whole decrypted payload rather than
                    // its inner "data" object.
                    msgAutoArea.setData(data);
                    EventBus.getDefault().post(msgAutoArea);
                    break;
                case 21019:
                    EventMsg msgInfo = new EventMsg();
                    msgInfo.setTag("device_info");//设备信息上报
                    msgInfo.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgInfo);
                    break;
                case 21021:
                    //第一次建图 第一次巡航结束之后，APP根据上面的路径信息自动分割提交的区域
                    EventMsg msgUpdateRobot = new EventMsg();
                    msgUpdateRobot.setTag("update_Robot");
                    msgUpdateRobot.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgUpdateRobot);
                    break;
                case 21024:
                    //声音与灯光与重启
                    EventMsg msgVoiceLight = new EventMsg();
                    msgVoiceLight.setTag("setVoiceLightAndReboot");
                    msgVoiceLight.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgVoiceLight);
                    break;
                case 21025:
                    //上报完整地图
                    EventMsg msgMap2 = new EventMsg();
                    msgMap2.setTag("setReductionmap");
                    msgMap2.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgMap2);
                    break;
                case 21026:
                    //设置遥控方式
                    EventMsg msgRemote = new EventMsg();
                    msgRemote.setTag("setRemoteControlMode");
                    // Only 21026 reaches here, and its inner data is posted under
                    // setRemoteControlMode.
                    msgRemote.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgRemote);
                    break;
                case 30000:
                    //设备上报自动地图
                    EventMsg msgMapPath = new EventMsg();
                    msgMapPath.setTag("device_Mappath");//设备上报自动地图
                    msgMapPath.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgMapPath);
                    break;
                case 70001:
                    //APP 重连 服务器
                    if (!this.retry70001Messge){
                        this.retry70001Messge = true;
                    }
                    EventMsg msgConnected = new EventMsg();
                    // setData is never called here, so subscribers to connet_success get the tag
                    // with no payload from this message.
                    msgConnected.setTag("connet_success");
                    EventBus.getDefault().post(msgConnected);
                    break;
                case 70003:
                    //心跳包返回
                    EventMsg msgHeartBeat = new EventMsg();
                    msgHeartBeat.setTag("Heart_Beating");//心跳
                    // Heartbeat replies are posted like any other event; this listener does not
                    // touch the scheduler when one arrives.
                    msgHeartBeat.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgHeartBeat);
                    break;
                case 70004:
                    EventMsg msgVersions = new EventMsg();
                    msgVersions.setTag("device_Versions");//获取更新版本
                    msgVersions.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgVersions);
                    break;
                case 70005:
                    EventMsg msgUpgraded = new EventMsg();
                    msgUpgraded.setTag("device_upgrade_succeed");//升级成功
                    // Only 70005 reaches here, so only an upgrade report posts
                    // device_upgrade_succeed.
                    msgUpgraded.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgUpgraded);
                    break;
                case 70006:
                    EventMsg msgUnbind = new EventMsg();
                    msgUnbind.setTag("device_unbind");//解绑
                    msgUnbind.setData(jsonData.getJSONObject("data").toString());
                    EventBus.getDefault().post(msgUnbind);

                    break;
                default:
                    // Unknown infoType values are dropped without logging, and the result is the
                    // same true as for handled ones.
                    return true;
            }
        }





        // Reached for empty messages and after every handled infoType. Parse errors outside the
        // try throw instead of returning.
        return true;
    }
}
