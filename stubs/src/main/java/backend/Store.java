// Local stand-in for the app's backend (the real server can't be had): the in-memory state and the
// reference data (loaded from backend/data.json on the class path), plus the renderers that turn
// state into the JSON shapes the app's beans read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {
    static final class User {
        String id, mobile = "", area = "86", nick = "", avatar = "", gender = "1", autograph = "";
        String province = "", city = "", chongyinId = "", realName = "", idCard = "", idImg1 = "", idImg2 = "";
        String payPwd = "", alipayUserId = "", alipayNick = "", inviteCode = "", boundInviteCode = "";
        long regDate = now();
        int authType = 0, isOfficial = 0, chongyinIdStatus = 1, resurrection = 0, grade = 0;   // chongyinIdStatus 1: the CY number may still be changed (once)
        double balance = 0, withdrawing = 0, withdrawnTotal = 0;
        int withdrawCount = 0;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> shields = new LinkedHashSet<>();
        final Set<String> musicFav = new LinkedHashSet<>();
        final List<String> covers = new ArrayList<>();
        final JsonObject switches = Json.o("system", 1, "comment", 1, "collect", 1, "like", 1, "propell", 1, "play", 2);
        final List<JsonObject> bills = new ArrayList<>();
    }

    static final class Post {
        String id, uid, text = "", videoUrl = "", videoCover = "", musicId = "", petId = "", citycode = "";
        int pubType = 2, width = 0, height = 0, playTime = 0, forwards = 0, plays = 0, status = 1;
        long time = now();
        double lat, lon;
        final List<String> topicIds = new ArrayList<>();
        final JsonArray images = new JsonArray();
        final Set<String> likes = new LinkedHashSet<>();
        int musicStart, musicEnd;
    }

    static final class Comment {
        int id, targetCid, floor;
        String postId, uid, targetUid, content;
        long time = now();
        boolean deleted;
        final Set<String> zans = new LinkedHashSet<>();
    }

    static final class Msg {
        int id;
        String to, from = "", postId = "", content = "";
        int type, commentId, targetCid;
        long time = now();
        boolean read;
    }

    static final class Chat {
        String from, to, context, imgUrl = "";
        int ctype;
        long time = now();
        boolean read;
    }

    final JsonObject data;
    final AtomicInteger seq = new AtomicInteger(1000);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> user id (active)
    final Map<String, String> oldTokens = new HashMap<>();   // signed-out token -> user id
    final Map<String, String> smsCodes = new HashMap<>();    // mobile -> code
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Chat> chats = new ArrayList<>();
    final Map<String, JsonObject> topics = new LinkedHashMap<>();
    final Map<String, JsonObject> music = new LinkedHashMap<>();
    final Map<String, JsonObject> pets = new LinkedHashMap<>();
    final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, JsonObject> families = new LinkedHashMap<>();  // family_id -> family
    final Map<String, JsonObject> orders = new LinkedHashMap<>();    // foster_order_id -> order
    final Map<String, JsonObject> evaluates = new LinkedHashMap<>();
    final Map<String, JsonObject> insurances = new LinkedHashMap<>(); // foster_order_insurance_id -> policy
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    final Map<String, JsonObject> licenses = new LinkedHashMap<>();   // pet_id -> pet_license_info
    final Map<String, String> upTokens = new HashMap<>();              // storage upload token -> key
    String baseUrl = "http://127.0.0.1";
    String cdnUrl = "https://127.0.0.1"; // the file store's host: HTTPS, as the real CDN (StubServer sets the port)
    int tcpPort, udpPort;

    Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = Json.parse(readAll(r)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json missing from the class path", e);
        }
        for (JsonElement t : data.getAsJsonArray("topics")) topics.put(Json.s(t.getAsJsonObject(), "topic_id"), t.getAsJsonObject().deepCopy());
        for (JsonElement m : data.getAsJsonArray("music")) music.put(Json.s(m.getAsJsonObject(), "music_id"), m.getAsJsonObject().deepCopy());
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject j = u.getAsJsonObject();
            User x = new User();
            x.id = Json.s(j, "user_id"); x.nick = Json.s(j, "nick_name"); x.mobile = Json.s(j, "mobile");
            x.avatar = Json.s(j, "avatar"); x.autograph = Json.s(j, "autograph"); x.isOfficial = Json.i(j, "is_official");
            x.authType = Json.i(j, "user_authentication_type");
            x.inviteCode = "I" + x.id;
            users.put(x.id, x);
        }
    }

    private static String readAll(Reader r) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] b = new char[8192];
        for (int n; (n = r.read(b)) > 0; ) sb.append(b, 0, n);
        return sb.toString();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    String nextId() { return String.valueOf(seq.incrementAndGet()); }

    JsonArray ref(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    /** Turns a stored path ("/up/x.jpg") or full URL into a URL this server serves. */
    String url(String p) {
        if (p == null || p.isEmpty()) return "";
        if (p.startsWith("http://") || p.startsWith("https://")) return p;
        return cdnUrl + "/cdn.net" + (p.startsWith("/") ? p : "/" + p);
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.nick = "user" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : u.id);
        u.avatar = Json.s(data, "default_avatar");   // a phone sign-up starts with the default avatar on the image host
        u.inviteCode = "I" + u.id;
        u.resurrection = 1;
        users.put(u.id, u);
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    // ---------- renderers ----------

    int fansCount(String uid) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(uid)) n++;
        return n;
    }

    List<Post> postsOf(String uid) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) if (p.uid.equals(uid) && p.status == 1) l.add(p);
        return l;
    }

    List<JsonObject> petsOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : pets.values()) if (uid.equals(Json.s(p, "user_id"))) l.add(renderPet(p));
        return l;
    }

    JsonObject renderPet(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("pet_img", url(Json.s(p, "pet_img")));
        int videos = 0;
        for (Post x : posts.values()) if (x.status == 1 && Json.s(p, "pet_id").equals(x.petId)) videos++;
        o.addProperty("video_cont", videos);
        long bday = (long) Json.d(p, "pet_birthday");
        if (bday > 0) o.addProperty("age", Math.max(0, (now() - bday) / (365L * 86400)) + "");
        return o;
    }

    /** UserInfo as the app's beans read it (superset of bean.UserInfo and its look-alikes). */
    JsonObject renderUser(User u, User viewer) {
        if (u == null) return Json.o("user_id", "", "nick_name", "", "avatar", "");
        int loved = 0, zans = 0;
        for (Post p : posts.values()) {
            if (p.status != 1) continue;
            if (p.likes.contains(u.id)) loved++;
            if (p.uid.equals(u.id)) zans += p.likes.size();
        }
        int familyOrders = 0, petOrders = 0;
        for (JsonObject o : orders.values()) {  // orders still open (the badges on the my page)
            int s = FosterOps.state(o);
            if (s == FosterOps.CANCELLED || s == FosterOps.DONE) continue;
            if (u.id.equals(Json.s(o, "buyer_id"))) petOrders++;
            if (u.id.equals(Json.s(o, "seller_id")) && Json.i(o, "paid") == 1) familyOrders++;
        }
        JsonObject fam = familyOf(u.id);
        int fans = fansCount(u.id), friends = 0;   // friends: follows that follow back (the my page's friends count)
        for (String id : u.follows) if (users.containsKey(id) && users.get(id).follows.contains(u.id)) friends++;
        boolean self = viewer != null && viewer.id.equals(u.id); // a phone number is shown to its owner only
        return Json.o(
                "user_id", u.id, "nick_name", u.nick, "gender", u.gender, "autograph", u.autograph,
                "avatar", url(u.avatar), "avatar_32", url(u.avatar), "rongyun_token", "",
                "is_vip_user", 0, "is_family", fam != null && Json.i(fam, "apply_time") > 0 ? 1 : 0,
                "user_authentication_type", u.authType, "authentication_type", u.authType,
                "grade_ranking", u.grade, "is_pay", u.payPwd.isEmpty() ? 0 : 1,
                "mylove_count", loved, "myfollow_count", u.follows.size(), "follow_count", friends,
                "befollow_count", fans, "video_count", postsOf(u.id).size(), "love_video_count", loved,
                "foster_order_pet_count", petOrders, "foster_order_family_count", familyOrders,
                "is_official", u.isOfficial, "is_follow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "is_shield", viewer != null && viewer.shields.contains(u.id) ? 1 : 0,
                "task_count", 0, "zan_count", zans, "user_pet", Json.arr(petsOf(u.id)),
                "province", u.province, "city", u.city, "register_date", u.regDate,
                "chongyin_id", u.chongyinId, "chongyin_id_status", u.chongyinIdStatus,
                "mobile", self ? u.mobile : "", "area_code", self ? u.area : "", "user_status", 1);
    }

    JsonObject renderTopic(JsonObject t) {
        JsonObject o = t.deepCopy();
        int n = 0;
        for (Post p : posts.values()) if (p.status == 1 && p.topicIds.contains(Json.s(t, "topic_id"))) n++;
        o.addProperty("works_count", n);
        o.addProperty("topic_image", url(Json.s(t, "topic_image")));
        return o;
    }

    JsonObject renderMusic(JsonObject m, User viewer) {
        JsonObject o = m.deepCopy();
        o.addProperty("music_url", url(Json.s(m, "music_url")));
        o.addProperty("music_image", url(Json.s(m, "music_image")));
        o.addProperty("music_image_32", url(Json.s(m, "music_image")));
        o.addProperty("is_follow", viewer != null && viewer.musicFav.contains(Json.s(m, "music_id")) ? 1 : 0);
        User owner = users.get(Json.s(m, "user_id"));
        o.add("user", owner == null ? Json.o("user_id", "", "nick_name", "", "avatar", "") : renderUser(owner, viewer));
        int uses = 0;
        for (Post p : posts.values()) if (p.status == 1 && Json.s(m, "music_id").equals(p.musicId)) uses++;
        o.addProperty("use_count", uses);
        return o;
    }

    List<Comment> commentsOf(String postId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) if (!c.deleted && c.postId.equals(postId)) l.add(c);
        return l;
    }

    JsonObject renderComment(Comment c, User viewer) {
        Comment target = comments.get(c.targetCid);
        return Json.o("add_time", c.time, "comment_content", c.content, "comment_floor", c.floor,
                "comment_id", c.id, "is_zan", viewer != null && c.zans.contains(viewer.id) ? 1 : 0,
                "target_cid", c.targetCid, "target_user_info", c.targetCid > 0 && target != null ? renderUser(users.get(target.uid), viewer) : Json.o("user_id", "", "nick_name", "", "avatar", ""),
                "task_count", 0, "user_info", renderUser(users.get(c.uid), viewer), "zan_count", c.zans.size(),
                "comment_count", 0);
    }

    JsonObject renderPost(Post p, User viewer) {
        User author = users.get(p.uid);
        JsonArray topicArr = new JsonArray();
        for (String tid : p.topicIds) {
            JsonObject t = topics.get(tid);
            if (t != null) topicArr.add(Json.o("topic_id", tid, "topic_name", Json.s(t, "topic_name"), "is_activity", Json.i(t, "is_activity")));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement e : p.images) {
            JsonObject i = e.getAsJsonObject();
            String u = url(Json.s(i, "images_url"));
            imgs.add(Json.o("image_url", u, "image_url_32", u, "width", Json.i(i, "images_width"), "height", Json.i(i, "images_height")));
        }
        List<Comment> cs = commentsOf(p.id);
        List<Comment> hot = new ArrayList<>(cs);
        hot.removeIf(c -> c.zans.isEmpty());
        hot.sort(Comparator.comparingInt((Comment c) -> -c.zans.size()));
        JsonArray hotArr = new JsonArray();
        for (int i = 0; i < Math.min(2, hot.size()); i++) hotArr.add(renderComment(hot.get(i), viewer));
        JsonObject pet = p.petId.isEmpty() || !pets.containsKey(p.petId) ? Json.o("pet_id", "", "pet_name", "", "pet_img", "") : renderPet(pets.get(p.petId));
        JsonObject mus = music.get(p.musicId);
        int isLove = viewer != null && p.likes.contains(viewer.id) ? 1 : 0;
        String cover = url(p.videoCover.isEmpty() && imgs.size() > 0 ? Json.s(imgs.get(0).getAsJsonObject(), "image_url") : p.videoCover);
        JsonObject video = Json.o("works_video_id", p.id, "video_address", url(p.videoUrl), "video_download_address", url(p.videoUrl),
                "video_title", p.text, "video_head_image", cover, "video_head_image_32", cover, "video_head_image_gif", cover,
                "video_describe", p.text, "topic", topicArr, "music_id", p.musicId, "music_start", String.valueOf(p.musicStart),
                "music_end", String.valueOf(p.musicEnd), "music_info", mus == null ? Json.o("music_id", "", "music_name", "") : renderMusic(mus, viewer),
                "works_love_count", p.likes.size(), "works_commnet_count", cs.size(), "works_forward_count", p.forwards,
                "is_love", isLove, "play_count", p.plays, "video_height", p.height, "video_width", p.width, "pet_info", pet,
                "play_time", p.playTime);
        return Json.o("id", p.id, "user_info", renderUser(author, viewer), "pet_number", p.petId.isEmpty() ? 0 : 1,
                "topic", topicArr, "video_info", video, "pet_info", pet, "hot_comment_list", hotArr, "images_list", imgs,
                "text", p.text, "authentication_type", author == null ? 0 : author.authType, "pub_type", p.pubType,
                "love_count", p.likes.size(), "commnet_count", cs.size(), "forward_count", p.forwards, "score_count", p.likes.size() + cs.size(),
                "is_love", isLove, "is_show_del", viewer != null && viewer.id.equals(p.uid) ? 1 : 0, "status", p.status,
                "add_time", p.time, "create_time", p.time, "latitude", p.lat, "longitude", p.lon, "citycode", p.citycode);
    }

    /** Posts visible to the viewer (not shielded, not deleted), newest first. */
    List<Post> visiblePosts(User viewer) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.status != 1) continue;
            if (viewer != null && viewer.shields.contains(p.uid)) continue;
            l.add(p);
        }
        l.sort(Comparator.comparingLong((Post p) -> -p.time).thenComparing(p -> -Integer.parseInt(p.id)));
        return l;
    }

    JsonObject familyOf(String uid) {
        for (JsonObject f : families.values()) if (uid.equals(Json.s(f, "user_id"))) return f;
        return null;
    }

    void addMsg(String to, int type, String from, String postId, int commentId, int targetCid, String content) {
        if (to == null || to.equals(from)) return;
        User rcpt = users.get(to);
        String sw = type == 3 ? "comment" : type == 6 ? "like" : type == 9 ? "system" : null;
        if (rcpt != null && sw != null && rcpt.switches.has(sw) && rcpt.switches.get(sw).getAsInt() == 0) return; // the user turned these off
        Msg m = new Msg();
        m.id = seq.incrementAndGet();
        m.to = to; m.type = type; m.from = from == null ? "" : from; m.postId = postId == null ? "" : postId;
        m.commentId = commentId; m.targetCid = targetCid; m.content = content == null ? "" : content;
        msgs.add(m);
    }

    /** A wallet bill row as the bill screen reads it (action 1 = money in, 2 = money out). */
    void bill(User u, String title, double amount, int action) {
        u.bills.add(0, Json.o("id", nextId(), "detail", title, "money", (action == 1 ? "+" : "-") + String.format("%.2f", amount),
                "action", action, "create_time", now(), "state_name", "", "balance", String.format("%.2f", u.balance)));
    }
}
