// Local stand-in for the app's backend (the real server can't be had): boarding ("foster")
// families, orders (buyer and seller side), payment state, insurance, reviews, reports, the weekly
// pet ranking and coupons.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Api.Req;
import backend.Store.Post;
import backend.Store.User;

final class FosterOps {
    private FosterOps() {}

    // Order states as the app's screens read them (FosterOrderDetailActivity.showOrderDetail).
    static final int CONFIRMED = 1, CANCELLED = 2, UNPAID = 3, WAIT_FAMILY = 4, BOARDING = 5, DONE = 6;
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    static long weekEnd() {
        return LocalDate.now(ZONE).with(TemporalAdjusters.nextOrSame(java.time.DayOfWeek.SUNDAY)).plusDays(1).atStartOfDay(ZONE).toEpochSecond();
    }

    static String money(double d) { return String.format("%.2f", d); }

    static void giveCoupon(Store st, User u, JsonObject kind) {
        String id = st.nextId();
        long now = Store.now();
        JsonObject c = Json.o("coupon_id", Integer.parseInt(id), "coupon_sn", Long.parseLong("88" + id), "coupon_title", Json.s(kind, "coupon_title"),
                "reduce_money", Json.s(kind, "reduce_money"), "limit_money", Json.s(kind, "limit_money"), "get_time", now,
                "package_id", Json.i(kind, "package_id"), "is_use", 0, "use_time", 0, "user_id", u.id, "order_id", 0,
                "use_start_time", now, "use_end_time", now + Json.i(kind, "valid_days") * 86400L);
        st.coupons.put(id, c);
    }

    static void register(Api a) {
        Store st = a.st;

        // ---------- coupons ----------
        a.user("coupon/get_user_coupon", r -> {
            int type = r.i("type", 1);
            double price = r.d("price");
            long now = Store.now();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.coupons.values()) {
                if (!r.me().id.equals(Json.s(c, "user_id"))) continue;
                boolean used = Json.i(c, "is_use") == 1, expired = !used && Json.d(c, "use_end_time") < now;
                if (type == 5 ? used : type == 6 ? expired : !used && !expired && (type != 2 || price >= Json.d(c, "limit_money"))) l.add(c);
            }
            return Api.page(r, l, 10, FosterOps::couponOut);
        });
        a.user("coupon/get_optimal_coupon", r -> {
            JsonObject best = bestCoupon(st, r.me(), r.d("price"));
            return Json.o("coupon", best == null ? Json.o("coupon_sn", "", "reduce_money", 0) : Json.o("coupon_sn", Json.s(best, "coupon_sn"), "reduce_money", Json.d(best, "reduce_money")));
        });

        // ---------- families: list, detail ----------
        a.op("FosterFamily/citys", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("cities")) {
                JsonObject c = e.getAsJsonObject();
                l.add(Json.o("region_id", Json.s(c, "region_id"), "region_name", Json.s(c, "region_name"), "citycode", Json.s(c, "citycode"), "initial", Json.s(c, "initial")));
            }
            return Json.o("list", l);
        });
        a.op("FosterFamily/get_foster_family_list", r -> {
            String city = r.s("citycode"), type = r.s("type");
            double lat = r.d("lat"), lng = r.d("lng");
            List<JsonObject> inCity = new ArrayList<>(), open = new ArrayList<>();
            for (JsonObject f : st.families.values()) {
                if (!city.isEmpty() && !city.equals(Json.s(f, "citycode"))) continue;
                if (Json.i(f, "apply_time") > 0) inCity.add(f);
                if (Json.i(f, "check_status") != 1 || Json.i(f, "if_open") != 1) continue;
                if (!type.isEmpty() && !"all".equals(type) && !offers(f, type)) continue;
                open.add(f);
            }
            open.sort(Comparator.comparingDouble(f -> distance(lat, lng, Json.d(f, "latitude"), Json.d(f, "longitude"))));
            JsonObject res;
            if (inCity.stream().noneMatch(f -> Json.i(f, "check_status") == 1)) {
                res = Json.o("code", Api.CODE_EMPTY, "message", "该城市暂未开通", "list", new JsonArray());
            } else res = Api.page(r, open, 12, f -> familyOut(st, f, r.user, lat, lng));
            res.addProperty("adopt_num", inCity.size());
            res.addProperty("num_config", st.data.getAsJsonObject("foster").get("city_open_families").getAsInt());
            JsonArray banners = new JsonArray();
            for (JsonElement b : st.ref("foster_banners")) {
                JsonObject o = b.getAsJsonObject();
                o.addProperty("banner_url", st.url(Json.s(o, "banner_url")));
                banners.add(o);
            }
            res.add("banner", banners);
            res.addProperty("content", Json.s(st.data.getAsJsonObject("foster"), "list_tip"));
            JsonArray filters = new JsonArray();
            filters.add(Json.o("pet_service_name", "全部", "type", "all"));
            for (JsonElement s : st.ref("foster_services")) filters.add(Json.o("pet_service_name", Json.s(s.getAsJsonObject(), "pet_service_name"), "type", Json.s(s.getAsJsonObject(), "type")));
            res.add("lable", filters);
            JsonObject mine = r.user == null ? null : st.familyOf(r.user.id);
            res.addProperty("is_checked", mine == null ? -1 : Json.i(mine, "check_status"));
            return res;
        });
        a.op("FosterFamily/foster_family_detail", r -> {
            JsonObject f = st.families.get(r.req("family_id"));
            if (f == null) return Api.fail("寄养家庭不存在");
            JsonObject d = new JsonObject();
            JsonArray ambient = new JsonArray();
            for (JsonElement e : st.ref("foster_ambient"))
                ambient.add(Json.o("name", Json.s(e.getAsJsonObject(), "name"), "pic", st.url(Json.s(e.getAsJsonObject(), "pic"))));
            d.add("ambient", ambient);
            d.add("bind_days", f.getAsJsonArray("bind_days"));
            List<JsonObject> evs = evaluatesOf(st, Json.s(f, "family_id"));
            JsonArray ev = new JsonArray();
            for (int i = 0; i < Math.min(2, evs.size()); i++) ev.add(evaluateOut(st, evs.get(i), r.user));
            d.add("foster_evaluate", ev);
            d.add("foster_family_user_info", familyOut(st, f, r.user, r.d("latitude"), r.d("longitude")));
            JsonArray sys = new JsonArray(), other = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (Json.i(s, "is_use") != 1) continue;
                if (Json.i(s, "service_type") == 1) sys.add(Json.o("pet_service_name", Json.s(s, "pet_service_name"), "foster_service_id", Json.s(s, "foster_service_id"), "price", Json.d(s, "price")));
                else other.add(Json.o("pet_service_name", Json.s(s, "pet_service_name"), "foster_service_id", Json.s(s, "foster_service_id"), "price", Json.d(s, "price"), "number", 1, "is_choose", false, "position", 0));
            }
            d.add("foster_service", sys);
            d.add("other_service", other);
            JsonArray imgs = new JsonArray();
            for (String g : new String[]{"images1", "images2", "images3"})
                for (JsonElement e : f.getAsJsonArray(g)) imgs.add(Json.o("height", 600, "width", 800, "images_url_show", st.url(e.getAsString())));
            d.add("images", imgs);
            d.addProperty("know", Json.s(f, "notice"));
            d.addProperty("need_to_know", Json.s(st.data.getAsJsonObject("foster"), "need_to_know"));
            d.addProperty("family_id", Json.s(f, "family_id"));
            return Json.o("data", d);
        });

        // ---------- apply / edit a family ----------
        a.op("FosterFamily/apply_info", r -> {
            JsonObject fo = st.data.getAsJsonObject("foster");
            return Json.o("show_type", Json.i(fo, "apply_show_type"), "apply_text", Json.s(fo, "apply_text"),
                    "banner_image_url", st.url(Json.s(fo, "apply_banner")), "apply_video", st.url(Json.s(fo, "apply_video")));
        });
        a.user("FosterFamily/init_apply", r -> {
            JsonObject f = st.familyOf(r.me().id);
            if (f == null) {
                String id = st.nextId();
                JsonObject city = st.ref("cities").size() > 0 ? st.ref("cities").get(0).getAsJsonObject() : new JsonObject();
                f = Json.o("family_id", id, "user_id", r.me().id, "check_status", -1, "if_open", 1, "apply_time", 0,
                        "city", r.me().city.isEmpty() ? Json.s(city, "region_name") : r.me().city, "citycode", Json.s(city, "citycode"),
                        "adcode", Json.i(city, "adcode"), "latitude", Json.d(city, "latitude"), "longitude", Json.d(city, "longitude"),
                        "contact_address", "", "contact_street", "", "contact_name", r.me().nick, "contact_mobile", r.me().mobile,
                        "contact_num", r.me().mobile, "description", "", "notice", "", "years", 1, "family_area", 80, "family_type", "1",
                        "family_type_name", "住宅", "if_coop", 0, "if_kid", 0, "if_moment", 0, "if_pickup", 0, "if_smoke", 0, "pick_one", 0,
                        "is_service", 1, "my_code", Integer.parseInt(id), "invitation_code", 0, "create_time", Store.now(), "update_time", Store.now());
                f.add("bind_days", new JsonArray());
                f.add("images1", new JsonArray()); f.add("images2", new JsonArray()); f.add("images3", new JsonArray());
                JsonArray services = new JsonArray();
                for (JsonElement e : st.ref("foster_services")) {
                    JsonObject s = e.getAsJsonObject();
                    s.addProperty("foster_service_id", st.nextId());
                    s.addProperty("family_id", id);
                    s.addProperty("is_use", 1);
                    services.add(s);
                }
                f.add("services", services);
                st.families.put(id, f);
            }
            return Json.o("family_id", Integer.parseInt(Json.s(f, "family_id")));
        });
        a.user("FosterFamily/family_info", r -> {
            JsonObject f = ownFamily(st, r);
            JsonObject info = new JsonObject();
            for (String k : f.keySet()) if (!k.equals("services") && !k.startsWith("images")) info.add(k, f.get(k));
            info.addProperty("images", f.getAsJsonArray("images1").size() > 0 ? st.url(f.getAsJsonArray("images1").get(0).getAsString()) : "");
            info.addProperty("status", Json.i(f, "check_status"));
            info.addProperty("check_time", Json.i(f, "update_time"));
            info.addProperty("is_invitation", Json.i(f, "invitation_code") > 0);
            info.addProperty("free_num", String.valueOf(freeNum(st, f)));
            return Json.o("info", info);
        });
        a.user("FosterFamily/apply", r -> {
            JsonObject f = ownFamily(st, r);
            if (r.has("invitation_code")) {
                JsonObject inviter = null;
                for (JsonObject x : st.families.values()) if (r.s("invitation_code").equals(Json.s(x, "my_code")) && x != f) inviter = x;
                if (inviter == null) return Api.fail("邀请码无效");
                f.addProperty("invitation_code", Integer.parseInt(r.s("invitation_code")));
            }
            f.addProperty("apply_time", Store.now());
            f.addProperty("update_time", Store.now());
            f.addProperty("check_status", r.me().authType == 2 ? 1 : 0);
            st.addMsg(r.me().id, 9, "", "", 0, 0, r.me().authType == 2 ? "你的寄养家庭申请已通过" : "你的寄养家庭申请已提交，完成实名认证后即可通过审核");
            return Json.o("code", 0, "message", "提交成功", "user_authentication_type", r.me().authType);
        });
        a.user("FosterFamily/edit", r -> {
            JsonObject f = ownFamily(st, r);
            for (String k : new String[]{"notice", "years", "description", "family_type", "family_area", "contact_name", "contact_mobile", "contact_address"})
                if (r.p.containsKey(k)) f.addProperty(k, r.s(k));
            f.addProperty("update_time", Store.now());
            return Api.ok("保存成功");
        });
        a.user("FosterFamily/service_list", r -> {
            JsonArray sys = new JsonArray(), other = new JsonArray();
            for (JsonElement e : ownFamily(st, r).getAsJsonArray("services"))
                (Json.i(e.getAsJsonObject(), "service_type") == 1 ? sys : other).add(e);
            return Json.o("system_list", sys, "other_list", other);
        });
        a.user("FosterFamily/edit_service", r -> {
            JsonObject f = ownFamily(st, r);
            JsonArray kept = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.s("service")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject(), s = null;
                for (JsonElement o : f.getAsJsonArray("services"))
                    if (Json.s(o.getAsJsonObject(), "foster_service_id").equals(Json.s(in, "foster_service_id"))) s = o.getAsJsonObject();
                if (s == null) {
                    s = Json.o("foster_service_id", st.nextId(), "family_id", Json.s(f, "family_id"), "service_type", 2);
                }
                for (String k : new String[]{"type", "number", "price", "is_use", "pet_service_name"}) if (in.has(k)) s.add(k, in.get(k));
                kept.add(s);
            }
            f.add("services", kept);
            return Api.ok("保存成功");
        });
        a.user("FosterFamily/if_open", r -> {
            JsonObject f = ownFamily(st, r);
            f.addProperty("if_open", r.i("open", 1) == 1 ? 1 : 0);
            return Api.ok(Json.i(f, "if_open") == 1 ? "已开启接单" : "已暂停接单");
        });
        a.user("FosterFamily/bind_days", r -> {
            JsonObject f = ownFamily(st, r);
            JsonArray days = new JsonArray();
            for (JsonElement e : Json.parse(r.s("days").isEmpty() ? "[]" : r.s("days")).getAsJsonArray()) days.add(e.getAsString());
            f.add("bind_days", days);
            return Api.ok("保存成功");
        });
        a.user("FosterFamily/famliy_images_list", r -> {
            JsonObject f = ownFamily(st, r);
            JsonObject groups = new JsonObject();
            String[] names = {"imageGroupOne", "imageGroupTwo", "imageGroupThree"};
            for (int i = 0; i < 3; i++) {
                JsonArray g = new JsonArray();
                for (JsonElement e : f.getAsJsonArray("images" + (i + 1))) g.add(Json.o("images_url", e.getAsString(), "images_url_show", st.url(e.getAsString())));
                groups.add(names[i], g);
            }
            return Json.o("images_list", groups);
        });
        a.user("FosterFamily/change_images", r -> {
            JsonObject f = ownFamily(st, r);
            for (int i = 1; i <= 3; i++) {
                if (!r.p.containsKey("foster_images" + i)) continue;
                JsonArray g = new JsonArray();
                for (JsonElement e : Json.parse(r.s("foster_images" + i).isEmpty() ? "[]" : r.s("foster_images" + i)).getAsJsonArray()) {
                    String u = e.getAsString();
                    g.add(u.contains(".net") ? u.substring(u.indexOf(".net") + 4) : u);
                }
                f.add("images" + i, g);
            }
            return Api.ok("保存成功");
        });
        a.user("FosterFamily/foster_friend", r -> {
            JsonObject f = st.familyOf(r.me().id);
            List<JsonObject> l = new ArrayList<>();
            if (f != null) for (JsonObject x : st.families.values())
                if (Json.s(f, "my_code").equals(Json.s(x, "invitation_code")) && Json.i(x, "apply_time") > 0) l.add(x);
            JsonObject res = Api.page(r, l, 12, x -> Json.o("user_info", st.renderUser(st.users.get(Json.s(x, "user_id")), r.me()),
                    "time", java.time.Instant.ofEpochSecond(Json.i(x, "apply_time")).atZone(ZONE).toLocalDate().toString()));
            res.addProperty("friend_count", l.size());
            res.addProperty("free_num", f == null ? 0 : freeNum(st, f));
            return res;
        });
        a.op("FosterFamily/report_reason_foster_data", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("foster_report_reasons")) l.add(Json.o("reason_id", Json.s(e.getAsJsonObject(), "reason_id"), "name", Json.s(e.getAsJsonObject(), "name")));
            return Json.o("list", l);
        });
        a.user("FosterFamily/add_foster_report", r -> {
            if (!st.families.containsKey(r.req("family_id"))) return Api.fail("寄养家庭不存在");
            return ContentOps.report(st, r, "family");
        });

        // ---------- reviews ----------
        a.op("Evaluate/get_evaluate_lable_all", r -> {
            JsonArray sat = new JsonArray(), unsat = new JsonArray();
            for (JsonElement e : st.ref("evaluate_labels")) {
                JsonObject l = e.getAsJsonObject();
                (Json.i(l, "is_satisfied") == 1 ? sat : unsat).add(Json.o("name", Json.s(l, "name"), "number", 0, "is_satisfied", Json.s(l, "is_satisfied"), "lable_id", Json.s(l, "lable_id")));
            }
            return Json.o("satisfied", sat, "unsatisfied", unsat);
        });
        a.op("Evaluate/evaluate_lable_list", r -> {
            String fid = r.req("foster_family_id");
            List<JsonObject> evs = evaluatesOf(st, fid);
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("evaluate_labels")) {
                JsonObject lb = e.getAsJsonObject();
                int n = 0;
                for (JsonObject ev : evs) for (JsonElement x : ev.getAsJsonArray("lable_ids")) if (x.getAsString().equals(Json.s(lb, "lable_id"))) n++;
                if (n > 0) l.add(Json.o("name", Json.s(lb, "name"), "number", n, "is_satisfied", Json.s(lb, "is_satisfied"), "lable_id", Json.s(lb, "lable_id")));
            }
            return Json.o("list", l);
        });
        a.op("Evaluate/evaluate_list", r -> {
            List<JsonObject> evs = evaluatesOf(st, r.req("foster_family_id"));
            String sat = r.s("is_satisfied"), lid = r.s("lable_id");
            evs.removeIf(ev -> (!sat.isEmpty() && !"0".equals(sat) && !sat.equals(Json.s(ev, "is_satisfied")))
                    || (!lid.isEmpty() && !"-1".equals(lid) && !"0".equals(lid) && !ev.getAsJsonArray("lable_ids").contains(Json.el(lid))));
            return Api.page(r, evs, 12, ev -> evaluateOut(st, ev, r.user));
        });
        a.user("Evaluate/add_evaluate", r -> {
            JsonObject o = st.orders.get(r.req("order_id"));
            if (o == null || !r.me().id.equals(Json.s(o, "buyer_id"))) return Api.fail("订单不存在");
            if (state(o) != DONE) return Api.fail("订单完成后才能评价");
            if (Json.i(o, "is_evaluate") == 1) return Api.fail("已评价过");
            if (r.s("content").isEmpty()) return Api.fail("请填写评价内容");
            JsonArray labels = new JsonArray();
            for (JsonElement e : Json.parse(r.s("lable_ids").isEmpty() ? "[]" : r.s("lable_ids")).getAsJsonArray()) labels.add(e.getAsString());
            String id = st.nextId();
            st.evaluates.put(id, Json.o("foster_evaluate_id", id, "family_id", Json.s(o, "family_id"), "order_id", Json.s(o, "foster_order_id"),
                    "user_id", r.me().id, "content", r.s("content"), "is_satisfied", String.valueOf(r.i("is_satisfied", 1)), "lable_ids", labels,
                    "add_time", Store.now(), "reply", Json.o()));
            o.addProperty("is_evaluate", 1);
            st.addMsg(Json.s(o, "seller_id"), 9, "", "", 0, 0, "你的寄养订单收到了新评价");
            return Api.ok("评价成功");
        });
        a.user("Evaluate/reply", r -> {
            JsonObject ev = st.evaluates.get(r.req("target_cid"));
            if (ev == null) return Api.fail("评价不存在");
            JsonObject f = st.families.get(Json.s(ev, "family_id"));
            if (f == null || !r.me().id.equals(Json.s(f, "user_id"))) return Api.fail("只有寄养家庭可以回复");
            String rid = st.nextId();
            ev.add("reply", Json.o("foster_evaluate_id", rid, "target_content", r.req("content"), "user_id", r.me().id, "add_time", Store.now()));
            st.addMsg(Json.s(ev, "user_id"), 9, "", "", 0, 0, "寄养家庭回复了你的评价");
            return Json.o("code", 0, "message", "回复成功", "foster_evaluate_id", rid);
        });
        a.user("Evaluate/del_evaluate", r -> {
            String id = r.req("foster_evaluate_id");
            JsonObject ev = st.evaluates.get(id);
            if (ev != null) {
                if (!r.me().id.equals(Json.s(ev, "user_id"))) return Api.fail("无权删除");
                st.evaluates.remove(id);
                return Api.ok("删除成功");
            }
            for (JsonObject e : st.evaluates.values()) {
                JsonObject rep = e.getAsJsonObject("reply");
                if (id.equals(Json.s(rep, "foster_evaluate_id"))) {
                    if (!r.me().id.equals(Json.s(rep, "user_id"))) return Api.fail("无权删除");
                    e.add("reply", Json.o());
                    return Api.ok("删除成功");
                }
            }
            return Api.fail("评价不存在");
        });

        // ---------- placing an order ----------
        a.user("FosterBuyerOrder/buy_details", r -> {
            JsonObject f = st.families.get(r.req("foster_family_id"));
            if (f == null) return Api.fail("寄养家庭不存在");
            JsonArray pets = new JsonArray();
            for (JsonObject p : st.petsOf(r.me().id)) {
                double price = petPrice(f, p);
                p.addProperty("is_choose", false);
                p.addProperty("pet_is_ok", isComplete(p) ? 1 : 0);
                p.addProperty("sumInsured", "");
                p.addProperty("morePetButtonText", "");
                p.addProperty("open_insure_state", Json.i(p, "is_insure_allow") == 0 ? 1 : Json.i(p, "is_insure_allow"));
                p.addProperty("minimum_insured_amount", 1);
                p.addProperty("is_support", takes(f, p) ? 1 : 0);
                p.addProperty("config_pet_type_id", Json.s(p, "pet_type"));
                p.addProperty("canine_type_name", Json.s(p, "pet_variety"));
                p.addProperty("foster_order_insurance_id", "0");
                p.addProperty("pet_price", price);
                p.addProperty("insureStatus", -1);
                pets.add(p);
            }
            JsonArray other = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (Json.i(s, "service_type") != 1 && Json.i(s, "is_use") == 1)
                    other.add(Json.o("pet_service_name", Json.s(s, "pet_service_name"), "foster_service_id", Json.s(s, "foster_service_id"), "price", Json.d(s, "price"), "number", 1, "is_choose", false, "position", 0));
            }
            JsonObject fo = st.data.getAsJsonObject("foster");
            boolean hasCoupon = false;
            for (JsonObject c : st.coupons.values()) if (r.me().id.equals(Json.s(c, "user_id")) && Json.i(c, "is_use") == 0) hasCoupon = true;
            return Json.o("info", Json.o("pet_list", pets, "insurance_tips", Json.s(fo, "insurance_tips"), "insurance_tips_href_name", Json.s(fo, "insurance_tips_href_name"),
                    "insurance_tips_href_link", Json.s(fo, "insurance_tips_href_link"), "other_service_list", other, "is_coupon", hasCoupon ? 1 : 0));
        });
        a.user("FosterBuyerOrder/insure_details", r -> {
            JsonObject pet = st.pets.get(r.req("pet_id"));
            if (pet == null) return Api.fail("宠物不存在");
            int days = Math.max(1, r.i("days_count", 1));
            JsonArray list = new JsonArray();
            for (JsonElement e : st.ref("insurance_types")) {
                JsonObject t = e.getAsJsonObject();
                list.add(Json.o("insurance_policy_money", Json.d(t, "price_per_day") * days, "selected_foster_order_insurance_type", 0,
                        "insurance_type_id", Json.s(t, "insurance_type_id"), "title", Json.s(t, "title"), "tips", Json.s(t, "tips")));
            }
            User u = r.me();
            return Json.o("pet_info", st.renderPet(pet), "foster_seller_premium", "0.00", "insurance_list", list,
                    "policy_holder_info", Json.o("foster_order_insurance_username", u.realName, "foster_order_insurance_identity_card", u.idCard,
                            "foster_order_insurance_tel", u.mobile, "foster_order_insurance_img1", "", "foster_order_insurance_img2", ""),
                    "alert_tips", Json.s(st.data.getAsJsonObject("foster"), "insurance_tips"));
        });
        a.user("FosterBuyerOrder/insure_confirm", r -> {
            JsonObject pet = st.pets.get(r.req("pet_id"));
            if (pet == null || !r.me().id.equals(Json.s(pet, "user_id"))) return Api.fail("宠物不存在");
            JsonObject type = null;
            for (JsonElement e : st.ref("insurance_types")) if (r.s("insurance_type_id").equals(Json.s(e.getAsJsonObject(), "insurance_type_id"))) type = e.getAsJsonObject();
            if (type == null) return Api.fail("请选择保险类型");
            if (r.s("foster_order_insurance_username").isEmpty() || r.s("foster_order_insurance_identity_card").isEmpty()) return Api.fail("请填写投保人信息");
            int days = Math.max(1, r.i("days_count", 1));
            String id = st.nextId();
            double price = Json.d(type, "price_per_day") * days;
            JsonObject pol = Json.o("foster_order_insurance_id", id, "user_id", r.me().id, "pet_id", Json.s(pet, "pet_id"), "days", days,
                    "insurance_type_id", Json.s(type, "insurance_type_id"), "price", price, "insured_amount", Json.s(type, "insured_amount"),
                    "foster_order_id", 0, "add_time", Store.now());
            for (String k : new String[]{"foster_order_insurance_username", "foster_order_insurance_identity_card", "foster_order_insurance_tel", "foster_order_insurance_img1", "foster_order_insurance_img2"})
                pol.addProperty(k, r.s(k));
            st.insurances.put(id, pol);
            return Json.o("code", 0, "message", "投保信息已保存", "info", Json.o("insurance_buy_price", price, "insurance_describe", Json.s(type, "title"), "foster_order_insurance_id", id));
        });
        a.user("FosterBuyerOrder/buy_confirm", r -> {
            JsonObject f = st.families.get(r.req("foster_family_id"));
            if (f == null || Json.i(f, "check_status") != 1) return Api.fail("寄养家庭不存在");
            if (r.me().id.equals(Json.s(f, "user_id"))) return Api.fail("不能预约自己的寄养家庭");
            if (Json.i(f, "if_open") != 1) return Api.fail("该寄养家庭暂停接单");
            if (r.i("foster_service_agreement", 0) != 1) return Api.fail("请同意寄养服务协议");
            LocalDate start, end;
            try { start = LocalDate.parse(r.req("foster_order_start_time"), YMD); end = LocalDate.parse(r.req("foster_order_end_time"), YMD); }
            catch (java.time.format.DateTimeParseException e) { return Api.fail("寄养日期格式不正确"); }
            if (!end.isAfter(start)) return Api.fail("结束日期需晚于开始日期");
            if (start.isBefore(LocalDate.now(ZONE))) return Api.fail("开始日期已过");
            Set<String> banned = new HashSet<>();
            for (JsonElement e : f.getAsJsonArray("bind_days")) banned.add(e.getAsString());
            for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1))
                if (banned.contains(d.format(YMD))) return Api.fail(d + " 该家庭不接单");
            int days = (int) ChronoUnit.DAYS.between(start, end);
            JsonArray petsIn = Json.parse(r.req("foster_pet_list")).getAsJsonArray();
            if (petsIn.size() == 0) return Api.fail("请选择宠物");
            JsonArray pets = new JsonArray();
            double care = 0, insure = 0;
            for (JsonElement e : petsIn) {
                JsonObject p = st.pets.get(Json.s(e.getAsJsonObject(), "pet_id"));
                if (p == null || !r.me().id.equals(Json.s(p, "user_id"))) return Api.fail("宠物不存在");
                double price = petPrice(f, st.renderPet(p));
                care += price * days;
                String ins = Json.s(e.getAsJsonObject(), "foster_order_insurance_id");
                JsonObject pol = st.insurances.get(ins);
                if (pol != null && r.me().id.equals(Json.s(pol, "user_id"))) insure += Json.d(pol, "price"); else ins = "0";
                pets.add(Json.o("pet_id", Json.s(p, "pet_id"), "pet_price", price, "foster_order_insurance_id", ins));
            }
            JsonArray services = new JsonArray();
            double extra = 0;
            String svcList = r.s("foster_order_services_other_list");
            for (JsonElement e : Json.parse(svcList.isEmpty() ? "[]" : svcList).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                for (JsonElement se : f.getAsJsonArray("services")) {
                    JsonObject s = se.getAsJsonObject();
                    if (!Json.s(s, "foster_service_id").equals(Json.s(in, "foster_service_id"))) continue;
                    int n = Math.max(1, Json.i(in, "number"));
                    extra += Json.d(s, "price") * n;
                    services.add(Json.o("foster_order_services_id", st.nextId(), "foster_service_id", Json.s(s, "foster_service_id"),
                            "pet_service_name", Json.s(s, "pet_service_name"), "price", Json.d(s, "price"), "number", n, "used", n));
                }
            }
            double total = care + extra + insure, reduce = 0;
            String sn = r.s("coupon_sn");
            if (!sn.isEmpty() && !"0".equals(sn)) {
                JsonObject c = couponBySn(st, r.me(), sn);
                if (c == null || Json.i(c, "is_use") == 1 || Json.d(c, "use_end_time") < Store.now()) return Api.fail("优惠券不可用");
                if (total < Json.d(c, "limit_money")) return Api.fail("未达到优惠券使用门槛");
                reduce = Math.min(total, Json.d(c, "reduce_money"));
                c.addProperty("is_use", 2); // reserved by this order until it is paid or cancelled
            }
            String id = st.nextId();
            long now = Store.now();
            JsonObject o = Json.o("foster_order_id", id, "buyer_id", r.me().id, "seller_id", Json.s(f, "user_id"), "family_id", Json.s(f, "family_id"),
                    "state", UNPAID, "start", start.format(YMD), "end", end.format(YMD),
                    "start_ts", start.atStartOfDay(ZONE).toEpochSecond(), "end_ts", end.atStartOfDay(ZONE).toEpochSecond(),
                    "days", days, "pets", pets, "services", services, "care_price", care, "service_price", extra, "insure_price", insure,
                    "coupon_sn", sn, "coupon_price", reduce, "total", total - reduce, "paid", 0, "add_time", now, "is_evaluate", 0,
                    "contacts_name", r.s("foster_contacts_name"), "contacts_tel", r.s("foster_contacts_iphone"),
                    "urgent_name", r.s("foster_emergency_contact_name"), "urgent_tel", r.s("foster_emergency_contact_iphone"),
                    "remarks", r.s("foster_order_remarks"), "reason", "", "cancel_time", 0, "confirm_time", 0, "complete_time", 0, "refund", 0.0, "actual_days", days);
            st.orders.put(id, o);
            for (JsonElement e : pets) {
                JsonObject pol = st.insurances.get(Json.s(e.getAsJsonObject(), "foster_order_insurance_id"));
                if (pol != null) pol.addProperty("foster_order_id", Integer.parseInt(id));
            }
            return Json.o("code", 0, "message", "下单成功", "foster_order_id", id, "total_price", money(total - reduce));
        });

        // ---------- payment ----------
        a.user("weixin/account_auth_string", r -> {
            JsonObject o = buyerOrder(st, r);
            if (state(o) != UNPAID) return Api.fail("订单状态已变更");
            o.addProperty("pay_type", 1);
            String nonce = Api.md5(st.nextId()).substring(0, 16), ts = String.valueOf(Store.now());
            // WeChat Pay signs these app-payment fields together with the merchant key. Here the
            // sign is only the MD5 of noncestr plus timestamp, and prepayid and partnerid are
            // fixed forms not issued by WeChat.
            return Json.o("data", Json.o("appid", "YOUR_WX_APP_ID", "partnerid", "0", "prepayid", "stub" + Json.s(o, "foster_order_id"),
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "packageX", "Sign=WXPay", "sign", Api.md5(nonce + ts)));
        });
        a.user("alipay/pay_parameter_sign", r -> {
            JsonObject o = buyerOrder(st, r);
            if (state(o) != UNPAID) return Api.fail("订单状态已变更");
            o.addProperty("pay_type", 2);
            // An Alipay app order string carries app_id, method, biz_content and sign_type with an
            // RSA signature. This one holds only out_trade_no, total_amount and the literal sign
            // "stub".
            return Json.o("signedString", "out_trade_no=" + Json.s(o, "foster_order_id") + "&total_amount=" + money(Json.d(o, "total")) + "&sign=stub");
        });
        a.user("FosterBuyerOrder/get_order_pay_state", r -> {
            JsonObject o = buyerOrder(st, r);
            if (Json.i(o, "paid") == 1) return Api.ok("支付成功");
            return Json.o("code", Api.CODE_FAIL, "message", state(o) == CANCELLED ? "订单已取消" : "订单尚未支付");
        });
        a.user("FosterBuyerOrder/pay_leave_alet_tips", r -> {
            JsonObject o = buyerOrder(st, r);
            if (state(o) != UNPAID) return Json.o("code", Api.CODE_FAIL, "message", "订单状态已变更");
            long left = Json.i(o, "add_time") + PAY_WINDOW - Store.now();
            return Api.ok("订单将在" + Math.max(0, left / 60) + "分钟后关闭，确定离开吗？");
        });

        // ---------- order lists and details ----------
        a.user("FosterBuyerOrder/order_list", r -> orderList(st, r, true));
        a.user("FosterSellerOrder/order_list", r -> orderList(st, r, false));
        a.user("FosterBuyerOrder/order_detailed", r -> Json.o("info", orderDetail(st, buyerOrder(st, r))));
        a.user("FosterSellerOrder/order_detailed", r -> Json.o("info", orderDetail(st, sellerOrder(st, r))));
        a.op("FosterBuyerOrder/cancel_reason_list", r -> reasons(st, "cancel_reasons_buyer"));
        a.op("FosterSellerOrder/cancel_reason_list", r -> reasons(st, "cancel_reasons_seller"));
        a.user("FosterBuyerOrder/cancel_order", r -> cancel(st, r, buyerOrder(st, r), "cancel_reasons_buyer", true));
        a.user("FosterSellerOrder/cancel_order", r -> cancel(st, r, sellerOrder(st, r), "cancel_reasons_seller", false));
        a.user("FosterBuyerOrder/del_order", r -> delOrder(st, buyerOrder(st, r), "buyer_deleted"));
        a.user("FosterSellerOrder/del_order", r -> delOrder(st, sellerOrder(st, r), "seller_deleted"));
        a.user("FosterSellerOrder/confirm_receipt", r -> {
            JsonObject o = sellerOrder(st, r);
            if (state(o) != WAIT_FAMILY) return Api.fail("订单状态已变更");
            o.addProperty("confirm_time", Store.now());
            o.addProperty("state", CONFIRMED);
            st.addMsg(Json.s(o, "buyer_id"), 9, "", "", 0, 0, "寄养家庭已接单，订单号 " + Json.s(o, "foster_order_id"));
            return Api.ok("已接单");
        });
        a.user("FosterSellerOrder/early_order_end_info", r -> {
            JsonObject o = sellerOrder(st, r);
            if (state(o) != BOARDING) return Api.fail("只有寄养中的订单可以提前结束");
            int actual = actualDays(o);
            double perDay = 0;
            for (JsonElement e : o.getAsJsonArray("pets")) perDay += Json.d(e.getAsJsonObject(), "pet_price");
            JsonArray other = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                other.add(Json.o("foster_order_services_id", Json.i(s, "foster_order_services_id"), "pet_service_name", Json.s(s, "pet_service_name"),
                        "price", Json.d(s, "price"), "limit_max_number", Json.i(s, "number"), "max_number", Json.i(s, "number")));
            }
            return Json.o("info", Json.o("actual_days", actual, "actual_price", money(perDay * actual), "tips", "提前结束后将按实际寄养天数结算", "other_service", other));
        });
        a.user("FosterSellerOrder/confirm_finish_order", r -> {
            JsonObject o = sellerOrder(st, r);
            if (state(o) != BOARDING) return Api.fail("只有寄养中的订单可以提前结束");
            String used = r.s("foster_order_services_other_list");
            for (JsonElement e : Json.parse(used.isEmpty() ? "[]" : used).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                for (JsonElement se : o.getAsJsonArray("services")) {
                    JsonObject s = se.getAsJsonObject();
                    if (Json.s(s, "foster_order_services_id").equals(Json.s(u, "foster_order_services_id")))
                        s.addProperty("used", Math.max(0, Math.min(Json.i(s, "number"), Json.i(u, "max_number"))));
                }
            }
            int actual = actualDays(o);
            double perDay = 0, svc = 0;
            for (JsonElement e : o.getAsJsonArray("pets")) perDay += Json.d(e.getAsJsonObject(), "pet_price");
            for (JsonElement e : o.getAsJsonArray("services")) svc += Json.d(e.getAsJsonObject(), "price") * Json.i(e.getAsJsonObject(), "used");
            double actualPrice = perDay * actual + svc + Json.d(o, "insure_price") - Json.d(o, "coupon_price");
            double refund = Math.max(0, Json.d(o, "total") - actualPrice);
            o.addProperty("actual_days", actual);
            o.addProperty("refund", refund);
            finish(st, o, Json.d(o, "total") - refund); // the difference goes back the way the order was paid
            return Api.ok("订单已结束");
        });

        // ---------- insurance policies ----------
        a.user("FosterBuyerOrder/get_insurance_policy_info", r -> {
            JsonObject pol = st.insurances.get(r.req("foster_order_insurance_id"));
            if (pol == null) return Api.fail("保单不存在");
            JsonObject o = st.orders.get(Json.s(pol, "foster_order_id"));
            boolean mine = r.me().id.equals(Json.s(pol, "user_id")), seller = o != null && r.me().id.equals(Json.s(o, "seller_id"));
            if (!mine && !seller) return Api.fail("无权查看");
            JsonObject pet = st.pets.containsKey(Json.s(pol, "pet_id")) ? st.renderPet(st.pets.get(Json.s(pol, "pet_id"))) : new JsonObject();
            User sellerU = o == null ? null : st.users.get(Json.s(o, "seller_id"));
            boolean inForce = o != null && Json.i(o, "paid") == 1 && Store.now() >= Json.i(o, "start_ts");
            JsonObject res = Json.o("foster_order_insurance_id", Long.parseLong(Json.s(pol, "foster_order_insurance_id")), "foster_order_id", Json.i(pol, "foster_order_id"),
                    "foster_order_complete_time", o == null ? 0 : Json.i(o, "complete_time"), "agreement_tips", Json.s(st.data.getAsJsonObject("foster"), "insurance_tips"),
                    "is_policy_entry_into_force", inForce ? 1 : 0,
                    "pet_info", Json.o("foster_order_insurance_img1", st.url(Json.s(pol, "foster_order_insurance_img1")), "foster_order_insurance_img2", st.url(Json.s(pol, "foster_order_insurance_img2")),
                            "insured_amount", Json.s(pol, "insured_amount"), "foster_order_insurance_addtime", java.time.Instant.ofEpochSecond(Json.i(pol, "add_time")).atZone(ZONE).toLocalDate().toString(),
                            "insured_tips", "保障期 " + Json.i(pol, "days") + " 天", "pet_birthday", (long) Json.d(pet, "pet_birthday"), "age", Json.s(pet, "age"),
                            "pet_variety", Json.s(pet, "pet_variety"), "pet_name", Json.s(pet, "pet_name"), "pet_gender", Json.s(pet, "pet_gender"),
                            "insurance_policy_entry_into_force_time", o == null ? "" : Json.s(o, "start"), "is_immune", Json.i(pet, "is_immune")),
                    "policy_holder_info", Json.o("seller_tel", sellerU == null ? "" : sellerU.mobile, "seller_username", sellerU == null ? "" : sellerU.realName,
                            "seller_identity_card", sellerU == null ? "" : mask(sellerU.idCard),
                            "foster_order_insurance_identity_card", Json.s(pol, "foster_order_insurance_identity_card"), "foster_order_insurance_tel", Json.s(pol, "foster_order_insurance_tel"),
                            "foster_order_insurance_username", Json.s(pol, "foster_order_insurance_username")));
            return Json.merge(Api.ok(), res);
        });
        a.user("FosterBuyerOrder/edit_insurance_policy", r -> {
            JsonObject pol = st.insurances.get(r.req("foster_order_insurance_id"));
            if (pol == null || !r.me().id.equals(Json.s(pol, "user_id"))) return Api.fail("保单不存在");
            JsonObject o = st.orders.get(Json.s(pol, "foster_order_id"));
            if (o != null && Json.i(o, "paid") == 1 && Store.now() >= Json.i(o, "start_ts")) return Api.fail("保单已生效，不能修改");
            for (String k : new String[]{"foster_order_insurance_username", "foster_order_insurance_identity_card", "foster_order_insurance_tel", "foster_order_insurance_img1", "foster_order_insurance_img2"})
                if (r.has(k)) pol.addProperty(k, r.s(k));
            return Api.ok("保存成功");
        });

        // ---------- weekly pet ranking ----------
        a.op("rankpet/ranklist", r -> {
            int week = r.i("week", 1); // 1 this week, 0 last week (PetRankActivity's tabs; only week 1 canvasses and counts down)
            long end = weekEnd() - (1 - week) * 7L * 86400, start = end - 7L * 86400;
            List<JsonObject> rows = ranking(st, start, end);
            JsonArray top = new JsonArray(), mine = new JsonArray();
            for (int i = 0; i < Math.min(50, rows.size()); i++) top.add(rows.get(i));
            if (r.user != null) for (JsonObject x : rows) if (r.user.id.equals(Json.s(x, "user_id"))) mine.add(x);
            JsonObject rank = st.data.getAsJsonObject("pet_rank");
            JsonArray prizes = new JsonArray();
            for (JsonElement e : rank.getAsJsonArray("prize_list")) {
                JsonObject pz = e.getAsJsonObject().deepCopy();
                pz.addProperty("pic_url", st.url(Json.s(pz, "pic_url")));
                pz.addProperty("pic_small_url", st.url(Json.s(pz, "pic_url")));
                prizes.add(pz);
            }
            String weekDate = java.time.Instant.ofEpochSecond(start).atZone(ZONE).toLocalDate().format(YMD);
            return Json.o("banner", Json.o("banner_id", 1, "banner_link", Json.s(rank, "rule_url"), "banner_name", Json.s(rank, "prize_name"), "banner_url", st.url(Json.s(rank, "banner_url"))),
                    "prize", Json.o("endtime", end, "lasttime", Math.max(0, end - Store.now()), "nowtime", Store.now(), "week_date", Integer.parseInt(weekDate),
                            "week_end", end, "week_start", start, "prize_list", prizes),
                    "rank_all_num", rows.size(), "week_date", weekDate, "my_pet_static", mine, "rank_pet_static", top);
        });
        a.op("FosterFamily/get_share_list", r -> {
            JsonArray l = new JsonArray();
            int i = 0;
            for (JsonElement e : st.ref("rank_share_titles")) l.add(Json.o("title", e.getAsString(), "is_check", i++ == 0));
            return Json.o("list", l);
        });
    }

    // ---------- helpers ----------

    /** Every pet ranked by its score in [start, end) (likes 2, comments 1, votes 3), best first, each with its place. */
    static List<JsonObject> ranking(Store st, long start, long end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.pets.values()) {
            int zan = 0, cmt = 0;
            for (Post x : st.posts.values()) {
                if (x.status != 1 || !Json.s(p, "pet_id").equals(x.petId)) continue;
                if (x.time >= start && x.time < end) zan += x.likes.size();
                for (Store.Comment c : st.commentsOf(x.id)) if (c.time >= start && c.time < end) cmt++;
            }
            int votes = Json.i(p, "_votes_" + start);
            JsonObject row = st.renderPet(p);
            User owner = st.users.get(Json.s(p, "user_id"));
            row.add("user_info", Json.o("avatar", owner == null ? "" : st.url(owner.avatar), "avatar_32", owner == null ? "" : st.url(owner.avatar),
                    "chongyin_id", owner == null ? "" : owner.chongyinId, "nick_name", owner == null ? "" : owner.nick, "user_id", Json.s(p, "user_id")));
            row.add("rank_num", Json.o("week_all_score", String.valueOf(zan * 2 + cmt + votes * 3), "week_comment_num", cmt, "week_h5_piao_num", votes, "week_rank_num", 0, "week_zan_num", zan));
            row.addProperty("_score", zan * 2 + cmt + votes * 3);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject x) -> -Json.i(x, "_score")).thenComparing(x -> Json.s(x, "pet_id")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).getAsJsonObject("rank_num").addProperty("week_rank_num", i + 1);
            rows.get(i).addProperty("pet_rank_num", i + 1);
            rows.get(i).addProperty("pet_rank", i + 1);
            rows.get(i).remove("_score");
        }
        return rows;
    }

    static JsonObject couponOut(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : c.keySet()) if (!k.startsWith("_")) o.add(k, c.get(k));
        o.addProperty("is_use", Json.i(c, "is_use") == 1 ? 1 : 0);
        return o;
    }

    static JsonObject bestCoupon(Store st, User u, double price) {
        JsonObject best = null;
        for (JsonObject c : st.coupons.values()) {
            if (!u.id.equals(Json.s(c, "user_id")) || Json.i(c, "is_use") != 0 || Json.d(c, "use_end_time") < Store.now()) continue;
            if (price < Json.d(c, "limit_money")) continue;
            if (best == null || Json.d(c, "reduce_money") > Json.d(best, "reduce_money")) best = c;
        }
        return best;
    }

    static JsonObject couponBySn(Store st, User u, String sn) {
        for (JsonObject c : st.coupons.values()) if (u.id.equals(Json.s(c, "user_id")) && sn.equals(Json.s(c, "coupon_sn"))) return c;
        return null;
    }

    static boolean offers(JsonObject f, String type) {
        for (JsonElement e : f.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (type.equals(Json.s(s, "type")) && Json.i(s, "is_use") == 1) return true;
        }
        return false;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 && lng1 == 0) return 0;
        double r = Math.toRadians(1), dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double minPrice(JsonObject f) {
        double min = 0;
        for (JsonElement e : f.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.i(s, "service_type") == 1 && Json.i(s, "is_use") == 1 && (min == 0 || Json.d(s, "price") < min)) min = Json.d(s, "price");
        }
        return min;
    }

    /** Whether the service boards the pet: an in-use system service for its type (0: any) whose weight band fits. */
    static boolean boards(JsonObject s, JsonObject pet) {
        return Json.i(s, "service_type") == 1 && Json.i(s, "is_use") == 1
                && (Json.i(s, "pet_type") == 0 || Json.i(s, "pet_type") == Json.i(pet, "pet_type"))
                && (Json.d(s, "max_weight") <= 0 || Json.d(pet, "weight") <= Json.d(s, "max_weight"));
    }

    /** Whether the family boards the pet: one of its services does. */
    static boolean takes(JsonObject f, JsonObject pet) {
        for (JsonElement e : f.getAsJsonArray("services")) if (boards(e.getAsJsonObject(), pet)) return true;
        return false;
    }

    /** Daily price of a pet at a family: the system service for its type whose weight band fits. */
    static double petPrice(JsonObject f, JsonObject pet) {
        double best = 0;
        for (JsonElement e : f.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (boards(s, pet) && (best == 0 || Json.d(s, "price") < best)) best = Json.d(s, "price");
        }
        return best == 0 ? minPrice(f) : best;
    }

    static boolean isComplete(JsonObject pet) {
        return !Json.s(pet, "pet_name").isEmpty() && Json.d(pet, "weight") > 0 && Json.i(pet, "pet_type") > 0;
    }

    static JsonObject familyOut(Store st, JsonObject f, User viewer, double lat, double lng) {
        User owner = st.users.get(Json.s(f, "user_id"));
        JsonArray labels = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.i(s, "is_use") == 1) labels.add(Json.o("name", Json.s(s, "pet_service_name"), "number", 0, "is_satisfied", "", "lable_id", Json.s(s, "type")));
        }
        double dist = distance(lat, lng, Json.d(f, "latitude"), Json.d(f, "longitude"));
        double flat = Json.d(f, "latitude"), flng = Json.d(f, "longitude");
        return Json.o("if_open", Json.i(f, "if_open"), "is_checked", Json.i(f, "check_status"), "is_invitation", Json.i(f, "invitation_code") > 0,
                "latitude", flat, "longitude", flng, "price", (float) minPrice(f), "city", Json.s(f, "city"), "city_code", Json.s(f, "citycode"),
                "contact_address", Json.s(f, "contact_address"), "contact_name", Json.s(f, "contact_name"), "contact_num", Json.s(f, "contact_num"),
                "contact_street", Json.s(f, "contact_street"), "contact_mobile", Json.s(f, "contact_mobile"),
                "distance", lat == 0 && lng == 0 ? "" : String.format("%.1fkm", dist), "lable", labels,
                "user_info", st.renderUser(owner, viewer), "map_image_url", "", "map_h5_url", st.baseUrl + "/map?lat=" + flat + "&lng=" + flng,
                "family_id", Json.s(f, "family_id"), "description", Json.s(f, "description"));
    }

    static int freeNum(Store st, JsonObject f) {
        int n = 0;
        for (JsonObject x : st.families.values()) if (Json.s(f, "my_code").equals(Json.s(x, "invitation_code")) && Json.i(x, "check_status") == 1) n++;
        return n;
    }

    static JsonObject ownFamily(Store st, Req r) {
        JsonObject f = r.has("family_id") ? st.families.get(r.s("family_id")) : st.familyOf(r.me().id);
        if (f == null || !r.me().id.equals(Json.s(f, "user_id"))) throw new Api.Failure(Api.CODE_FAIL, "寄养家庭不存在");
        return f;
    }

    static List<JsonObject> evaluatesOf(Store st, String fid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : st.evaluates.values()) if (fid.equals(Json.s(e, "family_id"))) l.add(e);
        l.sort(Comparator.comparingLong((JsonObject e) -> -(long) Json.d(e, "add_time")).thenComparing(e -> -Integer.parseInt(Json.s(e, "foster_evaluate_id"))));
        return l;
    }

    static JsonObject evaluateOut(Store st, JsonObject e, User viewer) {
        JsonObject rep = e.getAsJsonObject("reply");
        JsonArray names = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("lable_ids"))
            for (JsonElement lb : st.ref("evaluate_labels")) if (id.getAsString().equals(Json.s(lb.getAsJsonObject(), "lable_id"))) names.add(Json.s(lb.getAsJsonObject(), "name"));
        JsonObject fam = st.families.get(Json.s(e, "family_id"));   // target_uid: who may reply (the family's owner)
        return Json.o("foster_evaluate_id", Json.s(e, "foster_evaluate_id"), "add_time", (long) Json.d(e, "add_time"), "target_uid", fam == null ? "" : Json.s(fam, "user_id"), "target_cid", "0",
                "content", Json.s(e, "content"), "is_satisfied", Json.s(e, "is_satisfied"), "lable", names, "user_info", st.renderUser(st.users.get(Json.s(e, "user_id")), viewer),
                "target", rep.size() == 0 ? Json.o("foster_evaluate_id", "", "target_content", "", "target_user_info", Json.o("user_id", ""), "add_time", 0)
                        : Json.o("foster_evaluate_id", Json.s(rep, "foster_evaluate_id"), "target_content", Json.s(rep, "target_content"),
                        "target_user_info", st.renderUser(st.users.get(Json.s(rep, "user_id")), viewer), "add_time", (long) Json.d(rep, "add_time")));
    }

    static final long PAY_WINDOW = 30 * 60; // an unpaid order closes after this many seconds

    /** The order's state, moved on by the clock (unpaid orders close, confirmed ones start, boarding ones end). */
    static int state(JsonObject o) {
        int s = Json.i(o, "state");
        long now = Store.now();
        if (s == UNPAID && now > Json.i(o, "add_time") + PAY_WINDOW) { o.addProperty("state", CANCELLED); o.addProperty("reason", "超时未支付，订单已关闭"); o.addProperty("cancel_time", now); s = CANCELLED; }
        if (s == CONFIRMED && now >= Json.i(o, "start_ts")) { o.addProperty("state", BOARDING); s = BOARDING; }
        if (s == BOARDING && now >= Json.i(o, "end_ts")) { o.addProperty("state", DONE); o.addProperty("complete_time", Json.i(o, "end_ts")); s = DONE; }
        return s;
    }

    static int actualDays(JsonObject o) {
        long d = (Store.now() - Json.i(o, "start_ts")) / 86400 + 1;
        return (int) Math.max(1, Math.min(Json.i(o, "days"), d));
    }

    static void finish(Store st, JsonObject o, double income) {
        o.addProperty("state", DONE);
        o.addProperty("complete_time", Store.now());
        User seller = st.users.get(Json.s(o, "seller_id"));
        double fee = income * st.data.getAsJsonObject("foster").get("platform_fee_rate").getAsDouble();
        seller.balance += income - fee;
        o.addProperty("income", income - fee);
        st.bill(seller, "寄养订单收入 " + Json.s(o, "foster_order_id"), income - fee, 1);
        st.addMsg(Json.s(o, "buyer_id"), 9, "", "", 0, 0, "你的寄养订单已完成，快去评价吧");
    }

    /** Settles boarding orders that ended by the clock (pays the family). */
    static void settle(Store st, JsonObject o) {
        if (state(o) == DONE && Json.i(o, "paid") == 1 && !o.has("income")) {
            long done = Json.i(o, "complete_time");
            finish(st, o, Json.d(o, "total"));
            if (done > 0) o.addProperty("complete_time", done);
        }
    }

    static JsonObject buyerOrder(Store st, Req r) {
        JsonObject o = st.orders.get(r.req("foster_order_id"));
        if (o == null || !r.me().id.equals(Json.s(o, "buyer_id")) || Json.i(o, "buyer_deleted") == 1) throw new Api.Failure(Api.CODE_FAIL, "订单不存在");
        settle(st, o);
        return o;
    }

    static JsonObject sellerOrder(Store st, Req r) {
        JsonObject o = st.orders.get(r.req("foster_order_id"));
        if (o == null || !r.me().id.equals(Json.s(o, "seller_id")) || Json.i(o, "seller_deleted") == 1)
            throw new Api.Failure(Api.CODE_FAIL, "订单不存在");
        settle(st, o);
        return o;
    }

    static String stateName(JsonObject o, boolean buyer) {
        switch (state(o)) {
            case CONFIRMED: return "已接单";
            case CANCELLED: return "已取消";
            case UNPAID: return "待付款";
            case WAIT_FAMILY: return "待接单";
            case BOARDING: return "寄养中";
            default: return buyer && Json.i(o, "is_evaluate") == 0 ? "待评价" : "已完成";
        }
    }

    static JsonObject orderList(Store st, Req r, boolean buyer) {
        int type = r.i("type", 1), wanted = r.has("order_state") ? r.i("order_state", 0) : -1;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : st.orders.values()) {
            if (!r.me().id.equals(Json.s(o, buyer ? "buyer_id" : "seller_id"))) continue;
            if (Json.i(o, buyer ? "buyer_deleted" : "seller_deleted") == 1) continue;
            settle(st, o);
            int s = state(o);
            boolean keep;
            if (type == 3) keep = s == WAIT_FAMILY || s == CONFIRMED;
            else if (type == 2) keep = s == DONE && Json.i(o, "is_evaluate") == 0;
            else keep = wanted <= 0 || s == wanted;
            if (keep) l.add(o);
        }
        l.sort(Comparator.comparingInt((JsonObject o) -> -Integer.parseInt(Json.s(o, "foster_order_id"))));
        return Api.page(r, l, 10, o -> {
            JsonObject d = orderDetail(st, o);
            User other = st.users.get(Json.s(o, buyer ? "seller_id" : "buyer_id"));
            return Json.o("foster_order_id", Integer.parseInt(Json.s(o, "foster_order_id")), "foster_order_state", state(o), "foster_order_state_name", stateName(o, buyer),
                    "foster_order_total_price", money(Json.d(o, "total")), "foster_order_compensate_price", "0.00", "foster_order_is_evaluate", Json.i(o, "is_evaluate"),
                    "is_24_show_cancel_button", Json.i(d, "is_24_show_cancel_button"),
                    "user_info", Json.o("avatar", other == null ? "" : st.url(other.avatar), "nick_name", other == null ? "" : other.nick, "user_id", other == null ? "" : other.id,
                            "foster_order_home_iphone", buyer ? familyPhone(st, o) : Json.s(o, "contacts_tel")),
                    "other_services_list", d.get("other_services_list"), "pet_list", d.get("pet_list"));
        });
    }

    static String familyPhone(Store st, JsonObject o) {
        JsonObject f = st.families.get(Json.s(o, "family_id"));
        return f == null ? "" : Json.s(f, "contact_mobile");
    }

    static JsonObject orderDetail(Store st, JsonObject o) {
        int s = state(o);
        User buyer = st.users.get(Json.s(o, "buyer_id")), seller = st.users.get(Json.s(o, "seller_id"));
        JsonObject f = st.families.get(Json.s(o, "family_id"));
        JsonArray pets = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("pets")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = st.pets.containsKey(Json.s(line, "pet_id")) ? st.renderPet(st.pets.get(Json.s(line, "pet_id"))) : new JsonObject();
            String ins = Json.s(line, "foster_order_insurance_id");
            pets.add(Json.o("pet_id", Json.s(line, "pet_id"), "pet_img", Json.s(p, "pet_img"), "pet_name", Json.s(p, "pet_name"), "pet_type_name", Json.s(p, "pet_type_name"),
                    "foster_order_services_unit_price", money(Json.d(line, "pet_price")), "foster_order_services_days", Json.i(o, "days"),
                    "foster_order_insurance_id", ins.isEmpty() ? 0L : Long.parseLong(ins), "is_sterilization", Json.i(p, "is_sterilization"), "is_immune", Json.i(p, "is_immune"),
                    "is_insurance", "0".equals(ins) || ins.isEmpty() ? 0 : 1, "foster_order_state", s, "foster_order_start_time", Json.i(o, "start_ts"), "foster_order_end_time", Json.i(o, "end_ts")));
        }
        JsonArray svcs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject();
            svcs.add(Json.o("foster_order_services_unit_price", money(Json.d(sv, "price")), "foster_order_services_days", Json.i(sv, "used"),
                    "foster_order_services_other_name", Json.s(sv, "pet_service_name")));
        }
        long now = Store.now();
        long receiptDown = Json.i(o, "add_time") + PAY_WINDOW - now;
        return Json.o("foster_order_remarks", Json.s(o, "remarks"), "foster_order_user_name", Json.s(o, "contacts_name"), "foster_order_iphone", Json.s(o, "contacts_tel"),
                "foster_order_urgent_user_name", Json.s(o, "urgent_name"), "foster_order_urgent_iphone", Json.s(o, "urgent_tel"), "foster_order_state", s,
                "contact_tel_tips", "如有问题请联系平台客服", "contact_tel", "13000000000", "foster_order_is_evaluate", Json.i(o, "is_evaluate"),
                "seller_user_info", Json.o("user_id", seller == null ? "" : seller.id, "avatar", seller == null ? "" : st.url(seller.avatar), "nick_name", seller == null ? "" : seller.nick,
                        "address", f == null ? "" : Json.s(f, "city") + Json.s(f, "contact_address") + Json.s(f, "contact_street"), "foster_order_home_iphone", familyPhone(st, o)),
                "buy_user_info", Json.o("user_id", buyer == null ? "" : buyer.id, "nick_name", buyer == null ? "" : buyer.nick, "avatar", buyer == null ? "" : st.url(buyer.avatar)),
                "is_24_show_cancel_button", s == BOARDING && now < Json.i(o, "start_ts") + 86400 ? 1 : 0,
                "working_hours_tips", "", "determine_receipt_notice_tips", "请在确认宠物到家后接单", "other_services_list", svcs, "pet_list", pets,
                "open_insure_state", Json.d(o, "insure_price") > 0 ? 1 : 0,
                "order_info", Json.o("foster_order_id", Integer.parseInt(Json.s(o, "foster_order_id")), "pet_sum", pets.size(),
                        "foster_order_total_price", money(Json.d(o, "total")), "coupon_price", money(Json.d(o, "coupon_price")),
                        "foster_care_total_price", money(Json.d(o, "care_price")), "foster_order_end_time", Json.i(o, "end_ts"),
                        "foster_order_actual_days", Json.i(o, "actual_days"), "foster_order_service_price", money(Json.d(o, "service_price")),
                        "foster_order_compensate_price", "0.00", "insurance_policy_buy_price", money(Json.d(o, "insure_price")), "insurance_policy_seller_price", "0.00",
                        "foster_order_income_price", money(Json.d(o, "income")), "foster_order_actual_price", money(Json.d(o, "total") - Json.d(o, "refund")),
                        "foster_order_refund_price", money(Json.d(o, "refund")), "foster_order_confirm_receipt_time", Json.i(o, "confirm_time"),
                        "foster_order_confirm_receipt_time_down", Math.max(0, receiptDown), "foster_order_cancel_time", Json.i(o, "cancel_time"),
                        "foster_order_add_time", Json.i(o, "add_time"), "foster_order_service_agreement", 1, "foster_order_reason_str", Json.s(o, "reason"),
                        "foster_order_start_time", Json.i(o, "start_ts"), "foster_order_complete_time", Json.i(o, "complete_time")));
    }

    static JsonObject reasons(Store st, String key) {
        JsonArray l = new JsonArray();
        int i = 0;
        for (JsonElement e : st.ref(key)) l.add(Json.o("reason_id", Json.s(e.getAsJsonObject(), "reason_id"), "name", Json.s(e.getAsJsonObject(), "name"), "is_check", i++ == 0));
        return Json.o("list", l);
    }

    static JsonObject cancel(Store st, Req r, JsonObject o, String reasonKey, boolean buyer) {
        int s = state(o);
        if (!(s == UNPAID || s == WAIT_FAMILY || s == CONFIRMED || (s == BOARDING && Store.now() < Json.i(o, "start_ts") + 86400)))
            return Api.fail("当前状态不能取消订单");
        if (!buyer && s == UNPAID) return Api.fail("当前状态不能取消订单");
        String reason = "";
        for (JsonElement e : st.ref(reasonKey)) if (r.s("reason_id").equals(Json.s(e.getAsJsonObject(), "reason_id"))) reason = Json.s(e.getAsJsonObject(), "name");
        if (reason.isEmpty()) return Api.fail("请选择取消原因");
        if (r.has("remarks")) reason += "：" + r.s("remarks");
        o.addProperty("state", CANCELLED);
        o.addProperty("reason", (buyer ? "宠物主人取消：" : "寄养家庭取消：") + reason);
        o.addProperty("cancel_time", Store.now());
        if (!Json.s(o, "coupon_sn").isEmpty()) {
            JsonObject c = couponBySn(st, st.users.get(Json.s(o, "buyer_id")), Json.s(o, "coupon_sn"));
            if (c != null) { c.addProperty("is_use", 0); c.addProperty("use_time", 0); c.addProperty("order_id", 0); }
        }
        // A paid order is refunded in full through the way it was paid (not into the wallet).
        if (Json.i(o, "paid") == 1) o.addProperty("refund", Json.d(o, "total"));
        st.addMsg(Json.s(o, buyer ? "seller_id" : "buyer_id"), 9, "", "", 0, 0, "订单 " + Json.s(o, "foster_order_id") + " 已取消：" + reason);
        return Api.ok("订单已取消");
    }

    static JsonObject delOrder(Store st, JsonObject o, String flag) {
        int s = state(o);
        if (s != CANCELLED && s != DONE) return Api.fail("只能删除已取消或已完成的订单");
        o.addProperty(flag, 1);
        return Api.ok("删除成功");
    }

    /** Marks an order paid (what the payment provider's notification does on the real server). */
    static boolean markPaid(Store st, String orderId) {
        JsonObject o = st.orders.get(orderId);
        if (o == null || state(o) != UNPAID) return false;
        o.addProperty("paid", 1);
        o.addProperty("state", WAIT_FAMILY);
        o.addProperty("pay_time", Store.now());
        if (!Json.s(o, "coupon_sn").isEmpty()) {
            JsonObject c = couponBySn(st, st.users.get(Json.s(o, "buyer_id")), Json.s(o, "coupon_sn"));
            if (c != null) { c.addProperty("is_use", 1); c.addProperty("use_time", Store.now()); c.addProperty("order_id", Integer.parseInt(orderId)); }
        }
        st.addMsg(Json.s(o, "seller_id"), 9, "", "", 0, 0, "你有新的寄养订单待接单，订单号 " + orderId);
        return true;
    }

    static String mask(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }
}
