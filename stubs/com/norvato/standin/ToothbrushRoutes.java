// Stands in for the vendor cloud's toothbrush service (/toothBrush/... in RemoteService): the brushing
// records each toothbrush (its lowercased MAC) syncs, each account's custom brushing plans (the
// built-in ones live in the app), brush-head changes and the brushing tips, all in memory.
package com.norvato.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norvato.standin.CloudStandIn.fail;
import static com.norvato.standin.CloudStandIn.ok;
import static com.norvato.standin.CloudStandIn.page;
import static com.norvato.standin.CloudStandIn.route;
import static com.norvato.standin.CloudStandIn.str;
import static com.norvato.standin.CloudStandIn.user;

final class ToothbrushRoutes {

    /** Records by toothbrush; each as the app sent it (date "yyyyMMddHH", brushTime s, score, clean, ...). */
    static final Map<String, List<JsonObject>> RECORDS = new HashMap<>();
    /** Custom plans (BrushModel) by account. */
    static final Map<String, List<JsonObject>> PLANS = new HashMap<>();
    /** When each toothbrush last had its head changed. */
    static final Map<String, Long> HEADS = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> TIPS = new LinkedHashMap<>();

    static {
        List<Map<String, Object>> en = new ArrayList<>();
        en.add(tip("1", "<h3>Brush for two minutes</h3><p>Brush twice a day, two minutes each time, 30 seconds per quarter of the mouth.</p>"));
        en.add(tip("2", "<h3>Change the brush head</h3><p>Change the head every three months, or sooner when the bristles spread.</p>"));
        en.add(tip("3", "<h3>Gentle pressure</h3><p>Let the brush do the work: hold it lightly at 45 degrees to the gum line.</p>"));
        TIPS.put("en", en);
    }

    private ToothbrushRoutes() {
    }

    private static Map<String, Object> tip(String id, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("content", content);
        return m;
    }

    static void add() {
        route("POST /toothBrush/history/latest/{sn}", r -> {
            user(r);
            JsonObject latest = null;
            for (JsonObject o : records(r.p.get("sn"))) {
                if (latest == null || String.valueOf(str(o, "date")).compareTo(String.valueOf(str(latest, "date"))) >= 0) latest = o;
            }
            return ok(latest);
        });
        route("POST /toothBrush/history/addAll/{sn}", r -> {
            user(r);
            for (JsonElement e : r.body.getAsJsonArray()) records(r.p.get("sn")).add(e.getAsJsonObject());
            return ok(null);
        });
        route("POST /toothBrush/history/add", r -> {
            user(r);
            JsonObject record = r.body.getAsJsonObject();
            if (str(record, "sn") == null) return fail(-1, "sn is required");
            records(str(record, "sn")).add(record);
            return ok(null);
        });
        // start and end are dates; a record counts when its date, cut to their length, lies between them.
        route("POST /toothBrush/history/between", r -> {
            user(r);
            String start = r.p.getOrDefault("start", ""), end = r.p.get("end");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : records(r.p.get("sn"))) {
                String date = String.valueOf(str(o, "date"));
                if (date.compareTo(start) >= 0 && (end == null || date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0)) found.add(o);
            }
            return ok(page(found, r.p.get("page"), r.p.get("size")));
        });
        route("POST /toothBrush/history/detailByDay/{day}", r -> {
            user(r);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : records(r.p.get("sn"))) {
                if (String.valueOf(str(o, "date")).startsWith(r.p.get("day"))) found.add(o);
            }
            return ok(found);
        });
        route("POST /toothBrush/plan/list", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject plan : plans(r)) {
                String mac = str(plan, "deviceMac");
                if (mac == null || r.p.get("sn") == null || mac.equalsIgnoreCase(r.p.get("sn"))) found.add(plan);
            }
            return ok(found);
        });
        route("POST /toothBrush/plan/count", r -> ok(plans(r).size()));
        route("POST /toothBrush/plan/add", r -> {
            JsonObject plan = r.body.getAsJsonObject();
            if (CloudStandIn.empty(str(plan, "name"))) return fail(-1, "name is required");
            if (named(plans(r), plan) != null) return fail(-2, "a plan with this name already exists");
            plan.addProperty("id", CloudStandIn.store().nextId());
            plans(r).add(plan);
            return ok(plan.get("id").getAsLong());
        });
        route("POST /toothBrush/plan/update", r -> {
            JsonObject plan = r.body.getAsJsonObject();
            List<JsonObject> plans = plans(r);
            JsonObject same = named(plans, plan);
            if (same != null && !same.get("id").equals(plan.get("id"))) return fail(-2, "a plan with this name already exists");
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).get("id").equals(plan.get("id"))) {
                    plans.set(i, plan);
                    return ok(null);
                }
            }
            return fail(-1, "plan not found");
        });
        route("POST /toothBrush/plan/del/{id}", r -> plans(r).removeIf(p -> p.get("id").getAsString().equals(r.p.get("id")))
                ? ok(null) : fail(-1, "plan not found"));
        route("POST /toothBrush/updateHead/{sn}", r -> {
            user(r);
            HEADS.put(r.p.get("sn").toLowerCase(), System.currentTimeMillis());
            return ok(1);
        });
        route("POST /toothBrush/faq/list/{language}", r -> {
            user(r);
            return ok(TIPS.getOrDefault(r.p.get("language").toLowerCase(), TIPS.get("en")));
        });
    }

    private static List<JsonObject> records(String sn) {
        return RECORDS.computeIfAbsent(sn.toLowerCase(), k -> new ArrayList<>());
    }

    private static List<JsonObject> plans(CloudStandIn.Req r) {
        return PLANS.computeIfAbsent(user(r).username, k -> new ArrayList<>());
    }

    /** The plan of the same toothbrush with the same name as this one, or null. */
    private static JsonObject named(List<JsonObject> plans, JsonObject plan) {
        for (JsonObject p : plans) {
            if (String.valueOf(str(p, "name")).equals(str(plan, "name"))
                    && String.valueOf(str(p, "deviceMac")).equalsIgnoreCase(String.valueOf(str(plan, "deviceMac")))) return p;
        }
        return null;
    }
}
