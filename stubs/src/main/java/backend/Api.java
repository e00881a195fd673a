// Local stand-in for the app's backend (the real server can't be had): the form POST
// "Interfaces/index" — parses the form, checks the sign the way the app computes it
// (network/RetrofitManager.kt generateSign), resolves auth_token and dispatches on request_url.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

final class Api {
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final int CODE_OK = 0, CODE_EMPTY = 2, CODE_NO_MORE = 3, CODE_LOGIN = 4040, CODE_FAIL = 1001, CODE_BAD_SIGN = 1002;

    /** One operation: computes the answer from the request and the state. */
    interface Op { JsonObject run(Req r); }

    static final class Failure extends RuntimeException {
        final int code;
        Failure(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final Map<String, String> p;
        final Store st;
        Store.User user;     // null when signed out
        Req(Map<String, String> p, Store st) { this.p = p; this.st = st; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        boolean has(String k) { return !s(k).isEmpty(); }
        Store.User me() { if (user == null) throw new Failure(CODE_LOGIN, "请先登录"); return user; }
        String req(String k) { if (!has(k)) throw new Failure(CODE_FAIL, "缺少参数 " + k); return s(k); }
        int page() { return Math.max(1, i("current_page", 1)); }
        int count(int def) { int c = i("item_count", def); return c <= 0 ? def : c; }
    }

    final Store st;
    final Map<String, Op> ops = new HashMap<>();
    final Set<String> needUser = new HashSet<>();

    Api(Store st) { this.st = st; }

    void op(String url, Op op) { ops.put(url.toLowerCase(), op); }
    /** Registers an operation that needs a signed-in user (unknown/signed-out token → 4040). */
    void user(String url, Op op) { op(url, op); needUser.add(url.toLowerCase()); }

    static JsonObject ok(String msg) { return Json.o("code", CODE_OK, "message", msg); }
    static JsonObject ok() { return ok("成功"); }
    static JsonObject fail(String msg) { return Json.o("code", CODE_FAIL, "message", msg); }

    /** A page of a list: code 0 with the rows, 2 when page 1 is empty, 3 when a later page is. */
    static <T> JsonObject page(Req r, List<T> all, int def, Function<T, JsonElement> f) {
        int page = r.page(), count = r.count(def);
        int from = (page - 1) * count;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + count); i++) a.add(f.apply(all.get(i)));
        JsonObject o;
        if (a.size() > 0) o = ok();
        else o = Json.o("code", page == 1 ? CODE_EMPTY : CODE_NO_MORE, "message", page == 1 ? "暂无数据" : "没有更多了");
        o.add("list", a);
        o.addProperty("total", all.size());
        o.addProperty("count", all.size());
        return o;
    }

    /** Answers one Interfaces/index request. */
    JsonObject handle(Map<String, String> form) {
        String url = form.getOrDefault("request_url", "").trim().toLowerCase();
        Req r = new Req(form, st);
        try {
            synchronized (st) {
                String token = r.s("auth_token");
                String uid = null;
                boolean badToken = false;
                if (!token.isEmpty()) {
                    uid = st.tokens.get(token);
                    if (uid == null) { badToken = true; uid = st.oldTokens.get(token); }
                }
                Op op = ops.get(url);
                if (op == null) return Json.o("code", CODE_FAIL, "message", "未知接口 " + url);
                if (badToken && uid == null && needUser.contains(url)) return Json.o("code", CODE_LOGIN, "message", "登录已失效");
                if (!signOk(form, token, uid)) return Json.o("code", CODE_BAD_SIGN, "message", "签名错误");
                if (badToken && needUser.contains(url)) return Json.o("code", CODE_LOGIN, "message", "登录已失效");
                if (!badToken && uid != null) r.user = st.users.get(uid);
                if (r.user == null && needUser.contains(url)) return Json.o("code", CODE_LOGIN, "message", "请先登录");
                JsonObject res = op.run(r);
                if (!res.has("code")) res.addProperty("code", CODE_OK);
                if (!res.has("message")) res.addProperty("message", "成功");
                return res;
            }
        } catch (Failure f) {
            return Json.o("code", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Json.o("code", CODE_FAIL, "message", "服务器错误: " + e);
        }
    }

    /**
     * The app's rule (network/RetrofitManager.kt generateSign): the map's "k=v" entries (sign removed),
     * split on ", ", sorted ascending, entries containing "auth_token" dropped, joined by "&", then
     * + request_time + salt (no token) or + request_time + user_id + salt (token sent; nothing is
     * appended when the app has no user_id stored); MD5 hex, compared ignoring case.
     * A token this server never issued has no known user id: then only the forms without the user id
     * are checked, and anything else is let through (the operation itself then answers 4040 or runs
     * signed out).
     */
    static boolean signOk(Map<String, String> form, String token, String uid) {
        String sign = form.getOrDefault("sign", "");
        if (sign.isEmpty()) return false;
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            entries.add(e.getKey() + "=" + e.getValue());
        }
        List<String> pieces = new ArrayList<>(Arrays.asList(String.join(", ", entries).split(", ")));
        while (!pieces.isEmpty() && pieces.get(pieces.size() - 1).isEmpty()) pieces.remove(pieces.size() - 1);
        Collections.sort(pieces);
        StringBuilder sb = new StringBuilder();
        boolean tokenSeen = false;
        for (String piece : pieces) {
            if (piece.contains("auth_token")) tokenSeen = true;
            else sb.append(piece).append('&');
        }
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        String base = sb.toString(), rt = form.getOrDefault("request_time", "");
        List<String> candidates = new ArrayList<>();
        if (!tokenSeen) candidates.add(base + rt + SIGN_SALT);
        else {
            candidates.add(base);
            if (uid != null) candidates.add(base + rt + uid + SIGN_SALT);
        }
        for (String c : candidates) if (md5(c).equalsIgnoreCase(sign)) return true;
        return tokenSeen && uid == null; // unknown token: user id can't be known here
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
