/*
 * Maps robot commands and reported states to distinct integer codes grouped by leading digit:
 * 1xxxx movement, 2xxxx cleaning, 3xxxx modes, sensors and planning, 4xxxx suction power, 5xxxx
 * work status, 6xxxx errors, and 7xxxx ROBOT_BESPOKE, ROBOT_UPDATE and firmware upgrade steps. For
 * example, ROBOT_CTRL_STOP.code is 10005.
 */
package com.soltavan.sdk.constants;

public enum RobotCommand2 {
    // 前进
    ROBOT_CTRL_FRONT(10001),
    // 后退
    ROBOT_CTRL_BACK(10002),
    // 左转
    ROBOT_CTRL_LEFT(10003),
    // 右转
    ROBOT_CTRL_RIGHT(10004),
    // 停止
    ROBOT_CTRL_STOP(10005),

    // 打开清洁
    ROBOT_CTRL_CLEAN_BEGIN(20001),
    // 关闭清洁
    ROBOT_CTRL_CLEAN_STOP(20002),
    // 清洁回充
    ROBOT_CTRL_CLEAN_CHARGE(20003),

    // 全局模式
    ROBOT_CTRL_MODE_AUTO(30001),
    // 沿边模式
    ROBOT_CTRL_MODE_EDGE(30002),
    // 定点模式
    ROBOT_CTRL_MODE_FIXED(30003),
    // Z模式
    ROBOT_CTRL_MODE_Z(30004),
    // 开烟雾传感器 |
    ROBOT_CTRL_MODE_YAN_ON(30005),
    // 关烟雾传感器 |
    ROBOT_CTRL_MODE_YAN_OFF(30006),
    //声音感应开
    ROBOT_CTRL_MODE_JING_ON(30007),
    //声音感应关
    ROBOT_CTRL_MODE_JING_OFF(30008),
    //双击唤醒开
    ROBOT_CTRL_MODE_SHUANG_ON(30009),
    //双击唤醒关
    ROBOT_CTRL_MODE_SHUANG_OFF(30010),
    //拖地模式
    ROBOT_CTRL_MODE_MOPPING(30011),
    //分房间清扫
    ROBOT_CTRL_MODE_ROOM(30012),
    //框选规划
    ROBOT_PLANNING_RECT(30013),
    //定位规划
    PLANNING_LOCATION(30014),
    //入侵检测
    ROBOT_LOCATION_ALARM(30015),

    // 吸尘器弱吸功率
    ROBOT_CTRL_SPEED_NORMAL(40001),
    // 吸尘器强吸功率
    ROBOT_CTRL_SPEED_STRONG(40002),
    // 吸尘器功率关闭
    ROBOT_CTRL_SPEED_STOP(40003),
    // 吸尘器关闭提示音
    ROBOT_CTRL_SPEED_SOUND_STOP(40004),
    // 待机
    ROBOT_WORK_STATUS_STOP(50001),
    // 空闲
    ROBOT_WORK_STATUS_STANDBY(50002),
    // 工作中
    ROBOT_WORK_STATUS_WORKING(50003),
    // 工作完成
    ROBOT_WORK_STATUS_WORK_OVER(50004),
    // 返回充电
    ROBOT_WORK_STATUS_GO_CHARGE(50005),
    // 充电中
    ROBOT_WORK_STATUS_CHARGING(50006),
    // 充电完成
    ROBOT_WORK_STATUS_CHARGE_OVER(50007),
    // 低电量
    ROBOT_WORK_STATUS_LOWPOWER(50008),
    // 故障
    ROBOT_WORK_STATUS_ERROR(50009),
    // 自动充电
    ROBOT_WORK_STATUS_CHARGING2(50010),
    // 远程控制
    ROBOT_WORK_STATUS_CTRL(50011),


    // 无错误,
    ROBOT_ERROR_NO(60001),
    // 左轮感应器故障
    ROBOT_ERROR_LEFT_WHEEL(60002),
    // 右轮感应器故障
    ROBOT_ERROR_RIGHT_WHEEL(60003),
    // 左滚刷错误
    ROBOT_ERROR_LEFT_BRUSH(60004),
    // 右滚刷故障
    ROBOT_ERROR_RIGHT_BRUSH(60005),
    // 悬空,
    ROBOT_ERROR_FLOATING(60006),
    // 碰撞,
    ROBOT_ERROR_COLLISION(60007),
    // 地检传感器感应不到地面,
    ROBOT_ERROR_GROUND(60008),
    // 风机故障
    ROBOT_ERROR_FAN(60009),
    // 未发现充电桩
    ROBOT_ERROR_CHARGE(60010),
    // 集尘盒故障
    ROBOT_ERROR_DUSTBOX(60011),
    // 电池电量低
    ROBOT_ERROR_LOWPOWER(60012),
    // 滚刷故障|
    ROBOT_ERROR_GUN_SHUA(60013),
    // 集尘盒Boss Bin|
    ROBOT_ERROR_DUSTBOX2(60014),
    // 未发现充电垫|
    ROBOT_ERROR_CHARGE_FOUND(60015),
    // 充电异常|
    ROBOT_ERROR_CHARGE_ERROR(60016),
    /**
     * Codes 60017 to 60033 are named only by their number. Each name embeds its own code, so
     * changing one of these codes means renaming the constant too.
     */
    ROBOT_ERROR_60017(60017),
    ROBOT_ERROR_60018(60018),
    ROBOT_ERROR_60019(60019),
    ROBOT_ERROR_60020(60020),
    ROBOT_ERROR_60021(60021),
    ROBOT_ERROR_60022(60022),
    ROBOT_ERROR_60023(60023),
    ROBOT_ERROR_60024(60024),
    ROBOT_ERROR_60025(60025),
    ROBOT_ERROR_60026(60026),
    ROBOT_ERROR_60027(60027),
    ROBOT_ERROR_60028(60028),
    ROBOT_ERROR_60029(60029),
    ROBOT_ERROR_60030(60030),
    ROBOT_ERROR_60031(60031),
    ROBOT_ERROR_60032(60032),
    ROBOT_ERROR_60033(60033),
    // 困住
    ROBOT_ERROR_BE_TRAPPED(60034),
    // 水箱不在位
    ROBOT_ERROR_NO_WATER_BOX(60035),
    // 拖布不在位
    ROBOT_ERROR_NO_WATER_MOP(60036),
    // 清水箱无水
    ROBOT_ERROR_WATER_BOX_EMPTY(60037),





    /**
     * ROBOT_BESPOKE and ROBOT_UPDATE take 70001 and 70002. The upgrade-progress codes after them
     * run from 70003 to 70009.
     */
    ROBOT_BESPOKE(70001),
    ROBOT_UPDATE(70002),
    // 正在下载wifi固件
    UPGRADING_DOWNLOAD_WIFI(70003),
    // 正在安装wifi固件
    UPGRADING_INSTALL_WIFI(70004),
    // 正在下载厂商服务固件
    UPGRADING_DOWNLOAD_VENDOR(70005),
    // 正在安装厂商服务固件
    UPGRADING_INSTALL_VENDOR(70006),
    // 正在下载机器人固件
    UPGRADING_DOWNLOAD_CHASSIS(70007),
    // 正在安装机器人固件
    UPGRADING_INSTALL_CHASSIS(70008),
    // 正在重启wifi模块
    UPGRADING_REBOOTING(70009),

    /**
     * ROBOT_ holds code 0, which no group uses. Its semicolon closes the constant list before the
     * constructor and field.
     */
    ROBOT_(0);


    /**
     * Enum constructors are implicitly private, and each constant passes its code here once, at
     * class initialization.
     */
    private RobotCommand2(int code) {
        this.code = code;
    }

    /**
     * Callers read code directly. Nothing here maps a code back to its constant, so finding one
     * means scanning values() and comparing code, e.g. 60012 matches ROBOT_ERROR_LOWPOWER.
     */
    public final int code;

}
