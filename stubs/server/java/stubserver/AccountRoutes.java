// Stand-in for the app's server, which can't be had here: accounts and the "mine" tab (SMS codes,
// register, login, passwords, gesture lock, tickets, certification and bank card, 证通宝, customer
// managers, invited friends, version info).
package stubserver;

import static stubserver.Core.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {

    /** SMS codes by purpose and phone ("reg:138..." or "pwd:138..."), and the checked ones. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Set<String> CHECKED = new HashSet<>();
    /** Tickets (TGT) handed out for the partner web pages, and whose they are. */
    static final Map<String, User> TICKETS = new HashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        on(r -> sendCode(r, "reg"), "/app/user/getAuthCode");
        on(r -> checkCode(r, "reg"), "/app/user/checkAuthCode");
        on(r -> sendCode(r, "pwd"), "/app/user/getMobileCode");
        on(r -> checkCode(r, "pwd"), "/app/user/checkMobileCode");
        on(AccountRoutes::registerUser, "/app/user/register");
        on(AccountRoutes::login, "/app/user/doLogin");
        on(AccountRoutes::resetPassword, "/app/user/updatepassword");
        on(AccountRoutes::changePassword, "/app/user/updpassword");
        on(AccountRoutes::gesture, "/app/user/updgestureciphe");
        on(r -> {
            user(r);
            SESSIONS.remove(r.t("sessionId"));
            return ok("退出成功", null);
        }, "/app/user/logout");
        on(r -> ok(section("version")), "/appversion/appVersionInfo");
        on(AccountRoutes::ticket, "/app/user/getTicket");

        on(r -> {
            User u = user(r);
            return ok(obj("userName", u.userName, "idNo", u.idNo, "idType", u.idType));
        }, "/bankcard/certificationQuery");
        on(r -> ok(arr("bankProvinces")), "/bankcard/getProvinceCityAll");
        on(r -> ok(section("bankCodes")), "/bankcard/coreBankCode");
        on(AccountRoutes::bindCard, "/bankcard/bindCard");
        on(r -> {
            User u = user(r);
            return u.card == null ? fail(20000, "您还未绑定银行卡") : ok(u.card);
        }, "/bankcard/bindCardQuery");

        on(r -> {
            User u = user(r);
            return u.ztId.isEmpty() ? fail(20000, "您还未开通证通宝账户") : ok(obj("ztId", u.ztId));
        }, "/app/h5/findZTId");
        on(AccountRoutes::zhengTongBao, "/app/h5/zhengTongBao");

        on(r -> ok(obj("salesNo", user(r).salesNo)), "/app/user/getUserSalesInfo");
        on(AccountRoutes::salesPerson, "/app/sales/getDetailSalePerson");
        on(r -> {
            User u = user(r);
            if (u.salesNo.isEmpty()) {
                return fail(20000, "您还未绑定客户经理");
            }
            u.salesNo = "";
            u.manageFlg = 0;
            return ok("解绑成功", null);
        }, "/app/sales/unBindSales");
        on(r -> {
            User u = user(r);
            String code = required(r, "referrerCode", "请输入客户经理工号");
            if (!bindManager(u, code)) {
                return fail(20003, "暂无该客户经理");
            }
            return ok("绑定成功", obj("manageFlg", u.manageFlg));
        }, "/app/user/bindSales");

        JsonObject village = section("village");
        on(r -> ok(village.getAsJsonArray("properties")), "/village/property");
        on(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : where(village.getAsJsonArray("cities"), "propertyid", r.t("propertyid"))) {
                list.add(copy(o, "propertyid"));
            }
            return ok(list);
        }, "/village/city");
        on(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : where(village.getAsJsonArray("projects"), "propertyid", r.t("propertyid"))) {
                if (s(o, "cityid").equals(r.t("cityid"))) {
                    list.add(copy(o, "propertyid", "cityid", "phone"));
                }
            }
            return ok(list);
        }, "/village/communityprojects");
        on(r -> {
            user(r);
            JsonObject item = find(village.getAsJsonArray("projects"), "itemid", r.t("itemid"));
            if (item == null) {
                return fail(20000, "未找到该小区");
            }
            return ok(obj("propertyname", s(find(village.getAsJsonArray("properties"), "propertyid", s(item, "propertyid")), "propertyname"),
                    "cityname", s(find(village.getAsJsonArray("cities"), "cityid", s(item, "cityid")), "cityname"),
                    "itemname", s(item, "itemname")));
        }, "/village/exclusive");

        on(AccountRoutes::invitedUsers, "/kyd/inviteFriendController/getMyInviteUsers");
        on(r -> inviteChart(0), "/kyd/inviteFriendController/getCurrentMonInvitedCharts");
        on(r -> inviteChart(-1), "/kyd/inviteFriendController/getLastMonInvitedCharts");
    }

    // ---- codes, register, login, passwords ----

    private static Object sendCode(Req r, String purpose) {
        String mobile = mobile(r, "mobile");
        boolean known = USERS.containsKey(mobile);
        if (purpose.equals("reg") && known) {
            return fail(10002, "该手机号已注册，请直接登录");
        }
        if (purpose.equals("pwd") && !known) {
            return fail(20001, "该手机号尚未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(purpose + ":" + mobile, code);
        CHECKED.remove(purpose + ":" + mobile);
        StubServer.sms(mobile, code);
        return ok("验证码已发送", null);
    }

    private static Object checkCode(Req r, String purpose) {
        String key = purpose + ":" + r.t("mobile");
        String code = CODES.get(key);
        if (code == null) {
            return fail(20000, "请先获取短信验证码");
        }
        if (!code.equals(r.t("authcode"))) {
            return fail(20000, "短信验证码错误，请重新输入");
        }
        CHECKED.add(key);
        return ok("验证成功", null);
    }

    private static Object registerUser(Req r) {
        String mobile = mobile(r, "mobile");
        if (USERS.containsKey(mobile)) {
            return fail(10002, "该手机号已注册，请直接登录");
        }
        if (!CHECKED.remove("reg:" + mobile)) {
            return fail(20000, "请先验证手机号码");
        }
        String password = r.p("password");
        checkPassword(password);
        CODES.remove("reg:" + mobile);
        User u = newUser(mobile, password);
        String ref = r.t("referrerCode");
        if (ref.isEmpty()) {
            return ok("注册成功", null);
        }
        if (USERS.containsKey(ref) && !ref.equals(mobile)) {
            u.referrer = ref;
            return ok("注册成功", null);
        }
        if (bindManager(u, ref)) {
            return ok("注册成功", null);
        }
        // The account stands; only the referrer is dropped.
        return fail(20004, "注册成功，推荐码不存在，未绑定推荐人");
    }

    private static Object login(Req r) {
        User u = USERS.get(r.t("mobile"));
        if (u == null) {
            return fail(20001, "该手机号尚未注册");
        }
        if (!u.password.equals(r.p("password"))) {
            return fail(20002, "密码错误，请重新输入");
        }
        String session = newSession(u);
        return ok("登录成功", obj("mobile", u.mobile, "password", u.password, "customerId", u.customerId,
                "sessionId", session, "userId", u.userId, "userName", u.userName,
                "gestureCipher", u.gestureCipher, "gestureCipherFlg", u.gestureCipherFlg, "idNo", u.idNo,
                "educationDegree", u.educationDegree, "secondChannelCode", u.secondChannelCode));
    }

    private static void checkPassword(String password) {
        if (!password.matches("[A-Za-z0-9]{6,20}")) {
            throw error("密码须为6-20位字母或数字");
        }
    }

    private static Object resetPassword(Req r) {
        User u = USERS.get(r.t("mobile"));
        if (u == null) {
            return fail(20001, "该手机号尚未注册");
        }
        if (!CHECKED.contains("pwd:" + u.mobile)) {
            return fail(20000, "请先验证手机号码");
        }
        checkPassword(r.p("password"));
        CHECKED.remove("pwd:" + u.mobile);
        CODES.remove("pwd:" + u.mobile);
        u.password = r.p("password");
        SESSIONS.values().removeIf(x -> x == u);
        return ok("密码重置成功", null);
    }

    private static Object changePassword(Req r) {
        User u = user(r);
        checkPassword(r.p("password"));
        if (u.password.equals(r.p("password"))) {
            return fail(20000, "新密码不能与原密码相同");
        }
        u.password = r.p("password");
        return ok("密码修改成功", null);
    }

    private static Object gesture(Req r) {
        User u = user(r);
        String flg = r.t("gestureCipherFlg");
        if (flg.equals("0")) {
            if (!r.t("gestureCipher").matches("[0-8]{4,9}")) {
                return fail(20000, "手势密码至少连接4个点");
            }
        } else if (!flg.equals("1")) {
            return fail(20000, "参数错误");
        }
        u.gestureCipherFlg = flg;
        u.gestureCipher = r.t("gestureCipher");
        return ok(flg.equals("0") ? "手势密码设置成功" : "手势密码已关闭", null);
    }

    private static Object ticket(Req r) {
        User u = user(r);
        String tgt = "TGT-" + hex(12);
        TICKETS.put(tgt, u);
        return ok(tgt);
    }

    // ---- certification, bank card, 证通宝 ----

    private static Object bindCard(Req r) {
        User u = user(r);
        if (u.card != null) {
            return fail(20000, "目前仅支持绑定一张银行卡");
        }
        String name = required(r, "name", "真实姓名不为空");
        String idType = r.t("idType");
        String idNo = required(r, "idNo", "证件号码不为空");
        if (!"IWHZ".contains(idType) || idType.isEmpty()) {
            return fail(20000, "证件类型不正确");
        }
        if (idType.equals("I") && !idNo.matches("\\d{17}[\\dXx]")) {
            return fail(20000, "请输入合法的身份证件号码");
        }
        if (!u.idNo.isEmpty() && !(u.idNo.equalsIgnoreCase(idNo) && u.userName.equals(name))) {
            return fail(20000, "持卡人须与实名认证信息一致");
        }
        String cardNo = r.t("cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{16,19}")) {
            return fail(20000, "请输入正确的银行卡号");
        }
        String bankMobile = mobile(r, "bankMobile");
        String bankCode = r.t("bankCode");
        if (!section("bankCodes").has(bankCode)) {
            return fail(20000, "暂不支持该银行");
        }
        if (r.t("provinceCode").isEmpty() || r.t("cityCode").isEmpty()) {
            return fail(20000, "开户省市不为空");
        }
        u.userName = name;
        u.idNo = idNo;
        u.idType = idType;
        u.card = obj("bindingName", name, "bindingCardNo", cardNo, "reservePhone", bankMobile,
                "bankCode", bankCode, "bindingStatus", "1");
        return ok("绑卡成功", null);
    }

    private static Object zhengTongBao(Req r) {
        User u = user(r);
        String ztId = r.t("ztId");
        if (ztId.isEmpty()) {
            if (u.idNo.isEmpty()) {
                return fail(20000, "请先绑定银行卡完成实名认证");
            }
            if (u.ztId.isEmpty()) {
                u.ztId = "ZT" + u.customerId;
            }
            ztId = u.ztId;
        } else if (!ztId.equals(u.ztId)) {
            return fail(20000, "证通宝账户不存在");
        }
        return ok(obj("h5URL", "http://m.example/zt/account.html?ztId=" + ztId));
    }

    // ---- customer managers ----

    /** Binds a manager by number, or the community manager by the community's itemid. */
    static boolean bindManager(User u, String code) {
        JsonObject m = find(arr("managers"), "salesNo", code);
        if (m != null) {
            u.salesNo = code;
            u.manageFlg = m.get("manageFlg").getAsInt();
            if (!s(m, "channelCode").isEmpty()) {
                u.secondChannelCode = s(m, "channelCode");
            }
            return true;
        }
        if (find(section("village").getAsJsonArray("projects"), "itemid", code) != null) {
            u.salesNo = code;
            u.manageFlg = 2;
            return true;
        }
        return false;
    }

    private static Object salesPerson(Req r) {
        User u = user(r);
        if (u.salesNo.isEmpty()) {
            return fail(20000, "您还未绑定客户经理");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (u.manageFlg == 2) {
            JsonObject item = find(section("village").getAsJsonArray("projects"), "itemid", u.salesNo);
            for (String k : new String[]{"salesNo", "salesName", "cellPhone", "jobPosition", "workAge", "qualCertificate",
                    "salesTeam", "positionalTitle", "contractNumber", "qualifications", "remarks"}) {
                m.put(k, "");
            }
            m.put("salesNo", u.salesNo);
            m.put("salesName", s(item, "itemname") + "物业服务中心");
            m.put("cellPhone", s(item, "phone"));
        } else {
            JsonObject man = find(arr("managers"), "salesNo", u.salesNo);
            for (String k : man.keySet()) {
                if (!k.equals("channelCode") && !k.equals("manageFlg")) {
                    m.put(k, s(man, k));
                }
            }
        }
        m.put("manageFlg", u.manageFlg);
        User ref = USERS.get(u.referrer);
        if (u.manageFlg == 3) {
            JsonObject man = find(arr("managers"), "salesNo", u.salesNo);
            m.put("referrerFlag", 1);
            m.put("referrerName", s(man, "salesName"));
            m.put("referrerPhone", s(man, "cellPhone"));
        } else {
            m.put("referrerFlag", ref == null ? 1 : 0);
            m.put("referrerName", ref == null ? "" : ref.userName.isEmpty() ? "好友" : ref.userName);
            m.put("referrerPhone", ref == null ? "" : ref.mobile);
        }
        return ok(m);
    }

    // ---- invited friends ----

    private static Object invitedUsers(Req r) {
        User u = user(r);
        List<Map<String, Object>> friends = new ArrayList<>();
        for (User f : USERS.values()) {
            if (f.referrer.equals(u.mobile)) {
                friends.add(obj("phone", f.mobile, "registTime", f.registTime));
            }
        }
        // no invited friend: an empty list, so that the app shows "还没有邀请到好友"
        List<Object> result = new ArrayList<>();
        if (!friends.isEmpty()) {
            result.add(obj("customerEntities", page(friends, r)));
        }
        return ok(result);
    }

    /** Who invited most in this (0) or the last (-1) month. */
    private static Object inviteChart(int monthOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        String month = String.format("%tY-%<tm", c);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (User f : USERS.values()) {
            if (!f.referrer.isEmpty() && f.registTime.startsWith(month)) {
                counts.merge(f.referrer, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            User ref = USERS.get(e.getKey());
            rows.add(obj("customerName", ref.userName, "inviteNums", e.getValue(), "customerPhone", ref.mobile));
        });
        return ok(rows);
    }
}
