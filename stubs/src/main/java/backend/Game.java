// Local stand-in for the app's backend (the real server can't be had): the live Q&A prize game —
// its HTTP operations (questions/*) and the answers to its TCP requests (get_time, tcp_link,
// get_questions_list, post_user_answer, get_question_result) and UDP packets (udp_link,
// udp_heart, chat). Rounds repeat on a fixed schedule from data.json ("answer").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store.User;

final class Game {
    final Store st;
    long boot = Store.now();
    /** answer round -> user id -> question number -> chosen answer id */
    final Map<Long, Map<String, Map<Integer, String>>> answers = new HashMap<>();
    /** answer round -> user id -> revived on question number */
    final Map<Long, Map<String, Integer>> revived = new HashMap<>();
    final Map<Long, Boolean> paid = new HashMap<>();

    Game(Store st) { this.st = st; }

    JsonObject cfg() { return st.data.getAsJsonObject("answer"); }
    JsonArray questions() { return st.ref("questions"); }
    long perQuestion() { return cfg().get("question_seconds").getAsLong(); }
    long duration() { return questions().size() * perQuestion(); }

    /** Moves the schedule so that a round starts in the given seconds (negative: it started that long ago). */
    void startIn(long seconds) { boot = Store.now() + seconds - cfg().get("start_delay_seconds").getAsLong(); }

    /** Start (epoch seconds) of the round that is running or comes next. */
    long roundStart() {
        long first = boot + cfg().get("start_delay_seconds").getAsLong();
        long every = Math.max(duration() + 60, cfg().get("interval_seconds").getAsLong());
        long now = Store.now();
        if (now < first) return first;
        long k = (now - first) / every;
        long s = first + k * every;
        return now >= s + duration() + 30 ? s + every : s;
    }

    /** The last round that has finished (0 if none). */
    long lastFinished() {
        long first = boot + cfg().get("start_delay_seconds").getAsLong();
        long every = Math.max(duration() + 60, cfg().get("interval_seconds").getAsLong());
        long now = Store.now();
        if (now < first + duration()) return 0;
        long k = (now - first - duration()) / every;
        return first + k * every;
    }

    int isEnd() {
        long s = roundStart(), now = Store.now();
        return now < s + duration() ? 2 : 3;
    }

    String answerId(long start) { return String.valueOf(start); }

    JsonObject question(int number) {
        JsonArray q = questions();
        return number >= 1 && number <= q.size() ? q.get(number - 1).getAsJsonObject() : null;
    }

    JsonObject itemOut(JsonObject q, int number, boolean withAnswer) {
        JsonArray opts = new JsonArray();
        int i = 0;
        for (JsonElement e : q.getAsJsonArray("options"))
            opts.add(Json.o("id", number + "_" + (++i), "answer", e.getAsString(), "questions_topic_id", String.valueOf(number)));
        return Json.o("video", Json.o("video_duration", 0, "video_url", "", "video_sign", ""),
                "question", Json.o("question_id", String.valueOf(number), "question_number", number, "question_title", Json.s(q, "title"),
                        "question_right_answer", withAnswer ? number + "_" + (Json.i(q, "answer") + 1) : "", "question_answer_list", opts));
    }

    String rightId(int number) {
        JsonObject q = question(number);
        return q == null ? "" : number + "_" + (Json.i(q, "answer") + 1);
    }

    /** Whether the user is still in the round after the given question (right, or revived). */
    boolean alive(long round, String uid, int upTo) {
        Map<Integer, String> mine = answers.getOrDefault(round, Map.of()).getOrDefault(uid, Map.of());
        Integer rev = revived.getOrDefault(round, Map.of()).get(uid);
        for (int n = 1; n <= upTo; n++) {
            if (rightId(n).equals(mine.get(n))) continue;
            if (rev != null && rev == n) continue;
            return false;
        }
        return true;
    }

    List<String> winners(long round) {
        List<String> l = new ArrayList<>();
        for (String uid : answers.getOrDefault(round, Map.of()).keySet()) if (alive(round, uid, questions().size())) l.add(uid);
        return l;
    }

    double prizeShare(long round) {
        int n = winners(round).size();
        return n == 0 ? 0 : Math.floor(cfg().get("money_award").getAsDouble() / n * 100) / 100;
    }

    /** Pays the winners of a finished round once. */
    void settle(long round) {
        if (round == 0 || paid.containsKey(round) || Store.now() < round + duration()) return;
        paid.put(round, true);
        double share = prizeShare(round);
        for (String uid : winners(round)) {
            User u = st.users.get(uid);
            if (u == null) continue;
            u.balance += share;
            st.bill(u, "答题奖金", share, 1);
            u.switches.addProperty("_game_money", Json.d(u.switches, "_game_money") + share);
        }
    }

    // ---------- HTTP ----------

    void register(Api a) {
        a.user("questions/get_answer_info", r -> {
            settle(lastFinished());
            long s = roundStart();
            User u = r.me();
            JsonObject c = cfg();
            return Json.o("answer_id", answerId(s), "answer_type", "1", "invitation_code", u.inviteCode,
                    "answer_countdown_prompt", "答题即将开始", "start_time", String.valueOf(s), "now_time", String.valueOf(Store.now()),
                    "count_down", String.valueOf(Math.max(0, s - Store.now())), "is_end", isEnd(), "award_type", "1",
                    "money_award", Json.s(c, "money_award"), "prize_award", "", "prize_award_name", "", "activity_preview", Json.s(c, "preview"),
                    "festival_image", "", "group_code", "", "background_url", "", "ad_name", Json.s(c, "ad_name"), "ad_url", "",
                    "user", Json.o("user_id", u.id, "nick_name", u.nick, "avatar", st.url(u.avatar), "balance", FosterOps.money(u.balance),
                            "ranking", String.valueOf(rankOf(u)), "resurrection", u.resurrection));
        });
        a.user("questions/user_binding_invitation_code", r -> {
            User u = r.me();
            String code = r.req("invitation_code");
            if (!u.boundInviteCode.isEmpty()) return Api.fail("已绑定过邀请码");
            User inviter = null;
            for (User x : st.users.values()) if (code.equalsIgnoreCase(x.inviteCode)) inviter = x;
            if (inviter == null || inviter == u) return Api.fail("邀请码无效");
            u.boundInviteCode = inviter.inviteCode;
            u.resurrection++;
            inviter.resurrection++;
            return Api.ok("绑定成功，获得1张复活卡");
        });
        a.op("questions/get_questions_list", r -> {
            settle(lastFinished());
            long round = r.has("answer_id") ? (long) r.d("answer_id") : lastFinished();
            boolean over = round != 0 && Store.now() >= round + duration();
            if (!over) return Api.fail("本场答题尚未结束");
            JsonArray items = new JsonArray();
            for (int i = 1; i <= questions().size(); i++) items.add(itemOut(question(i), i, true));
            return Json.o("total_question_count", questions().size(), "question_type", "1", "question_list", new JsonArray(),
                    "list", Base64.getEncoder().encodeToString(items.toString().getBytes(StandardCharsets.UTF_8)));
        });
        a.op("questions/get_winner_list", r -> {
            long round = r.has("answer_id") ? (long) r.d("answer_id") : lastFinished();
            settle(round);
            List<String> w = winners(round);
            double share = prizeShare(round);
            JsonArray l = new JsonArray();
            for (String uid : w) {
                User u = st.users.get(uid);
                if (u != null) l.add(Json.o("user", Json.o("user_id", u.id, "nick_name", u.nick, "avatar", st.url(u.avatar)), "bonus", FosterOps.money(share), "prize", "", "prize_type", "1"));
            }
            return Json.o("code", 0, "message", "成功", "winner_count", String.valueOf(w.size()), "list", l);
        });
        a.op("questions/get_ranking_list", r -> {
            settle(lastFinished());
            boolean general = "0".equals(r.s("type")) || !r.has("type");
            List<User> us = new ArrayList<>(st.users.values());
            us.removeIf(u -> general ? Json.d(u.switches, "_game_money") <= 0 : invited(u) == 0);
            us.sort((x, y) -> general ? Double.compare(Json.d(y.switches, "_game_money"), Json.d(x.switches, "_game_money")) : invited(y) - invited(x));
            JsonArray l = new JsonArray();
            for (User u : us) {
                // the general list shows bonus (money), the exclusive one prize by prize_type (2: a plain count)
                String shown = general ? FosterOps.money(Json.d(u.switches, "_game_money")) : String.valueOf(invited(u));
                l.add(Json.o("user", Json.o("user_id", u.id, "nick_name", u.nick, "avatar", st.url(u.avatar)),
                        "bonus", shown, "prize", shown, "prize_type", general ? "1" : "2"));
            }
            // an empty list answers 2, as the ranking screen expects (it then shows the message)
            return Json.o("code", l.size() == 0 ? Api.CODE_EMPTY : 0, "message", l.size() == 0 ? "暂无数据" : "成功", "list", l, "winner_count", String.valueOf(l.size()));
        });
    }

    int invited(User u) {
        int n = 0;
        for (User x : st.users.values()) if (u.inviteCode.equals(x.boundInviteCode)) n++;
        return n;
    }

    int rankOf(User u) {
        double mine = Json.d(u.switches, "_game_money");
        if (mine <= 0) return 0;
        int rank = 1;
        for (User x : st.users.values()) if (Json.d(x.switches, "_game_money") > mine) rank++;
        return rank;
    }

    // ---------- TCP (the game's own client, ui/answer/TcpClient) ----------

    /** Answers one game frame; null = no answer. */
    JsonObject tcp(JsonObject in, User u) {
        String ptype = Json.s(in, "ptype");
        long s = roundStart(), now = Store.now();
        switch (ptype) {
            case "tcp_heart":
                return null;
            case "get_time":
                return Json.o("ptype", "get_time", "code", 0, "message", "成功", "start_time", s, "now_time", now,
                        "down_time", cfg().get("down_time_seconds").getAsLong(), "millisecond", System.currentTimeMillis() % 1000);
            case "tcp_link":
                // Code 3 is what ASProcessActivity expects before it starts the round clock.
                return Json.o("ptype", "tcp_link", "code", u == null ? Api.CODE_LOGIN : 3, "message", u == null ? "登录已失效" : "成功",
                        "start_time", s, "now_time", now, "down_time", cfg().get("down_time_seconds").getAsLong(), "millisecond", System.currentTimeMillis() % 1000);
            case "get_questions_list": {
                if (u == null) return Json.o("ptype", ptype, "code", Api.CODE_LOGIN, "message", "登录已失效");
                JsonArray items = new JsonArray();
                for (int i = 1; i <= questions().size(); i++) items.add(itemOut(question(i), i, false));
                return Json.o("ptype", ptype, "code", 0, "message", "成功", "total_question_count", questions().size(), "question_type", "1",
                        "question_list", new JsonArray(), "list", Base64.getEncoder().encodeToString(items.toString().getBytes(StandardCharsets.UTF_8)));
            }
            case "post_user_answer": {
                if (u == null) return Json.o("ptype", ptype, "code", Api.CODE_LOGIN, "message", "登录已失效");
                int number = Json.i(in, "number");
                if (question(number) == null) return Json.o("ptype", ptype, "code", Api.CODE_FAIL, "message", "题目不存在");
                long round = s;
                Map<Integer, String> mine = answers.computeIfAbsent(round, k -> new HashMap<>()).computeIfAbsent(u.id, k -> new HashMap<>());
                if (mine.containsKey(number)) return Json.o("ptype", ptype, "code", Api.CODE_FAIL, "message", "已作答", "use_resurrection", "0");
                boolean stillIn = alive(round, u.id, number - 1);
                mine.put(number, Json.s(in, "answer_id"));
                boolean right = rightId(number).equals(Json.s(in, "answer_id"));
                String used = "0";
                if (stillIn && !right && Json.i(in, "use_resurrection") == 1 && u.resurrection > 0
                        && !revived.computeIfAbsent(round, k -> new HashMap<>()).containsKey(u.id) && number < questions().size()) {
                    u.resurrection--;
                    revived.get(round).put(u.id, number);
                    used = "1";
                }
                return Json.o("ptype", ptype, "code", 0, "message", "成功", "use_resurrection", used, "type", 0, "content", "");
            }
            case "get_question_result": {
                if (u == null) return Json.o("ptype", ptype, "code", Api.CODE_LOGIN, "message", "登录已失效");
                int number = Json.i(in, "number");
                if (question(number) == null) return Json.o("ptype", ptype, "code", Api.CODE_FAIL, "message", "题目不存在");
                long round = s;
                Map<String, Integer> count = new HashMap<>();
                for (Map<Integer, String> m : answers.getOrDefault(round, Map.of()).values()) {
                    String a = m.get(number);
                    if (a != null) count.merge(a, 1, Integer::sum);
                }
                JsonArray persons = new JsonArray();
                int n = question(number).getAsJsonArray("options").size();
                for (int i = 1; i <= n; i++) persons.add(Json.o("id", number + "_" + i, "number", count.getOrDefault(number + "_" + i, 0)));
                boolean ok = alive(round, u.id, number);
                boolean last = number >= questions().size();
                return Json.o("ptype", ptype, "code", 0, "message", "成功", "resurrection_number", u.resurrection, "question_isover", last ? "1" : "0",
                        "answer_status", ok ? "1" : "0", "get_money", last && ok ? FosterOps.money(cfg().get("money_award").getAsDouble() / Math.max(1, winners(round).size())) : "0",
                        "right_answer_id", rightId(number), "answer_person_list", persons);
            }
            default:
                return Json.o("ptype", ptype, "code", Api.CODE_FAIL, "message", "未知请求");
        }
    }
}
