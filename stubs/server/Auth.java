// Server stand-in: sign-in (password, voucher, device code, refresh), sign-up and issued tokens.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class Auth {
    /** A signed-in device of a user; access tokens expire, refresh tokens don't. */
    static class Session {
        JsonObject user;
        String deviceId;
        long expires;
    }

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> access = new HashMap<>(), refresh = new HashMap<>();
    private final Map<String, JsonObject> deviceCodes = new HashMap<>(), otherDevice = new HashMap<>();

    Auth(StubServer s) { this.s = s; }

    boolean route(StubServer.Req r) {
        if (r.is("GET", "client/auth/methods")) r.ok(s.data.get("authMethods"));
        else if (r.is("POST", "client/auth/device/code")) deviceCode(r);
        else if (r.is("POST", "client/auth/token")) token(r);
        else if (r.is("POST", "client/auth/signup")) signUp(r);
        else if (r.is("POST", "client/auth/authorize")) authorizeOther(r);
        else if (r.is("GET", "stub/authorize")) redeemOther(r);
        else if (r.is("POST", "stub/approve")) {
            if (approve(r.q("user_code"), r.q("username"), r.q("password"))) r.status = 204;
            else r.error(400, "invalid_request", "Unknown code or wrong credentials");
        } else return false;
        return true;
    }

    /** The session of the request's bearer token, or null (the caller answers 401). */
    Session session(StubServer.Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        Session session = h == null ? null : access.get(h.replaceFirst("(?i)^bearer\\s+", ""));
        return session != null && session.expires > System.currentTimeMillis() ? session : null;
    }

    boolean approve(String userCode, String username, String password) {
        JsonObject user = login(username, password);
        for (JsonObject code : deviceCodes.values())
            if (user != null && code.get("user_code").getAsString().equals(userCode) && !expired(code)) {
                code.addProperty("user", username);
                return true;
            }
        return false;
    }

    private JsonObject login(String username, String password) {
        JsonObject user = StubServer.find(s.list("users"), "username", username);
        return user != null && password != null && password.equals(StubServer.str(user, "password")) ? user : null;
    }

    private boolean client(StubServer.Req r) {
        JsonObject c = s.data.getAsJsonObject("client");
        if (r.f("client_id").equals(StubServer.str(c, "id")) && r.f("client_secret").equals(StubServer.str(c, "secret"))) return true;
        r.error(401, "invalid_client", "Unknown client");
        return false;
    }

    private void deviceCode(StubServer.Req r) {
        if (!client(r)) return;
        JsonObject code = new JsonObject();
        code.addProperty("device_code", newToken());
        code.addProperty("user_code", Integer.toString(100000 + random.nextInt(900000)));
        code.addProperty("verification_url", s.base() + "/stub/approve");
        code.addProperty("expires_in", s.data.get("deviceCodeTtlSeconds").getAsInt());
        code.addProperty("interval", 5);
        code.addProperty("until", System.currentTimeMillis() + 1000L * code.get("expires_in").getAsInt());
        deviceCodes.put(code.get("device_code").getAsString(), code);
        JsonObject reply = code.deepCopy();
        reply.remove("until");
        r.ok(reply);
    }

    private static boolean expired(JsonObject o) { return o.get("until").getAsLong() < System.currentTimeMillis(); }

    private void token(StubServer.Req r) {
        if (!client(r)) return;
        String grant = r.f("grant_type");
        JsonObject user = null;
        if (grant.equals("password")) {
            user = login(r.f("username"), r.f("password"));
            if (user == null) { r.error(400, "invalid_grant", "Wrong user name or password"); return; }
        } else if (grant.equals("device_access")) {
            JsonObject code = deviceCodes.get(r.f("code"));
            if (code == null || expired(code)) { r.error(400, "invalid_grant", "Unknown or expired code"); return; }
            if (!code.has("user")) { r.error(408, "authorization_pending", "Code not approved yet"); return; }
            deviceCodes.remove(r.f("code"));
            user = StubServer.find(s.list("users"), "username", code.get("user").getAsString());
        } else if (grant.equals("voucher")) {
            user = voucher(r);
            if (user == null) { r.error(400, "invalid_grant", "Unknown or used voucher"); return; }
        } else if (grant.equals("refresh_token")) {
            Session old = refresh.get(r.f("refresh_token"));
            if (old == null) { r.error(401, "invalid_grant", "Unknown refresh token"); return; }
            refresh.remove(r.f("refresh_token"));
            user = old.user;
        } else { r.error(400, "unsupported_grant_type", "Unsupported grant " + grant); return; }
        r.ok(issue(user, r.f("device[_id]")));
    }

    /** A voucher signs in the user it made earlier, or makes a new customer with the voucher's plan. */
    private JsonObject voucher(StubServer.Req r) {
        JsonObject v = StubServer.find(s.list("vouchers"), "code", r.f("code"));
        if (v == null) return null;
        if (v.has("user")) {
            JsonObject user = StubServer.find(s.list("users"), "username", v.get("user").getAsString());
            return r.f("user[email]").equals(StubServer.str(user.getAsJsonObject("customer"), "email")) ? user : null;
        }
        String email = r.f("user[email]").isEmpty() ? r.f("code") : r.f("user[email]");
        if (StubServer.find(s.list("users"), "username", email) != null) return null;
        JsonObject user = newUser(email, null);
        JsonArray phones = new JsonArray();
        if (!r.f("user[phone]").isEmpty()) phones.add(r.f("user[phone]"));
        user.getAsJsonObject("customer").add("phones", phones);
        s.account.addPlan(user, v.getAsJsonObject("plan"));
        v.addProperty("user", email);
        return user;
    }

    private void signUp(StubServer.Req r) {
        if (!client(r)) return;
        String email = r.f("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+") || r.f("password").length() < 4) { r.error(400, "invalid_request", "Bad e-mail or password"); return; }
        if (StubServer.find(s.list("users"), "username", email) != null) { r.error(409, "UserExists", "E-mail already registered"); return; }
        r.ok(issue(newUser(email, r.f("password")), r.f("device[_id]")));
    }

    private JsonObject newUser(String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", email);
        if (password != null) user.addProperty("password", password);
        user.addProperty("deviceLimit", s.data.get("defaultDeviceLimit").getAsInt());
        JsonObject customer = s.data.getAsJsonObject("newCustomer").deepCopy();
        customer.addProperty("_id", "c-" + newToken().substring(0, 8));
        customer.addProperty("username", email);
        customer.addProperty("email", email);
        customer.addProperty("created", StubServer.date(System.currentTimeMillis()));
        user.add("customer", customer);
        user.add("subscriptions", new JsonArray());
        s.list("users").add(user);
        return user;
    }

    /** "Log in on another device": a one-time link that gives the other device its own tokens. */
    private void authorizeOther(StubServer.Req r) {
        Session session = session(r);
        if (session == null) { r.error(401, "Unauthorized", "Sign in first"); return; }
        JsonObject req = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
        JsonElement device = req.get("device");
        String code = newToken();
        JsonObject pending = new JsonObject();
        pending.addProperty("user", session.user.get("username").getAsString());
        pending.addProperty("device", device != null && device.isJsonObject() ? StubServer.str(device.getAsJsonObject(), "_id") : "");
        int ttl = s.data.get("deviceCodeTtlSeconds").getAsInt();
        pending.addProperty("until", System.currentTimeMillis() + 1000L * ttl);
        otherDevice.put(code, pending);
        JsonObject reply = new JsonObject();
        reply.addProperty("expires_in", ttl);
        reply.addProperty("uri", s.base() + "/stub/authorize?code=" + code);
        r.ok(reply);
    }

    private void redeemOther(StubServer.Req r) {
        JsonObject pending = otherDevice.remove(String.valueOf(r.q("code")));
        if (pending == null || expired(pending)) { r.error(400, "invalid_grant", "Unknown or expired link"); return; }
        r.ok(issue(StubServer.find(s.list("users"), "username", pending.get("user").getAsString()), pending.get("device").getAsString()));
    }

    private JsonObject issue(JsonObject user, String deviceId) {
        Session session = new Session();
        session.user = user;
        session.deviceId = deviceId;
        int ttl = s.data.get("tokenTtlSeconds").getAsInt();
        session.expires = System.currentTimeMillis() + 1000L * ttl;
        JsonObject t = new JsonObject();
        t.addProperty("token_type", "Bearer");
        t.addProperty("access_token", newToken());
        t.addProperty("refresh_token", newToken());
        t.addProperty("expires_in", ttl);
        access.put(t.get("access_token").getAsString(), session);
        refresh.put(t.get("refresh_token").getAsString(), session);
        return t;
    }

    private String newToken() { return String.format("%016x%016x", random.nextLong(), random.nextLong()); }
}
