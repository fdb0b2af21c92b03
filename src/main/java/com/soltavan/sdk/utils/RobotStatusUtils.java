/*
 * Turns the robot's cloud shadow JSON into fields on an AwsRobotStatus, then turns those fields
 * back into numeric codes, localized display text and byte-array beans for map drawing. Both parse
 * entry points, parseReportedStatus and parseDesiredStatus, run only when the thing name matches a
 * PsncPrefix through matchesPrefix. They map raw strings through toWorkStatusCode, toSpeedCode and
 * toErrorCode and, for reported data, store map fields via parseMapFields. The build methods later
 * Base64-decode those stored strings, and the text methods pick string resources from the stored
 * codes. LIST_SEPARATOR is the one static shared by parseIntList and joinIntList, so both schedule
 * formats change together.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.constants.PsncPrefix;
import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.constants.RobotCommand2;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.GyroBean;
import com.soltavan.sdk.mode.ProtoInfo;
import com.soltavan.sdk.mode.WallBean;
import com.soltavan.sdk.view.ywvisual.TrackBytes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人状态/协议辅助工具。
 */
public class RobotStatusUtils {

    /**
     * Returns true when the lowercased device name starts with any given prefix. Only the name is
     * lowercased, not the prefix, so a prefix holding uppercase letters can never match. A null
     * name and an empty filter list both give false. Example: "Robot-7" is tested as "robot-7".
     */
    public static boolean matchesPrefix(String deviceName, PsncPrefix... filters) {
        if (deviceName == null) return false;
        String name = deviceName.toLowerCase();
        for (PsncPrefix f : filters) {
            if (name.startsWith(f.prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a Wi-Fi SSID from AppUtils2; a null SSID gives false at once, and otherwise the answer
     * rests on isRobotDeviceName plus the network checks below.
     */
    public static boolean isRobotWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String deviceName = AppUtils2.getWifiSsid(context);
        if (deviceName == null) {
            return false;
        }
        // From API 21 on, the Wi-Fi type and connection state are checked only when exactly one
        // network exists. With zero or several networks, or no NetworkInfo for the single one, the
        // SSID name check decides alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            if (networks.length != 1) {
                return isRobotDeviceName(deviceName);
            }
            NetworkInfo info = manager.getNetworkInfo(networks[0]);
            if (info == null) {
                return isRobotDeviceName(deviceName);
            }
            // The single network must be Wi-Fi and connected; a connected mobile-only network
            // returns false even if the SSID looks like a robot.
            if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                return isRobotDeviceName(deviceName);
            }
            return false;
        } else {
            // Before API 21, only a Wi-Fi info that exists and reports disconnected blocks the
            // name check; a null info still falls through to it.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && !info.isConnected()) {
                return false;
            }
            return isRobotDeviceName(deviceName);
        }
    }

    /**
     * Copies map, wall, path and version fields from the reported shadow into the device. getInt
     * throws JSONException when a point entry isn't numeric, and the caller catches that, so
     * fields set before the failure stay set. String and int fields are written even when absent,
     * which resets them to "" or 0, while point arrays and info arrays are written only when
     * present.
     */
    private static void parseMapFields(AwsRobotStatus device, JSONObject reported) throws JSONException {
        // 地图研究完成
        String map_research_completed = reported.optString("map_research_completed", "false");
        // 虚拟墙数据
        String virtual_wall_line_x = reported.optString("virtual_wall_line_x", "");
        // 虚拟墙数据
        String virtual_wall_line_y = reported.optString("virtual_wall_line_y", "");
        // 虚拟墙数据
        int virtual_wall_line_point_num = reported.optInt("virtual_wall_line_point_num", 0);
        // 虚拟墙数据
        String virtual_wall_rect_x = reported.optString("virtual_wall_rect_x", "");
        // 虚拟墙数据
        String virtual_wall_rect_y = reported.optString("virtual_wall_rect_y", "");
        // 虚拟墙数据
        int virtual_wall_rect_point_num = reported.optInt("virtual_wall_rect_point_num", 0);
        // 累计面积
        int clean_area = reported.optInt("clean_area", 0);
        // 导航目标点
        JSONArray goto_point = reported.optJSONArray("goto_point");
        // 充电座位置
        JSONArray charger_point = reported.optJSONArray("charger_point");
        // 规划导航轨迹
        String goto_path_x = reported.optString("goto_path_x", "");
        // Plain string fields are only read here; they are stored on the device further down,
        // after the point arrays.
        String goto_path_y = reported.optString("goto_path_y", "");
        // A point needs at least two entries; only the first two are read, so [12, 34, 9] gives
        // {12, 34}. A missing or one-element array leaves the previous point on the device
        // untouched.
        if (charger_point != null && charger_point.length() > 1) {
            int charger_point_x = charger_point.getInt(0);
            int charger_point_y = charger_point.getInt(1);
            device.setCharger_point(new int[]{charger_point_x, charger_point_y});
        }

        if (goto_point != null && goto_point.length() > 1) {
            int goto_point_x = goto_point.getInt(0);
            int goto_point_y = goto_point.getInt(1);
            device.setGoto_point(new int[]{goto_point_x, goto_point_y});
        }
        //地图数据
        JSONArray ul_pos = reported.optJSONArray("ul_pos");
        JSONArray dr_pos = reported.optJSONArray("dr_pos");
        String map_data = reported.optString("map_data", "");
        int full_map_version = reported.optInt("full_map_version", 0);
        // ul_pos and dr_pos follow the same two-entry rule as the charger and goto points.
        if (ul_pos != null && ul_pos.length() > 1) {
            int ul_pos_x = ul_pos.getInt(0);
            int ul_por_y = ul_pos.getInt(1);
            device.setUl_pos(new int[]{ul_pos_x, ul_por_y});
        }
        if (dr_pos != null && dr_pos.length() > 1) {
            int dr_pos_x = dr_pos.getInt(0);
            int dr_pos_y = dr_pos.getInt(1);
            device.setDr_pos(new int[]{dr_pos_x, dr_pos_y});
        }
        // These setters run whatever the payload holds, so a report without map_data clears the
        // stored map to "" and full_map_version to 0.
        device.setMap_data(map_data);
        device.setFull_map_version(full_map_version);
        device.setClean_area(clean_area);
        device.setWall_line_x(virtual_wall_line_x);
        device.setWall_line_y(virtual_wall_line_y);
        device.setWall_rect_x(virtual_wall_rect_x);
        device.setWall_rect_y(virtual_wall_rect_y);

        device.setWall_line_point_num(virtual_wall_line_point_num);
        device.setWall_rect_point_num(virtual_wall_rect_point_num);
        device.setGoto_path_x(goto_path_x);
        device.setGoto_path_y(goto_path_y);
        // optString turns a JSON boolean true into "true" as well, so both true and "TRUE" give
        // true; any other text or a missing key gives false.
        device.setMap_research_completed(map_research_completed.equalsIgnoreCase("true"));
        // 版本信息
        String soltavanVersion = reported.optString("soltavan_software_version", "");
        String vendorSoftVersion = reported.optString("vendor_software_version", "");
        String vendorFirmwareVersion = reported.optString("vendor_firmware_version", "");
        String vendorSystemVersion = reported.optString("vendor_system_version", "");

        device.setSoltavan_software_version(soltavanVersion);
        device.setVendor_software_version(vendorSoftVersion);
        device.setVendor_firmware_version(vendorFirmwareVersion);
        device.setVendor_system_version(vendorSystemVersion);
        //虚拟墙
        JSONArray virtual_line_info = reported.optJSONArray("virtual_line_info");
        // Info arrays replace the stored ones only when present, unlike the wall strings above,
        // which are overwritten every time.
        if (virtual_line_info != null) {
            device.setVirtual_line_info(parseIntArray(virtual_line_info));
        }
        JSONArray virtual_rect_info = reported.optJSONArray("virtual_rect_info");
        if (virtual_rect_info != null) {
            device.setVirtual_rect_info(parseIntArray(virtual_rect_info));
        }
    }

    /**
     * Returns false for every name; the argument is not read.
     */
    public static boolean isUnsupported(String deviceName) {
        return false;
    }

    /**
     * Returns false for every name; the argument is not read.
     */
    public static boolean isDisabled(String deviceName) {
        return false;
    }

    /**
     * Returns the first PsncPrefix, in enum declaration order, that matches, so an earlier shorter
     * prefix wins over a later longer one. No match, or a null name, gives "".
     */
    public static String findModelPrefix(String deviceName) {
        for (PsncPrefix p : PsncPrefix.values()) {
            if (matchesPrefix(deviceName, p)) {
                return p.prefix;
            }
        }
        return "";
    }

    /**
     * Same first-match search as findModelPrefix, but drops one trailing '-' or '_' from the
     * prefix. Example: a prefix "abc-" gives "abc"; "abc--" would give "abc-".
     */
    public static String findModelBaseName(String deviceName) {
        for (PsncPrefix p : PsncPrefix.values()) {
            if (matchesPrefix(deviceName, p)) {
                String prefix = p.prefix;
                if (prefix.endsWith("-") || prefix.endsWith("_")) {
                    return prefix.substring(0, prefix.length() - 1);
                }
                return p.prefix;
            }
        }
        return "";
    }

    /**
     * Cuts the matched prefix's length from the original name, keeping its case, then drops at
     * most one leading '-'. Example with prefix "abc": "ABC-123" gives "-123", then "123". A
     * leading '_' is kept, and no match gives "".
     */
    public static String stripModelPrefix(String deviceName) {
        for (PsncPrefix p : PsncPrefix.values()) {
            if (matchesPrefix(deviceName, p)) {
                String remaining = deviceName.substring(p.prefix.length(), deviceName.length());
                if (remaining.startsWith("-")) {
                    remaining = remaining.substring(1, remaining.length());
                }
                return remaining;
            }
        }
        return "";
    }

    /**
     * Input must be non-null; true when it holds '@' or '?' anywhere.
     */
    public static boolean containsReservedChar(String input) {
        return input.contains("@") || input.contains("?");
    }

    /**
     * Uses case-sensitive equals, unlike toWorkStatusCode's equalsIgnoreCase, so a control command
     * in another case is not seen as one. Command must be non-null.
     */
    public static boolean isCtrlCommand(String command) {
        return command.equals(RobotCommand.ROBOT_CTRL_FRONT.commandValue)
                || command.equals(RobotCommand.ROBOT_CTRL_BACK.commandValue)
                || command.equals(RobotCommand.ROBOT_CTRL_LEFT.commandValue)
                || command.equals(RobotCommand.ROBOT_CTRL_RIGHT.commandValue)
                || command.equals(RobotCommand.ROBOT_CTRL_STOP.commandValue);
    }

    /**
     * Strips one pair of surrounding double quotes, uppercases, then matches the whole string
     * against the listed name patterns. '#' is literal in these patterns. Example: "\"robot-12\""
     * becomes "ROBOT-12" and matches ROBOT.*.
     */
    public static boolean isRobotDeviceName(String deviceName) {
        String s = deviceName.replaceAll("^[\"](.*)[\"]$", "$1");
        s = s.toUpperCase();
        return s.matches("(HAIERROBOT.*)|(HAIER###.*)|(ROBOT###.*)|(MAMORU.*)|(SANSUI.*)|(ROBOT.*)|(SOCKET.*)" +
                "|(LAMP.*)|(JOLOG###.*)|(THERM.*)");
    }

    /**
     * True when the name starts with any PsncPrefix; both shadow parsers use this as their gate.
     */
    public static boolean isKnownDevice(String deviceName) {
        return matchesPrefix(deviceName, PsncPrefix.values());
    }

    /**
     * True only for the ROBOT_PSNC_VS prefix, which getStatusText uses to pick the plan-clean text
     * for auto mode.
     */
    public static boolean isPsncVsDevice(String deviceName) {
        return matchesPrefix(deviceName, PsncPrefix.ROBOT_PSNC_VS);
    }

    /**
     * The topic is the fixed notify prefix with the device name appended unchanged. On any
     * exception from subscribing, this calls connectMqtt instead and does not retry the
     * subscription.
     */
    public static void subscribeNotifyTopic(String deviceName) {
        String topicName = "grit_tech/notify/server_2_app_by_thingname/" + deviceName;
        try {
            Logger2.logDebug("订阅话题：", topicName);
            IotConnectionManager.getInstance().subscribeTopic(topicName);
        } catch (Exception e) {
            IotConnectionManager.connectMqtt();
        }
    }

    /**
     * Maps a raw shadow status to a RobotCommand2 code, ignoring case; the first matching branch
     * wins. Spot and fixed both give the FIXED code, and plan and Z both give the Z code. Charging
     * has two raw spellings, and stop shares its code with power sleep. Unmatched text gives 0,
     * and a null argument throws.
     */
    public static int toWorkStatusCode(String rawStatus) {
        if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_ERROR.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_ERROR.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_LOWPOWER.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_LOWPOWER.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_WORKING.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_WORKING.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_SPOT.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_FIXED.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_PLAN.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_Z.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_ROOM.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_ROOM.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_AUTO.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_AUTO.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_EDGE.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_EDGE.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_FIXED.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_FIXED.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_Z.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_Z.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_MOPPING.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_MODE_MOPPING.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING.commandValue) || rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING_3.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_CHARGING.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGE_OVER.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_CHARGE_OVER.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING2.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_CHARGING2.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_STOP.commandValue) || rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_POWER_SLEEP.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_STOP.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CTRL.commandValue)) {
            return RobotCommand2.ROBOT_WORK_STATUS_CTRL.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_PLANNING_RECT.commandValue)) {
            return RobotCommand2.ROBOT_PLANNING_RECT.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.PLANNING_LOCATION.commandValue)) {
            return RobotCommand2.PLANNING_LOCATION.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_CLEAN_STOP.commandValue)) {
            return RobotCommand2.ROBOT_CTRL_CLEAN_STOP.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.ROBOT_LOCATION_ALARM.commandValue)) {
            return RobotCommand2.ROBOT_LOCATION_ALARM.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_WIFI.commandValue)) {
            return RobotCommand2.UPGRADING_DOWNLOAD_WIFI.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_WIFI.commandValue)) {
            return RobotCommand2.UPGRADING_INSTALL_WIFI.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_VENDOR.commandValue)) {
            return RobotCommand2.UPGRADING_DOWNLOAD_VENDOR.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_VENDOR.commandValue)) {
            return RobotCommand2.UPGRADING_INSTALL_VENDOR.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_CHASSIS.commandValue)) {
            return RobotCommand2.UPGRADING_DOWNLOAD_CHASSIS.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_CHASSIS.commandValue)) {
            return RobotCommand2.UPGRADING_INSTALL_CHASSIS.code;
        } else if (rawStatus.equalsIgnoreCase(RobotCommand.UPGRADING_REBOOTING.commandValue)) {
            return RobotCommand2.UPGRADING_REBOOTING.code;
        } else {
            // 0 also reaches setWorking_status when callers pass an unknown status, so a 0 code
            // means the text matched no branch.
            return 0;
        }
    }

    /**
     * The key is "wifi_with_pas" with the device name appended and no separator, so each device
     * name gets its own stored password.
     */
    public static void saveWifiPassword(Context context, String deviceName, String password) {
        UserInfoStore.getInstance(context).putString("wifi_with_pas" + deviceName, password);
    }

    /**
     * A null device or empty thing name gives ""; otherwise the thing name in uppercase.
     */
    public static String getThingNameUpper(AwsRobotStatus device) {
        if (device == null) return "";
        String thingName = device.getThing_Name();
        if (TextUtils.isEmpty(thingName)) return "";
        return thingName.toUpperCase();
    }

    /**
     * The first argument is never read. The raw name must equal, after uppercasing, one of two
     * fixed names exactly, since neither pattern has a wildcard; null throws.
     */
    public static boolean isSmartDevice(String thingNameUpper, String rawDeviceName) {
        return rawDeviceName.toUpperCase().matches("SMART_DEVICE###")
                || rawDeviceName.toUpperCase().matches("ROBOT###");
    }

    /**
     * Applies the desired shadow as a partial update: each field is written only when non-empty,
     * so absent keys leave the current values. It writes the live fields only, never the reported_
     * copies that parseReportedStatus keeps.
     */
    public static void parseDesiredStatus(AwsRobotStatus device, JSONObject desired) {
        if (isKnownDevice(device.getThing_Name())) {
            String workingRaw = desired.optString("working_status");
            String fan = desired.optString("fan_status", "");
            String level = desired.optString("water_level", "");
            String volume = desired.optString("voice_switch", "");
            if (!TextUtils.isEmpty(level)) {
                device.setWater_level(level);
            }
            if (!TextUtils.isEmpty(volume)) {
                device.setVoice_switch(volume);
            }
            if (!TextUtils.isEmpty(fan)) {
                device.setFan_status(toSpeedCode(fan));
            }
            // Direction commands are skipped so a joystick move never overwrites the working
            // state; anything else non-empty is mapped, and unknown text stores 0.
            if (!TextUtils.isEmpty(workingRaw) && !isCtrlCommand(workingRaw)) {
                Logger2.logDebug("解析desired的状态字段_working_status = ", workingRaw);
                device.setWorking_status(toWorkStatusCode(workingRaw));
            }
        }
    }

    /**
     * Prefers the nickname, then the thing name, and returns "" when both are empty or the device
     * is null.
     */
    public static String getDisplayName(AwsRobotStatus device) {
        if (device == null) return "";
        String nick = device.getThing_nick_name();
        if (!TextUtils.isEmpty(nick)) return nick;
        String thingName = device.getThing_Name();
        if (!TextUtils.isEmpty(thingName)) return thingName;
        return "";
    }

    /**
     * Applies the reported shadow in full: scalar fields are written every time, so missing keys
     * reset to defaults such as battery 0 and fan code 0. Any exception, including JSON failures
     * from parseMapFields, is caught and logged, and fields already set stay.
     */
    public static void parseReportedStatus(AwsRobotStatus device, JSONObject reported) {
        try {
            if (isKnownDevice(device.getThing_Name())) {
                String workingRaw = reported.optString("working_status");
                String errorRaw = reported.optString("error_info", "");
                int battery = reported.optInt("battery_level", 0);
                String fanRaw = reported.optString("fan_status", "");
                String waterRaw = reported.optString("water_level", "");
                String voiceRaw = reported.optString("voice_switch", "");
                // 进度
                int current_status_percentage = reported.optInt("current_status_percentage", 0);
                // volume and the progress percentage default to 0 when absent.
                device.setVolume(reported.optInt("volume", 0));
                device.setCurrent_status_percentage(current_status_percentage);
                device.setFan_status(toSpeedCode(fanRaw));
                device.setError_info(toErrorCode(errorRaw));
                device.setBattery_level(battery);
                // The same code goes to both working_status and reported_working_status, so the
                // live value follows the robot after each report.
                int workCode = toWorkStatusCode(workingRaw);
                device.setWorking_status(workCode);
                device.setReported_working_status(workCode);
                device.setWater_level(waterRaw);
                device.setReported_water_level(waterRaw);
                device.setVoice_switch(voiceRaw);
                device.setReported_voice_switch(voiceRaw);
                Logger2.logDebug("解析reported状态：", workingRaw + "--" + workCode);
                String robotX = reported.optString("robot_x", "");
                String robotY = reported.optString("robot_y", "");
                int pointNum = reported.optInt("point_num", 0);
                int cleanTime = reported.optInt("clean_time", 0);
                //轨迹
                if (!TextUtils.isEmpty(robotX) && !TextUtils.isEmpty(robotY) && pointNum > 0) {
                    device.setRobotX(robotX);
                    device.setRobotY(robotY);
                    device.setPointNum(pointNum);
                }
                device.setCleanTime(cleanTime);
                //协议信息
                device.setDevice_2_app_proto_version(reported.optString("device_2_app_proto_version"));
                // A ProtoInfo is built only when the nested object exists; its three fields
                // default to "" through optString. Without the object the previous ProtoInfo is
                // kept.
                JSONObject device2appProto = reported.optJSONObject("device_2_app_proto_info");
                if (device2appProto != null) {
                    ProtoInfo protoInfo = new ProtoInfo();
                    protoInfo.setMapdata_src(device2appProto.optString("mapdata_src"));
                    protoInfo.setDirection_ctl(device2appProto.optString("direction_ctl"));
                    protoInfo.setVirtual_wall_ctl(device2appProto.optString("virtual_wall_ctl"));
                    device.setProtoInfo(protoInfo);
                }
                //地图
                parseMapFields(device, reported);
            }
        } catch (Exception e) {
            Log.e("shadow解析有误", e.getMessage());
        }
    }

    /**
     * A null state gives false. True needs a non-empty working_status that is not a direction
     * command and differs, ignoring case, from the passed deviceName string.
     */
    public static boolean isWorkingStatusChanged(String deviceName, JSONObject state) {
        if (state == null) return false;
        String status = state.optString("working_status");
        return !TextUtils.isEmpty(status)
                && !isCtrlCommand(status)
                && !deviceName.equalsIgnoreCase(status);
    }

    /**
     * A null on either side gives false. A missing status reads as "", so two payloads both
     * lacking it compare equal, and only a case-insensitive difference counts.
     */
    public static boolean isWorkingStatusDifferent(JSONObject before, JSONObject after) {
        if (before == null || after == null) return false;
        try {
            String prev = before.optString("working_status", "");
            String next = after.optString("working_status", "");
            return !prev.equalsIgnoreCase(next);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Slides the view up by its own height over 500 ms after a 2000 ms delay. Visibility is set to
     * GONE when the animation ends.
     */
    public static void hideWithAnimation(View view) {
        // Y moves from 0 to -1 of the view's own height, so the view slides up out of its place.
        TranslateAnimation hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        hideAnimation.setDuration(500);
        hideAnimation.setStartOffset(2000);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fill-after the view would snap back once the slide ends; setting GONE
                // here hides it at that moment and frees its layout space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(hideAnimation);
    }

    /**
     * Checks run in a fixed order: offline first, then error, then cleaning modes, then charging
     * states; the first match wins. A null device or context gives "", and codes not listed fall
     * to getWorkStatusText. Example: CHARGING with battery 100 gives robot_status_over, and with
     * battery 99 gives robot_status_seat.
     */
    public static String getStatusText(AwsRobotStatus device, Context context) {
        if (device == null) return "";
        if (context == null) return "";
        int workingStatus = device.getWorking_status();
        int battery = device.getBattery_level();

        if (!device.isOnline()) {
            return context.getResources().getString(R.string.robot_status_offline);
        }
        if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_ERROR.code) {
            // robot_status_error is the fallback passed to getErrorText, used when the error code
            // matches no specific message.
            String errorText = context.getResources().getString(R.string.robot_status_error);
            return getErrorText(context, device.getError_info(), errorText);
        } else if (device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_FIXED.code) {
            return context.getResources().getString(R.string.spot_clean);
        } else if (device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_EDGE.code) {
            return context.getResources().getString(R.string.edge_clean);

        } else if (device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_MOPPING.code) {
            return context.getResources().getString(R.string.mopping_clean);

        } else if (device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_Z.code) {
            return context.getResources().getString(R.string.plan_clean);

        } else if (matchesPrefix(device.getThing_Name(), PsncPrefix.ROBOT_PSNC_VS) && device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_AUTO.code) {
            return context.getResources().getString(R.string.plan_clean);

        } else if (device.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_ROOM.code) {
            return context.getResources().getString(R.string.single_clean);
        } else if (device.getWorking_status() == RobotCommand2.ROBOT_PLANNING_RECT.code) {
            return context.getResources().getString(R.string.rect_plan_clean);
        } else if (device.getWorking_status() == RobotCommand2.PLANNING_LOCATION.code) {
            return context.getResources().getString(R.string.sweep_which);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
            return context.getResources().getString(R.string.robot_status_over);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING.code) {
            return context.getResources().getString(battery == 100 ? R.string.robot_status_over : R.string.robot_status_seat);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING2.code) {
            return context.getResources().getString(battery == 100 ? R.string.robot_status_over : R.string.robot_status_direct);
        } else if (workingStatus == RobotCommand2.ROBOT_LOCATION_ALARM.code) {
            return context.getResources().getString(R.string.positioning_robot);
        }
        return getWorkStatusText(device, context);
    }

    /**
     * Tries named speeds first, ignoring case, and then a plain integer. Example: "3" gives 3.
     * Non-numeric text such as "abc" prints a stack trace and gives 0, as do null and "".
     * Integer.valueOf rejects surrounding spaces, so " 3" also gives 0.
     */
    public static int toSpeedCode(String rawSpeed) {
        if (!TextUtils.isEmpty(rawSpeed)) {
            if (rawSpeed.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.commandValue)) {
                return RobotCommand2.ROBOT_CTRL_SPEED_NORMAL.code;
            } else if (rawSpeed.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_STRONG.commandValue)) {
                return RobotCommand2.ROBOT_CTRL_SPEED_STRONG.code;
            } else if (rawSpeed.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_STOP.commandValue)) {
                return RobotCommand2.ROBOT_CTRL_SPEED_STOP.code;
            } else if (rawSpeed.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.commandValue)
                    || rawSpeed.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP_2.commandValue)) {
                return RobotCommand2.ROBOT_CTRL_SPEED_SOUND_STOP.code;
            } else {
                try {
                    // The Integer is unboxed to int on return; values outside int range throw
                    // NumberFormatException, caught below, and give 0.
                    return Integer.valueOf(rawSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Maps raw error text to a RobotCommand2 code, ignoring case; null or unmatched text gives 0.
     * Two branches cross names: the GUN_SHUA text gives the 60023 code and TRAPPED gives the 60033
     * code. getErrorText also handles codes this method never returns, such as 60018 and 60020.
     */
    public static int toErrorCode(String rawError) {
        if (rawError == null) return 0;
        if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LEFT_WHEEL.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_LEFT_WHEEL.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_RIGHT_WHEEL.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_RIGHT_WHEEL.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LEFT_BRUSH.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_LEFT_BRUSH.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_RIGHT_BRUSH.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_RIGHT_BRUSH.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_FLOATING.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_FLOATING.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_COLLISION.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_COLLISION.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_GROUND.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_GROUND.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_FAN.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_FAN.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_CHARGE.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60017.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60017.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60019.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60019.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60024.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60024.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60026.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60026.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60028.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60028.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60029.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60029.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60031.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60031.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60032.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60032.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE_ERROR.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_CHARGE_ERROR.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE_FOUND.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_CHARGE_FOUND.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_GUN_SHUA.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60023.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_DUSTBOX.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_DUSTBOX.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LOWPOWER.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_LOWPOWER.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_DUSTBOX2.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_DUSTBOX2.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_TRAPPED.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_60033.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_BE_TRAPPED.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_BE_TRAPPED.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_NO_WATER_BOX.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_NO_WATER_BOX.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_NO_WATER_MOP.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_NO_WATER_MOP.code;
        } else if (rawError.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_WATER_BOX_EMPTY.commandValue)) {
            return RobotCommand2.ROBOT_ERROR_WATER_BOX_EMPTY.code;
        }
        return 0;
    }

    /**
     * Fallback text for getStatusText, reached only after its earlier checks. Any code not listed,
     * 0 included, gives robot_status_guarding.
     */
    private static String getWorkStatusText(AwsRobotStatus device, Context context) {
        int workingStatus = device.getWorking_status();
        if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_ERROR.code) {
            return context.getResources().getString(R.string.robot_status_error);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_LOWPOWER.code) {
            return context.getResources().getString(R.string.robot_status_low_power);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_WORKING.code) {
            return context.getResources().getString(R.string.robot_status_hard_working);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
            return context.getResources().getString(R.string.robot_status_over);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING.code
                || workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING2.code) {
            int battery = device.getBattery_level();
            return context.getResources().getString(battery == 100 ? R.string.robot_status_over : R.string.robot_status_charging);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            return context.getResources().getString(R.string.robot_status_charge);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_STOP.code) {
            return context.getResources().getString(R.string.robot_status_sleep);
        } else if (workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CTRL.code) {
            return context.getResources().getString(R.string.robot_status_ctrl);
        } else if (workingStatus == RobotCommand2.ROBOT_LOCATION_ALARM.code) {
            return context.getResources().getString(R.string.positioning_robot);
        }
        return context.getResources().getString(R.string.robot_status_guarding);
    }

    /**
     * Copies only working_status; reported_working_status and all other fields are left as they
     * are. Either argument null is a no-op.
     */
    public static void copyWorkingStatus(AwsRobotStatus target, AwsRobotStatus source) {
        if (target == null || source == null) return;
        target.setWorking_status(source.getWorking_status());
    }

    /**
     * Returns the message for a known error code, or defaultText unchanged; the first equal code
     * wins. Some codes share text: FLOATING and 60022 both give robot_error60006. LOWPOWER uses
     * robot_error3 and 60031 uses robot_error2. The context must be non-null once a code matches.
     */
    public static String getErrorText(Context context, int errorCode, String defaultText) {
        if (RobotCommand2.ROBOT_ERROR_LEFT_WHEEL.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60002);
        } else if (RobotCommand2.ROBOT_ERROR_RIGHT_WHEEL.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60003);
        } else if (RobotCommand2.ROBOT_ERROR_LEFT_BRUSH.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60004);
        } else if (RobotCommand2.ROBOT_ERROR_RIGHT_BRUSH.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60005);
        } else if (RobotCommand2.ROBOT_ERROR_FLOATING.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60006);
        } else if (RobotCommand2.ROBOT_ERROR_COLLISION.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60007);
        } else if (RobotCommand2.ROBOT_ERROR_GROUND.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60008);
        } else if (RobotCommand2.ROBOT_ERROR_FAN.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60009);
        } else if (RobotCommand2.ROBOT_ERROR_CHARGE.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60010);
        } else if (RobotCommand2.ROBOT_ERROR_DUSTBOX.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60011);
        } else if (RobotCommand2.ROBOT_ERROR_LOWPOWER.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error3);
        } else if (RobotCommand2.ROBOT_ERROR_GUN_SHUA.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60013);
        } else if (RobotCommand2.ROBOT_ERROR_DUSTBOX2.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60014);
        } else if (RobotCommand2.ROBOT_ERROR_CHARGE_FOUND.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60015);
        } else if (RobotCommand2.ROBOT_ERROR_CHARGE_ERROR.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60016);
        } else if (RobotCommand2.ROBOT_ERROR_60017.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60017);
        } else if (RobotCommand2.ROBOT_ERROR_60018.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60018);
        } else if (RobotCommand2.ROBOT_ERROR_60019.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60019);
        } else if (RobotCommand2.ROBOT_ERROR_60020.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60020);
        } else if (RobotCommand2.ROBOT_ERROR_60021.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60021);
        } else if (RobotCommand2.ROBOT_ERROR_60022.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60006);
        } else if (RobotCommand2.ROBOT_ERROR_60023.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60023);
        } else if (RobotCommand2.ROBOT_ERROR_60024.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60024);
        } else if (RobotCommand2.ROBOT_ERROR_60025.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60025);
        } else if (RobotCommand2.ROBOT_ERROR_60026.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60026);
        } else if (RobotCommand2.ROBOT_ERROR_60027.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60027);
        } else if (RobotCommand2.ROBOT_ERROR_60028.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60028);
        } else if (RobotCommand2.ROBOT_ERROR_60029.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60029);
        } else if (RobotCommand2.ROBOT_ERROR_60030.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60030);
        } else if (RobotCommand2.ROBOT_ERROR_60031.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error2);
        } else if (RobotCommand2.ROBOT_ERROR_60032.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60032);
        } else if (RobotCommand2.ROBOT_ERROR_60033.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60033);
        } else if (RobotCommand2.ROBOT_ERROR_BE_TRAPPED.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60034);
        } else if (RobotCommand2.ROBOT_ERROR_NO_WATER_BOX.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60035);
        } else if (RobotCommand2.ROBOT_ERROR_NO_WATER_MOP.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60036);
        } else if (RobotCommand2.ROBOT_ERROR_WATER_BOX_EMPTY.code == errorCode) {
            defaultText = context.getResources().getString(R.string.robot_error60037);
        }
        return defaultText;
    }

    /**
     * Counts generic working plus every cleaning mode and both planning states as working;
     * charging, stop, error and upgrading codes give false.
     */
    public static boolean isWorkingCode(int workingStatus) {
        return workingStatus == RobotCommand2.ROBOT_WORK_STATUS_WORKING.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_FIXED.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_ROOM.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_Z.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_AUTO.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_EDGE.code
                || workingStatus == RobotCommand2.ROBOT_CTRL_MODE_MOPPING.code
                || workingStatus == RobotCommand2.ROBOT_PLANNING_RECT.code
                || workingStatus == RobotCommand2.PLANNING_LOCATION.code;
    }

    /**
     * Decodes stored Base64 wall strings into parallel byte arrays, where x[i] and y[i] form one
     * point. A pair is kept only when both strings are non-empty and decode to equal lengths.
     * Example: x decoding to 4 bytes and y to 3 leaves the line fields unset while the rect pair
     * may still be set. Base64.decode throws IllegalArgumentException on malformed input, and this
     * method does not catch it.
     */
    public static WallBean buildWallBean(AwsRobotStatus device) {
        String wallXStr = device.getWall_line_x();
        String wallYStr = device.getWall_line_y();
        String rectXStr = device.getWall_rect_x();
        String rectYStr = device.getWall_rect_y();
        WallBean wallBean = new WallBean();
        if (!TextUtils.isEmpty(wallXStr) && !TextUtils.isEmpty(wallYStr)) {
            byte[] lineXArr = Base64.decode(wallXStr, Base64.DEFAULT);
            byte[] lineYArr = Base64.decode(wallYStr, Base64.DEFAULT);
            if (lineXArr.length == lineYArr.length) {
                wallBean.setWall_line_x(lineXArr);
                wallBean.setWall_line_y(lineYArr);
            }
        }
        if (!TextUtils.isEmpty(rectXStr) && !TextUtils.isEmpty(rectYStr)) {
            byte[] rectXArr = Base64.decode(rectXStr, Base64.DEFAULT);
            byte[] rectYArr = Base64.decode(rectYStr, Base64.DEFAULT);
            if (rectXArr.length == rectYArr.length) {
                wallBean.setWall_rect_x(rectXArr);
                wallBean.setWall_rect_y(rectYArr);
            }
        }
        // Info arrays pass through as stored, even when the byte pairs above were dropped, and may
        // be null when the shadow never held them.
        wallBean.setVirtual_line_info(device.getVirtual_line_info());
        wallBean.setVirtual_rect_info(device.getVirtual_rect_info());
        return wallBean;
    }

    /**
     * A null view is ignored. Y runs from -1 to 0 of the view's own height, sliding it down into
     * place; fill-after keeps the end position.
     */
    public static void showWithAnimation(View view) {
        if (view == null) return;
        TranslateAnimation showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new ViewAnimationListener(view));
        view.startAnimation(showAnimation);
        // Visibility is set right after the animation starts, so a GONE view takes part in layout
        // again and shows while sliding in.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds to one decimal; when the lan_code resource is "en" it first scales by 10.764.
     * Example: 2.0 gives 21.528, times 10 is 215.28, rounded to 215, so 21.5. In other languages
     * 2.04 gives 20.4, rounded to 20, so 2.0.
     */
    public static double convertArea(Context context, double area) {
        if ("en".equalsIgnoreCase(context.getString(R.string.lan_code))) {
            // Math.round returns a long; the cast to double makes the division by 10 keep the
            // decimal instead of truncating.
            return (double) Math.round(area * 10.764 * 10) / 10;
        } else {
            return (double) Math.round(area * 10) / 10;
        }
    }

    /**
     * Returns null when either path string is empty or the decoded lengths differ, so callers must
     * handle null before drawing. Malformed Base64 throws from Base64.decode.
     */
    public static TrackBytes buildGotoPath(AwsRobotStatus device) {
        String goto_path_x = device.getGoto_path_x();
        String goto_path_y = device.getGoto_path_y();
        if (TextUtils.isEmpty(goto_path_x) || TextUtils.isEmpty(goto_path_y)) {
            return null;
        }
        byte[] gotoPathX = Base64.decode(goto_path_x, Base64.DEFAULT);
        byte[] gotoPathY = Base64.decode(goto_path_y, Base64.DEFAULT);
        if (gotoPathX.length != gotoPathY.length) {
            return null;
        }
        TrackBytes trackBytes = new TrackBytes();
        trackBytes.setXBytes(gotoPathX);
        trackBytes.setYBytes(gotoPathY);
        return trackBytes;
    }

    /**
     * Maps the six download and install codes to their texts; REBOOTING and any other code give
     * the generic updating text. A null device gives "", but the context is not checked.
     */
    public static String getUpgradingText(AwsRobotStatus device, Context context) {
        if (device == null) return "";
        int workingCode = device.getWorking_status();
        if (workingCode == RobotCommand2.UPGRADING_DOWNLOAD_WIFI.code) {
            return context.getResources().getString(R.string.value_downloading);
        } else if (workingCode == RobotCommand2.UPGRADING_INSTALL_WIFI.code) {
            return context.getResources().getString(R.string.download_completes);
        } else if (workingCode == RobotCommand2.UPGRADING_DOWNLOAD_VENDOR.code) {
            return context.getResources().getString(R.string.value_downloading_2);
        } else if (workingCode == RobotCommand2.UPGRADING_INSTALL_VENDOR.code) {
            return context.getResources().getString(R.string.download_completes_2);
        } else if (workingCode == RobotCommand2.UPGRADING_DOWNLOAD_CHASSIS.code) {
            return context.getResources().getString(R.string.value_downloading_3);
        } else if (workingCode == RobotCommand2.UPGRADING_INSTALL_CHASSIS.code) {
            return context.getResources().getString(R.string.download_completes_3);
        }
        return context.getResources().getString(R.string.updating);
    }

    /**
     * Empty or null text leaves the status unchanged rather than writing 0; unknown non-empty text
     * still stores 0 through toWorkStatusCode.
     */
    public static void setWorkingStatusFromString(AwsRobotStatus device, String statusText) {
        if (device == null) return;
        if (!TextUtils.isEmpty(statusText)) {
            device.setWorking_status(toWorkStatusCode(statusText));
        }
    }

    /**
     * Needs the track stored by parseReportedStatus: both strings non-empty and pointNum > 0, else
     * null. Decoded arrays of unequal length also give null. pointNum is copied as stored and is
     * not checked against the array length.
     */
    public static GyroBean buildGyroBean(AwsRobotStatus device) {
        String pointX = device.getRobotX();
        String pointY = device.getRobotY();
        int pointNum = device.getPointNum();

        if (TextUtils.isEmpty(pointX) || TextUtils.isEmpty(pointY) || pointNum <= 0) {
            return null;
        }

        byte[] x = Base64.decode(pointX, Base64.DEFAULT);
        byte[] y = Base64.decode(pointY, Base64.DEFAULT);
        if (x.length != y.length) {
            return null;
        }
        GyroBean gyroBean = new GyroBean();
        gyroBean.setPointX(x);
        gyroBean.setPointY(y);
        gyroBean.setTime(device.getCleanTime());
        gyroBean.setPointNum(pointNum);
        return gyroBean;
    }

    /**
     * True for the six download and install phases and for reboot; getUpgradingText gives
     * REBOOTING only the generic text.
     */
    public static boolean isUpgradingCode(int workingStatus) {
        return workingStatus == RobotCommand2.UPGRADING_DOWNLOAD_WIFI.code
                || workingStatus == RobotCommand2.UPGRADING_INSTALL_WIFI.code
                || workingStatus == RobotCommand2.UPGRADING_DOWNLOAD_VENDOR.code
                || workingStatus == RobotCommand2.UPGRADING_INSTALL_VENDOR.code
                || workingStatus == RobotCommand2.UPGRADING_DOWNLOAD_CHASSIS.code
                || workingStatus == RobotCommand2.UPGRADING_INSTALL_CHASSIS.code
                || workingStatus == RobotCommand2.UPGRADING_REBOOTING.code;
    }

    /**
     * Example: release "13" gives "android_13".
     */
    public static String getOsVersionTag() {
        return "android_" + Build.VERSION.RELEASE;
    }

    /**
     * Going to charge and both charging codes count; CHARGE_OVER does not.
     */
    public static boolean isChargingCode(int workingStatus) {
        return workingStatus == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code
                || workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING2.code
                || workingStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING.code;
    }

    /**
     * Puts one '_' before each non-empty segment that follows any earlier non-empty one, so empty
     * segments leave no doubled or trailing separators. Example: ("a", "", "c", "d") gives
     * "a_c_d", and ("", "b", "", "") gives "b". A null segment counts as empty for the checks, but
     * the final concatenation writes it as the text "null".
     */
    public static String joinNonEmpty(String seg1, String seg2, String seg3, String seg4) {
        if (!TextUtils.isEmpty(seg2) && !TextUtils.isEmpty(seg1)) {
            seg2 = "_" + seg2;
        }
        // seg2 may already hold its leading '_' here; it is still non-empty, so the test stays
        // correct.
        if (!TextUtils.isEmpty(seg3) && (!TextUtils.isEmpty(seg1) || !TextUtils.isEmpty(seg2))) {
            seg3 = "_" + seg3;
        }
        if (!TextUtils.isEmpty(seg4) && (!TextUtils.isEmpty(seg1) || !TextUtils.isEmpty(seg2) || !TextUtils.isEmpty(seg3))) {
            seg4 = "_" + seg4;
        }
        return seg1 + seg2 + seg3 + seg4;
    }

    /**
     * Shared by parseIntList and joinIntList, so a list written by one reads back with the other;
     * changing it changes both.
     */
    private static String LIST_SEPARATOR = ",";

    /**
     * Splits on LIST_SEPARATOR and parses each part as an Integer. Example: "1,3,5" gives [1, 3,
     * 5], which is then passed to ScheduleStore.save. Any bad part, such as "1,x,5" or " 3", stops
     * parsing, returns the numbers read before it ([1]) and skips the save.
     */
    public static List<Integer> parseIntList(String raw) {
        List<Integer> result = new ArrayList<>();
        if (AppUtils2.isNotEmpty(raw)) {
            try {
                String[] parts = raw.split(LIST_SEPARATOR);
                for (String part : parts) {
                    result.add(Integer.valueOf(part));
                }
                // Reached only when every part parsed, so a partial list is never saved.
                ScheduleStore.save(result);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Brand codes returned by getBrandType; they are public and not final, so any caller can
     * change them.
     */
    public static int PROSCENIC_TYPE = 1;
    public static int XINSU_TYPE = 2;

    /**
     * Compares AppConstants.APP_ID, ignoring case, with two brand ids. The first gives type 1; the
     * second, an empty id and any other id all give type 2.
     */
    public static int getBrandType() {
        if (!TextUtils.isEmpty(AppConstants.APP_ID)) {
            if (AppConstants.APP_ID.equalsIgnoreCase("proscenic")) {
                return PROSCENIC_TYPE;
            } else if (AppConstants.APP_ID.equalsIgnoreCase("xinsu")) {
                return XINSU_TYPE;
            }
        }
        return XINSU_TYPE;
    }

    /**
     * Joins values with LIST_SEPARATOR and no trailing separator: [1, 7] gives "1,7", and an empty
     * list gives "". A null element is written as "null", which parseIntList then rejects.
     */
    public static String joinIntList(List<Integer> values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            builder.append(values.get(i));
            if (i != values.size() - 1) {
                builder.append(LIST_SEPARATOR);
            }
        }
        return builder.toString();
    }

    /**
     * Same as getScheduleTextWithSeparator, using the space string resource as the separator.
     */
    public static String getScheduleText(List<Integer> values, Context context, int frequency) {
        return getScheduleTextWithSeparator(values, context, frequency, context.getString(R.string.space));
    }

    /**
     * frequency 1 gives the once text whatever the list holds. Otherwise the list is matched by
     * count and membership only, without checking duplicates. Seven values give the first
     * bespokeAdd_day entry, exactly {1, 7} gives the free-day text, five values without 1 or 7
     * give the workday text, and an empty list gives not-setting. Any other list names each day
     * separately.
     */
    public static String getScheduleTextWithSeparator(List<Integer> values, Context context, int frequency, String separator) {
        String text;
        if (frequency == 1) {
            text = context.getString(R.string.bespoke_once);
        } else {
            if (values.size() == 7) {
                text = context.getResources().getStringArray(R.array.bespokeAdd_day)[0];
            } else if (values.size() == 2 && values.contains(1) && values.contains(7)) {
                text = context.getString(R.string.bespoke_freeday);
            } else if (values.size() == 5 && !values.contains(1) && !values.contains(7)) {
                text = context.getString(R.string.bespoke_workday);
            } else if (values.size() == 0) {
                text = context.getString(R.string.bespoke_not_setting);
            } else {
                // Maps each value, taken mod 8, to an index in bespoke_show_day: 1→6, 2→0, 3→1,
                // 4→2, 5→3, 6→4, 7→5, and 0→0. Example: [2, 4] gives entries 0 and 2 joined by the
                // separator. A value of 8 wraps to index 0, and a negative value gives a negative
                // index and throws.
                int[] weekdays = {0, 6, 0, 1, 2, 3, 4, 5};
                String[] weekdayArray = context.getResources().getStringArray(R.array.bespoke_show_day);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < values.size(); i++) {
                    builder.append(weekdayArray[weekdays[values.get(i) % 8]]);
                    if (i != values.size() - 1) {
                        builder.append(separator);
                    }
                }
                text = builder.toString();
            }
        }
        return text;
    }

    /**
     * Returns the manifest versionName for this app's own package; "1.0.0" is returned only when
     * the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * Rounds to one decimal and inserts the number as text into the gyro_area format. Example:
     * 12.34 gives 123.4, rounded to 123, so "12.3". The format resource must take a string
     * placeholder, since a String is passed.
     */
    public static String formatArea(Context context, double rawArea) {
        String format = context.getString(R.string.gyro_area);
        return String.format(format, Math.round(rawArea * 10.0) / 10.0d + "");
    }

    /**
     * Null gives null and an empty array gives length 0. optInt turns non-numeric entries into 0,
     * so [3, "x", 5] gives {3, 0, 5} without throwing.
     */
    public static int[] parseIntArray(JSONArray virtual_line_info) {
        if (virtual_line_info == null) return null;
        int[] array = new int[virtual_line_info.length()];
        for (int i = 0; i < virtual_line_info.length(); i++) {
            array[i] = virtual_line_info.optInt(i);
        }
        return array;
    }
}
