/*
 * Maps each constant to the wire string kept in commandValue, grouped as movement commands,
 * cleaning modes, speed settings, work states, upgrade stages, water-tank levels, switches, chat
 * modes and error reports. Callers compare or send commandValue; the constant's Java name matters
 * only to valueOf(). Several values are shared between constants, so a reverse lookup from a
 * received string can match more than one.
 */
package com.soltavan.sdk.constants;

public enum RobotCommand {
    /**
     * 前进后退转弯停止
     */
    ROBOT_CTRL_FRONT("MoveFront"),// 前进
    ROBOT_CTRL_BACK("MoveBack"),// 后退
    ROBOT_CTRL_LEFT("MoveLeft"),// 左转
    ROBOT_CTRL_RIGHT("MoveRight"),// 右转
    ROBOT_CTRL_STOP("MoveStop"),// 停止

    //新的前进后退转弯停止
    ROBOT_NEW_CTRL_FRONT("move_front"),// 前进
    ROBOT_NEW_CTRL_BACK("move_back"),// 后退
    ROBOT_NEW_CTRL_LEFT("move_left"),// 左转
    ROBOT_NEW_CTRL_RIGHT("move_right"),// 右转
    ROBOT_NEW_CTRL_STOP("move_stop"),// 停止

    /**
     * Shares "Standby" with ROBOT_WORK_STATUS_STANDBY.
     */
    ROBOT_CTRL_CLEAN_STOP("Standby"),// 停止清扫
    /**
     * Differs from ROBOT_WORK_STATUS_GO_CHARGE ("Backcharging") only in letter case, so a
     * case-sensitive equals() tells them apart and equalsIgnoreCase() does not.
     */
    ROBOT_CTRL_CLEAN_CHARGE("BackCharging"),// 充电


    /*模式*/
    ROBOT_CTRL_MODE_SPOT("SpotClean"),// 定点清扫
    ROBOT_CTRL_MODE_PLAN("PlanClean"),// 计划清扫
    ROBOT_CTRL_MODE_ROOM("RoomClean"),// 指定房间清扫
    ROBOT_CTRL_MODE_AUTO("AutoClean"),// 全局清扫
    ROBOT_CTRL_MODE_EDGE("EdgeClean"),// 沿边清扫
    ROBOT_CTRL_MODE_FIXED("StrongClean"),// 定格清扫,强力清扫
    ROBOT_CTRL_MODE_Z("ZmodeClean"),// z模式
    ROBOT_CTRL_MODE_MOPPING("MopClean"),// 拖布

    /*吸力*/
    ROBOT_CTRL_VACUUM("VacuumClean"),// 切换（吸力）模式

    /*区域选择清扫*/
    ROBOT_PLANNING_RECT("PlanningRect"),// 区域选择清扫
    /*强度设置*/
    ROBOT_CTRL_SPEED_NORMAL("Normal"),// 正常速度
    ROBOT_CTRL_SPEED_STRONG("Strong"),//提高速度
    ROBOT_CTRL_SPEED_STOP("Pause"),// 暂停
    ROBOT_CTRL_SPEED_SOUND_STOP("Quite"),// 关闭声音
    ROBOT_CTRL_SPEED_SOUND_STOP_2("Quiet"),// 关闭声音


    /*机器人工作状态*/
    ROBOT_WORK_STATUS_STOP("Hibernating"),// 停止
    ROBOT_WORK_STATUS_STANDBY("Standby"),// 待机
    ROBOT_LOCATION_ALARM("LocationAlarm"),
    PLANNING_LOCATION("PlanningLocation"),

    /*充电*/
    ROBOT_WORK_STATUS_CHARGING_3("Charging"),//正在充电
    ROBOT_WORK_STATUS_WORKING("Cleaning"),//正在工作
    ROBOT_WORK_STATUS_WORK_OVER("Cleandone"),//工作完成
    ROBOT_WORK_STATUS_GO_CHARGE("Backcharging"),//正在回充
    ROBOT_WORK_STATUS_CHARGING("Pilecharging"),//正在充电
    ROBOT_WORK_STATUS_CHARGE_OVER("Chargedone"),//充电完成
    ROBOT_WORK_STATUS_LOWPOWER("Lowpower"),// 低电量
    ROBOT_WORK_STATUS_ERROR("Malfunction"),// 故障
    ROBOT_WORK_STATUS_CHARGING2("DirCharging"),// 充电
    ROBOT_WORK_STATUS_CTRL("DirectionControl"),// 按键控制
    /*机器人升级*/
    UPGRADING_DOWNLOAD_WIFI("upgrading_download_wifi"),
    UPGRADING_INSTALL_WIFI("upgrading_install_wifi"),
    UPGRADING_DOWNLOAD_VENDOR("upgrading_download_vendor"),
    UPGRADING_INSTALL_VENDOR("upgrading_install_vendor"),
    UPGRADING_DOWNLOAD_CHASSIS("upgrading_download_chassis"),
    UPGRADING_INSTALL_CHASSIS("upgrading_install_chassis"),
    UPGRADING_REBOOTING("upgrading_rebooting"),


    /*机器人水箱*/
    ROBOT_WATER_TANK_OFF("Off"),// 关闭
    /**
     * "Low" and "High" are shared with ROBOT_SPEED_LOW and ROBOT_SPEED_HIGH, so the value alone
     * does not say which setting it refers to.
     */
    ROBOT_WATER_TANK_LOW("Low"),// 低
    ROBOT_WATER_TANK_DEFAULT("Default"),// 中
    ROBOT_WATER_TANK_HIGH("High"),// 高


    /*机器人语音控制*/
    ROBOT_VOICE_CTRL_ON("on"),// 打开
    ROBOT_VOICE_CTRL_OFF("off"),// 关闭
    //机器人摄像头控制
    ROBOT_CAMERA_UP("Up"),
    ROBOT_CAMERA_DOWN("Down"),
    ROBOT_CAMERA_LEFT("Left"),
    ROBOT_CAMERA_RIGHT("Right"),
    //机器人休眠状态 休眠 唤醒
    ROBOT_POWER_AWAKE("PowerAwake"),
    ROBOT_POWER_SLEEP("PowerSleep"),

    /*机器人聊天通信模式*/
    ROBOT_NO_CHATTING("NoChatting"),
    ROBOT_AV_CHATTING("AVChatting"),
    ROBOT_VIDEO_CHATTING("VideoChatting"),
    ROBOT_AUDIO_CHATTING("AudioChatting"),

    ROBOT_SPEED_LOW("Low"),// 低
    ROBOT_SPEED_HIGH("High"),// 高
    ROBOT_ERROR_NO("NoError"),
    ROBOT_ERROR_LEFT_WHEEL("LeftWheelWinded"),// 左轮卡住缠绕等机械问题
    ROBOT_ERROR_RIGHT_WHEEL("RightWheelWinded"),// 右轮卡住缠绕等机械问题
    ROBOT_ERROR_WHEEL_WINDED("WheelWinded"),//两个轮子都卡住缠绕等机械故障

    ROBOT_ERROR_LEFT_BRUSH("LeftSideBrushWinded"),// 左边刷缠绕
    ROBOT_ERROR_RIGHT_BRUSH("RightSideBrushWinded"),// 右边刷缠绕
    ROBOT_ERROR_SIDE_BRUSH("SideBrushWinded"),// 边刷缠绕
    ROBOT_ERROR_FLOATING("WheelSuspendInMidair"),// 悬空
    ROBOT_ERROR_COLLISION("AbnormalCollisionSwitch"),// 碰撞开关异常
    ROBOT_ERROR_GROUND("AbnormalAntiFallingFunction"),// 防跌落功能异常
    ROBOT_ERROR_FAN("AbnormalFan"),// 风扇异常
    ROBOT_ERROR_CHARGE("BottomNotOpenedWhenCharging"),// 充电时底盖未打开
    ROBOT_ERROR_DUSTBOX("DustBoxFull"),// 尘盒满了
    ROBOT_ERROR_LOWPOWER("LowPower"),// 电量过低
    ROBOT_ERROR_GUN_SHUA("BrushTangled"),//滚刷缠绕
    /**
     * Shares "NoDustBox" with ROBOT_ERROR_60026.
     */
    ROBOT_ERROR_DUSTBOX2("NoDustBox"),//不存在尘盒
    ROBOT_ERROR_CHARGE_FOUND("CannotFindCharger"),//找不到充电座
    ROBOT_ERROR_CHARGE_ERROR("BatteryMalfunction"),//电池故障

    ROBOT_ERROR_TRAPPED("RobotTrapped"),//机器人被困
    ROBOT_CHARGING_ERROR("ChargingError"),   //无法充电

    ROBOT_ERROR_60017("LeftWheelSuspend"),
    ROBOT_ERROR_60019("RightWheelSuspend"),
    ROBOT_ERROR_WHEEL_SUSPEND("WheelSuspend"),
    ROBOT_ERROR_60024("CodeDropped"),
    ROBOT_ERROR_60026("NoDustBox"),
    ROBOT_ERROR_60028("OperatingCurrentOverrun"),
    ROBOT_ERROR_60029("VacuumMotorTangled"),
    ROBOT_ERROR_60031("RollingBrushWinded"),
    ROBOT_ERROR_60032("StuckWheels"),

    /**
     * "RobotBeTrapped" is a separate value from ROBOT_ERROR_TRAPPED's "RobotTrapped".
     */
    ROBOT_ERROR_BE_TRAPPED("RobotBeTrapped"),    //机器人被困
    ROBOT_ERROR_NO_WATER_BOX("NoWaterBox"),     //无水箱
    ROBOT_ERROR_NO_WATER_MOP("NoWaterMop"),     //无拖布
    ROBOT_ERROR_WATER_BOX_EMPTY("WaterBoxEmpty"), //水箱空了

    ROBOT_IS_OFF("off"),// 关闭
    ROBOT_IS_ON("on"),// 打开

    ROBOT_MODE_COLOR("color"),// 彩图
    ROBOT_MODE_WHITE("white");// 白图

    /**
     * Set once in the constructor and never changed. valueOf() looks up by constant name, not by
     * this value: RobotCommand.valueOf("Standby") throws IllegalArgumentException, while
     * valueOf("ROBOT_CTRL_CLEAN_STOP") returns the constant whose value is "Standby".
     */
    public final String commandValue;

    /**
     * Enum constructors are private, so the constants above are the only instances.
     */
    RobotCommand(String commandValue) {
        this.commandValue = commandValue;
    }
}
