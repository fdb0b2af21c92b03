/*
 * Builds the air fryer's preset mode, keep-warm and appointment beans, and maps numeric mode codes
 * to device mode strings and display names. Every preset temperature is written in Fahrenheit and
 * passes through tempFahrenheitOrDegreeCentigrade. That method keeps the value when unit is true
 * and otherwise converts it to Celsius with fahrenheitTransitionDegrees. getRecordMode and
 * getRecordModeStr share one numbering from 1 to 11, and its mode strings match those the factory
 * methods set: 1 for the default mode, 2 to 9 for the presets in getInlayMode, 10 for preheat and
 * 11 for the DIY mode from createDiyMode.
 */
package com.norvato.robot.util;

import android.content.Context;

import com.norvato.R;
import com.norvato.robot.bean.AirfryerAppointment;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.bean.AirfryerWarm;

import java.util.ArrayList;
import java.util.List;

public class AirfryModeUtil {

    /**
     * Status values are plain string constants; no method in this class compares against them.
     */
    public static final String STATUS_OFF = "off";
    public static final String STATUS_STOP = "stop";
    public static final String STATUS_STANDBY = "standby";
    public static final String STATUS_WARM = "warm";
    public static final String STATUS_APPOINTMENT = "appointment";
    public static final String STATUS_END = "end";
    public static final String STATUS_COOKING = "cooking";


    /**
     * Mode string dfb11 is the one getRecordMode returns for code 11; unlike the other factory
     * methods, no temperature or time is set here.
     */
    public static AirfryerInlayMode createDiyMode() {
        return new AirfryerInlayMode.Builder().setModeIocn(R.mipmap.af_mode_diy).setMode("dfb11").create();
    }


    /**
     * Keep-warm starts at 170 °F, kept as is when unit is true, or 77 °C when unit is false ((170
     * - 32) x 5 / 9 = 76.67, rounded), with a warm timer value of 5.
     */
    public static AirfryerWarm createWarm(boolean unit, boolean inOpen) {
        return new AirfryerWarm.Builder().setInOpen(inOpen).setWarmTemp(tempFahrenheitOrDegreeCentigrade(unit, 170)).setWarmTimer(5).create();
    }

    /**
     * An appointment takes only the open flag from the caller and always starts with a timer value
     * of 5.
     */
    public static AirfryerAppointment createAppointment(boolean inOpen) {
        return new AirfryerAppointment.Builder().setInOpen(inOpen).setAppointmentTimer(5).create();
    }

    /**
     * Mode string dbf1 is what getRecordMode returns for code 1 and for any unknown code; 370 °F
     * becomes 188 °C when unit is false, with a time of 15.
     */
    public static AirfryerInlayMode initialDefaultMode(boolean unit) {
        return new AirfryerInlayMode.Builder().setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 370)).setTimes(15).setModeIocn(R.mipmap.af_mode_diy).setMode("dbf1").create();
    }

    /**
     * Preheat matches code 10 in getRecordMode: 370 °F, or 188 °C when unit is false, with a time
     * of 5.
     */
    public static AirfryerInlayMode initialPreheatMode(boolean unit) {
        return new AirfryerInlayMode.Builder().setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 370)).setTimes(5).setModeIocn(R.mipmap.af_preheat).setMode("dfb10").create();
    }

    /**
     * Returns a new list on each call, in the fixed order chips, shrimp, pizza, chicken, fish,
     * bacon, cake, steak, DIY. For the first eight, index i holds the preset whose mode string
     * ends in i + 2. Names come from string resources through the given context, so labels follow
     * its locale, and every entry starts unselected. Example: fish is set to 400 °F, or 204 °C
     * when unit is false.
     */
    public static List<AirfryerInlayMode> getInlayMode(Context context, boolean unit) {
        List<AirfryerInlayMode> list = new ArrayList<>();
        AirfryerInlayMode chips = new AirfryerInlayMode.Builder().setMode("dfb2").setModeIocn(R.mipmap.af_mode_chips).setModeIocnselect(R.mipmap.af_mode_chips_s).setModeIocnTask(R.mipmap.af_mode_chips_t).setName(context.getResources().getString(R.string.pc_af_mode_chips)).setSelect(false).setTimes(18).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 400)).create();
        AirfryerInlayMode shrimp = new AirfryerInlayMode.Builder().setMode("dfb3").setModeIocn(R.mipmap.af_mode_shrimp).setModeIocnselect(R.mipmap.af_mode_shrimp_s).setModeIocnTask(R.mipmap.af_mode_shrimp_t).setName(context.getResources().getString(R.string.pc_af_mode_shrimp)).setSelect(false).setTimes(8).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 360)).create();
        AirfryerInlayMode pizza = new AirfryerInlayMode.Builder().setMode("dfb4").setModeIocn(R.mipmap.af_mode_pizza).setModeIocnselect(R.mipmap.af_mode_pizza_s).setModeIocnTask(R.mipmap.af_mode_pizza_t).setName(context.getResources().getString(R.string.pc_af_mode_pizza)).setSelect(false).setTimes(7).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 330)).create();
        AirfryerInlayMode chicken = new AirfryerInlayMode.Builder().setMode("dfb5").setModeIocn(R.mipmap.af_mode_chicken).setModeIocnselect(R.mipmap.af_mode_chicken_s).setModeIocnTask(R.mipmap.af_mode_chicken_t).setName(context.getResources().getString(R.string.pc_af_mode_chicken)).setSelect(false).setTimes(20).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 360)).create();
        AirfryerInlayMode fish = new AirfryerInlayMode.Builder().setMode("dfb6").setModeIocn(R.mipmap.af_mode_fish).setModeIocnselect(R.mipmap.af_mode_fish_s).setModeIocnTask(R.mipmap.af_mode_fish_t).setName(context.getResources().getString(R.string.pc_af_mode_fish)).setSelect(false).setTimes(10).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 400)).create();
        AirfryerInlayMode bacon = new AirfryerInlayMode.Builder().setMode("dfb7").setModeIocn(R.mipmap.af_mode_bacon).setModeIocnselect(R.mipmap.af_mode_bacon_s).setModeIocnTask(R.mipmap.af_mode_bacon_t).setName(context.getResources().getString(R.string.pc_af_mode_bacon)).setSelect(false).setTimes(8).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 360)).create();
        AirfryerInlayMode cake = new AirfryerInlayMode.Builder().setMode("dfb8").setModeIocn(R.mipmap.af_mode_cake).setModeIocnselect(R.mipmap.af_mode_cake_s).setModeIocnTask(R.mipmap.af_mode_cake_t).setName(context.getResources().getString(R.string.pc_af_mode_cake)).setSelect(false).setTimes(12).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 360)).create();
        AirfryerInlayMode steak = new AirfryerInlayMode.Builder().setMode("dfb9").setModeIocn(R.mipmap.af_mode_steak).setModeIocnselect(R.mipmap.af_mode_steak_s).setModeIocnTask(R.mipmap.af_mode_steak_t).setName(context.getResources().getString(R.string.pc_af_mode_steak)).setSelect(false).setTimes(12).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 360)).create();
        //DIY 默认档位
        AirfryerInlayMode diy = new AirfryerInlayMode.Builder().setMode("").setModeIocn(R.mipmap.af_mode_diy).setModeIocnselect(R.mipmap.af_mode_diy_s).setModeIocnTask(R.mipmap.af_mode_diy_t).setName("DIY").setSelect(false).setTimes(0).setTemperature(tempFahrenheitOrDegreeCentigrade(unit, 0)).create();
        // The DIY entry is added last, after the eight presets; unlike them it has an empty mode
        // string, the fixed name DIY instead of a resource, and time 0.
        list.add(chips);
        list.add(shrimp);
        list.add(pizza);
        list.add(chicken);
        list.add(fish);
        list.add(bacon);
        list.add(cake);
        list.add(steak);
        list.add(diy);
        return list;
    }

    //根据档位参数值返回对应的档位名字
    public static String getRecordModeStr(Context context, int modeCode) {
        // Stays empty for any code outside 1 to 11, because the switch has no default branch.
        String name = "";
        switch (modeCode) {
            case 1:
                // Code 1 is the default mode and codes 10 and 11 use strings outside the af_mode
                // set; codes 2 to 9 follow the same preset order as getInlayMode.
                name = context.getResources().getString(R.string.pc_af_mode_default);
                break;
            case 2:
                name = context.getResources().getString(R.string.pc_af_mode_chips);
                break;
            case 3:
                name = context.getResources().getString(R.string.pc_af_mode_shrimp);
                break;
            case 4:
                name = context.getResources().getString(R.string.pc_af_mode_pizza);
                break;
            case 5:
                name = context.getResources().getString(R.string.pc_af_mode_chicken);
                break;
            case 6:
                name = context.getResources().getString(R.string.pc_af_mode_fish);
                break;
            case 7:
                name = context.getResources().getString(R.string.pc_af_mode_bacon);
                break;
            case 8:
                name = context.getResources().getString(R.string.pc_af_mode_cake);
                break;
            case 9:
                name = context.getResources().getString(R.string.pc_af_mode_steak);
                break;
            case 10:
                name = context.getResources().getString(R.string.pc_airfryer_preheat);
                break;
            case 11:
                name = context.getResources().getString(R.string.pc_af_network);
                break;
        }
        return name;
    }

    /**
     * When unit is true the value is returned as given; otherwise it is read as Fahrenheit and
     * converted to Celsius, so callers pass Fahrenheit defaults. Example: unit false with 400
     * gives (400 - 32) x 5 / 9 = 204.44, returned as 204.
     */
    public static int tempFahrenheitOrDegreeCentigrade(boolean unit, int defaultTemp) {
        int val;
        if (unit) {
            val = defaultTemp;
        } else {
            val = fahrenheitTransitionDegrees(defaultTemp);
        }
        Logger.i("AirfryModeUtil", "temp ================================ " + val);
        return val;
    }

    //华氏度转摄氏度
    public static int fahrenheitTransitionDegrees(int defaultTemp) {
        //摄氏度 = （华氏度-32） x 5 ÷ 9
        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ===============" + "defaultTemp================= " + defaultTemp);
        // Float arithmetic keeps the fraction before rounding; with int arithmetic, (370 - 32) * 5
        // / 9 would truncate 187.78 to 187 instead of rounding it to 188.
        float temp = (defaultTemp - 32f) * 5f / 9f;
        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ===============" + "float================= " + temp);
        // Math.round rounds to the nearest integer, halves upward, so 360 gives 182.22 to 182 and
        // 330 gives 165.56 to 166.
        int floatTemp = Math.round(temp);
        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ================" + "int================ " + floatTemp);
        Logger.i("AirfryModeUtil", "================================================================================");
        return floatTemp;
    }

    //摄氏度转华氏度
    public static int transitionFahrenheitDegrees(int defaultTemp) {

        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ===============" + "defaultTemp================= " + defaultTemp);
        // Reverses fahrenheitTransitionDegrees: 188 gives 370.4, rounded back to 370. Rounding in
        // both directions can drift by one, though: 166 gives 330.8, rounded to 331 rather than
        // the 330 it came from.
        float temp = defaultTemp * 9f / 5f + 32f;
        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ===============" + "float================= " + temp);
        int floatTemp = Math.round(temp);
        Logger.i("AirfryModeUtil", "华氏度转成摄氏度 ================" + "int================ " + floatTemp);
        Logger.i("AirfryModeUtil", "================================================================================");
        return floatTemp;
    }


    /**
     * dbf1 is kept for any code outside 1 to 11, so unknown codes fall back to the default mode
     * string instead of failing.
     */
    public static String getRecordMode(int modeCode) {
        String mode = "dbf1";
        switch (modeCode) {
            case 1:
                mode = "dbf1";
                break;
            case 2:
                mode = "dfb2";
                break;
            case 3:
                mode = "dfb3";
                break;
            case 4:
                mode = "dfb4";
                break;
            case 5:
                mode = "dfb5";
                break;
            case 6:
                mode = "dfb6";
                break;
            case 7:
                mode = "dfb7";
                break;
            case 8:
                mode = "dfb8";
                break;
            case 9:
                mode = "dfb9";
                break;
            case 10:
                mode = "dfb10";
                break;
            case 11:
                mode = "dfb11";
                break;
        }
        return mode;
    }


}
