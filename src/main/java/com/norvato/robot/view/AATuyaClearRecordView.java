/*
 * Shows one cleaning record. Its date and time come from the record's creation time, while
 * duration and area come from the first data point's value under key "40".
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.robot.bean.TuyaCleanRecord;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.DataUtil;

import java.util.List;
import java.util.Map;

public class AATuyaClearRecordView extends LinearLayout {

    TextView tv_cleandate;
    TextView tv_cleantimer;
    TextView tv_cleanarea;
    TextView tv_cleantimelong;

    public AATuyaClearRecordView(Context context) {
        super(context);
    }

    public void bindView(TuyaCleanRecord.DatasBean datasBean, String tuyaName) {
        //拿到40开关数据
        List<Map<String, Object>> dps = datasBean.getDps();
        try {
            // Throws, and so goes to the catch, when the list is null or empty or the value is not
            // a String; a missing key gives null, which then fails at substring.
            String s = (String) dps.get(0).get("40");
            //时间字段
            long gmtCreate = datasBean.getGmtCreate();
            //转换年月日
            String ymd = DataUtil.getAppointDate(gmtCreate, "yyyy-MM-dd");
            //转换时分
            String hourTime = DataUtil.getAppointDate(gmtCreate, "HH:mm");
            // Characters 0–2 are the minutes and 3–5 the area. For "012034..." parseInt gives 12
            // and 34, shown as "12 min" and "34 ㎡". A string shorter than six characters, or one
            // with non-digits, throws.
            String cleanTimeLongStr = s.substring(0, 3);
            String cleanAreaStr = s.substring(3, 6);
            int cleanTimeLong = Integer.parseInt(cleanTimeLongStr);
            int cleanArea = Integer.parseInt(cleanAreaStr);
            tv_cleantimelong.setText(cleanTimeLong + " min");
            tv_cleanarea.setText(cleanArea + " ㎡");
            tv_cleandate.setText(ymd);
            tv_cleantimer.setText(hourTime);

            Constant.tuyaLogger.debug("清扫时长 cleanTimeLong= {}", cleanTimeLongStr);
            Constant.tuyaLogger.debug("清扫面积 cleanArea= {}", cleanAreaStr);
            Constant.tuyaLogger.debug("清扫日期 ymd= {}", ymd);
            Constant.tuyaLogger.debug("清扫时间 hourTime= {}", hourTime);

        } catch (Exception e) {
            //时间字段
            long gmtCreate = datasBean.getGmtCreate();
            //转换年月日
            String ymd = DataUtil.getAppointDate(gmtCreate, "yyyy-MM-dd");
            //转换时分
            String hourTime = DataUtil.getAppointDate(gmtCreate, "HH:mm");
            // Only date and time are set here, so the duration and area labels keep whatever text
            // they held before.
            tv_cleandate.setText(ymd);
            tv_cleantimer.setText(hourTime);
        }

    }

}
