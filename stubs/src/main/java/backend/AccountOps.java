// Local stand-in for the app's backend (the real server can't be had): wallet (real-name check,
// payment password, balance, bill, Alipay binding, withdrawal; the older bank-card wallet), pets and
// pet tags, pet types, receiving addresses and districts, switches, the update check.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Api.Req;
import backend.Store.User;

/**
 * Registers request handlers on the Api that read and change the shared in-memory Store and its
 * User records, then answer with JSON objects built by Json.o, or with Api.ok and Api.fail. The
 * handlers cover the update check, feedback, notification switches, the real-name check with an ID
 * check digit, and the payment password. The password can be changed only within 600 seconds of
 * verifying the old password or the identity. Withdrawals move the amount from balance into the
 * withdrawing and total fields and add a bill. Bank cards are kept in a hidden array inside the
 * user's switches object. Pets, pet tags, pet types, districts and receiving addresses are also
 * handled here.
 */
final class AccountOps {
    private AccountOps() {}

    /** The update check (POST to the update host, or setting/version_info): the release in data.json if newer than app_version. */
    static JsonObject versionInfo(Store st, Map<String, String> form) {
        String v = form.getOrDefault("app_version", "");
        JsonObject rel = st.data.getAsJsonObject("app_release");
        if (newer(Json.s(rel, "new_version"), v))
            return Json.o("code", 0, "message", "发现新版本", "info", Json.o("new_version", Json.s(rel, "new_version"), "apk_file_url", st.url(Json.s(rel, "apk_file_url")),
                    "update_log", Json.s(rel, "update_log"), "target_size", "", "prompt", "", "constraint", Json.i(rel, "constraint")));
        return Json.o("code", Api.CODE_FAIL, "message", "已是最新版本",
                "info", Json.o("new_version", v, "apk_file_url", "", "update_log", "", "target_size", "", "prompt", "", "constraint", 0));
    }

    /** Whether dotted version a is above b (2.3.0 > 2.2.9). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** Checks an 18-digit resident ID number (GB 11643 check digit). */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    static void register(Api a) {
        Store st = a.st;
        a.op("setting/version_info", r -> versionInfo(st, r.p));
        a.user("setting/feedback", r -> {
            if (r.s("content").trim().isEmpty()) return Api.fail("请输入反馈内容");
            st.reports.add(Json.o("id", st.nextId(), "kind", "feedback", "user_id", r.me().id, "time", Store.now(),
                    "content", r.s("content"), "target_id", r.s("id"), "type", r.s("type")));
            return Api.ok("提交成功");
        });

        // ---------- switches ----------
        a.user("setting/set_switch", r -> {
            JsonObject sw = r.me().switches;
            for (String k : new String[]{"system", "comment", "collect", "like", "propell", "play"})
                if (r.has(k)) sw.addProperty(k, r.i(k, 1));
            return Json.o("switch", Json.o("id", r.me().id, "system", Json.i(sw, "system"), "comment", Json.i(sw, "comment"), "collect", Json.i(sw, "collect"),
                    "like", Json.i(sw, "like"), "propell", Json.i(sw, "propell"), "play", Json.i(sw, "play")));
        });

        // ---------- real-name check, payment password ----------
        a.user("user/user_authentication_info", r -> {
            User u = r.me();
            return Json.o("user_authentication_type", u.authType, "info", Json.o("certificate", FosterOps.mask(u.idCard), "true_name", u.realName,
                    "certificate_positive_https", st.url(u.idImg1), "certificate_back_https", st.url(u.idImg2), "certificate_hold_https", ""));
        });
        Api.Op auth = r -> {
            User u = r.me();
            if (u.authType == 2) return Api.fail("已通过实名认证");
            String name = r.req("true_name"), id = r.req("certificate");
            for (User x : st.users.values()) if (x != u && x.authType == 2 && id.equalsIgnoreCase(x.idCard)) return Api.fail("该证件已被认证");
            u.realName = name; u.idCard = id.toUpperCase();
            u.idImg1 = r.s("certificate_positive"); u.idImg2 = r.s("certificate_back");
            u.authType = validIdCard(id) && name.length() >= 2 ? 2 : 3;
            st.addMsg(u.id, 9, "", "", 0, 0, u.authType == 2 ? "实名认证已通过" : "实名认证未通过：证件信息有误");
            if (u.authType == 2) {
                JsonObject f = st.familyOf(u.id);
                if (f != null && Json.i(f, "check_status") == 0 && Json.i(f, "apply_time") > 0) {
                    f.addProperty("check_status", 1);
                    st.addMsg(u.id, 9, "", "", 0, 0, "你的寄养家庭申请已通过");
                }
            }
            return Json.o("code", u.authType == 2 ? 0 : Api.CODE_FAIL, "message", u.authType == 2 ? "认证成功" : "认证失败，请核对姓名和证件号",
                    "user_authentication_type", u.authType);
        };
        a.user("user/user_authentication", auth);
        a.user("user/user_authentication_update", auth);
        a.user("user/verification_information", r -> {
            User u = r.me();
            if (u.authType != 2) return Api.fail("请先完成实名认证");
            if (!r.s("true_name").equals(u.realName) || !r.s("certificate").equalsIgnoreCase(u.idCard)) return Api.fail("身份信息不一致");
            u.switches.addProperty("_pwd_reset_ok", Store.now());
            return Api.ok("验证成功");
        });
        a.user("user/verification_pay_pwd", r -> {
            User u = r.me();
            if (u.payPwd.isEmpty()) return Api.fail("尚未设置支付密码");
            if (!u.payPwd.equalsIgnoreCase(r.s("primary_pay_pwd"))) return Api.fail("支付密码错误");
            u.switches.addProperty("_pwd_reset_ok", Store.now());
            return Api.ok("验证成功");
        });
        a.user("user/update_pay_pwd", r -> {
            User u = r.me();
            String pwd = r.req("new_pay_pwd");
            if (!pwd.matches("[0-9a-fA-F]{32}")) return Api.fail("密码格式不正确");
            boolean verified = Store.now() - Json.i(u.switches, "_pwd_reset_ok") < 600;
            if (!u.payPwd.isEmpty() && !verified) return Api.fail("请先验证原支付密码或身份信息");
            u.payPwd = pwd.toLowerCase();
            u.switches.addProperty("_pwd_reset_ok", 0);
            return Api.ok("支付密码设置成功");
        });

        // ---------- wallet ----------
        a.user("wallet/wallet_info", r -> wallet(st, r.me()));
        a.user("alipay/account_auth_string", r -> Json.o("request_sign", "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&target_id=" + r.me().id + "&sign=stub"));
        a.user("alipay/bind_user_id", r -> {
            String id = r.req("alipay_user_id");
            r.me().alipayUserId = id;
            return Api.ok("绑定成功");
        });
        a.user("wallet/withdraw_money", r -> {
            User u = r.me();
            double money = r.d("money");
            if (u.authType != 2) return Api.fail("请先完成实名认证");
            if (u.alipayUserId.isEmpty()) return Api.fail("请先绑定支付宝");
            if (money < 25 || money > 800) return Api.fail("单次提现金额需在25-800元之间");
            if (todayWithdrawals(u) >= 1) return Api.fail("每天只能提现一次");
            boolean needPwd = !(u.withdrawnTotal == 0 && money <= 100);
            if (needPwd) {
                if (u.payPwd.isEmpty()) return Api.fail("请先设置支付密码");
                if (!u.payPwd.equalsIgnoreCase(r.s("pwd"))) return Api.fail("支付密码错误");
            }
            if (money > u.balance) return Api.fail("余额不足");
            u.balance -= money;
            u.withdrawing += money;
            u.withdrawnTotal += money;
            u.withdrawCount++;
            st.bill(u, "提现到支付宝", money, 2);
            u.bills.get(0).addProperty("state_name", "处理中");
            u.bills.get(0).addProperty("_withdraw", 1);
            return Api.ok("提现申请已提交");
        });
        a.user("alipay/withdraw_detail", r -> Api.page(r, r.me().bills, 10, b -> b));

        // ---------- the older bank-card wallet ----------
        a.user("bank/get_user_status", r -> Json.o("user_authentication_type", r.me().authType, "is_pay_pwd", r.me().payPwd.isEmpty() ? 0 : 1,
                "is_bind_bank", bankCards(r.me()).size() > 0 ? 1 : 0));
        a.user("bank/wallet_info", r -> wallet(st, r.me()));
        a.op("bank/bank_list", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("banks")) l.add(e);
            return Json.o("list", l);
        });
        a.user("bank/bind_bank_card", r -> {
            User u = r.me();
            String num = r.req("bank_card_number").replace(" ", "");
            if (!num.matches("\\d{12,19}")) return Api.fail("银行卡号不正确");
            String name = "";
            for (JsonElement e : st.ref("banks")) if (r.s("bank_id").equals(Json.s(e.getAsJsonObject(), "bank_id"))) name = Json.s(e.getAsJsonObject(), "bank_name");
            if (name.isEmpty()) return Api.fail("请选择银行");
            JsonObject card = Json.o("bank_card_id", st.nextId(), "real_name", r.s("real_name"), "bank_type", r.s("bank_type"), "bank_card_number", num,
                    "bank_open_area", r.s("bank_open_area"), "bank_id", r.s("bank_id"), "bank_name", name, "bank_branch", r.s("bank_branch"),
                    "bank_card_tail", num.substring(num.length() - 4));
            bankCards(u).add(card);
            return Api.ok("绑定成功");
        });
        a.user("bank/bank_card_list", r -> {
            JsonArray cards = bankCards(r.me());
            return Json.o("code", cards.size() > 0 ? 0 : Api.CODE_EMPTY, "message", cards.size() > 0 ? "成功" : "暂无银行卡", "list", cards);
        });
        a.user("bank/bank_detail", r -> {
            for (JsonElement e : bankCards(r.me())) if (r.s("bank_card_id").equals(Json.s(e.getAsJsonObject(), "bank_card_id"))) return Json.o("bank_info", e);
            return Api.fail("银行卡不存在");
        });
        a.user("bank/unbind_bank_card", r -> {
            JsonArray cards = bankCards(r.me());
            for (int i = 0; i < cards.size(); i++)
                if (r.s("bank_card_id").equals(Json.s(cards.get(i).getAsJsonObject(), "bank_card_id"))) { cards.remove(i); return Api.ok("解绑成功"); }
            return Api.fail("银行卡不存在");
        });
        a.user("bank/withdraw_money", r -> {
            User u = r.me();
            double money = r.d("money");
            boolean found = false;
            for (JsonElement e : bankCards(u)) if (r.s("bank_card_id").equals(Json.s(e.getAsJsonObject(), "bank_card_id"))) found = true;
            if (!found) return Api.fail("请选择银行卡");
            if (money <= 0 || money > u.balance) return Api.fail("余额不足");
            u.balance -= money; u.withdrawing += money; u.withdrawnTotal += money; u.withdrawCount++;
            st.bill(u, "提现到银行卡", money, 2);
            return Api.ok("提现申请已提交");
        });
        a.user("bank/withdraw_detail", r -> Api.page(r, r.me().bills, 10, b -> b));

        // ---------- pet types ----------
        a.op("pet/pet_type", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("pet_types")) l.add(Json.o("pet_id", Json.i(e.getAsJsonObject(), "pet_type"), "type_name", Json.s(e.getAsJsonObject(), "type_name")));
            return Json.o("list", l);
        });
        a.op("pet/type_variety", r -> {
            JsonObject type = petType(st, r.i("type_id", 0));
            if (type == null) return Api.fail("宠物类型不存在");
            java.util.TreeMap<String, JsonArray> groups = new java.util.TreeMap<>();
            for (JsonElement e : type.getAsJsonArray("varieties")) {
                JsonObject v = e.getAsJsonObject();
                groups.computeIfAbsent(Json.s(v, "initial"), k -> new JsonArray())
                        .add(Json.o("pet_variety_id", Json.i(v, "pet_variety_id"), "pet_variety_name", Json.s(v, "pet_variety_name")));
            }
            JsonArray l = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) l.add(Json.o("title", g.getKey(), "pet_variety", g.getValue()));
            return Json.o("list", l);
        });

        // ---------- pets ----------
        a.op("pet/pet_list", r -> {
            User u = r.has("user_id") ? st.users.get(r.s("user_id")) : r.user;
            if (u == null) return r.has("user_id") ? Api.fail("用户不存在") : Json.o("code", Api.CODE_LOGIN, "message", "请先登录");
            List<JsonObject> pets = st.petsOf(u.id);
            for (JsonObject p : pets) { p.addProperty("is_use", 1); p.addProperty("update_date", Json.i(p, "update_date")); }
            return Api.page(r, pets, 50, p -> p);
        });
        a.op("pet/pet_info", r -> {
            JsonObject p = st.pets.get(r.req("pet_id"));
            return p == null ? Api.fail("宠物不存在") : Json.o("pet_info", st.renderPet(p));
        });
        a.user("Pet/pet_add", r -> savePet(st, r, null));
        a.user("pet/pet_save", r -> {
            JsonObject p = st.pets.get(r.req("pet_id"));
            if (p == null || !r.me().id.equals(Json.s(p, "user_id"))) return Api.fail("宠物不存在");
            return savePet(st, r, p);
        });
        a.user("pet/pet_delete", r -> {
            JsonObject p = st.pets.get(r.req("pet_id"));
            if (p == null || !r.me().id.equals(Json.s(p, "user_id"))) return Api.fail("宠物不存在");
            for (JsonObject o : st.orders.values()) {
                int s = FosterOps.state(o);
                if (s != FosterOps.CANCELLED && s != FosterOps.DONE)
                    for (JsonElement e : o.getAsJsonArray("pets")) if (Json.s(p, "pet_id").equals(Json.s(e.getAsJsonObject(), "pet_id"))) return Api.fail("该宠物有进行中的寄养订单");
            }
            st.pets.remove(Json.s(p, "pet_id"));
            for (Store.Post x : st.posts.values()) if (x.petId.equals(Json.s(p, "pet_id"))) x.petId = "";
            return Api.ok("删除成功");
        });

        // ---------- pet anti-loss tags ----------
        a.user("pet/get_license_one", r -> {
            int left = st.data.getAsJsonObject("license").get("stock").getAsInt() - st.licenses.size();
            if (left <= 0) return Api.fail("防丢牌已领完");
            String code = "CY" + (100000 + st.licenses.size() + 1);
            return Json.o("license_code", code, "license_count", left);
        });
        a.user("pet/license_edit", r -> {
            JsonObject pet = st.pets.get(r.req("pet_info_id"));
            if (pet == null || !r.me().id.equals(Json.s(pet, "user_id"))) return Api.fail("宠物不存在");
            String code = r.req("license_code");
            String id = code.startsWith("CY") ? code.substring(2) : code;
            JsonObject lic = st.licenses.get(id);
            if (lic == null) {
                lic = Json.o("pet_license_id", id, "pet_license_islose", 0, "pet_license_is_bind", 1, "pet_license_is_bind_mobile", r.me().mobile.isEmpty() ? 0 : 1,
                        "pet_license_bind_mobile", r.me().mobile, "pet_license_links", st.baseUrl + "/license?id=" + id);
                st.licenses.put(id, lic);
            } else if (!Json.s(lic, "pet_id").equals(Json.s(pet, "pet_id")) && !Json.s(lic, "pet_id").isEmpty()) return Api.fail("该防丢牌已绑定其他宠物");
            lic.addProperty("pet_id", Json.s(pet, "pet_id"));
            for (String k : new String[]{"pet_license_name", "pet_license_tel", "pet_license_money_reward", "pet_license_content", "pet_license_img"})
                if (r.p.containsKey(k)) lic.addProperty(k, r.s(k));
            pet.addProperty("pet_license_id", id);
            return Api.ok("保存成功");
        });
        a.op("pet/license_show", r -> {
            JsonObject lic = st.licenses.get(r.req("pet_license_id"));
            if (lic == null) return Api.fail("防丢牌不存在");
            JsonObject info = lic.deepCopy();
            info.addProperty("pet_license_img", st.url(Json.s(lic, "pet_license_img")));
            JsonObject pet = st.pets.get(Json.s(lic, "pet_id"));
            return Json.o("pet_info", pet == null ? new JsonObject() : st.renderPet(pet), "pet_license_info", info);
        });
        a.user("pet/license_belost", r -> {
            JsonObject lic = st.licenses.get(r.req("pet_license_id"));
            if (lic == null) return Api.fail("防丢牌不存在");
            JsonObject pet = st.pets.get(Json.s(lic, "pet_id"));
            if (pet == null || !r.me().id.equals(Json.s(pet, "user_id"))) return Api.fail("无权操作");
            lic.addProperty("pet_license_islose", r.i("pet_license_islose", 0) == 1 ? 1 : 0);
            return Api.ok(Json.i(lic, "pet_license_islose") == 1 ? "已开启走失模式" : "已关闭走失模式");
        });

        // ---------- addresses, districts ----------
        a.op("user/district_list", r -> {
            String parent = r.has("district_id") ? r.s("district_id") : "1";
            JsonArray l = new JsonArray();
            for (JsonElement e : st.ref("districts")) {
                JsonObject d = e.getAsJsonObject();
                if (parent.equals(Json.s(d, "parent_id"))) l.add(Json.o("district_id", Json.i(d, "district_id"), "district_name", Json.s(d, "district_name")));
            }
            return Json.o("code", l.size() > 0 ? 0 : Api.CODE_EMPTY, "message", l.size() > 0 ? "成功" : "没有下级地区", "data", l);
        });
        a.user("user/address_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ad : st.addresses.values()) if (r.me().id.equals(Json.s(ad, "user_id"))) l.add(addressOut(st, ad));
            l.sort((x, y) -> Json.i(y, "is_default") - Json.i(x, "is_default"));
            return Api.page(r, l, 50, x -> x);
        });
        a.user("user/add_address", r -> saveAddress(st, r, null));
        a.user("user/edit_address", r -> {
            JsonObject ad = st.addresses.get(r.req("id"));
            if (ad == null || !r.me().id.equals(Json.s(ad, "user_id"))) return Api.fail("地址不存在");
            return saveAddress(st, r, ad);
        });
        a.user("user/del_address", r -> {
            JsonObject ad = st.addresses.get(r.req("id"));
            if (ad == null || !r.me().id.equals(Json.s(ad, "user_id"))) return Api.fail("地址不存在");
            st.addresses.remove(r.s("id"));
            return Api.ok("删除成功");
        });
    }

    // ---------- helpers ----------

    static JsonObject wallet(Store st, User u) {
        double trading = 0;
        for (JsonObject o : st.orders.values()) if (u.id.equals(Json.s(o, "seller_id"))) FosterOps.settle(st, o);
        for (JsonObject o : st.orders.values())
            if (u.id.equals(Json.s(o, "seller_id")) && Json.i(o, "paid") == 1) {
                int s = FosterOps.state(o);
                if (s == FosterOps.WAIT_FAMILY || s == FosterOps.CONFIRMED || s == FosterOps.BOARDING) trading += Json.d(o, "total");
            }
        return Json.o("balance", FosterOps.money(u.balance), "cumulative_amount_state", u.withdrawnTotal > 0 ? 1 : 0,
                "cumulative_cash_count", todayWithdrawals(u), "is_bind_alipay", u.alipayUserId.isEmpty() ? 0 : 1,
                "is_pay_pwd", u.payPwd.isEmpty() ? 0 : 1, "trading_money", FosterOps.money(trading), "user_authentication_type", u.authType,
                "withdrawing_money", FosterOps.money(u.withdrawing));
    }

    static int todayWithdrawals(User u) {
        long dayStart = java.time.LocalDate.now(FosterOps.ZONE).atStartOfDay(FosterOps.ZONE).toEpochSecond();
        int n = 0;
        for (JsonObject b : u.bills) if (Json.i(b, "_withdraw") == 1 && Json.d(b, "create_time") >= dayStart) n++;
        return n;
    }

    static JsonArray bankCards(User u) {
        if (!u.switches.has("_bank_cards")) u.switches.add("_bank_cards", new JsonArray());
        return u.switches.getAsJsonArray("_bank_cards");
    }

    static JsonObject petType(Store st, int type) {
        for (JsonElement e : st.ref("pet_types")) if (Json.i(e.getAsJsonObject(), "pet_type") == type) return e.getAsJsonObject();
        return null;
    }

    static JsonObject savePet(Store st, Req r, JsonObject p) {
        boolean isNew = p == null;
        if (isNew) {
            if (r.s("pet_name").isEmpty()) return Api.fail("请填写宠物名字");
            String id = st.nextId();
            p = Json.o("pet_id", id, "user_id", r.me().id, "create_date", Store.now(), "is_show", 1, "is_insure_allow", 1, "pet_rank", 0, "pet_license_id", "");
        }
        for (String k : new String[]{"pet_img", "pet_name"}) if (r.p.containsKey(k) && !r.s(k).isEmpty()) p.addProperty(k, r.s(k));
        for (String k : new String[]{"pet_gender", "pet_type", "pet_constellation", "is_insurance", "is_sterilization", "is_immune"})
            if (r.has(k)) p.addProperty(k, r.i(k, 0));
        for (String k : new String[]{"pet_birthday", "immune_date"}) if (r.has(k)) p.addProperty(k, (long) r.d(k));
        if (r.has("weight")) p.addProperty("weight", (float) r.d("weight"));
        JsonObject type = petType(st, Json.i(p, "pet_type"));
        p.addProperty("pet_type_name", type == null ? "" : Json.s(type, "type_name"));
        if (r.has("pet_variety_id")) {
            p.addProperty("pet_variety_id", r.s("pet_variety_id"));
            String name = "";
            if (type != null) for (JsonElement e : type.getAsJsonArray("varieties"))
                if (r.s("pet_variety_id").equals(Json.s(e.getAsJsonObject(), "pet_variety_id"))) name = Json.s(e.getAsJsonObject(), "pet_variety_name");
            p.addProperty("pet_variety", name);
        }
        if (!p.has("pet_variety")) { p.addProperty("pet_variety", ""); p.addProperty("pet_variety_id", ""); }
        if (!p.has("pet_img")) p.addProperty("pet_img", "");
        p.addProperty("update_date", Store.now());
        st.pets.put(Json.s(p, "pet_id"), p);
        return Json.o("code", 0, "message", isNew ? "添加成功" : "保存成功", "pet_id", Json.s(p, "pet_id"), "pet_info", st.renderPet(p));
    }

    static String districtName(Store st, String id) {
        for (JsonElement e : st.ref("districts")) if (id.equals(Json.s(e.getAsJsonObject(), "district_id"))) return Json.s(e.getAsJsonObject(), "district_name");
        return "";
    }

    static JsonObject addressOut(Store st, JsonObject ad) {
        JsonObject o = Json.o("id", Json.s(ad, "id"), "name", Json.s(ad, "name"), "phone_number", Json.s(ad, "phone_number"),
                "address_array", ad.getAsJsonArray("address_array"), "post_code", "", "is_default", Json.i(ad, "is_default"));
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : ad.getAsJsonArray("address_array")) sb.append(districtName(st, e.getAsString()));
        o.addProperty("location", sb.toString());   // the region, as the edit screen and the list show it
        o.addProperty("address", Json.s(ad, "address_detail"));
        return o;
    }

    static JsonObject saveAddress(Store st, Req r, JsonObject ad) {
        if (r.s("name").isEmpty() || r.s("phone_number").isEmpty() || r.s("address_detail").isEmpty()) return Api.fail("请填写完整的收货信息");
        JsonArray arr = new JsonArray();
        for (JsonElement e : Json.parse(r.s("address_array").isEmpty() ? "[]" : r.s("address_array")).getAsJsonArray()) {
            if (districtName(st, e.getAsString()).isEmpty()) return Api.fail("地区不正确");
            arr.add(e.getAsString());
        }
        if (arr.size() == 0) return Api.fail("请选择所在地区");
        if (ad == null) { ad = Json.o("id", st.nextId(), "user_id", r.me().id); st.addresses.put(Json.s(ad, "id"), ad); }
        ad.addProperty("name", r.s("name"));
        ad.addProperty("phone_number", r.s("phone_number"));
        ad.addProperty("address_detail", r.s("address_detail"));
        ad.add("address_array", arr);
        boolean def = r.i("default_address", 0) == 1;
        boolean first = true;
        for (JsonObject x : st.addresses.values()) if (x != ad && r.me().id.equals(Json.s(x, "user_id"))) first = false;
        if (def || first) for (JsonObject x : st.addresses.values()) if (r.me().id.equals(Json.s(x, "user_id"))) x.addProperty("is_default", 0);
        ad.addProperty("is_default", def || first ? 1 : Json.i(ad, "is_default"));
        return Json.o("code", 0, "message", "保存成功", "id", Json.s(ad, "id"));
    }
}
