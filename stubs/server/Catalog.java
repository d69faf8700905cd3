// Server stand-in: the public API (config, OTA, catalogs, programmes, search, paging) over data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Catalog {
    private static final String[] GROUPS = {"categories", "genres", "countries", "languages"};
    private static final long DAY = 24 * 3600 * 1000L;
    private final StubServer s;

    Catalog(StubServer s) { this.s = s; }

    boolean route(StubServer.Req r) {
        String[] g = r.seg;
        if (r.is("GET", "client/api/config")) r.ok(s.withBase(s.data.get("config")));
        else if (r.method.equals("GET") && g[0].equals("ota") && g.length > 2) ota(r);
        else if (r.is("GET", "client/api/version")) r.ok(s.data.get("version"));
        else if (r.is("GET", "client/api/service-provider")) r.ok(s.data.get("serviceProvider"));
        else if (r.is("GET", "client/api/renewal-info")) r.ok(s.data.get("renewalInfo"));
        else if (r.is("POST", "client/api/stats/impression")) r.status = 204;
        else if (r.is("GET", "client/api/servicespec/*/applications")) r.ok(query(visible(s.list("applications"), g[3]), r));
        else if (r.is("GET", "client/api/servicespec/*/tv/channels")) r.ok(sorted(visible(s.list("channels"), g[3]), "number"));
        else if (r.is("GET", "client/api/servicespec/*/tv/*")) group(visible(s.list("channels"), g[3]), g[5], r);
        else if (r.is("GET", "client/api/servicespec/*/movie/*")) group(visible(s.list("movies"), g[3]), g[5], r);
        else if (r.is("GET", "client/api/servicespec/*/tv-show/*")) group(visible(s.list("tvShows"), g[3]), g[5], r);
        else if (r.is("GET", "client/api/servicespec/*/movies")) r.ok(query(visible(s.list("movies"), g[3]), r));
        else if (r.is("GET", "client/api/servicespec/*/tv-shows")) r.ok(brief(query(visible(s.list("tvShows"), g[3]), r)));
        else if (r.is("GET", "client/api/servicespec/*/related/*/movies")) r.ok(query(related(visible(s.list("movies"), g[3]), g[5]), r));
        else if (r.is("GET", "client/api/servicespec/*/related/*/tv-show")) r.ok(brief(query(related(visible(s.list("tvShows"), g[3]), g[5]), r)));
        else if (r.is("GET", "client/api/servicespec/*/catchup/channels")) catchup(g[3], r);
        else if (r.is("GET", "client/api/v2/servicespec/*/promos")) promos(g[4], r);
        else if (r.is("GET", "client/api/vod/movie/*")) found(item("movies", g[4]), r);
        else if (r.is("GET", "client/api/vod/tv-show/*")) found(item("tvShows", g[4]), r);
        else if (r.is("GET", "client/api/vod/tv-show/*/season/*")) found(season(item("tvShows", g[4]), g[6]), r);
        else if (r.is("GET", "client/api/vod/tv-show/*/season/*/episode/*")) found(episode(item("tvShows", g[4]), g[6], g[8]), r);
        else if (r.is("GET", "client/api/tv/channel/*/programs")) programs(g[4], r);
        else if (r.is("GET", "client/api/tv/program/*")) found(program(g[4]), r);
        else if (r.is("GET", "client/api/country/*/cities")) cities(g[3], r);
        else return false;
        return true;
    }

    private static void found(JsonElement e, StubServer.Req r) {
        if (e == null) r.error(404, "NotFound", "Not found"); else r.ok(e);
    }

    JsonObject item(String list, String id) { return StubServer.find(s.list(list), "_id", id); }

    /** Service specs of the customer's services of the given type and content type. */
    List<String> specs(JsonObject customer, String serviceType, String contentType) {
        List<String> out = new ArrayList<>();
        if (customer.has("services")) for (JsonElement e : customer.getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject();
            if (serviceType.equals(StubServer.str(sv, "serviceType")) && contentType.equals(StubServer.str(sv, "contentType"))) out.add(StubServer.str(sv, "serviceSpec"));
        }
        return out;
    }

    /** An item is in a service spec when one of its packages is that spec. */
    boolean visible(JsonObject item, List<String> specs) {
        return !Collections.disjoint(StubServer.strings(item, "packages"), specs);
    }

    private List<JsonObject> visible(JsonArray items, String specs) {
        List<String> wanted = Arrays.asList(specs.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) if (visible(e.getAsJsonObject(), wanted)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Categories, genres, countries or languages that the given items use, in their order. */
    private void group(List<JsonObject> items, String group, StubServer.Req r) {
        if (!Arrays.asList(GROUPS).contains(group)) { r.error(404, "NotFound", "No such group"); return; }
        Set<String> used = new HashSet<>();
        for (JsonObject item : items) used.addAll(StubServer.strings(item, group));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(group)) if (used.contains(StubServer.str(e.getAsJsonObject(), "_id"))) out.add(e.getAsJsonObject());
        r.ok(sorted(out, "order"));
    }

    /** Filters (group ids, title "/regex/i", pgRating "max" or "min-max"), sort ("-field,field") and skip/limit from the query. */
    private List<JsonObject> query(List<JsonObject> items, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        Pattern title = title(r.q("title"));
        String pg = r.q("pgRating");
        for (JsonObject item : items) {
            boolean ok = title == null || title.matcher(String.valueOf(StubServer.str(item, "title"))).find();
            for (String group : GROUPS)
                if (r.q(group) != null && !r.q(group).isEmpty()) ok &= !Collections.disjoint(StubServer.strings(item, group), Arrays.asList(r.q(group).split(",")));
            if (pg != null && pg.matches("\\d+(-\\d+)?") && item.has("pgRating")) {
                String[] range = pg.split("-");
                int v = item.get("pgRating").getAsInt(), max = Integer.parseInt(range[range.length - 1]);
                ok &= v <= max && (range.length == 1 || v >= Integer.parseInt(range[0]));
            }
            if (ok) out.add(item);
        }
        if (r.q("sort") != null) out = sorted(out, r.q("sort"));
        int skip = r.q("skip") != null && r.q("skip").matches("\\d+") ? Integer.parseInt(r.q("skip")) : 0;
        int limit = r.q("limit") != null && r.q("limit").matches("\\d+") ? Integer.parseInt(r.q("limit")) : Integer.MAX_VALUE;
        return out.subList(Math.min(skip, out.size()), (int) Math.min(out.size(), (long) skip + limit));
    }

    private static Pattern title(String t) {
        if (t == null || t.isEmpty()) return null;
        Matcher m = Pattern.compile("^/(.*)/([a-z]*)$").matcher(t);
        if (!m.matches()) return Pattern.compile(Pattern.quote(t), Pattern.CASE_INSENSITIVE);
        return Pattern.compile(m.group(1), m.group(2).contains("i") ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
    }

    /** Sorts by comma-separated fields, "-" for descending; numbers by value, others as text, missing last. */
    static List<JsonObject> sorted(List<JsonObject> items, String sort) {
        List<JsonObject> out = new ArrayList<>(items);
        Comparator<JsonObject> c = (a, b) -> 0;
        for (String field : sort.split(",")) {
            if (field.isEmpty()) continue;
            final boolean desc = field.startsWith("-");
            final String key = desc ? field.substring(1) : field;
            c = c.thenComparing((a, b) -> {
                JsonElement x = a.get(key), y = b.get(key);
                boolean nx = x == null || x.isJsonNull(), ny = y == null || y.isJsonNull();
                if (nx || ny) return Boolean.compare(nx, ny);
                int v = x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()
                        ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareToIgnoreCase(y.getAsString());
                return desc ? -v : v;
            });
        }
        out.sort(c);
        return out;
    }

    /** Other titles sharing genres or categories with the given one, most shared first. */
    private List<JsonObject> related(List<JsonObject> items, String id) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject self = null;
        for (JsonObject item : items) if (id.equals(StubServer.str(item, "_id"))) self = item;
        if (self == null) return out;
        Set<String> mine = new HashSet<>(StubServer.strings(self, "genres"));
        mine.addAll(StubServer.strings(self, "categories"));
        for (JsonObject item : items) {
            Set<String> shared = new HashSet<>(StubServer.strings(item, "genres"));
            shared.addAll(StubServer.strings(item, "categories"));
            shared.retainAll(mine);
            if (item != self && !shared.isEmpty()) { JsonObject copy = item.deepCopy(); copy.addProperty("shared", shared.size()); out.add(copy); }
        }
        out = sorted(out, "-shared,-rating");
        for (JsonObject item : out) item.remove("shared");
        return out;
    }

    /** TV-show lists carry seasons without their episodes. */
    private static JsonArray brief(List<JsonObject> shows) {
        JsonArray out = new JsonArray();
        for (JsonObject show : shows) {
            JsonObject copy = show.deepCopy();
            if (copy.has("seasons")) for (JsonElement season : copy.getAsJsonArray("seasons")) season.getAsJsonObject().remove("episodes");
            out.add(copy);
        }
        return out;
    }

    private static JsonObject season(JsonObject show, String seasonId) {
        return show == null || !show.has("seasons") ? null : StubServer.find(show.getAsJsonArray("seasons"), "_id", seasonId);
    }

    JsonObject episode(JsonObject show, String seasonId, String episodeId) {
        JsonObject season = season(show, seasonId);
        return season == null || !season.has("episodes") ? null : StubServer.find(season.getAsJsonArray("episodes"), "_id", episodeId);
    }

    private void catchup(String specs, StubServer.Req r) {
        JsonObject windows = s.data.getAsJsonObject("catchup"), out = new JsonObject();
        for (JsonObject channel : visible(s.list("channels"), specs)) {
            String id = StubServer.str(channel, "_id");
            if (!windows.has(id)) continue;
            JsonObject w = new JsonObject();
            w.add("window", windows.get(id));
            out.add(id, w);
        }
        r.ok(out);
    }

    /** Promotions of the given specs (or of none) that are active now, in their order. */
    private void promos(String specs, StubServer.Req r) {
        List<String> wanted = Arrays.asList(specs.split(","));
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("promos")) {
            JsonObject p = e.getAsJsonObject();
            List<String> packages = StubServer.strings(p, "packages");
            boolean live = StubServer.millis(StubServer.str(p, "activated")) <= now && (!p.has("expires") || StubServer.millis(StubServer.str(p, "expires")) > now);
            if ("ACTIVE".equals(StubServer.str(p, "status")) && live && (packages.isEmpty() || !Collections.disjoint(packages, wanted))) out.add(p);
        }
        r.ok(sorted(out, "order"));
    }

    private void cities(String country, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("cities")) if (country.equalsIgnoreCase(StubServer.str(e.getAsJsonObject(), "country"))) out.add(e.getAsJsonObject());
        r.ok(sorted(out, r.q("sort") == null ? "name" : r.q("sort")));
    }

    /** The day's programmes from the channel's daily schedule (UTC), optionally within start/end. */
    private void programs(String channelId, StubServer.Req r) {
        if (item("channels", channelId) == null) { r.error(404, "NotFound", "No such channel"); return; }
        long day;
        try {
            day = r.q("date") == null || r.q("date").isEmpty() ? System.currentTimeMillis() / DAY * DAY : StubServer.dateFormat("yyyy-MM-dd").parse(r.q("date")).getTime();
        } catch (ParseException e) { r.error(400, "BadRequest", "date must be yyyy-MM-dd"); return; }
        long from = r.q("start") != null && !r.q("start").isEmpty() ? StubServer.millis(r.q("start")) : day;
        long to = r.q("end") != null && !r.q("end").isEmpty() ? StubServer.millis(r.q("end")) : day + DAY;
        boolean includeStop = "true".equals(r.q("includeStop"));
        JsonArray out = new JsonArray();
        for (long d = day - DAY; d <= day; d += DAY)
            for (JsonObject p : day(channelId, d)) {
                long start = StubServer.millis(StubServer.str(p, "start")), stop = StubServer.millis(StubServer.str(p, "stop"));
                if (start >= from && start < to || includeStop && start < from && stop > from) out.add(p);
            }
        r.ok(out);
    }

    private List<JsonObject> day(String channelId, long day) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject schedules = s.data.getAsJsonObject("schedule");
        if (!schedules.has(channelId)) return out;
        JsonArray schedule = schedules.getAsJsonArray(channelId);
        String date = StubServer.dateFormat("yyyyMMdd").format(day);
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject slot = schedule.get(i).getAsJsonObject(), p = new JsonObject();
            String[] hm = slot.get("start").getAsString().split(":");
            long start = day + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
            p.addProperty("_id", channelId + "_" + date + "_" + i);
            p.addProperty("channel", channelId);
            p.addProperty("title", StubServer.str(slot, "title"));
            p.addProperty("description", StubServer.str(slot, "description"));
            p.addProperty("contentType", "TV");
            p.addProperty("pgRating", slot.has("pgRating") ? slot.get("pgRating").getAsInt() : 0);
            p.addProperty("start", StubServer.date(start));
            p.addProperty("stop", StubServer.date(start + slot.get("minutes").getAsLong() * 60000L));
            out.add(p);
        }
        return out;
    }

    /** A programme by the id day() gives it: channel_yyyyMMdd_index. */
    JsonObject program(String id) {
        Matcher m = Pattern.compile("(.+)_(\\d{8})_(\\d+)").matcher(id);
        if (!m.matches()) return null;
        try {
            List<JsonObject> day = day(m.group(1), StubServer.dateFormat("yyyyMMdd").parse(m.group(2)).getTime());
            int i = Integer.parseInt(m.group(3));
            return i < day.size() ? day.get(i) : null;
        } catch (ParseException e) { return null; }
    }

    /** update.json of a package on an OTA channel (the path's folder), with the MD5 of its update file; or that file. */
    private void ota(StubServer.Req r) {
        String channel = r.seg[r.seg.length - 3], pkg = r.seg[r.seg.length - 2], name = r.seg[r.seg.length - 1];
        JsonObject ota = s.data.getAsJsonObject("ota").getAsJsonObject(channel);
        JsonObject info = ota != null && ota.has(pkg) ? ota.getAsJsonObject(pkg).deepCopy() : null;
        if (info == null) { r.error(404, "NotFound", "No update for " + pkg); return; }
        File file = new File(s.dataDir, StubServer.str(info, "file"));
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (name.equals(info.get("file").getAsString())) {
                r.ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                r.ex.sendResponseHeaders(200, bytes.length);
                r.ex.getResponseBody().write(bytes);
                r.status = -1;
                return;
            }
            if (!name.equals("update.json")) { r.error(404, "NotFound", "No such file"); return; }
            info.addProperty("hash", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
            r.ok(info);
        } catch (IOException | NoSuchAlgorithmException e) {
            r.error(500, "Unavailable", "Update file missing");
        }
    }
}
