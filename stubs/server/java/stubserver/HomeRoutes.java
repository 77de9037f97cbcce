// Stand-in for the app's server, which can't be had here: home tab, daily sign-in and gifts, loan
// products and applications, loan companies and credit officers, investment products.
package stubserver;

import static stubserver.Core.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class HomeRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Sign-in days (yyyyMMdd) and coin balance and history, by mobile. */
    private static final Map<String, TreeSet<String>> SIGNED = new HashMap<>();
    private static final Map<String, Integer> COINS = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> COIN_LOG = new HashMap<>();
    private static final Map<String, Integer> STOCK = new HashMap<>();
    private static final Map<String, Map<String, Object>> RECEIVERS = new HashMap<>();

    /** Free-loan applications (房抵/薪资 ...), applications for someone else, product applications. */
    private static final List<Apply> APPLIES = new ArrayList<>();
    private static final List<Map<String, Object>> OTHERS = new ArrayList<>();
    private static final List<Map<String, Object>> CREDIT_APPLIES = new ArrayList<>();

    private static final class Apply {
        int id;
        String mobile, productId, customerName = "", applySum = "", way = "";
        boolean committed;
    }

    private HomeRoutes() {
    }

    static void register() {
        on(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : where(arr("banners"), "pageTypeId", r.t("pageTypeId"))) {
                list.add(copy(b, "pageTypeId"));
            }
            return ok(list);
        }, "/carouselFigure/carouselFigureList");
        on(r -> {
            JsonObject c = section("config");
            return ok(obj("product_flag", s(c, "product_flag"), "loan_flag", s(c, "loan_flag"),
                    "android_zt_flag", s(c, "zt_flag")));
        }, "/protocolh5/getConfig");
        on(HomeRoutes::homeProduct, "/hundredsLoan/getCreditProductByName");
        on(r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject l : objs(arr("investLoans"))) {
                if (!s(l, "tag").equals("VIP")) {
                    list.add(obj("id", s(l, "id"), "title", s(l, "title"), "rate", s(l, "rate"),
                            "duration", l.get("duration"), "loanRequest",
                            obj("productKey", s(l.getAsJsonObject("loanRequest"), "productKey"))));
                }
            }
            return ok(list);
        }, "/protocolh5/productList");

        on(HomeRoutes::signData, "/app/checkIn/getData");
        on(HomeRoutes::signIn, "/app/checkIn/signIn");
        on(r -> ok(coinDetail(user(r))), "/app/checkIn/getCoolBiDetail");
        on(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(arr("gifts"))) {
                JsonObject c = g.deepCopy();
                c.addProperty("rest", rest(s(g, "giftId")));
                list.add(c);
            }
            return ok(list);
        }, "/app/giftManage/queryList");
        on(HomeRoutes::exchange, "/app/giftManage/exchangeAward");
        on(r -> ok(RECEIVERS.get(user(r).mobile)), "/app/user/queryUserReceiver");

        on(r -> {
            optUser(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : where(arr("applyProducts"), "productType", r.t("productType"))) {
                list.add(p);
            }
            return ok(list);
        }, "/applyLoan/loanProductList");
        on(HomeRoutes::applyStatus, "/applyLoan/productApplyStatus");
        on(HomeRoutes::insertApply, "/applyLoan/insertApplyLoan");
        on(HomeRoutes::updateApply, "/applyLoan/updateApplyLoan");
        on(HomeRoutes::othersStatus, "/applyLoan/othersApplyStatus");
        on(HomeRoutes::insertOthers, "/applyLoan/insertOthersApply");

        on(r -> ok(section("filter")), "/hundredsLoan/getFilterData");
        on(HomeRoutes::productList, "/hundredsLoan/creditProductList");
        on(r -> ok(product(r.t("creditProductId"))), "/hundredsLoan/getCreditProductDetail");
        on(HomeRoutes::companies, "/hundredsLoan/creditCompanyList");
        on(HomeRoutes::companyProducts, "/hundredsLoan/listCreditProductByCompanyId");
        on(r -> ok(checkApplied(user(r), r.t("productId"))), "/hundredsLoan/checkApplyProduct");
        on(r -> {
            User u = user(r);
            return ok(obj("userName", u.userName, "idNo", u.idNo, "educationDegree", u.educationDegree));
        }, "/app/h5/getUserBaseInfo");
        on(HomeRoutes::creditApply, "/hundredsLoan/creditApply");
        on(HomeRoutes::myCreditApplies, "/hundredsLoan/getCreditCompanyListByUser");
        on(r -> {
            user(r);
            return ok(obj("code", officer(r.t("mobile")) != null ? "0002" : "0001"));
        }, "/hundredsLoan/checkCreditOfficer");
        on(HomeRoutes::officerInfo, "/hundredsLoan/getOfficerInfo");
        on(HomeRoutes::officerApplies, "/hundredsLoan/getCreditApplyInfoByProfessionId");
        on(HomeRoutes::officerProducts, "/hundredsLoan/getCreditProductByProfessionId");

        on(r -> investList(r, null), "/v2/loans/getLoanWithPageR2");
        on(r -> {
            String userId = r.path.substring(r.path.lastIndexOf('/') + 1);
            User owner = USERS.values().stream().filter(u -> u.userId.equals(userId)).findFirst().orElse(null);
            return investList(r, owner);
        }, "/v2/loans/getTagProduct");
    }

    // ---- home ----

    private static Object homeProduct(Req r) {
        JsonObject p = find(arr("creditProducts"), "productName", s(section("rules"), "homeProduct"));
        if (p == null) {
            return ok("");
        }
        return ok(obj("id", s(p, "id"), "productName", s(p, "productName"), "amountMax", p.get("amountMax"),
                "loanGetDuration", p.get("loanGetDuration"), "minCreditDuration", p.get("minCreditDuration"),
                "maxCreditDuration", p.get("maxCreditDuration")));
    }

    // ---- sign-in, coins and gifts ----

    private static Object signData(Req r) {
        // -Dstubserver.signInDown=true: the sign-in service is down (tests set it to see the error code)
        if (Boolean.getBoolean("stubserver.signInDown")) {
            return fail(20000, "签到服务维护中，请稍后再试");
        }
        User u = optUser(r);
        TreeSet<String> days = u == null ? new TreeSet<>() : SIGNED.getOrDefault(u.mobile, new TreeSet<>());
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Map<String, Object>> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String d = monday.plusDays(i).format(DAY);
            week.add(obj("signInTime", d, "successFlg", days.contains(d) ? "1" : "0"));
        }
        return ok(obj("today", today.format(DAY), "days", streak(days), "coolBi",
                u == null ? 0 : COINS.getOrDefault(u.mobile, 0), "weekDateList", week));
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private static int streak(TreeSet<String> days) {
        LocalDate d = LocalDate.now();
        if (!days.contains(d.format(DAY))) {
            d = d.minusDays(1);
        }
        int n = 0;
        while (days.contains(d.format(DAY))) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private static Object signIn(Req r) {
        User u = user(r);
        TreeSet<String> days = SIGNED.computeIfAbsent(u.mobile, k -> new TreeSet<>());
        String today = LocalDate.now().format(DAY);
        if (!days.add(today)) {
            return fail(20000, "今日已签到");
        }
        JsonObject rules = section("rules");
        addCoins(u, rules.get("signInCoins").getAsInt(), "签到奖励", "每日签到");
        if (streak(days) % 7 == 0) {
            addCoins(u, rules.get("weekBonusCoins").getAsInt(), "连续签到7天奖励", "每日签到");
        }
        JsonArray copies = arr("signCopies");
        JsonElement copy = copies.get(LocalDate.now().getDayOfYear() % copies.size());
        return ok("签到成功", obj("signCopy", copy));
    }

    private static void addCoins(User u, int points, String type, String activity) {
        COINS.merge(u.mobile, points, Integer::sum);
        COIN_LOG.computeIfAbsent(u.mobile, k -> new ArrayList<>()).add(0, obj("occurTime",
                time(System.currentTimeMillis()), "points", points, "occurType", type,
                "activityName", activity, "rewardsNums", 1));
    }

    private static Map<String, Object> coinDetail(User u) {
        int mine = COINS.getOrDefault(u.mobile, 0);
        long lower = USERS.values().stream().filter(x -> COINS.getOrDefault(x.mobile, 0) < mine).count();
        return obj("percentage", (USERS.isEmpty() ? 0 : lower * 100 / USERS.size()) + "%", "coolBi", mine,
                "detailList", COIN_LOG.getOrDefault(u.mobile, new ArrayList<>()));
    }

    private static int rest(String giftId) {
        return STOCK.computeIfAbsent(giftId, id -> find(arr("gifts"), "giftId", id).get("rest").getAsInt());
    }

    private static Object exchange(Req r) {
        User u = user(r);
        JsonObject gift = find(arr("gifts"), "giftId", required(r, "giftId", "请选择要兑换的礼品"));
        if (gift == null) {
            return fail(20000, "礼品不存在");
        }
        String id = s(gift, "giftId");
        if (rest(id) <= 0) {
            return fail(20000, "该礼品已兑完");
        }
        int cost = gift.get("requiredCoins").getAsInt();
        if (COINS.getOrDefault(u.mobile, 0) < cost) {
            return fail(20000, "酷币不足，快去签到赚酷币吧");
        }
        if (s(gift, "productType").equals("1")) {
            String name = required(r, "receiverName", "请填写收货人姓名");
            String phone = mobile(r, "receiverMobile");
            String address = required(r, "receiverAddress", "请填写收货地址");
            RECEIVERS.put(u.mobile, obj("receiverName", name, "receiverMobile", phone, "receiverAddress", address));
        }
        STOCK.put(id, rest(id) - 1);
        addCoins(u, -cost, "兑换" + s(gift, "giftName"), "礼品兑换");
        return ok("兑换成功", null);
    }

    // ---- free loan applications ----

    private static Apply draft(User u, String productId) {
        for (Apply a : APPLIES) {
            if (a.mobile.equals(u.mobile) && a.productId.equals(productId)) {
                return a;
            }
        }
        return null;
    }

    private static Object applyStatus(Req r) {
        User u = user(r);
        Apply a = draft(u, r.t("productId"));
        return ok(obj("commitStatus", a != null && a.committed ? "1" : "0", "customerName", u.userName,
                "applyDetailId", a == null ? "" : String.valueOf(a.id)));
    }

    private static Object insertApply(Req r) {
        User u = user(r);
        String productId = r.t("productId");
        if (find(arr("applyProducts"), "productId", productId) == null) {
            return fail(20000, "产品不存在");
        }
        Apply a = draft(u, productId);
        if (a != null && a.committed) {
            return fail(20000, "您已申请过该产品");
        }
        if (a == null) {
            a = new Apply();
            a.id = nextSeq();
            a.mobile = u.mobile;
            a.productId = productId;
            APPLIES.add(a);
        }
        return ok(a.id);
    }

    private static Object updateApply(Req r) {
        User u = user(r);
        Apply a = null;
        for (Apply x : APPLIES) {
            if (x.mobile.equals(u.mobile) && String.valueOf(x.id).equals(r.t("applyDetailId"))) {
                a = x;
            }
        }
        if (a == null) {
            a = draft(u, r.t("productId"));
        }
        boolean voice = r.t("applyWay").equals("02");
        if (voice) {
            if (r.t("headPic").isEmpty()) {
                return fail(10001, "语音内容为空，请重新录制");
            }
            try {
                java.util.Base64.getMimeDecoder().decode(r.t("headPic"));
            } catch (IllegalArgumentException e) {
                return fail(10002, "语音文件有误，请重新录制");
            }
        }
        if (a == null) {
            return fail(voice ? 10003 : 20000, "申请信息不存在，请重新申请");
        }
        if (a.committed) {
            return fail(10006, "您已提交过申请，我们会尽快联系您");
        }
        if (!voice) {
            String name = required(r, "customerName", "请填写您的姓名");
            a.applySum = money(amount(r.t("applySum"), "请输入正确的期望额度"));
            a.customerName = name;
        }
        a.way = voice ? "02" : "01";
        a.committed = true;
        return voice ? reply(10005, "语音申请已提交，我们会尽快联系您", null) : ok("申请提交成功", a.id);
    }

    private static Map<String, Object> others(User u, String productId) {
        for (Map<String, Object> o : OTHERS) {
            if (o.get("mobile").equals(u.mobile) && o.get("productId").equals(productId)) {
                return o;
            }
        }
        return null;
    }

    private static Object othersStatus(Req r) {
        Map<String, Object> o = others(user(r), r.t("productId"));
        return ok(o == null ? obj("existFlag", 0, "phone", "", "customerName", "", "applySum", "")
                : obj("existFlag", 1, "phone", o.get("phone"), "customerName", o.get("customerName"),
                "applySum", o.get("applySum")));
    }

    private static Object insertOthers(Req r) {
        User u = user(r);
        String productId = r.t("productId");
        if (find(arr("applyProducts"), "productId", productId) == null) {
            return fail(20000, "产品不存在");
        }
        String name = required(r, "customerName", "请填写借款人姓名");
        String phone = mobile(r, "phone");
        String sum = money(amount(r.t("applySum"), "请输入正确的借款金额"));
        if (others(u, productId) != null) {
            return fail(20000, "您已为他人申请过该产品");
        }
        OTHERS.add(obj("mobile", u.mobile, "productId", productId, "customerName", name, "phone", phone, "applySum", sum));
        return ok("提交成功", 1);
    }

    // ---- listed loan products and companies ----

    private static JsonObject product(String id) {
        JsonObject p = find(arr("creditProducts"), "id", id);
        if (p == null) {
            throw error("产品不存在");
        }
        return loanProduct(p);
    }

    /** A product as the lists show it, with the applications made here counted in. */
    private static JsonObject loanProduct(JsonObject p) {
        JsonObject c = copy(p, "companyId", "professions", "repayMethod", "monthFee");
        JsonObject company = find(arr("companies"), "id", s(p, "companyId"));
        c.addProperty("companyLogo", s(company, "logo"));
        c.addProperty("companySimpleName", s(company, "simpleName"));
        long applied = CREDIT_APPLIES.stream().filter(a -> a.get("productId").equals(s(p, "id"))).count();
        c.addProperty("totalApplyCustomer", p.get("totalApplyCustomer").getAsInt() + applied);
        return c;
    }

    private static Object productList(Req r) {
        optUser(r);
        String min = r.t("minDuration"), max = r.t("maxDuration");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : where(arr("creditProducts"), "productType", r.t("productType"))) {
            JsonObject company = find(arr("companies"), "id", s(p, "companyId"));
            if ((!min.isEmpty() && p.get("maxCreditDuration").getAsInt() < intOr(min, 0))
                    || (!max.isEmpty() && p.get("minCreditDuration").getAsInt() > intOr(max, Integer.MAX_VALUE))
                    || (!r.t("repayMethod").isEmpty() && !s(p, "repayMethod").equals(r.t("repayMethod")))
                    || (!r.t("professionId").isEmpty() && !p.getAsJsonArray("professions").toString().contains("\"" + r.t("professionId") + "\""))
                    || (!r.t("loanSendOrg").isEmpty() && !s(company, "typeId").equals(r.t("loanSendOrg")))
                    || (!r.t("amount").isEmpty() && (new BigDecimal(r.t("amount")).compareTo(p.get("amountMax").getAsBigDecimal()) > 0))) {
                continue;
            }
            list.add(loanProduct(p));
        }
        if (r.t("sortType").equals("rate")) {
            list.sort(Comparator.comparing(p -> p.get("feeMonth").getAsBigDecimal()));
        }
        return ok(page(list, r));
    }

    private static JsonObject companyInfo(JsonObject c) {
        JsonObject info = copy(c, "typeId");
        int products = 0;
        long customers = 0;
        for (JsonObject p : where(arr("creditProducts"), "companyId", s(c, "id"))) {
            products++;
            customers += loanProduct(p).get("totalApplyCustomer").getAsLong();
        }
        info.addProperty("totalProduct", products);
        info.addProperty("totalApplyCustomer", customers);
        return info;
    }

    private static Object companies(Req r) {
        optUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objs(arr("companies"))) {
            list.add(companyInfo(c));
        }
        return ok(obj("companyNumber", list.size(), "productSize", arr("creditProducts").size(),
                "creditCompanyLsit", page(list, r)));
    }

    private static Object companyProducts(Req r) {
        optUser(r);
        JsonObject c = find(arr("companies"), "id", r.t("productCategory"));
        if (c == null) {
            return fail(20000, "机构不存在");
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : where(arr("creditProducts"), "companyId", s(c, "id"))) {
            products.add(loanProduct(p));
        }
        return ok(obj("companyInfo", companyInfo(c), "productInfo", products));
    }

    private static Map<String, Object> checkApplied(User u, String productId) {
        boolean applied = CREDIT_APPLIES.stream()
                .anyMatch(a -> a.get("mobile").equals(u.mobile) && a.get("productId").equals(productId));
        return applied ? obj("code", "0001", "message", "您已申请过该产品，请耐心等待审核")
                : obj("code", "0000", "message", "可以申请");
    }

    private static Object creditApply(Req r) {
        User u = user(r);
        JsonObject p = product(r.t("productId"));
        Map<String, Object> check = checkApplied(u, s(p, "id"));
        if (!check.get("code").equals("0000")) {
            return ok(check);
        }
        String name = required(r, "userName", "请填写真实姓名");
        String idNo = r.t("idNo");
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            return ok(obj("code", "0002", "message", "请输入正确的身份证号码"));
        }
        BigDecimal amount = amount(r.t("amount"), "请输入正确的申请金额");
        if (amount.compareTo(p.get("amountMin").getAsBigDecimal()) < 0 || amount.compareTo(p.get("amountMax").getAsBigDecimal()) > 0) {
            return ok(obj("code", "0003", "message", "申请金额须在" + p.get("amountMin") + "元至" + p.get("amountMax") + "元之间"));
        }
        int duration = intOr(r.t("duration"), 0);
        if (duration < p.get("minCreditDuration").getAsInt() || duration > p.get("maxCreditDuration").getAsInt()) {
            return ok(obj("code", "0004", "message", "借款期限不在产品范围内"));
        }
        BigDecimal monthPay = amount(r.t("monthPayAmount"), "请输入正确的月还款额");
        String education = r.t("educationDegree");
        if (u.idNo.isEmpty()) {
            u.userName = name;
            u.idNo = idNo;
            u.idType = "I";
        }
        u.educationDegree = education;
        CREDIT_APPLIES.add(obj("mobile", u.mobile, "productId", s(p, "id"), "userName", name, "idNo", idNo,
                "applyAmount", money(amount), "applyDuration", String.valueOf(duration), "monthPayAmount", monthPay,
                "educationDegree", education, "applyTime", time(System.currentTimeMillis())));
        return ok("申请成功", obj("code", "0000", "message", "申请成功"));
    }

    private static Object myCreditApplies(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : CREDIT_APPLIES) {
            if (a.get("mobile").equals(u.mobile)) {
                JsonObject p = product((String) a.get("productId"));
                list.add(obj("productId", a.get("productId"), "productName", s(p, "productName"),
                        "companySimpleName", s(p, "companySimpleName"), "companyLogo", s(p, "companyLogo"),
                        "applyAmount", a.get("applyAmount"), "applyDuration", a.get("applyDuration"),
                        "applyTime", a.get("applyTime")));
            }
        }
        return ok(list);
    }

    // ---- credit officers ----

    private static JsonObject officer(String mobile) {
        return find(arr("officers"), "mobile", mobile);
    }

    private static JsonObject officerOf(Req r) {
        user(r);
        JsonObject o = officer(r.t("mobile"));
        if (o == null) {
            throw error("您还不是信审员");
        }
        return o;
    }

    private static List<JsonObject> officerProductList(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : o.getAsJsonArray("companyIds")) {
            list.addAll(where(arr("creditProducts"), "companyId", id.getAsString()));
        }
        return list;
    }

    private static Object officerInfo(Req r) {
        JsonObject o = officerOf(r);
        List<Map<String, Object>> companies = new ArrayList<>();
        for (JsonElement id : o.getAsJsonArray("companyIds")) {
            companies.add(obj("companyName", s(find(arr("companies"), "id", id.getAsString()), "simpleName")));
        }
        return ok(obj("officer", s(o, "officer"), "creditCompanyList", companies));
    }

    private static Object officerApplies(Req r) {
        List<String> ids = new ArrayList<>();
        for (JsonObject p : officerProductList(officerOf(r))) {
            ids.add(s(p, "id"));
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> a : CREDIT_APPLIES) {
            if (ids.contains(a.get("productId"))) {
                info.add(obj("productId", a.get("productId"), "applyAmount", a.get("applyAmount"),
                        "userName", a.get("userName"), "userMobile", a.get("mobile"),
                        "applyDuration", a.get("applyDuration"), "monthPayAmount", a.get("monthPayAmount"),
                        "educationDegree", a.get("educationDegree")));
            }
        }
        return ok(obj("totalSize", info.size(), "info", page(info, r)));
    }

    private static Object officerProducts(Req r) {
        List<Map<String, Object>> info = new ArrayList<>();
        for (JsonObject p : officerProductList(officerOf(r))) {
            List<String> names = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("professions")) {
                names.add(s(find(section("filter").getAsJsonArray("professionInfoList"), "id", id.getAsString()), "name"));
            }
            info.add(obj("productId", s(p, "id"), "productName", s(p, "productName"), "productType", s(p, "productType"),
                    "minAmount", p.get("amountMin"), "maxAmount", p.get("amountMax"),
                    "minDuration", p.get("minCreditDuration"), "maxDuration", p.get("maxCreditDuration"),
                    "monthFee", s(p, "monthFee"), "professionName", String.join("、", names)));
        }
        return ok(obj("totalSize", info.size(), "info", page(info, r)));
    }

    // ---- investment ----

    /** Investment products (no code wrapper: {"results":[...]}); VIP ones for a known user (buying them needs a manager). */
    private static Object investList(Req r, User vipOf) {
        boolean vip = r.path.startsWith("/v2/loans/getTagProduct");
        long minDay = intOr(r.p("minInvestDay"), 0), maxDay = intOr(r.p("maxInvestDay"), Integer.MAX_VALUE);
        BigDecimal minAmount = new BigDecimal(intOr(r.p("minAmount"), 0));
        BigDecimal maxAmount = new BigDecimal(intOr(r.p("maxAmount"), Integer.MAX_VALUE));
        long minRate = intOr(r.p("minRate"), 0), maxRate = intOr(r.p("maxRate"), Integer.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : investLoans()) {
            JsonObject req = l.getAsJsonObject("loanRequest");
            long days = l.getAsJsonObject("duration").get("totalDays").getAsLong();
            BigDecimal min = req.getAsJsonObject("investRule").get("minAmount").getAsBigDecimal();
            long rate = l.get("rate").getAsLong();
            boolean kind = vip ? s(l, "tag").equals("VIP") && vipOf != null
                    : !s(l, "tag").equals("VIP") && (r.t("product").isEmpty() || s(req, "productKey").equals(r.t("product")));
            if (kind && (r.t("status").isEmpty() || s(l, "status").equals(r.t("status")))
                    && days >= minDay && days <= maxDay && min.compareTo(minAmount) >= 0 && min.compareTo(maxAmount) <= 0
                    && rate >= minRate && rate <= maxRate) {
                list.add(copy(l, "tag"));
            }
        }
        Comparator<JsonObject> order = null;
        switch (r.t("orderBy")) {
            case "rate":
                order = Comparator.comparingLong(l -> l.get("rate").getAsLong());
                break;
            case "duration":
                order = Comparator.comparingLong(l -> l.getAsJsonObject("duration").get("totalDays").getAsLong());
                break;
            case "amount":
                order = Comparator.comparing(l -> l.getAsJsonObject("loanRequest").getAsJsonObject("investRule")
                        .get("minAmount").getAsBigDecimal());
                break;
            default:
        }
        if (order != null) {
            list.sort(r.t("asc").equals("true") ? order : order.reversed());
        }
        return obj("results", page(list, r));
    }

    /** The listed products, then each series of data.json's investSeries numbered out (terms, rates and amounts in turn). */
    private static List<JsonObject> investLoans() {
        List<JsonObject> list = objs(arr("investLoans"));
        int[] days = {30, 60, 90, 120, 180, 270, 360, 540, 720, 1080};
        int[] amounts = {1000, 10000, 50000, 100000, 500000, 1000000};
        for (JsonObject series : objs(arr("investSeries"))) {
            for (int i = 0; i < series.get("count").getAsInt(); i++) {
                int n = series.get("first").getAsInt() + i;
                JsonObject l = new JsonObject();
                l.addProperty("id", s(series, "idPrefix") + n);
                l.addProperty("title", String.format(s(series, "title"), n));
                l.addProperty("rate", 600 + n * 37 % 600);
                l.addProperty("status", n % 4 == 0 ? "OPENED" : "SCHEDULED");
                l.add("duration", GSON.toJsonTree(obj("totalDays", days[n % days.length])));
                l.add("loanRequest", GSON.toJsonTree(obj("productKey", s(series, "productKey"),
                        "investRule", obj("minAmount", amounts[n % amounts.length]))));
                list.add(l);
            }
        }
        return list;
    }
}
