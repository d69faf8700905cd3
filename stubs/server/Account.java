// Server stand-in: the private API (customer, subscriptions, activation, stream sources, device-online limit).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class Account {
    private final StubServer s;
    /** Per user name: device id -> last device-online call (ms). */
    private final Map<String, Map<String, Long>> online = new HashMap<>();

    Account(StubServer s) { this.s = s; }

    boolean route(StubServer.Req r) {
        boolean isPrivate = r.path.startsWith("client/api/customer") || r.path.startsWith("client/api/subscription")
                || r.path.equals("client/api/location") || r.path.startsWith("omf/api/") || r.path.endsWith("/sources")
                || r.path.matches("client/api/(vod/movie/[^/]+|v3/vod/tv-show/[^/]+)/trailer/[^/]+");
        if (!isPrivate) return false;
        Auth.Session session = s.auth.session(r);
        if (session == null) { r.error(401, "Unauthorized", "Missing or invalid token"); return true; }
        JsonObject user = session.user, customer = user.getAsJsonObject("customer");
        if (r.is("GET", "client/api/customer")) r.ok(customer);
        else if (r.is("PATCH", "client/api/customer")) { update(customer, r); r.ok(customer); }
        else if (r.is("GET", "client/api/subscriptions")) r.ok(subscriptions(user));
        else if (r.is("POST", "client/api/subscription/activate")) activate(user, r);
        else if (r.is("POST", "omf/api/subscription/*/cancel")) cancel(user, r.seg[3], r);
        else if (r.is("GET", "client/api/location")) { JsonObject ip = new JsonObject(); ip.addProperty("ip", r.ex.getRemoteAddress().getAddress().getHostAddress()); r.ok(ip); }
        else if (r.is("POST", "client/api/customer/device/online")) deviceOnline(session, r);
        else if (!active(user)) r.error(403, "NoActiveSubscription", "No active subscription");
        else if (r.is("POST", "client/api/v3/tv/channels/sources")) channelSources(customer, r);
        else if (r.is("GET", "client/api/v3/vod/movie/*/sources")) okIf(sources(customer, "VOD", "MOVIE", s.catalog.item("movies", r.seg[5]), r.seg[5], r), r);
        else if (r.is("GET", "client/api/vod/movie/*/trailer/*")) trailer(customer, "MOVIE", s.catalog.item("movies", r.seg[4]), r.seg[4], r.seg[6], r);
        else if (r.is("GET", "client/api/v3/vod/tv-show/*/season/*/episode/*/sources")) episodeSources(customer, r);
        else if (r.is("GET", "client/api/v3/vod/tv-show/*/trailer/*")) trailer(customer, "TV_SHOW", s.catalog.item("tvShows", r.seg[5]), r.seg[5], r.seg[7], r);
        else if (r.is("GET", "client/api/catchup/channel/*/program/*/sources")) catchupSources(customer, r.seg[4], r.seg[6], r);
        else return false;
        return true;
    }

    private void update(JsonObject customer, StubServer.Req r) {
        for (String key : new String[]{"title", "firstName", "lastName", "middleName", "prefix", "suffix"})
            if (r.form.containsKey(key)) customer.addProperty(key, r.f(key));
        StringBuilder name = new StringBuilder();
        for (String key : new String[]{"prefix", "firstName", "middleName", "lastName", "suffix"})
            if (!String.valueOf(StubServer.str(customer, key)).matches("null|")) name.append(name.length() > 0 ? " " : "").append(StubServer.str(customer, key));
        if (name.length() > 0) customer.addProperty("fullName", name.toString());
        for (String group : new String[]{"address", "billingAddress"}) {
            if (r.form.keySet().stream().noneMatch(k -> k.startsWith(group + "["))) continue;
            JsonObject a = customer.has(group) ? customer.getAsJsonObject(group) : new JsonObject();
            for (String key : new String[]{"address", "city", "zip", "state", "country"})
                if (r.form.containsKey(group + "[" + key + "]")) a.addProperty(key, r.f(group + "[" + key + "]"));
            List<String> parts = new ArrayList<>();
            for (String key : new String[]{"address", "city", "state", "zip", "country"}) if (a.has(key) && !StubServer.str(a, key).isEmpty()) parts.add(StubServer.str(a, key));
            a.addProperty("formattedAddress", String.join(", ", parts));
            customer.add(group, a);
        }
    }

    /** The user's subscriptions, with relative dates resolved and ACTIVE ones past their expiry shown as EXPIRED. */
    private JsonArray subscriptions(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("subscriptions")) {
            JsonObject sub = e.getAsJsonObject().deepCopy();
            // Dates given in days before or after the stand-in's today (createdDaysAgo, expiresInDays) stay relative to it
            long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
            if (!sub.has("created") && sub.has("createdDaysAgo")) sub.addProperty("created", StubServer.date(now - day * sub.get("createdDaysAgo").getAsLong()));
            if (!sub.has("expires") && sub.has("expiresInDays")) sub.addProperty("expires", StubServer.date(now + day * sub.get("expiresInDays").getAsLong()));
            if ("ACTIVE".equals(StubServer.str(sub, "status")) && StubServer.millis(StubServer.str(sub, "expires")) < System.currentTimeMillis())
                sub.addProperty("status", "EXPIRED");
            out.add(sub);
        }
        return out;
    }

    boolean active(JsonObject user) {
        for (JsonElement e : subscriptions(user)) if ("ACTIVE".equals(StubServer.str(e.getAsJsonObject(), "status"))) return true;
        return false;
    }

    private void activate(JsonObject user, StubServer.Req r) {
        JsonObject code = StubServer.find(s.list("activationCodes"), "code", r.f("code"));
        if (code == null || code.has("usedBy")) { r.error(400, "InvalidCode", "Unknown or used activation code"); return; }
        code.addProperty("usedBy", user.get("username").getAsString());
        addPlan(user, code.getAsJsonObject("plan"));
        r.status = 204;
    }

    /** Adds a plan's services to the customer and a new ACTIVE subscription for its period. */
    void addPlan(JsonObject user, JsonObject plan) {
        JsonObject customer = user.getAsJsonObject("customer");
        JsonArray services = customer.has("services") ? customer.getAsJsonArray("services") : new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("services")) if (!services.contains(e)) services.add(e.deepCopy());
        customer.add("services", services);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = c.getTimeInMillis();
        String period = plan.get("period").getAsString();
        c.add(period.equals("DAYS") ? Calendar.DAY_OF_MONTH : period.equals("YEARS") ? Calendar.YEAR : Calendar.MONTH, plan.get("duration").getAsInt());
        JsonObject sub = new JsonObject();
        JsonArray subs = user.getAsJsonArray("subscriptions");
        sub.addProperty("_id", customer.get("_id").getAsString() + "-s" + (subs.size() + 1));
        sub.addProperty("customer", customer.get("_id").getAsString());
        sub.addProperty("serviceProvider", StubServer.str(customer, "serviceProvider"));
        sub.addProperty("status", "ACTIVE");
        sub.addProperty("period", period);
        sub.addProperty("duration", plan.get("duration").getAsInt());
        sub.addProperty("created", StubServer.date(now));
        sub.addProperty("paid", StubServer.date(now));
        sub.addProperty("updated", StubServer.date(now));
        sub.addProperty("expires", StubServer.date(c.getTimeInMillis()));
        sub.add("products", plan.get("products").deepCopy());
        subs.add(sub);
    }

    private void cancel(JsonObject user, String id, StubServer.Req r) {
        JsonObject sub = StubServer.find(user.getAsJsonArray("subscriptions"), "_id", id);
        if (sub == null) { r.error(404, "NotFound", "No such subscription"); return; }
        sub.addProperty("status", "EXPIRED");
        sub.addProperty("expires", StubServer.date(System.currentTimeMillis()));
        sub.addProperty("updated", StubServer.date(System.currentTimeMillis()));
        r.status = 204;
    }

    /** Counts the user's devices seen within two polling intervals; past the user's limit answers 403. */
    private void deviceOnline(Auth.Session session, StubServer.Req r) {
        String name = session.user.get("username").getAsString();
        Map<String, Long> devices = online.get(name);
        if (devices == null) online.put(name, devices = new HashMap<>());
        long now = System.currentTimeMillis();
        JsonObject limits = s.data.getAsJsonObject("config").getAsJsonObject("limits");
        long window = 2000L * Math.max(15, limits.get("interval").getAsLong());
        for (Iterator<Long> it = devices.values().iterator(); it.hasNext(); ) if (now - it.next() > window) it.remove();
        int total = session.user.get("deviceLimit").getAsInt();
        if (!devices.containsKey(session.deviceId) && devices.size() >= total) {
            JsonObject body = new JsonObject(), l = new JsonObject();
            l.addProperty("total", total);
            body.addProperty("code", "ExceededDeviceLimit");
            body.addProperty("message", "Too many devices are playing");
            body.add("limits", l);
            r.status = 403;
            r.reply = body;
            return;
        }
        devices.put(session.deviceId, now);
        r.status = 204;
    }

    private void channelSources(JsonObject customer, StubServer.Req r) {
        List<String> ids = new ArrayList<>();
        JsonElement body = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body);
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
            if (e.getValue().isJsonArray()) for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
            else if (e.getValue().isJsonPrimitive()) ids.add(e.getValue().getAsString());
        JsonObject out = new JsonObject();
        for (String id : ids) {
            JsonArray streams = sources(customer, "LIVE_TV", "TV", s.catalog.item("channels", id), id, r);
            if (streams == null) return;
            out.add(id, streams);
        }
        r.ok(out);
    }

    /** The streams of an item the customer's services cover; else answers 403/404 and gives null. */
    private JsonArray sources(JsonObject customer, String serviceType, String contentType, JsonObject item, String id, StubServer.Req r) {
        if (item == null) { r.error(404, "NotFound", "No such content"); return null; }
        if (!s.catalog.visible(item, s.catalog.specs(customer, serviceType, contentType))) { r.error(403, "NotEntitled", "Not in your services"); return null; }
        JsonObject streams = s.data.getAsJsonObject("streams");
        return streams.has(id) ? s.withBase(streams.get(id)).getAsJsonArray() : new JsonArray();
    }

    private void trailer(JsonObject customer, String contentType, JsonObject item, String id, String index, StubServer.Req r) {
        JsonArray list = sources(customer, "VOD", contentType, item, "trailer:" + id, r);
        if (list == null) return;
        int i = index.matches("\\d+") ? Integer.parseInt(index) : -1;
        if (i < 0 || i >= list.size()) r.error(404, "NotFound", "No such trailer");
        else r.ok(list.get(i));
    }

    private void episodeSources(JsonObject customer, StubServer.Req r) {
        JsonObject show = s.catalog.item("tvShows", r.seg[5]);
        if (show != null && s.catalog.episode(show, r.seg[7], r.seg[9]) == null) show = null;
        okIf(sources(customer, "VOD", "TV_SHOW", show, r.seg[9], r), r);
    }

    private static void okIf(JsonArray list, StubServer.Req r) { if (list != null) r.ok(list); }

    /** A past programme within the channel's catch-up window: the channel's streams for that time span. */
    private void catchupSources(JsonObject customer, String channelId, String programId, StubServer.Req r) {
        JsonObject program = s.catalog.program(programId);
        JsonElement window = s.data.getAsJsonObject("catchup").get(channelId);
        long now = System.currentTimeMillis();
        if (program == null || !channelId.equals(StubServer.str(program, "channel"))) { r.error(404, "NotFound", "No such programme"); return; }
        long start = StubServer.millis(StubServer.str(program, "start")), stop = StubServer.millis(StubServer.str(program, "stop"));
        if (window == null || stop > now || now - start > window.getAsLong()) { r.error(403, "NotInCatchupWindow", "Programme not available"); return; }
        JsonArray list = sources(customer, "CATCHUP_TV", "TV", s.catalog.item("channels", channelId), channelId, r);
        if (list == null) return;
        for (JsonElement e : list) {
            JsonArray urls = new JsonArray();
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("urls"))
                urls.add(u.getAsString() + (u.getAsString().contains("?") ? "&" : "?") + "start=" + start / 1000 + "&stop=" + stop / 1000);
            e.getAsJsonObject().add("urls", urls);
        }
        r.ok(list);
    }
}
