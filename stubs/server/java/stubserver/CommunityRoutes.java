// Stand-in for the app's server, which can't be had here: community news, addresses and houses,
// property accounts, bills and payment, family credit (owner application, members, limits,
// confirmations, quota statement), repairs and dictionaries.
package stubserver;

import static stubserver.Core.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommunityRoutes {

    /** Property account (the house's ownerNo) by mobile, paid bill ids, repair requests. */
    private static final Map<String, String> ACCOUNTS = new HashMap<>();
    private static final Map<String, Long> PAID = new HashMap<>();
    private static final List<Map<String, Object>> REPAIRS = new ArrayList<>();
    private static final List<Family> FAMILIES = new ArrayList<>();

    /** One owner's family credit: the application, its members and the quota statement. */
    private static final class Family {
        String id, ownerMobile, ownerNo, ownerName, paperType, paperNum;
        long applyTime;
        boolean matches;               // name and paper agree with the house's owner
        BigDecimal total, used = new BigDecimal("0.00");
        final List<Member> members = new ArrayList<>();
        final List<Map<String, Object>> statement = new ArrayList<>();

        String status() {
            long review = section("rules").get("reviewSeconds").getAsLong() * 1000;
            return System.currentTimeMillis() - applyTime < review ? "01" : matches ? "02" : "03";
        }

        BigDecimal available() {
            return total.subtract(used);
        }
    }

    private static final class Member {
        String creditId, customerName, creditRole, customerPhone;
        BigDecimal total, used = new BigDecimal("0.00");
        boolean confirmed;
    }

    private CommunityRoutes() {
    }

    static void register() {
        on(r -> ok(section("news")), "/app/column/columnList");
        on(r -> ok(ACCOUNTS.containsKey(user(r).mobile) ? "T" : "F"), "/owner/isExist");
        on(r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            JsonArray districts = section("districts").getAsJsonArray(r.t("city"));
            for (JsonElement d : districts == null ? new JsonArray() : districts) {
                list.add(obj("district", d.getAsString()));
            }
            return ok(list);
        }, "/community/info/district");
        on(CommunityRoutes::oneStep, "/owner/oneStep");
        on(CommunityRoutes::communities, "/community/info/index");
        on(r -> {
            JsonArray list = section("dict").getAsJsonArray(r.t("type"));
            return ok(list == null ? new JsonArray() : list);
        }, "/appversion/selectdict");
        on(CommunityRoutes::bindAccount, "/owner/towStep");
        on(CommunityRoutes::bills, "/app/getBillInfo");
        on(CommunityRoutes::pay, "/app/updPaymentInfo");
        on(CommunityRoutes::paidBill, "/app/getPaidBill");
        on(CommunityRoutes::repair, "/community/repair/save");

        on(CommunityRoutes::familyState, "/familycredit/isFamilyCredit");
        on(CommunityRoutes::ownerApply, "/familycredit/ownerApplyCredit");
        on(r -> {
            Quota q = quota(user(r));
            return ok(obj("totalAmount", q.total, "availableQuota", q.available));
        }, "/familycredit/getfamilycredit");
        on(r -> {
            Quota q = quota(user(r));
            return ok(obj("totalAmount", q.total, "usedQuota", q.member == null ? q.family.used : q.member.used,
                    "availableQuota", q.available));
        }, "/familycredit/setfamilycredit");
        on(CommunityRoutes::memberStatus, "/familycredit/nonOwnerCreditStatus");
        on(CommunityRoutes::offers, "/familycredit/nonOwnerCreditList");
        on(CommunityRoutes::confirm, "/familycredit/nonOwnerCreditConfirm");
        on(CommunityRoutes::addMember, "/creditinfo/addCreditMember");
        on(CommunityRoutes::adjust, "/adjustquota/adjustQuota");
        on(CommunityRoutes::members, "/creditinfo/getCreditInfo");
        on(CommunityRoutes::deleteMember, "/creditinfo/deleteCreditMember");
        on(CommunityRoutes::statement, "/adjustquota/getQuota");
    }

    // ---- houses and property accounts ----

    private static List<JsonObject> rooms(String district) {
        return where(arr("rooms"), "district", district);
    }

    private static Object oneStep(Req r) {
        String district = r.t("districtName");
        Set<Object> out = new LinkedHashSet<>();
        for (JsonObject room : rooms(district)) {
            switch (r.t("type")) {
                case "1":
                    out.add(obj("roadName", s(room, "roadName")));
                    break;
                case "2":
                    if (s(room, "roadName").equals(r.t("name"))) {
                        out.add(obj("houseNum", s(room, "houseNum")));
                    }
                    break;
                case "3":
                    if (s(room, "roadName").equals(r.t("roadName")) && s(room, "houseNum").equals(r.t("name"))) {
                        out.add(obj("floorRoomNum", s(room, "floorRoomNum"), "ownerNo", s(room, "ownerNo")));
                    }
                    break;
                default:
                    return fail(20000, "查询类型不正确");
            }
        }
        return ok(out);
    }

    private static Object communities(Req r) {
        optUser(r);
        Set<Object> out = new LinkedHashSet<>();
        for (JsonObject room : rooms(r.t("district"))) {
            out.add(obj("communityName", s(room, "community"), "road", s(room, "roadName"), "houseNum", s(room, "houseNum")));
        }
        return ok(out);
    }

    private static Object bindAccount(Req r) {
        User u = user(r);
        JsonObject found = null;
        for (JsonObject room : objs(arr("rooms"))) {
            boolean hit;
            switch (r.t("flag")) {
                case "1":
                    hit = s(room, "roadName").equals(r.t("roadName")) && s(room, "houseNum").equals(r.t("houseNum"))
                            && s(room, "floorRoomNum").equals(r.t("floorRoomNum"));
                    break;
                case "2":
                    hit = s(room, "paperNum").equalsIgnoreCase(r.t("paperNum")) && s(room, "paperType").equals(r.t("paperType"));
                    break;
                case "3":
                    hit = s(room, "ownerNo").equals(r.t("ownerNo"));
                    break;
                default:
                    return fail(20000, "查询方式不正确");
            }
            if (hit && found == null) {
                found = room;
            }
        }
        if (found == null) {
            return fail(20000, "未查询到该房屋，请核对后重新输入");
        }
        ACCOUNTS.put(u.mobile, s(found, "ownerNo"));
        return ok("缴费账户添加成功", null);
    }

    private static JsonObject account(User u) {
        String ownerNo = ACCOUNTS.get(u.mobile);
        if (ownerNo == null) {
            throw error("请先添加缴费账户");
        }
        return find(arr("rooms"), "ownerNo", ownerNo);
    }

    private static String address(JsonObject room) {
        return "上海市" + s(room, "district") + s(room, "roadName") + s(room, "houseNum") + s(room, "floorRoomNum");
    }

    private static List<Map<String, Object>> billList(JsonObject room, String year) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            String id = s(room, "ownerNo") + year + String.format("%02d", m);
            list.add(obj("id", id, "year", year, "month", String.valueOf(m),
                    "payStatus", PAID.containsKey(id) ? "已支付" : "未支付", "paymentType", "物业费",
                    "duePayment", room.get("fee").getAsBigDecimal().setScale(2)));
        }
        return list;
    }

    private static Object bills(Req r) {
        JsonObject room = account(user(r));
        String year = r.t("year").matches("\\d{4}") ? r.t("year") : String.valueOf(java.time.Year.now().getValue());
        List<Map<String, Object>> list = billList(room, year);
        boolean clear = list.stream().allMatch(b -> b.get("payStatus").equals("已支付"));
        return ok(obj("paidClear", clear ? 1 : 0, "ownerNo", s(room, "ownerNo"), "address", address(room),
                "propertyCompany", s(room, "company"), "billInfoList", list));
    }

    private static Object pay(Req r) {
        User u = user(r);
        JsonObject room = account(u);
        BigDecimal sum = BigDecimal.ZERO;
        List<String> ids = new ArrayList<>();
        for (String id : r.t("billIds").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (!id.startsWith(s(room, "ownerNo")) || !id.substring(s(room, "ownerNo").length()).matches("\\d{4}(0[1-9]|1[0-2])")) {
                return fail(20000, "账单不存在");
            }
            if (PAID.containsKey(id) || ids.contains(id)) {
                return fail(20000, "账单已支付，请勿重复缴费");
            }
            ids.add(id);
            sum = sum.add(room.get("fee").getAsBigDecimal());
        }
        if (ids.isEmpty()) {
            return fail(20000, "请选择需要支付的账单");
        }
        if (amount(r.t("money"), "支付金额不正确").compareTo(sum) != 0) {
            return fail(20000, "支付金额与账单金额不符");
        }
        Quota q = quota(u);
        if (q.available.compareTo(sum) < 0) {
            return fail(20000, "可用额度不足");
        }
        long now = System.currentTimeMillis();
        String orderNo = "WY" + now;
        q.family.used = q.family.used.add(sum);
        if (q.member != null) {
            q.member.used = q.member.used.add(sum);
        }
        for (String id : ids) {
            PAID.put(id, now);
            String year = id.substring(id.length() - 6, id.length() - 2);
            String month = id.substring(id.length() - 2);
            q.family.statement.add(0, obj("payer", u.mobile, "month", String.format("%tY年%<tm月", now),
                    "quotaChangeType", "01", "detailName", s(room, "company") + " " + year + "年" + Integer.parseInt(month) + "月物业费",
                    "availableQuotaChangeAcount", money(room.get("fee").getAsBigDecimal().negate()),
                    "orderTime", time(now), "orderNum", orderNo, "paymentType", "01", "changeTime", time(now)));
        }
        return ok("支付成功", obj("ownerName", s(room, "ownerName"), "ownerNo", s(room, "ownerNo"),
                "dueMoney", sum.setScale(2), "orderNo", orderNo));
    }

    /** The last bill paid on the account, with the next one due of the same year. */
    private static Object paidBill(Req r) {
        JsonObject room = account(user(r));
        String last = null;
        for (Map.Entry<String, Long> e : PAID.entrySet()) {
            if (e.getKey().startsWith(s(room, "ownerNo")) && (last == null || e.getValue() >= PAID.get(last))) {
                last = e.getKey();
            }
        }
        String year = last == null ? String.valueOf(java.time.Year.now().getValue()) : last.substring(last.length() - 6, last.length() - 2);
        Map<String, Object> paid = obj("billName", "", "ownerNo", s(room, "ownerNo"), "payStatus", "", "realDate", "",
                "paidTotalMoney", BigDecimal.ZERO), due = null;
        for (Map<String, Object> b : billList(room, year)) {
            Map<String, Object> bill = obj("billName", year + "年" + b.get("month") + "月物业费", "ownerNo", s(room, "ownerNo"),
                    "payStatus", b.get("payStatus"), "realDate", b.get("id").equals(last) ? time(PAID.get(last)) : "",
                    "paidTotalMoney", b.get("duePayment"));
            if (b.get("id").equals(last)) {
                paid = bill;
            } else if (due == null && b.get("payStatus").equals("未支付")) {
                due = bill;
            }
        }
        paid.put("bePaidBill", due);
        return ok(paid);
    }

    private static Object repair(Req r) {
        User u = user(r);
        String voice = r.t("voice");
        if (voice.isEmpty()) {
            return fail(20000, "请先录制语音");
        }
        try {
            java.util.Base64.getMimeDecoder().decode(voice);
        } catch (IllegalArgumentException e) {
            return fail(20000, "语音文件有误，请重新录制");
        }
        REPAIRS.add(obj("mobile", u.mobile, "type", r.t("type"), "fileType", r.t("fileType"),
                "size", voice.length(), "time", time(System.currentTimeMillis())));
        return reply(10005, "申请已提交，我们会尽快联系您", null);
    }

    // ---- family credit ----

    private static Family ownFamily(User u) {
        for (Family f : FAMILIES) {
            if (f.ownerMobile.equals(u.mobile)) {
                return f;
            }
        }
        return null;
    }

    private static Family approvedFamily(User u) {
        Family f = ownFamily(u);
        if (f == null || !f.status().equals("02")) {
            throw error("您还未通过家庭授信审核");
        }
        return f;
    }

    /** The member records offered to this user's phone, confirmed ones first. */
    private static List<Object[]> memberships(User u) {
        List<Object[]> out = new ArrayList<>();
        for (Family f : FAMILIES) {
            for (Member m : f.members) {
                if (m.customerPhone.equals(u.mobile) && f.status().equals("02")) {
                    out.add(m.confirmed ? 0 : out.size(), new Object[]{f, m});
                }
            }
        }
        return out;
    }

    /** What this user may spend: the owner's family total, or a confirmed member's own limit. */
    private static final class Quota {
        Family family;
        Member member;
        BigDecimal total, available;
    }

    private static Quota quota(User u) {
        Quota q = new Quota();
        Family own = ownFamily(u);
        if (own != null && own.status().equals("02")) {
            q.family = own;
            q.total = own.total;
            q.available = own.available();
            return q;
        }
        for (Object[] fm : memberships(u)) {
            Member m = (Member) fm[1];
            if (m.confirmed) {
                q.family = (Family) fm[0];
                q.member = m;
                q.total = m.total;
                q.available = m.total.subtract(m.used).min(q.family.available());
                return q;
            }
        }
        throw error("您还未开通家庭授信");
    }

    private static Object familyState(Req r) {
        User u = user(r);
        Family f = ownFamily(u);
        if (f != null) {
            return ok(obj("creditRole", "1", "ownerNo", f.ownerNo, "verifyStatus", f.status(),
                    "applyTime", String.valueOf(f.applyTime), "verifyTime", ""));
        }
        List<Object[]> ms = memberships(u);
        if (!ms.isEmpty()) {
            Family of = (Family) ms.get(0)[0];
            Member m = (Member) ms.get(0)[1];
            return ok(obj("creditRole", m.creditRole, "ownerNo", of.ownerNo, "verifyStatus", m.confirmed ? "06" : "05",
                    "applyTime", String.valueOf(of.applyTime), "verifyTime", ""));
        }
        return fail(10001, "您还没有家庭授信");
    }

    private static Object ownerApply(Req r) {
        User u = user(r);
        String name = required(r, "customerName", "请填写真实姓名");
        String paperNum = required(r, "paperNum", "请填写证件号码");
        String paperType = required(r, "paperType", "请选择证件类型");
        JsonObject room = find(arr("rooms"), "ownerNo", r.t("ownerNo"));
        if (room == null) {
            return fail(20000, "房屋信息不存在，请重新选择地址");
        }
        if (r.t("pic1").isEmpty()) {
            return fail(20000, "请至少上传一张照片");
        }
        Family old = ownFamily(u);
        if (old != null && !old.status().equals("03")) {
            return fail(20000, old.status().equals("01") ? "您的申请正在审核中" : "您已开通家庭授信");
        }
        for (Family f : FAMILIES) {
            if (f.ownerNo.equals(s(room, "ownerNo")) && f != old && !f.status().equals("03")) {
                return fail(20000, "该房屋已由其他业主申请授信");
            }
        }
        FAMILIES.remove(old);
        Family f = new Family();
        f.id = String.valueOf(nextSeq());
        f.ownerMobile = u.mobile;
        f.ownerNo = s(room, "ownerNo");
        f.ownerName = name;
        f.paperType = paperType;
        f.paperNum = paperNum;
        f.applyTime = System.currentTimeMillis();
        f.matches = s(room, "ownerName").equals(name) && s(room, "paperType").equals(paperType)
                && s(room, "paperNum").equalsIgnoreCase(paperNum);
        f.total = section("rules").get("familyCreditAmount").getAsBigDecimal().setScale(2);
        FAMILIES.add(f);
        return reply(20005, "申请已提交，请耐心等待审核", null);
    }

    private static Object memberStatus(Req r) {
        for (Object[] fm : memberships(user(r))) {
            Family f = (Family) fm[0];
            Member m = (Member) fm[1];
            if (m.confirmed && f.ownerNo.equals(r.t("ownerNo"))) {
                return ok(obj("totalAmount", m.total, "availableQuota", m.total.subtract(m.used).min(f.available()),
                        "ownerName", f.ownerName));
            }
        }
        return fail(20000, "未查询到该业主给您的授信");
    }

    private static Object offers(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] fm : memberships(user(r))) {
            Family f = (Family) fm[0];
            Member m = (Member) fm[1];
            if (!m.confirmed) {
                list.add(obj("ownerId", f.id, "ownerName", f.ownerName, "ownerPhone", f.ownerMobile,
                        "totalAmount", money(m.total), "ownerNo", f.ownerNo,
                        "availableQuota", money(m.total.subtract(m.used)), "usedQuota", money(m.used),
                        "ownerTotalAmount", money(f.total), "ownerUsedQuota", money(f.used),
                        "wnerAvailableQuota", money(f.available())));
            }
        }
        return ok(list);
    }

    private static Object confirm(Req r) {
        User u = user(r);
        String flag = r.t("operateFlag");
        if (!flag.equals("10") && !flag.equals("00")) {
            return fail(20000, "操作类型不正确");
        }
        boolean any = false;
        for (Object[] fm : memberships(u)) {
            Family f = (Family) fm[0];
            Member m = (Member) fm[1];
            if (m.confirmed) {
                continue;
            }
            if (flag.equals("00")) {
                f.members.remove(m);
                any = true;
            } else if (f.id.equals(r.t("ownerId"))) {
                m.confirmed = true;
                return reply(20003, "您已接受" + f.ownerName + "的授信", null);
            }
        }
        if (flag.equals("00") && any) {
            return reply(20004, "您已拒绝授信", null);
        }
        return fail(20000, "未找到待确认的授信");
    }

    private static Object addMember(Req r) {
        Family f = approvedFamily(user(r));
        String name = required(r, "customerName", "请填写成员姓名");
        String phone = mobile(r, "customerPhone");
        if (phone.equals(f.ownerMobile)) {
            return fail(20000, "不能添加自己为授信成员");
        }
        for (Member m : f.members) {
            if (m.customerPhone.equals(phone)) {
                return reply(20008, "该成员已在您的家庭授信中", null);
            }
        }
        String role = r.t("creditRole");
        if (role.equals("1") || find(section("dict").getAsJsonArray("credit_role"), "value", role) == null) {
            return fail(20000, "请选择家庭关系");
        }
        BigDecimal total = amount(r.t("totalAmount"), "请输入正确的授信额度");
        if (total.compareTo(f.total) > 0) {
            return fail(20000, "成员额度不能超过家庭总额度");
        }
        Member m = new Member();
        m.creditId = String.valueOf(nextSeq());
        m.customerName = name;
        m.creditRole = role;
        m.customerPhone = phone;
        m.total = total;
        f.members.add(m);
        return ok("添加成功", null);
    }

    private static Member member(Family f, String creditId) {
        for (Member m : f.members) {
            if (m.creditId.equals(creditId)) {
                return m;
            }
        }
        if (f.id.equals(creditId)) {
            throw error("业主额度不可调整");
        }
        throw error("授信成员不存在");
    }

    private static Object adjust(Req r) {
        Family f = approvedFamily(user(r));
        Member m = member(f, r.t("creditId"));
        BigDecimal total = amount(r.t("totalAmount"), "请输入正确的授信额度");
        if (total.compareTo(f.total) > 0) {
            return fail(20000, "成员额度不能超过家庭总额度");
        }
        if (total.compareTo(m.used) < 0) {
            return fail(20000, "成员额度不能低于已用额度");
        }
        m.total = total;
        return ok("调整成功", null);
    }

    private static Object deleteMember(Req r) {
        Family f = approvedFamily(user(r));
        Member m = member(f, r.t("creditId"));
        if (m.used.signum() > 0) {
            return fail(20000, "该成员已使用额度，暂不能删除");
        }
        f.members.remove(m);
        return ok("删除成功", null);
    }

    private static Object members(Req r) {
        Family f = approvedFamily(user(r));
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(obj("creditId", f.id, "customerName", f.ownerName, "creditRole", "1", "paperNum", f.paperNum,
                "paperType", f.paperType, "customerPhone", f.ownerMobile, "totalAmount", f.total,
                "availableQuota", f.available(), "verifyStatus", "02"));
        for (Member m : f.members) {
            User mu = USERS.get(m.customerPhone);
            list.add(obj("creditId", m.creditId, "customerName", m.customerName, "creditRole", m.creditRole,
                    "paperNum", mu == null ? "" : mu.idNo, "paperType", mu == null || mu.idNo.isEmpty() ? "" : "01",
                    "customerPhone", m.customerPhone, "totalAmount", m.total,
                    "availableQuota", m.total.subtract(m.used).min(f.available()),
                    "verifyStatus", m.confirmed ? "06" : "05"));
        }
        return ok(list);
    }

    private static Object statement(Req r) {
        User u = user(r);
        if (!r.t("phone").isEmpty() && !r.t("phone").equals(u.mobile)) {
            return fail(20000, "只能查询本人的额度明细");
        }
        Quota q = quota(u);
        Map<String, List<Map<String, Object>>> byMonth = new LinkedHashMap<>();
        for (Map<String, Object> d : q.family.statement) {
            if (q.member == null || d.get("payer").equals(u.mobile)) {
                Map<String, Object> line = new LinkedHashMap<>(d);
                line.remove("payer");
                line.remove("month");
                byMonth.computeIfAbsent((String) d.get("month"), k -> new ArrayList<>()).add(line);
            }
        }
        List<Map<String, Object>> months = new ArrayList<>();
        // Grouped by "2026年03月"; the app reads a two-digit month ("03") and shows "3月"
        byMonth.forEach((month, lines) -> months.add(obj("month", month.replaceAll("^\\d{4}年(\\d{2})月$", "$1"),
                "detailList", lines)));
        return ok(obj("totalAmount", q.total, "availableQuota", q.available, "quotaList", months));
    }
}
