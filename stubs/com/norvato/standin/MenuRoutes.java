// Stands in for the vendor cloud's air fryer recipe service (/menus/... and viewMenuImg/ in
// RemoteService and the menu screens): a few system recipes by category, each account's own (DIY)
// recipes with their pictures, and the recipes each account has starred, all in memory.
package com.norvato.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.norvato.standin.CloudStandIn.empty;
import static com.norvato.standin.CloudStandIn.fail;
import static com.norvato.standin.CloudStandIn.ok;
import static com.norvato.standin.CloudStandIn.page;
import static com.norvato.standin.CloudStandIn.route;
import static com.norvato.standin.CloudStandIn.user;

final class MenuRoutes {

    /** One recipe: temperature in °F and times in minutes, as the fryer takes them. */
    static final class Menu {
        int id;
        String name, description, img, category, owner; // owner null for a system recipe
        int temperature, times;
    }

    static final List<Menu> MENUS = new ArrayList<>();
    /** Starred recipe ids by account. */
    static final Map<String, Set<Integer>> TAGS = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>();

    static {
        system("chicken", "Crispy chicken wings", 400, 25, "<p>Pat the wings dry, season, and turn them halfway.</p>");
        system("chicken", "Chicken drumsticks", 380, 28, "<p>Marinate for an hour; cook skin side up.</p>");
        system("meat", "Pork chops", 390, 14, "<p>Brush with oil and season both sides.</p>");
        system("meat", "Steak", 400, 12, "<p>Rest five minutes before slicing.</p>");
        system("dessert", "Apple chips", 300, 20, "<p>Slice thinly and sprinkle with cinnamon.</p>");
        system("vegetable", "Roast potatoes", 390, 22, "<p>Toss the cubes in a spoon of oil; shake twice.</p>");
        system("other", "French fries", 400, 18, "<p>Soak the cut potatoes for 30 minutes, dry, then fry.</p>");
    }

    private MenuRoutes() {
    }

    private static void system(String category, String name, int temperature, int times, String description) {
        Menu m = new Menu();
        m.id = CloudStandIn.store().nextId();
        m.category = category;
        m.name = name;
        m.temperature = temperature;
        m.times = times;
        m.description = description;
        MENUS.add(m);
    }

    static void add() {
        route("POST /menus/system", r -> ok(page(menus(user(r).username, null, true), r.p.get("page"), r.p.get("size"))));
        route("POST /menus/category/{code}", r -> ok(page(menus(user(r).username, r.p.get("code"), true), r.p.get("page"), r.p.get("size"))));
        route("POST /menus/custom/{username}", r -> ok(page(menus(user(r).username, null, false), r.p.get("page"), r.p.get("size"))));
        route("POST /menus/taged/{username}", r -> {
            String username = user(r).username;
            List<Map<String, Object>> starred = new ArrayList<>();
            for (Menu m : MENUS) {
                if (tags(username).contains(m.id) && (m.owner == null || m.owner.equals(username))) starred.add(view(m, username));
            }
            return ok(page(starred, r.p.get("page"), r.p.get("size")));
        });
        // cancel=true takes the star off, false puts it on.
        route("POST /menus/tag/{username}/{id}", r -> {
            String username = user(r).username;
            Menu m = find(Integer.parseInt(r.p.get("id")), username);
            if (m == null) return fail(-1, "menu not found");
            if (Boolean.parseBoolean(r.p.get("cancel"))) tags(username).remove(m.id); else tags(username).add(m.id);
            return ok(null);
        });
        // Sent without a token: the account is the "username" header. An "id" part updates that recipe.
        route("POST /menus/createOrUpdate2", r -> {
            String username = r.headers.getFirst("username");
            if (username == null || !CloudStandIn.store().accounts.containsKey(username)) return fail(-1, "unknown user");
            Map<String, String> fields = new HashMap<>();
            byte[] file = null;
            String fileName = null;
            for (Map<String, Object> part : r.parts) {
                byte[] body = ((String) part.get("body")).getBytes(StandardCharsets.ISO_8859_1);
                if (part.get("filename") != null) {
                    file = body;
                    fileName = (String) part.get("filename");
                } else {
                    fields.put((String) part.get("name"), new String(body, StandardCharsets.UTF_8));
                }
            }
            if (empty(fields.get("name"))) return fail(-2, "name is required");
            Menu m = fields.containsKey("id") ? find(Integer.parseInt(fields.get("id")), username) : new Menu();
            if (m == null || (m.id != 0 && m.owner == null)) return fail(-3, "menu not found");
            m.name = fields.get("name");
            m.description = fields.get("description");
            m.temperature = Integer.parseInt(fields.getOrDefault("temperature", "0"));
            m.times = Integer.parseInt(fields.getOrDefault("times", "0"));
            if (file != null) {
                m.img = UUID.randomUUID() + fileName.replaceAll("^[^.]*", "");
                IMAGES.put(m.img, file);
            } else if (fields.containsKey("img")) {
                m.img = fields.get("img");
            }
            if (m.id == 0) {
                m.id = CloudStandIn.store().nextId();
                m.owner = username;
                MENUS.add(m);
            }
            return ok(view(m, username));
        });
        route("DELETE /menus/delete/{id}", r -> {
            String username = user(r).username;
            Menu m = find(Integer.parseInt(r.p.get("id")), username);
            if (m == null || m.owner == null) return fail(-1, "menu not found");
            MENUS.remove(m);
            IMAGES.remove(m.img);
            return ok(null);
        });
        route("GET /viewMenuImg/{img}", r -> IMAGES.containsKey(r.p.get("img")) ? IMAGES.get(r.p.get("img")) : fail(-1, "no such image"));
    }

    private static Set<Integer> tags(String username) {
        return TAGS.computeIfAbsent(username, k -> new HashSet<>());
    }

    /** A system recipe or one of this account's own, or null. */
    private static Menu find(int id, String username) {
        for (Menu m : MENUS) if (m.id == id && (m.owner == null || m.owner.equals(username))) return m;
        return null;
    }

    /** System recipes (of one category when given), or this account's own recipes, newest first. */
    private static List<Map<String, Object>> menus(String username, String category, boolean system) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Menu m : MENUS) {
            boolean match = system ? m.owner == null && (category == null || category.equals(m.category)) : username.equals(m.owner);
            if (match) list.add(system ? list.size() : 0, view(m, username));
        }
        return list;
    }

    /** A recipe as AirfryerInlayMode reads it; "system" is left out for an account's own recipe. */
    private static Map<String, Object> view(Menu m, String username) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", m.id);
        v.put("name", m.name);
        v.put("temperature", m.temperature);
        v.put("times", m.times);
        v.put("img", m.img);
        v.put("description", m.description);
        if (m.owner == null) v.put("system", true);
        v.put("tag", tags(username).contains(m.id));
        return v;
    }
}
