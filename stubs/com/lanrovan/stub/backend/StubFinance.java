package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the finance service of the old finance pages (unnamed.FinanceService, paths under
 * /finance/ on the web site), which cannot be had. StubBackend serves /finance/ through it. It holds
 * a small product table (funds and P2P products per market tab, each with a sale end and a quota)
 * and, per user token, the trades bought and redeemed through it: typeTab lists a tab's products
 * whose sale has ended or whose quota is sold, trade/buy and trade/redeem record a trade (refused
 * for a sold-out product, an amount not above 0 or more than is held), trade/list pages the trades
 * newest first, and position/list works the holdings, income (yield by days held) and the balance
 * (money redeemed) out of them. market/tabs lists the market tabs, market/tab a tab's products in two sections
 * (on sale, sold out) with yield, days left and quota left, market/banners the market's banner adverts;
 * recommend/top the first product on sale as the home's top product, recommend/adverts the adverts (in reverse
 * order, with their order numbers), switch the switch settings with the activity bulletin;
 * market/stockIndex the fund tab's stock indices, market/announce?page= a page's announcement (the fund page, 2, has one),
 * and the fund tab (2) carries a note under its products. user/sendCode makes an SMS code for a phone (codeFor reads it, as the phone
 * would), user/bindPhone binds the phone with that code, user/update runs the real-name check (the id
 * card number's check digit, and the code while the phone is unverified) and keeps the account it binds, which
 * user/account answers (bind false before). Replies use the envelope {"code":..,"error":..,"data":..}. The site's pages
 * the app opens (h5/detail.action?code=, the banners' and bulletin's pages, balance, huoqibao, shengxibao, wacaibao and
 * my-coupons .action) are plain pages titled by the product or their purpose.
 */
public final class StubFinance {
    private static final int PAGE = 10;
    /** code, name, kind (1 money fund, 2 fund, 3 P2P), tab, yearly yield %, sale end in days from today, quota. */
    private static final Object[][] PRODUCTS = {
            {"000198", "余额宝货币A", 1, 1, 2.35, 3650, 1e9},
            {"000300", "季季盈货币", 1, 1, 2.80, -10, 5e6},
            {"110022", "消费行业股票", 2, 2, 12.6, -30, 1e7},
            {"161725", "白酒指数分级", 2, 2, 15.1, 365, 1e8},
            {"P2P0601", "月月升 6期", 3, 3, 6.2, -3, 2e6},
            {"P2P0701", "月月升 7期", 3, 3, 6.4, 20, 2e6}};
    /** The market's banner adverts: name, page under /finance/h5/. */
    private static final String[][] BANNERS = {{"新手专享", "newcomer.action"}, {"基金定投", "plan.action"}};
    /** The fund tab's stock indices: name, points, change in percent. */
    private static final String[][] INDICES = {{"上证指数", "3050.12", "0.85"}, {"深证成指", "9876.54", "-0.32"}};
    /** The fund tab's announcement and note under its products. */
    private static final String FUND_NOTICE = "基金申购费率一折";
    private static final String FUND_DESC = "基金有风险，投资需谨慎";
    /** The activity bulletin the switch settings carry. */
    private static final String NOTICE = "理财节活动进行中";
    private static final String[] TAB_NAMES = {"货币基金", "基金", "定期理财"};
    private static final Map<String, Double> sold = new HashMap<>();
    private static final Map<String, List<JsonObject>> trades = new HashMap<>();

    private static final Map<String, String> codes = new HashMap<>();
    /** Per user token, the account the real-name check bound. */
    private static final Map<String, JsonObject> accounts = new HashMap<>();
    private static final java.util.Random random = new java.util.Random();

    private StubFinance() {
    }

    /** The last code sent to the phone, or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/finance/".length());
        Map<String, String> in = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String source : new String[]{query, body}) {
            if (source != null && !source.isEmpty()) {
                for (String pair : source.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        in.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        in.put("_site", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        String reply;
        String title;
        synchronized (StubFinance.class) {
            title = path.startsWith("h5/") ? pageTitle(path.substring(3), in.get("code")) : null;
            try {
                reply = title != null ? StubBackend.page(title, "<h1>" + title + "</h1>") : answer(path, in);
            } catch (RuntimeException e) {
                reply = envelope(400, "请求有误: " + e.getMessage(), null);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (title != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> in) {
        if (path.equals("product/typeTab")) {
            int tabId = Integer.parseInt(in.get("tabId"));
            JsonObject tab = new JsonObject();
            JsonArray funds = new JsonArray();
            JsonArray p2p = new JsonArray();
            for (Object[] product : PRODUCTS) {
                if ((Integer) product[3] == tabId && soldOut(product)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("code", (String) product[0]);
                    row.addProperty("name", (String) product[1]);
                    row.addProperty("detailUrl", in.get("_site") + "/finance/h5/detail.action?code=" + product[0]);
                    row.addProperty("saleState", 1);
                    if ((Integer) product[2] == 3) {
                        row.addProperty("exceptYear", money((Double) product[4]));
                        p2p.add(row);
                    } else {
                        row.addProperty("fundType", (Integer) product[2]);
                        row.addProperty("percentSevenDay", money((Double) product[4]));
                        funds.add(row);
                    }
                }
            }
            if (tabId < 1 || tabId > 3) {
                return envelope(404, "没有这个产品分类", null);
            }
            tab.addProperty("tabId", tabId);
            tab.addProperty("tabName", TAB_NAMES[tabId - 1]);
            tab.add("funds", funds);
            tab.add("p2pProducts", p2p);
            return envelope(0, "", tab);
        }
        if (path.equals("market/tabs")) {
            JsonArray tabs = new JsonArray();
            for (int id = 1; id <= 3; id++) {
                JsonObject tab = new JsonObject();
                tab.addProperty("classifyId", id);
                tab.addProperty("classifyName", TAB_NAMES[id - 1]);
                tabs.add(tab);
            }
            JsonObject out = new JsonObject();
            out.add("classifies", tabs);
            return envelope(0, "", out);
        }
        if (path.equals("market/banners")) {
            JsonArray banners = new JsonArray();
            for (int i = 0; i < BANNERS.length; i++) {
                JsonObject banner = new JsonObject();
                banner.addProperty("advertId", "ad" + (i + 1));
                banner.addProperty("advertName", BANNERS[i][0]);
                banner.addProperty("advertImgUrl", in.get("_site") + "/finance/h5/banner" + (i + 1) + ".png");
                banner.addProperty("advertLinkUrl", in.get("_site") + "/finance/h5/" + BANNERS[i][1]);
                banners.add(banner);
            }
            JsonObject out = new JsonObject();
            out.add("banners", banners);
            return envelope(0, "", out);
        }
        if (path.equals("market/stockIndex")) {
            JsonArray indices = new JsonArray();
            for (String[] index : INDICES) {
                JsonObject row = new JsonObject();
                row.addProperty("name", index[0]);
                row.addProperty("value", index[1]);
                row.addProperty("change", index[2]);
                indices.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("indices", indices);
            return envelope(0, "", out);
        }
        if (path.equals("market/announce")) {
            JsonObject out = new JsonObject();
            if ("2".equals(in.get("page"))) {
                out.addProperty("content", FUND_NOTICE);
            }
            return envelope(0, "", out);
        }
        if (path.equals("recommend/top")) {
            JsonArray top = new JsonArray();
            for (Object[] product : PRODUCTS) {
                if (!soldOut(product) && top.size() == 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", (String) product[1]);
                    row.addProperty("tradeCode", (String) product[0]);
                    row.addProperty("tradeType", (Integer) product[2] == 3 ? 4 : (Integer) product[2]);
                    row.addProperty("saleState", 1);
                    row.addProperty("detailUrl", in.get("_site") + "/finance/h5/detail.action?code=" + product[0]);
                    row.addProperty((Integer) product[2] == 3 ? "exceptYear" : "percentSevenDay", money((Double) product[4]));
                    top.add(row);
                }
            }
            return envelope(0, "", top);
        }
        if (path.equals("recommend/adverts")) {
            JsonArray adverts = new JsonArray();
            for (int i = BANNERS.length - 1; i >= 0; i--) {
                JsonObject advert = new JsonObject();
                advert.addProperty("orderNum", i + 1);
                advert.addProperty("advertId", "ad" + (i + 1));
                advert.addProperty("advertName", BANNERS[i][0]);
                advert.addProperty("advertImgUrl", in.get("_site") + "/finance/h5/banner" + (i + 1) + ".png");
                advert.addProperty("advertLinkUrl", in.get("_site") + "/finance/h5/" + BANNERS[i][1]);
                adverts.add(advert);
            }
            return envelope(0, "", adverts);
        }
        if (path.equals("switch")) {
            JsonObject notice = new JsonObject();
            notice.addProperty("content", NOTICE);
            notice.addProperty("pageUrl", in.get("_site") + "/finance/h5/notice.action");
            JsonObject out = new JsonObject();
            out.add("activityNoticeModel", notice);
            return envelope(0, "", out);
        }
        if (path.equals("market/tab")) {
            int tabId = Integer.parseInt(in.get("tabId"));
            JsonArray classifies = new JsonArray();
            for (boolean soldOutSection : new boolean[]{false, true}) {
                JsonArray products = new JsonArray();
                for (Object[] product : PRODUCTS) {
                    if ((Integer) product[3] == tabId && soldOut(product) == soldOutSection) {
                        JsonObject row = new JsonObject();
                        row.addProperty("code", (String) product[0]);
                        row.addProperty("url", in.get("_site") + "/finance/h5/detail.action?code=" + product[0]);
                        row.addProperty("type", (Integer) product[2]);
                        row.addProperty("title", (String) product[1]);
                        row.addProperty("text1", money((Double) product[4]) + "%");
                        row.addProperty("tag1", (Integer) product[2] == 3 ? "预期年化" : "七日年化");
                        row.addProperty("text2", soldOutSection ? "已售罄" : "剩余" + product[5] + "天");
                        row.addProperty("tag2", "销售期");
                        row.addProperty("text3", money(Math.max(0, (Double) product[6] - sold.getOrDefault(product[0], 0d))));
                        row.addProperty("tag3", "剩余额度(元)");
                        products.add(row);
                    }
                }
                if (products.size() > 0) {
                    JsonObject section = new JsonObject();
                    section.addProperty("id", soldOutSection ? 102 : 101);
                    section.addProperty("classifyName", soldOutSection ? "已售罄" : "在售");
                    section.add("products", products);
                    classifies.add(section);
                }
            }
            JsonObject out = new JsonObject();
            out.add("classifies", classifies);
            if (tabId == 2) {
                out.addProperty("desc", FUND_DESC);
            }
            return envelope(0, "", out);
        }
        String token = in.get("token");
        if (token == null || token.isEmpty()) {
            return envelope(5004, "登录已过期,请重新登录", null);
        }
        if (path.equals("user/sendCode")) {
            String phone = in.getOrDefault("phone", "");
            boolean valid = phone.matches("1\\d{10}");
            if (valid) {
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            }
            return envelope(0, "", new com.google.gson.JsonPrimitive(valid));
        }
        if (path.equals("user/bindPhone")) {
            return envelope(0, "", new com.google.gson.JsonPrimitive(codeMatches(in.get("phone"), in.get("checkCode"))));
        }
        if (path.equals("user/account")) {
            JsonObject none = new JsonObject();
            none.addProperty("bind", false);
            return envelope(0, "", accounts.getOrDefault(token, none));
        }
        if (path.equals("user/update")) {
            if (!"1".equals(in.get("mobileVerify")) && !codeMatches(in.get("mobile"), in.get("checkCode"))) {
                return envelope(1003, "验证码错误", null);
            }
            boolean valid = !in.getOrDefault("realName", "").isEmpty() && idCardValid(in.getOrDefault("idNo", ""));
            if (valid) {
                JsonObject account = new JsonObject();
                for (String key : new String[]{"realName", "idNo", "mobile", "email"}) {
                    account.addProperty(key, in.getOrDefault(key, ""));
                }
                account.addProperty("bind", true);
                accounts.put(token, account);
            }
            return envelope(0, "", new com.google.gson.JsonPrimitive(valid));
        }
        List<JsonObject> book = trades.computeIfAbsent(token, k -> new ArrayList<>());
        if (path.equals("trade/buy") || path.equals("trade/redeem")) {
            Object[] product = product(in.get("code"));
            double amount = Double.parseDouble(in.get("amount"));
            boolean buy = path.equals("trade/buy");
            if (product == null || amount <= 0) {
                return envelope(400, "产品或金额有误", null);
            }
            if (buy && (soldOut(product) || sold.getOrDefault(product[0], 0d) + amount > (Double) product[6])) {
                return envelope(409, "产品已售罄", null);
            }
            if (!buy && held(book, (String) product[0]) < amount) {
                return envelope(409, "可赎回金额不足", null);
            }
            sold.merge((String) product[0], buy ? amount : -amount, Double::sum);
            JsonObject trade = new JsonObject();
            trade.addProperty("icon", buy ? 1 : 2);
            trade.addProperty("code", (String) product[0]);
            trade.addProperty("name", (buy ? "买入 " : "赎回 ") + product[1]);
            trade.addProperty("amount", money(amount));
            trade.addProperty("time", LocalDate.now().toString());
            trade.addProperty("status", "交易成功");
            book.add(0, trade);
            return envelope(0, "", trade);
        }
        if (path.equals("trade/list")) {
            int page = Integer.parseInt(in.getOrDefault("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(book.size(), page * PAGE); i++) {
                rows.add(book.get(i));
            }
            JsonObject list = new JsonObject();
            list.addProperty("hasNextPage", book.size() > page * PAGE);
            list.add("trades", rows);
            return envelope(0, "", list);
        }
        if (path.equals("position/list")) {
            double total = 0;
            double income = 0;
            double balance = 0;
            JsonArray positions = new JsonArray();
            for (Object[] product : PRODUCTS) {
                double amount = held(book, (String) product[0]);
                double earned = 0;
                for (JsonObject trade : book) {
                    if (trade.get("code").getAsString().equals(product[0]) && trade.get("icon").getAsInt() == 1) {
                        long days = ChronoUnit.DAYS.between(LocalDate.parse(trade.get("time").getAsString()), LocalDate.now());
                        earned += trade.get("amount").getAsDouble() * (Double) product[4] / 100 * days / 365;
                    }
                }
                if (amount > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("code", (String) product[0]);
                    row.addProperty("name", (String) product[1]);
                    row.addProperty("amount", money(amount));
                    row.addProperty("income", money(earned));
                    positions.add(row);
                }
                total += amount;
                income += earned;
            }
            for (JsonObject trade : book) {
                if (trade.get("icon").getAsInt() == 2) {
                    balance += trade.get("amount").getAsDouble();
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalAsset", money(total + income + balance));
            out.addProperty("totalIncome", money(income));
            out.addProperty("amountBalance", money(balance));
            out.addProperty("syncStatus", true);
            out.addProperty("dataStatus", true);
            out.add("positions", positions);
            return envelope(0, "", out);
        }
        return envelope(404, "unknown path /finance/" + path, null);
    }

    private static boolean codeMatches(String phone, String code) {
        boolean ok = code != null && code.equals(codes.get(phone));
        if (ok) {
            codes.remove(phone);
        }
        return ok;
    }

    /** 18 characters whose last is the check digit of the first 17 (weights 2^(17-i) mod 11). */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    /**
     * The title of a finance site page the app opens, or null: a product's detail (by its code), a banner's page,
     * the bulletin's page, and the pages of my assets and of the more page, by their purpose.
     */
    private static String pageTitle(String page, String code) {
        if (page.equals("detail.action")) {
            Object[] product = product(code);
            return product == null ? null : (String) product[1];
        }
        for (String[] banner : BANNERS) {
            if (banner[1].equals(page)) {
                return banner[0];
            }
        }
        return Map.of("notice.action", NOTICE, "balance.action", "账户余额", "huoqibao.action", "活期宝", "shengxibao.action", "升息宝",
                "wacaibao.action", "理财宝交易密码", "my-coupons.action", "我的优惠券").get(page);
    }

    private static Object[] product(String code) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(code)) {
                return product;
            }
        }
        return null;
    }

    private static boolean soldOut(Object[] product) {
        return (Integer) product[5] < 0 || sold.getOrDefault(product[0], 0d) >= (Double) product[6];
    }

    private static double held(List<JsonObject> book, String code) {
        double amount = 0;
        for (JsonObject trade : book) {
            if (trade.get("code").getAsString().equals(code)) {
                amount += trade.get("amount").getAsDouble() * (trade.get("icon").getAsInt() == 1 ? 1 : -1);
            }
        }
        return amount;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String envelope(int code, String error, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("error", error);
        out.add("data", data);
        return out.toString();
    }
}
