// Stands in for the vendor cloud's product catalogue (/goods/list): one entry for each route of
// adapter/GoodsListAdapter that has a set-up (18, within the page of 20 the add-device screen asks for), with the type, model, jump and code that the add-device screens read.
package com.norvato.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final List<Map<String, Object>> GOODS = new ArrayList<>();

    static {
        add("D500", "CleanRobot", "811_LDS", "LDS", "D500");
        add("M7 Pro", "CleanRobot", "811_LDS", "M7_PRO", "M7_PRO");
        add("M7 Max", "CleanRobot", "S200_LDS", "M7_MAX_2", "M7MAX_2");
        add("850T", "CleanRobot", "811_LDS", "850T", "850T");
        add("860T", "CleanRobot", "811_Common", "Common", "860T");
        add("850TP", "CleanRobot", "800_Common", "850TP", "850TP",
                item("850TP Wi-Fi", "CleanRobot", "800_Common", "850TP_1", "850TP_1"),
                item("850TP Bluetooth", "CleanRobot", "800_Common", "850TP_2", "850TP_2"));
        add("800T", "CleanRobot", "800_Common", "Common", "800T");
        add("820S", "CleanRobot", "800_Common", "820", "820S");
        add("830PT", "CleanRobot", "800_Common", "830PT", "830PT");
        add("NEO", "CleanRobot", "800_Common", "Common_NEO", "NEO");
        add("Pro", "CleanRobot", "Pro", "Pro", "Pro");
        add("GT320 camera robot", "CleanRobot", "Camera", "Camera", "GT320");
        add("Humidifier", "Humidifier", "Humidifier", "Humidifier", "Humidifier");
        add("A8 air purifier", "Humidifier", "Humidifier", "A8", "A8");
        add("H8 humidifier", "Humidifier", "Humidifier", "H8", "H8");
        add("Toothbrush", "Toothbrush", "Toothbrush", "ToothBrush", "Toothbrush");
        add("T21 air fryer", "Cooker", "T21", "Cooker_T21", "T21");
        add("GS5 soft cooker", "Cooker", "811_Common", "Cooker", "GS5");
    }

    private Catalogue() {
    }

    private static Map<String, Object> item(String name, String type, String model, String jump, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("type", type);
        m.put("model", model);
        m.put("jump", jump);
        m.put("code", code);
        m.put("imgUrl", null);
        return m;
    }

    @SafeVarargs
    private static void add(String name, String type, String model, String jump, String code, Map<String, Object>... children) {
        Map<String, Object> m = item(name, type, model, jump, code);
        m.put("haveChild", children.length > 0);
        m.put("children", Arrays.asList(children));
        GOODS.add(m);
    }

    /** The entry (or child entry) a bound device belongs to: by code when given, else by jump. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> find(String model, String jump, String code) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : GOODS) {
            all.add(g);
            for (Object c : (List<?>) g.get("children")) all.add((Map<String, Object>) c);
        }
        String[] keys = {"code", "jump"};
        String[] values = {code, jump};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] == null) continue;
            for (Map<String, Object> g : all) {
                if (values[i].equals(g.get(keys[i])) && (model == null || model.equals(g.get("model")))) return g;
            }
        }
        return null;
    }
}
