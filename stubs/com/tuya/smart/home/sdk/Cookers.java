// Stands in for the firmware of the Tuya kitchen appliances (air fryer T21, soft cooker GS5): the data
// points such a device changes by itself when the app sets others. Work status (5): power on gives
// standby, off gives off; start (2) gives cooking, or appointment when one is set. The fryer also
// starts its remaining time (8) at the cooking time (7) and keeps a cooking record (109:
// yyyyMMdd + temperature °F (3 digits) + minutes (3 digits) + mode number).
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Cookers {
    public static final String AIR_FRYER = "T21";
    public static final String SOFT_COOKER = "GS5";

    private Cookers() {
    }

    /** The data points the device reports back for those the app set (already in its dps). */
    public static Map<String, Object> react(DeviceBean device, Map<String, Object> set) {
        Map<String, Object> out = new LinkedHashMap<>(set);
        boolean fryer = AIR_FRYER.equals(device.getProductId());
        if (!fryer && !SOFT_COOKER.equals(device.getProductId())) return out;
        Map<String, Object> dps = device.getDps();
        if (set.containsKey("1")) {
            out.put("5", Boolean.TRUE.equals(set.get("1")) ? "standby" : "off");
            if (!Boolean.TRUE.equals(set.get("1"))) out.put("2", false);
        }
        if (Boolean.TRUE.equals(set.get("2"))) {
            boolean appointment = Boolean.TRUE.equals(dps.get(fryer ? "106" : "102"));
            out.put("5", appointment ? "appointment" : "cooking");
            if (fryer) {
                out.put("8", dps.get("7"));
                String mode = String.valueOf(dps.get("3")).replaceAll("\\D", "");
                out.put("109", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                        + String.format(Locale.US, "%03d%03d", dps.get("103"), dps.get("7")) + mode);
            }
        } else if (Boolean.FALSE.equals(set.get("2")) && !fryer) {
            out.put("5", "standby");
        }
        dps.putAll(out);
        return out;
    }
}
