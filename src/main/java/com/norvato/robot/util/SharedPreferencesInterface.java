/*
 * Lists the stored settings by name and value type: each method names one preference, and its
 * return type (String, int, long, float or boolean) is the type the value is kept as.
 * SharedPreferencesInterface_ defines an accessor of the same name for every entry, uses that name
 * as the storage key and holds the defaults. That class does not implement this interface.
 */
package com.norvato.robot.util;

public interface SharedPreferencesInterface {
     /**
      * Spelled languag, and kept as a separate entry from languageCode.
      */
     String languag();

     String username();

     String password();

     String nickname();

     String token();

     long currentPathId();

     long currentHomeId();

     String email();

     String uid();

     String ip();

     int port();

     String countryCode();

     String countryName();

     String countryServer();

     String lastwifiname();

     String lastwifipwd();

     String phone();

     String userId();

     String WifiNames();

     String WifiPassWords();

     boolean recieveMsg();

     String _3irobotics_BINDING_id();

     String _3irobotics_BINDING_sn();

     String _3irobotics_BINDING_nickname();

     String _3irobotics_BINDING_version();

     String _3irobotics_RENAME_id();

     String _3irobotics_RENAME_sn();

     String _3irobotics_RENAME_nickname();

     String _3irobotics_RENAME_version();

     String _3irobotics_LOGIN_user();

     String _3irobotics_LOGIN_userId();

     String tuyaDevIds();

     float lon();

     float lat();

     String continents();

     String abbr();

     int tuyaCurrentMapId();

     int WTCurrentMapId();

     String languageCode();

     String registrationID();

     boolean isAllowNotification();

     String fcmToken();

     String humidifierStatus();

     boolean isLogout();

     String timezoneId();

     boolean isDeleteApiDev();

     String failedSn();

     boolean isInformation();

     String iRobotParam();

}
