// Stand-in for the app's server, which can't be had here: the shared core (routes, request
// parameters, JSON replies, users and sessions, the data file).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Core {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new SecureRandom();
    /** All state changes run under this lock; handlers hold it only while they compute a reply. */
    static final Object LOCK = new Object();

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, User> USERS = new LinkedHashMap<>();     // by mobile
    static final Map<String, User> SESSIONS = new HashMap<>();        // by sessionId
    static JsonObject data;
    private static int seq = 1000;

    private Core() {
    }

    interface Route {
        Object handle(Req r);
    }

    /** One request: the path after the prefix, and the query and form parameters merged. */
    static final class Req {
        final String path;
        final Map<String, String> params;
        final byte[] body;

        Req(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The parameter as sent, or "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String t(String key) {
            return p(key).trim();
        }
    }

    /** Thrown to answer at once with a failure code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String mobile, password, customerId, userId, registTime;
        String userName = "", idNo = "", idType = "", educationDegree = "", secondChannelCode = "";
        String gestureCipher = "", gestureCipherFlg = "1";
        String referrer = "";          // mobile of the user who invited this one
        String salesNo = "";           // bound manager number, or the community itemid
        int manageFlg;                 // 1 exclusive, 2 community, 3 channel
        Map<String, Object> card;      // the one bank card
        String ztId = "";
    }

    static void on(Route route, String... paths) {
        for (String path : paths) {
            ROUTES.put(path, route);
        }
    }

    // ---- replies ----

    static Map<String, Object> reply(int code, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (result != null) {
            m.put("result", result);
        }
        return m;
    }

    static Map<String, Object> ok(Object result) {
        return reply(10000, "成功", result);
    }

    static Map<String, Object> ok(String msg, Object result) {
        return reply(10000, msg, result);
    }

    static Map<String, Object> fail(int code, String msg) {
        return reply(code, msg, null);
    }

    static Fail error(String msg) {
        return new Fail(20000, msg);
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- sessions and users ----

    /** The logged-in user; an empty or unknown sessionId is a lost session (9999). */
    static User user(Req r) {
        User u = SESSIONS.get(r.t("sessionId"));
        if (u == null) {
            throw new Fail(9999, "登录已失效，请重新登录");
        }
        return u;
    }

    /** Like user(), but an empty sessionId means an anonymous caller (null). */
    static User optUser(Req r) {
        return r.t("sessionId").isEmpty() ? null : user(r);
    }

    static User newUser(String mobile, String password) {
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.customerId = String.valueOf(++seq);
        u.userId = "U" + u.customerId;
        u.registTime = time(System.currentTimeMillis());
        USERS.put(mobile, u);
        return u;
    }

    static String newSession(User u) {
        String id = hex(16);
        SESSIONS.put(id, u);
        return id;
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    static synchronized int nextSeq() {
        return ++seq;
    }

    // ---- checks ----

    static String mobile(Req r, String key) {
        String m = r.t(key);
        if (!m.matches("1\\d{10}")) {
            throw error("请输入正确的手机号码");
        }
        return m;
    }

    static String required(Req r, String key, String msg) {
        String v = r.t(key);
        if (v.isEmpty()) {
            throw error(msg);
        }
        return v;
    }

    static BigDecimal amount(String s, String msg) {
        try {
            BigDecimal d = new BigDecimal(s.replace(",", "").trim());
            if (d.signum() <= 0) {
                throw error(msg);
            }
            return d.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw error(msg);
        }
    }

    static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- the data file ----

    static void loadData() throws IOException {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    static JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    static JsonObject section(String key) {
        return data.getAsJsonObject(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Items of a list whose field equals the value. */
    static List<JsonObject> where(JsonArray a, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(a)) {
            if (s(o, key).equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        List<JsonObject> list = where(a, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A page of the list when the request gives currentPage and pageSize; otherwise all. */
    static <T> List<T> page(List<T> list, Req r) {
        int page = intOr(r.p("currentPage"), 0);
        int size = intOr(r.p("pageSize"), 0);
        if (page < 1 || size < 1) {
            return list;
        }
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** A data object copied, less the fields the server keeps for itself. */
    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) {
            c.remove(k);
        }
        return c;
    }
}
