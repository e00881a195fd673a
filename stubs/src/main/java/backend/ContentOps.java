// Local stand-in for the app's backend (the real server can't be had): start-up, SMS sign-in,
// users, follows, posts (moments), likes, comments, messages, search, topics, music, reports,
// shields and the storage upload token.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import backend.Api.Req;
import backend.Store.Comment;
import backend.Store.Msg;
import backend.Store.Post;
import backend.Store.User;

final class ContentOps {
    private ContentOps() {}
    private static final Random RND = new Random();

    static void register(Api a) {
        Store st = a.st;

        // ---------- start-up ----------
        a.op("index/start_up", r -> {
            JsonArray ads = st.ref("splash");
            if (ads.size() == 0) return Json.o("code", Api.CODE_EMPTY, "message", "无启动图", "image_url", "", "href", "");
            JsonObject ad = ads.get((int) (Store.now() / 3600 % ads.size())).getAsJsonObject();
            return Json.o("image_url", st.url(Json.s(ad, "image_url")), "href", Json.s(ad, "href"));
        });
        a.op("index/init_pop", r -> {
            JsonObject list = Json.o("rankpet_prize", Json.o("rank_num", 0, "prize_name", "", "pet_id", "", "pet_img", "", "pet_name", ""),
                    "user_invite", Json.o("task_score", 0, "num", 0), "coupon_package", Json.o("show_txt", ""));
            User u = r.user;
            if (u != null) {
                int fresh = 0;
                for (JsonObject c : st.coupons.values())
                    if (u.id.equals(Json.s(c, "user_id")) && Json.i(c, "_shown") == 0) { c.addProperty("_shown", 1); fresh++; }
                if (fresh > 0) list.add("coupon_package", Json.o("show_txt", "恭喜获得" + fresh + "张优惠券"));
                int invited = 0;
                for (User x : st.users.values()) if (u.inviteCode.equals(x.boundInviteCode) && !x.boundInviteCode.isEmpty()) invited++;
                int shown = Json.i(u.switches, "_invites_shown");
                if (invited > shown) {
                    list.add("user_invite", Json.o("task_score", (invited - shown) * 10, "num", invited - shown));
                    u.switches.addProperty("_invites_shown", invited);
                }
                long lastWeek = FosterOps.weekEnd() - 7L * 86400;   // last week's prize, once: the user's best-placed pet with a score
                if (Json.i(u.switches, "_rank_prize_shown") < lastWeek)
                    for (JsonObject pet : FosterOps.ranking(st, lastWeek - 7L * 86400, lastWeek)) {
                        if (!u.id.equals(Json.s(pet, "user_id"))) continue;
                        for (JsonElement e : st.data.getAsJsonObject("pet_rank").getAsJsonArray("prize_list"))
                            if (Json.i(pet.getAsJsonObject("rank_num"), "week_all_score") > 0 && Json.i(e.getAsJsonObject(), "rank") == Json.i(pet, "pet_rank_num")) {
                                list.add("rankpet_prize", Json.o("rank_num", Json.i(pet, "pet_rank_num"), "prize_name", Json.s(e.getAsJsonObject(), "name"),
                                        "pet_id", Json.s(pet, "pet_id"), "pet_img", Json.s(pet, "pet_img"), "pet_name", Json.s(pet, "pet_name")));
                                u.switches.addProperty("_rank_prize_shown", lastWeek);
                            }
                        break;
                    }
            }
            return Json.o("list", list);
        });
        a.op("questions/get_answer_existence", r -> Json.o("is_question", st.data.getAsJsonObject("answer").get("enabled").getAsInt(),
                "tcp_ip", "127.0.0.1", "tcp_port", st.tcpPort, "udp_ip", "127.0.0.1", "udp_port", st.udpPort));
        a.op("user/put_device_info", r -> { if (r.user != null) r.user.switches.addProperty("_device_sn", r.s("device_sn")); return Api.ok(); });
        a.op("statis/works_play_incrby", r -> {
            Post p = st.posts.get(r.s("works_video_id"));
            if (p != null) p.plays += Math.max(1, r.i("play_count", 1));
            return Api.ok();
        });

        // ---------- SMS sign-in ----------
        a.op("sms/send", r -> {
            String mobile = r.req("mobile");
            if (!mobile.matches("\\d{5,15}")) return Api.fail("手机号格式不正确");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            st.smsCodes.put(mobile, code);
            // The six-digit code is only printed to standard output and never sent to the phone,
            // unlike a real SMS sign-in where the number receives it by text message; a tester
            // reads it from the console and sends it back through sms/checkcode.
            System.out.println("[stand-in backend] SMS code for +" + (r.has("area") ? r.s("area") : "86") + " " + mobile + ": " + code);
            return Api.ok("验证码已发送");
        });
        a.op("sms/checkcode", r -> {
            String mobile = r.req("mobile"), code = r.has("code") ? r.s("code") : r.s("verify_code");
            if (code.isEmpty() || !code.equals(st.smsCodes.get(mobile))) return Api.fail("验证码错误");
            st.smsCodes.remove(mobile);
            if (r.user != null) return Api.ok("验证成功");
            // Signed out: this is the sign-in (an unknown number registers a new user).
            User u = st.userByMobile(mobile);
            boolean isNew = u == null;
            if (isNew) {
                u = st.newUser(mobile);
                if (r.has("area")) u.area = r.s("area");
                st.addMsg(u.id, 9, "", "", 0, 0, "欢迎来到宠物圈！发布你的第一条动态吧。");
                for (JsonElement k : st.ref("new_user_coupons")) FosterOps.giveCoupon(st, u, k.getAsJsonObject());
            }
            String token = Api.md5(u.id + ":" + System.nanoTime() + ":" + RND.nextLong());
            st.tokens.put(token, u.id);
            JsonObject res = Api.ok("登录成功");
            Json.merge(res, st.renderUser(u, u));
            res.addProperty("auth_token", token);
            res.addProperty("user_id", u.id);
            res.addProperty("mobile", u.mobile);
            res.addProperty("area", u.area);
            res.addProperty("is_new_user", isNew ? 1 : 0);
            res.add("user_info", st.renderUser(u, u));
            return res;
        });
        a.user("user/bind_mobile", r -> {
            String mobile = r.req("mobile"), code = r.has("verify_code") ? r.s("verify_code") : r.s("code");
            if (!code.equals(st.smsCodes.get(mobile))) return Api.fail("验证码错误");
            User other = st.userByMobile(mobile);
            if (other != null && other != r.me()) return Api.fail("该手机号已绑定其他账号");
            st.smsCodes.remove(mobile);
            r.me().mobile = mobile;
            if (r.has("area")) r.me().area = r.s("area");
            return Json.o("code", 0, "message", "绑定成功", "mobile", mobile);
        });
        a.user("user/sign_out", r -> {
            String t = r.s("auth_token");
            st.oldTokens.put(t, st.tokens.remove(t));
            return Api.ok("已退出登录");
        });

        // ---------- users ----------
        a.user("user/get_user_info", r -> {
            JsonObject u = st.renderUser(r.me(), r.me());
            JsonObject res = Api.ok();
            Json.merge(res, u);
            res.add("user_info", u);
            return res;
        });
        a.op("user/user_homepage", r -> homepage(st, r, r.has("user_id") ? st.users.get(r.s("user_id")) : r.user));
        a.user("user/personal_homepage", r -> homepage(st, r, r.me()));
        a.user("user/edit_user_save", r -> editUser(st, r));
        a.user("user/edit_save", r -> editUser(st, r));

        // ---------- follows ----------
        a.user("follow/add_user", r -> {
            User t = st.users.get(r.req("follow_user_id"));
            if (t == null) return Api.fail("用户不存在");
            if (t == r.me()) return Api.fail("不能关注自己");
            if (r.me().follows.add(t.id)) st.addMsg(t.id, 1, r.me().id, "", 0, 0, "关注了你");
            return Json.o("code", 0, "message", "关注成功", "is_follow", 1);
        });
        a.user("follow/remove_user", r -> {
            r.me().follows.remove(r.req("follow_user_id"));
            return Json.o("code", 0, "message", "已取消关注", "is_follow", 0);
        });
        a.op("follow/user_follow_list", r -> {
            User u = target(st, r);
            List<User> l = new ArrayList<>();
            for (String id : u.follows) if (st.users.containsKey(id)) l.add(st.users.get(id));
            return Api.page(r, l, 12, x -> st.renderUser(x, r.user));
        });
        a.op("follow/be_follow_list", r -> {
            User u = target(st, r);
            List<User> l = new ArrayList<>();
            for (User x : st.users.values()) if (x.follows.contains(u.id)) l.add(x);
            return Api.page(r, l, 12, x -> st.renderUser(x, r.user));
        });
        a.op("follow/friends", r -> {
            User u = target(st, r);
            List<User> l = new ArrayList<>();
            for (String id : u.follows) { User x = st.users.get(id); if (x != null && x.follows.contains(u.id)) l.add(x); }
            return Api.page(r, l, 12, x -> st.renderUser(x, r.user));
        });

        // ---------- feeds ----------
        a.op("moments/home", r -> feed(st, r, st.visiblePosts(r.user), true));
        a.user("moments/follow", r -> {
            List<Post> l = st.visiblePosts(r.me());
            l.removeIf(p -> !r.me().follows.contains(p.uid));
            return feed(st, r, l, false);
        });
        a.op("moments/love", r -> {
            User u = target(st, r);
            List<Post> l = st.visiblePosts(r.user);
            l.removeIf(p -> !p.likes.contains(u.id));
            return feed(st, r, l, false);
        });
        a.user("moments/my", r -> {
            List<Post> l = st.visiblePosts(null);
            l.removeIf(p -> !p.uid.equals(r.me().id));
            return feed(st, r, l, false);
        });
        a.op("moments/user", r -> {
            User u = target(st, r);
            List<Post> l = st.visiblePosts(null);
            l.removeIf(p -> !p.uid.equals(u.id));
            return feed(st, r, l, false);
        });
        a.op("moments/hot_rank", r -> feed(st, r, hot(st.visiblePosts(r.user)), false));
        a.op("index/recommend", r -> {
            List<Post> l = hot(st.visiblePosts(r.user));
            l.removeIf(p -> p.pubType != 1);
            return feed(st, r, l, false);
        });
        a.user("index/follows", r -> {
            List<Post> l = st.visiblePosts(r.me());
            l.removeIf(p -> !r.me().follows.contains(p.uid));
            return feed(st, r, l, false);
        });
        a.op("pet/dynamic", r -> {
            JsonObject pet = st.pets.get(r.req("pet_id"));
            if (pet == null) return Api.fail("宠物不存在");
            List<Post> l = st.visiblePosts(r.user);
            l.removeIf(p -> !p.petId.equals(r.s("pet_id")));
            JsonObject res = feed(st, r, l, false);
            res.add("pet_info", st.renderPet(pet));
            return res;
        });
        a.op("topic/get_pet_topic_list", r -> {
            JsonObject t = st.topics.get(r.req("topic_id"));
            if (t == null) return Api.fail("话题不存在");
            List<Post> l = st.visiblePosts(r.user);
            l.removeIf(p -> !p.topicIds.contains(r.s("topic_id")));
            if ("2".equals(r.s("type"))) l = hot(l);
            JsonObject res = feed(st, r, l, false);
            res.addProperty("description", Json.s(t, "description"));
            res.addProperty("integral_explain", Json.s(t, "integral_explain"));
            res.add("topic_info", st.renderTopic(t));
            return res;
        });
        a.op("music/use_list", r -> {
            List<Post> l = st.visiblePosts(r.user);
            l.removeIf(p -> !p.musicId.equals(r.s("music_id")));
            if ("hot".equals(r.s("order"))) l = hot(l);
            JsonObject res = feed(st, r, l, false);
            JsonObject m = st.music.get(r.s("music_id"));
            if (m != null) res.add("music", st.renderMusic(m, r.user));
            return res;
        });

        // ---------- publish ----------
        a.user("qiniu/get_up_token", r -> {
            String key = r.has("key") ? r.s("key") : "u/" + st.nextId();
            // Same shape as a storage upload token: access key : signature : URL-safe Base64 of the put policy.
            String bucket = "music".equals(r.s("bucket_type")) ? "pet-music" : "pet-video";
            String policy = Json.o("scope", bucket + ":" + key, "deadline", Store.now() + 3600).toString();
            // The token keeps the Qiniu layout of access key, signature and URL-safe Base64 put
            // policy, but the access key is fixed and the middle part is an MD5 of the policy plus
            // nanoTime rather than the HMAC-SHA1 of the encoded policy under a secret key that
            // Qiniu computes, so Qiniu's own upload service would reject it.
            String token = "stub-access-key:" + Api.md5(policy + System.nanoTime()) + ":"
                    + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            st.upTokens.put(token, key);
            return Json.o("code", 0, "message", "成功", "up_token", token, "uptoken", token, "key", key);
        });
        a.user("works/add_works_video", r -> {
            Post p = new Post();
            p.id = st.nextId();
            p.uid = r.me().id;
            p.pubType = r.i("pub_type", 2);
            p.text = r.s("description");
            if (!r.s("pet_id").isEmpty() && st.pets.containsKey(r.s("pet_id"))) p.petId = r.s("pet_id");
            List<String> names = split(r.s("topic_name"));
            List<String> ids = split(r.s("topic_id"));
            for (int i = 0; i < Math.max(ids.size(), names.size()); i++) {
                String id = i < ids.size() ? ids.get(i) : "";
                if (!st.topics.containsKey(id)) {
                    String name = i < names.size() ? names.get(i) : "";
                    if (name.isEmpty()) continue;
                    id = null;
                    for (JsonObject t : st.topics.values()) if (name.equals(Json.s(t, "topic_name"))) id = Json.s(t, "topic_id");
                    if (id == null) {
                        id = st.nextId();
                        st.topics.put(id, Json.o("topic_id", id, "topic_name", name, "is_activity", 0, "integral", 0, "description", "", "integral_explain", "", "topic_image", ""));
                    }
                }
                if (!p.topicIds.contains(id)) p.topicIds.add(id);
            }
            if (p.pubType == 2) {
                if (r.s("pub_images").isEmpty()) return Api.fail("请选择图片");
                for (JsonElement e : Json.parse(r.s("pub_images")).getAsJsonArray()) p.images.add(e);
                JsonObject first = p.images.size() > 0 ? p.images.get(0).getAsJsonObject() : new JsonObject();
                p.width = Json.i(first, "images_width"); p.height = Json.i(first, "images_height");
            } else {
                p.videoUrl = r.req("original_video_address");
                p.videoCover = r.s("video_image");
                p.width = r.i("width", 0); p.height = r.i("height", 0); p.playTime = r.i("play_time", 0);
                p.musicStart = r.i("music_start", 0); p.musicEnd = r.i("music_end", 0);
                if (st.music.containsKey(r.s("music_id"))) p.musicId = r.s("music_id");
                else if (r.has("music_url")) {
                    String mid = st.nextId();
                    st.music.put(mid, Json.o("music_id", mid, "music_name", "原声 - " + r.me().nick, "music_singer", r.me().nick,
                            "music_url", r.s("music_url"), "music_image", r.s("music_image"), "music_duration", String.valueOf(p.playTime),
                            "music_hash", r.s("music_hash"), "user_id", r.me().id, "is_original", 1, "is_vip", 0));
                    p.musicId = mid;
                }
            }
            p.lat = r.d("latitude"); p.lon = r.d("longitude"); p.citycode = r.s("citycode");
            boolean first = st.postsOf(r.me().id).isEmpty();
            st.posts.put(p.id, p);
            int score = first ? 10 : 0;
            return Json.o("code", 0, "message", "发布成功", "works_video_id", p.id, "task_integral_number", score,
                    "info", st.renderPost(p, r.me()));
        });
        a.user("works/video_status", r -> {
            Post p = st.posts.get(r.req("works_video_id"));
            if (p == null || !p.uid.equals(r.me().id)) return Api.fail("无权操作");
            int status = r.i("status", 5);
            p.status = status == 4 || status == 5 ? status : 1; // 5 = the author deletes, 4 = removed; 1 = shown
            return Api.ok(p.status == 1 ? "已恢复" : "已删除");
        });

        // ---------- likes, comments ----------
        a.user("love/add_love", r -> {
            Post p = st.posts.get(r.req("works_video_id"));
            if (p == null) return Api.fail("动态不存在");
            boolean liked;
            if (p.likes.remove(r.me().id)) liked = false;
            else { p.likes.add(r.me().id); liked = true; st.addMsg(p.uid, 6, r.me().id, p.id, 0, 0, "赞了你的动态"); }
            return Json.o("code", 0, "message", liked ? "点赞成功" : "已取消点赞", "is_love", liked ? 1 : 0, "love_count", p.likes.size());
        });
        a.op("comment/get_comment_list", r -> {
            Post p = st.posts.get(r.req("works_video_id"));
            if (p == null) return Api.fail("动态不存在");
            List<Comment> l = st.commentsOf(p.id);
            if (r.user != null) l.removeIf(c -> r.user.shields.contains(c.uid));
            if ("asc".equalsIgnoreCase(r.s("orderby"))) l.sort(Comparator.comparingInt(c -> c.id));
            else if ("hot".equalsIgnoreCase(r.s("orderby"))) l.sort(Comparator.comparingInt((Comment c) -> -c.zans.size()).thenComparingInt(c -> -c.id));
            else l.sort(Comparator.comparingInt((Comment c) -> -c.id));
            JsonObject res = Api.page(r, l, 10, c -> st.renderComment(c, r.user));
            res.addProperty("comment_count", l.size());
            return res;
        });
        a.user("comment/add_comment", r -> {
            Post p = st.posts.get(r.req("works_video_id"));
            if (p == null) return Api.fail("动态不存在");
            String text = r.req("content");
            Comment c = new Comment();
            c.id = st.seq.incrementAndGet();
            c.postId = p.id; c.uid = r.me().id; c.content = text;
            c.targetCid = r.i("target_cid", 0);
            Comment target = st.comments.get(c.targetCid);
            if (target == null) c.targetCid = 0;
            c.targetUid = target != null ? target.uid : p.uid;
            c.floor = st.commentsOf(p.id).size() + 1;
            st.comments.put(c.id, c);
            st.addMsg(p.uid, 3, r.me().id, p.id, c.id, c.targetCid, text);
            if (target != null && !target.uid.equals(p.uid)) st.addMsg(target.uid, 3, r.me().id, p.id, c.id, c.targetCid, text);
            return Json.o("code", 0, "message", "评论成功", "comment_id", c.id, "content", text, "comment_task", 0,
                    "task_integral_number", 0, "user_info", st.renderUser(r.me(), r.me()).toString(), "add_time", c.time);
        });
        a.user("comment/del_comment", r -> {
            Comment c = st.comments.get(r.i("comment_id", -1));
            if (c == null || c.deleted) return Api.fail("评论不存在");
            Post p = st.posts.get(c.postId);
            if (!c.uid.equals(r.me().id) && (p == null || !p.uid.equals(r.me().id))) return Api.fail("无权删除");
            c.deleted = true;
            return Api.ok("删除成功");
        });
        a.user("zan/done", r -> {
            Comment c = st.comments.get(r.i("comment_id", -1));
            if (c == null || c.deleted) return Api.fail("评论不存在");
            boolean on;
            if (c.zans.remove(r.me().id)) on = false;
            else { c.zans.add(r.me().id); on = true; st.addMsg(c.uid, 6, r.me().id, c.postId, c.id, c.targetCid, c.content); }
            return Json.o("code", 0, "message", on ? "点赞成功" : "已取消", "comment_task", 0, "is_zan", on ? 1 : 0, "zan_count", c.zans.size());
        });

        // ---------- share (forward) ----------
        a.op("forward/get_forward_info", r -> {
            String id = r.has("works_video_id") ? r.s("works_video_id") : r.s("item_id");
            String title = "萌宠圈", describe = "来宠物圈看看吧", pic = "", what = "app";
            Post p = st.posts.get(id);
            JsonObject fam = st.families.get(id), pet = st.pets.get(r.s("pet_id")), topic = st.topics.get(r.s("topic_id").isEmpty() ? id : r.s("topic_id"));
            JsonObject mus = st.music.get(r.s("music_id").isEmpty() ? id : r.s("music_id"));
            if (p != null) {
                what = "works"; title = p.text.isEmpty() ? "来看看这条萌宠动态" : p.text;
                pic = Json.s(st.renderPost(p, null).getAsJsonObject("video_info"), "video_head_image");
            } else if (fam != null) {
                what = "family"; title = Json.s(fam, "contact_name") + "的寄养家庭"; describe = Json.s(fam, "description");
                pic = fam.getAsJsonArray("images1").size() > 0 ? st.url(fam.getAsJsonArray("images1").get(0).getAsString()) : "";
            } else if (pet != null) {
                what = "pet"; title = "快来给" + Json.s(pet, "pet_name") + "投票"; pic = st.url(Json.s(pet, "pet_img"));
            } else if (topic != null) {
                what = "topic"; title = "#" + Json.s(topic, "topic_name"); describe = Json.s(topic, "description"); pic = st.url(Json.s(topic, "topic_image"));
            } else if (mus != null) {
                what = "music"; title = Json.s(mus, "music_name"); pic = st.url(Json.s(mus, "music_image"));
            } else if (r.s("type").equals("18")) {   // the welfare page's share picture
                JsonObject w = st.ref("welfare_share").get(0).getAsJsonObject();
                what = "welfare"; title = Json.s(w, "title"); describe = Json.s(w, "describe"); pic = st.url(Json.s(w, "pic"));
            } else if (r.s("type").equals("13") && r.user != null) {   // my invitation picture; its link carries my invite code
                what = "invite"; id = r.user.inviteCode; pic = st.url("/ref/invite_" + id + ".png");
            }
            if (r.has("title")) title = r.s("title");
            if (r.has("describe")) describe = r.s("describe");
            String link = st.baseUrl + "/share/" + what + "?id=" + id + "&type=" + r.s("type");
            return Json.o("title", title, "describe", describe, "pic_url", pic, "pic", pic, "url", link);
        });
        a.op("forward/get_forward_info_callback", r -> {
            Post p = st.posts.get(r.s("item_id").isEmpty() ? r.s("works_video_id") : r.s("item_id"));
            if (p != null) p.forwards++;
            return Json.o("code", 0, "message", "分享成功", "score", 0);
        });

        // ---------- messages ----------
        a.user("msg/msg_count", r -> {
            int[] n = new int[10];
            for (Msg m : st.msgs) if (m.to.equals(r.me().id) && !m.read) n[m.type]++;
            return Json.o("list", Json.o("follow_count", n[1], "comment_count", n[3], "love_count", n[6], "system_count", n[9]));
        });
        a.user("msg/del_this_msg_count", r -> {
            String type = r.s("type");
            for (Msg m : st.msgs) if (m.to.equals(r.me().id) && ("all".equals(type) || String.valueOf(m.type).equals(type))) m.read = true;
            return Api.ok();
        });
        a.user("msg/get_msg_list", r -> {
            int type = r.i("type", 3);
            List<Msg> l = new ArrayList<>();
            for (int i = st.msgs.size() - 1; i >= 0; i--) {
                Msg m = st.msgs.get(i);
                if (m.to.equals(r.me().id) && m.type == type) l.add(m);
            }
            return Api.page(r, l, 12, m -> {
                m.read = true;
                JsonObject actor = st.renderUser(st.users.get(m.from), r.me());
                Post p = st.posts.get(m.postId);
                return Json.o("msg_id", String.valueOf(m.id), "status", 1, "add_time", m.time, "content", m.content,
                        "comment_id", m.commentId == 0 ? "" : String.valueOf(m.commentId), "target_cid", String.valueOf(m.targetCid),
                        "user_info", actor, "comment_user_info", actor, "follow_user_info", actor,
                        "video_info", p == null ? Json.o("id", "") : st.renderPost(p, r.me()));
            });
        });
        a.user("msg/delete_msg", r -> {
            boolean removed = st.msgs.removeIf(m -> m.to.equals(r.me().id) && String.valueOf(m.id).equals(r.s("msg_id")));
            return removed ? Api.ok("删除成功") : Api.fail("消息不存在");
        });

        // ---------- search ----------
        a.op("search/search_index", r -> {
            JsonArray hot = new JsonArray();
            List<String> words = new ArrayList<>();
            st.searchCounts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(6).forEach(e -> words.add(e.getKey()));
            for (JsonElement w : st.ref("hot_words")) if (words.size() < 10 && !words.contains(w.getAsString())) words.add(w.getAsString());
            for (String w : words) hot.add(Json.o("search_content", w));
            JsonArray banners = new JsonArray();
            for (JsonElement b : st.ref("search_banners")) {
                JsonObject o = b.getAsJsonObject();
                o.addProperty("banner_url", st.url(Json.s(o, "banner_url")));
                banners.add(o);
            }
            List<JsonObject> tl = new ArrayList<>(st.topics.values());
            JsonObject res = Api.page(r, tl, 10, t -> {
                JsonObject o = st.renderTopic(t);
                List<Post> l = st.visiblePosts(r.user);
                l.removeIf(p -> !p.topicIds.contains(Json.s(t, "topic_id")));
                JsonArray info = new JsonArray();
                for (int i = 0; i < Math.min(6, l.size()); i++) info.add(st.renderPost(l.get(i), r.user));
                o.add("info", info);
                return o;
            });
            res.add("hot_content", hot);
            res.add("banner", banners);
            return res;
        });
        a.op("search/search_like", r -> {
            String q = r.s("so_content").toLowerCase();
            if (!q.isEmpty() && r.page() == 1) st.searchCounts.merge(r.s("so_content"), 1, Integer::sum);
            List<Post> posts = st.visiblePosts(r.user);
            posts.removeIf(p -> q.isEmpty() || !(p.text.toLowerCase().contains(q) || topicNames(st, p).contains(q)
                    || st.users.get(p.uid).nick.toLowerCase().contains(q)));
            List<User> users = new ArrayList<>();
            for (User u : st.users.values()) if (!q.isEmpty() && (u.nick.toLowerCase().contains(q) || u.id.equals(q))) users.add(u);
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : st.topics.values()) if (!q.isEmpty() && Json.s(t, "topic_name").toLowerCase().contains(q)) topics.add(t);
            int type = r.i("type", 1);
            JsonObject res;
            if (type == 2) res = Api.page(r, users, 10, u -> st.renderUser(u, r.user));
            else if (type == 3) res = Api.page(r, topics, 10, st::renderTopic);
            else res = Api.page(r, posts, 10, p -> st.renderPost(p, r.user));
            JsonArray rows = res.getAsJsonArray("list");
            res.add(type == 2 ? "user_list" : type == 3 ? "topic_list" : "video_list", rows);
            if (!res.has("user_list")) res.add("user_list", new JsonArray());
            if (!res.has("topic_list")) res.add("topic_list", new JsonArray());
            if (!res.has("video_list")) res.add("video_list", new JsonArray());
            res.add("count", Json.o("video_count", posts.size(), "user_count", users.size(), "topic_count", topics.size()));
            return res;
        });

        // ---------- topics, music ----------
        a.op("topic/topic_name_list", r -> {
            List<JsonObject> l = new ArrayList<>(st.topics.values());
            JsonObject res = Api.page(r, l, 100, st::renderTopic);
            return res;
        });
        a.op("music/sys_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.music.values()) if (Json.i(m, "is_original") == 0) l.add(m);
            return Api.page(r, l, 12, m -> st.renderMusic(m, r.user));
        });
        a.user("follow/music_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.me().musicFav) if (st.music.containsKey(id)) l.add(st.music.get(id));
            return Api.page(r, l, 12, m -> st.renderMusic(m, r.user));
        });
        a.op("music/info", r -> {
            JsonObject m = st.music.get(r.req("music_id"));
            if (m == null) return Api.fail("音乐不存在");
            return Json.o("code", 0, "message", "成功", "data", st.renderMusic(m, r.user));
        });
        a.user("follow/add", r -> {
            if (!st.music.containsKey(r.req("item_id"))) return Api.fail("音乐不存在");
            r.me().musicFav.add(r.s("item_id"));
            return Api.ok("收藏成功");
        });
        a.user("follow/remove", r -> {
            r.me().musicFav.remove(r.req("item_id"));
            return Api.ok("已取消收藏");
        });

        // ---------- reports, shields ----------
        a.user("Report/report_add", r -> report(st, r, "works"));
        a.user("Report/music_report_add", r -> report(st, r, "music"));
        a.user("shield/add", r -> {
            String id = r.req("item_id");
            if (!st.users.containsKey(id) || id.equals(r.me().id)) return Api.fail("用户不存在");
            r.me().shields.add(id);
            return Api.ok("已屏蔽");
        });
        a.user("shield/remove", r -> {
            String id = r.req("item_id");
            return r.me().shields.remove(id) ? Api.ok("已取消屏蔽") : Api.fail("未屏蔽该用户");
        });
        a.user("shield/user_shield_list", r -> {
            List<User> l = new ArrayList<>();
            for (String id : r.me().shields) if (st.users.containsKey(id)) l.add(st.users.get(id));
            return Api.page(r, l, 12, u -> st.renderUser(u, r.me())); // the app pages by 12 (ShieldPresenter)
        });
    }

    // ---------- helpers ----------

    static User target(Store st, Req r) {
        User u = r.has("user_id") ? st.users.get(r.s("user_id")) : r.user;
        if (u == null) throw new Api.Failure(r.has("user_id") ? Api.CODE_FAIL : Api.CODE_LOGIN, r.has("user_id") ? "用户不存在" : "请先登录");
        return u;
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split("[,，]|###")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static String topicNames(Store st, Post p) {
        StringBuilder sb = new StringBuilder();
        for (String id : p.topicIds) if (st.topics.containsKey(id)) sb.append(Json.s(st.topics.get(id), "topic_name").toLowerCase()).append(' ');
        return sb.toString();
    }

    static List<Post> hot(List<Post> l) {
        List<Post> h = new ArrayList<>(l);
        h.sort(Comparator.comparingInt((Post p) -> -(p.likes.size() * 3 + p.forwards * 2 + p.plays)).thenComparingLong(p -> -p.time));
        return h;
    }

    static JsonObject feed(Store st, Req r, List<Post> l, boolean home) {
        JsonObject res = Api.page(r, l, 10, p -> st.renderPost(p, r.user));
        res.addProperty("text", l.isEmpty() ? "还没有动态，快去发布第一条吧" : "");
        JsonArray banners = new JsonArray();
        if (home) for (JsonObject t : st.topics.values())
            if (Json.i(t, "is_activity") == 1) banners.add(Json.o("topic_id", Json.s(t, "topic_id"), "topic_name", Json.s(t, "topic_name"), "image_url", st.url(Json.s(t, "topic_image"))));
        res.add("topic_banner", banners);
        JsonObject rank = st.data.getAsJsonObject("pet_rank");
        res.addProperty("banner_url", home ? st.url(Json.s(rank, "banner_url")) : "");
        res.addProperty("prize_name", home ? Json.s(rank, "prize_name") : "");
        long left = FosterOps.weekEnd() - Store.now();
        res.addProperty("time", home ? (left / 86400) + "天" + (left % 86400 / 3600) + "小时" : "");
        return res;
    }

    static JsonObject homepage(Store st, Req r, User u) {
        if (u == null) return r.has("user_id") ? Api.fail("用户不存在") : Json.o("code", Api.CODE_LOGIN, "message", "请先登录");
        JsonObject res = Api.ok();
        res.add("user_info", st.renderUser(u, r.user));
        List<Post> l = st.postsOf(u.id);
        l.sort(Comparator.comparingLong((Post p) -> -p.time));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(10, l.size()); i++) list.add(st.renderPost(l.get(i), r.user));
        res.add("list", list);
        res.addProperty("video_count", l.size());
        res.add("pet_info_list", Json.arr(st.petsOf(u.id)));
        JsonArray covers = new JsonArray();
        int i = 0;
        for (String c : u.covers) covers.add(Json.o("user_id", u.id, "user_cover_photo", st.url(c), "user_cover_img_order", String.valueOf(i++), "user_cover_date", 0, "user_image_id", String.valueOf(i)));
        res.add("user_cover_img", covers);
        JsonObject fam = st.familyOf(u.id);
        boolean applied = fam != null && Json.i(fam, "apply_time") > 0;
        int status = applied ? Json.i(fam, "check_status") : 0;  // 0 in review, 1 passed
        res.addProperty("family_status", !applied ? 0 : Json.i(fam, "if_open") == 0 ? -1 : status);
        res.addProperty("if_family_edit", applied);
        res.addProperty("family_id", fam == null ? "" : Json.s(fam, "family_id"));
        res.addProperty("family_check_text", !applied ? "" : status == 1 ? "已通过" : "审核中");
        return res;
    }

    static JsonObject editUser(Store st, Req r) {
        User u = r.me();
        if (r.p.containsKey("nick_name")) {
            if (r.s("nick_name").isEmpty()) return Api.fail("昵称不能为空");
            u.nick = r.s("nick_name");
        }
        if (r.has("gender")) u.gender = r.s("gender");
        if (r.p.containsKey("province")) u.province = r.s("province");
        if (r.p.containsKey("city")) u.city = r.s("city");
        if (r.p.containsKey("autograph")) u.autograph = r.s("autograph");
        if (r.has("avatar")) u.avatar = r.s("avatar");
        if (r.has("chongyinID")) {
            String c = r.s("chongyinID");
            if (u.chongyinIdStatus == 0) return Api.fail("宠印号只能修改一次");
            for (User x : st.users.values()) if (x != u && c.equals(x.chongyinId)) return Api.fail("该宠音号已被使用");
            u.chongyinId = c; u.chongyinIdStatus = 0;
        }
        if (r.has("user_image")) {
            u.covers.clear();
            for (JsonElement e : Json.parse(r.s("user_image")).getAsJsonArray()) u.covers.add(e.getAsString());
            if (!u.covers.isEmpty()) u.avatar = u.covers.get(0);
        }
        JsonObject res = Api.ok("保存成功");
        res.add("user_info", st.renderUser(u, u));
        return res;
    }

    static JsonObject report(Store st, Req r, String kind) {
        JsonObject rep = Json.o("id", st.nextId(), "kind", kind, "user_id", r.me().id, "time", Store.now());
        for (java.util.Map.Entry<String, String> e : r.p.entrySet())
            if (!e.getKey().equals("auth_token") && !e.getKey().equals("sign")) rep.addProperty(e.getKey(), e.getValue());
        JsonArray names = st.ref(kind.equals("music") ? "report_reasons_music" : "report_reasons_works");
        int idx = r.i("item_type", -1) - (kind.equals("works") ? 1 : 0);
        if (!kind.equals("family") && (idx < 0 || idx >= names.size())) return Api.fail("请选择举报类型");
        if (!kind.equals("family")) rep.addProperty("reason", names.get(idx).getAsString());
        st.reports.add(rep);
        st.addMsg(r.me().id, 9, "", "", 0, 0, "你的举报已收到，我们会尽快处理。");
        return Api.ok("举报成功");
    }
}
