package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the app's backend servers (the /cd/... card service behind WebUrls / TestEnvUrls),
 * which cannot be had. It listens on 127.0.0.1 (port 8080 by default) and answers in the envelope
 * the app's request classes parse: {"code":0,"error":"","data":...}. Cards are held in memory:
 * cards added or edited are listed afterwards, a deleted card goes to the deleted list and can be
 * restored. Paths under /cd/account/ go to the sign-in stand-in StubAccounts; a request with an
 * access token that a later sign-in of the same account replaced gets code 5004 (signed out). The launch and
 * service-window configuration is StubBanners', the real-name check StubRealName's. Other sign-in, push,
 * crawlers, payment and banner paths are plain stand-ins (empty or "true");
 * an unknown path or a malformed body gets a non-zero code with an error message.
 */
public final class StubBackend {
    private static HttpServer server;
    private static long nextId = 1;
    private static final List<JsonObject> cards = new ArrayList<>();
    private static final List<JsonObject> deleted = new ArrayList<>();
    private static final JsonObject refreshSetting = new JsonObject();
    /** The newest app version the service offers: the one this build is (manifest versionName). */
    private static final String NEWEST_VERSION = "1.0";
    /** The banks the service knows: id, name and the card-number prefix it issues. */
    static final String[][] BANKS = {{"1", "招商银行", "622588"}, {"2", "工商银行", "622202"},
            {"3", "建设银行", "436742"}, {"4", "中国银行", "621661"}, {"5", "交通银行", "622260"}, {"6", "农业银行", "622848"}};

    /** The mailbox services whose addresses the import takes. */
    static final String[] MAIL_SUFFIXES = {"@163.com", "@126.com", "@qq.com", "@sina.com", "@139.com"};
    /** The mailboxes bound for bill import, newest first. */
    private static final List<String> MAILBOXES = new ArrayList<>();
    /** The feedback texts the users sent. */
    private static final List<String> FEEDBACK = new ArrayList<>();
    /** Accounts signed up through a mailbox (userId, userToken), by mailbox; keys handed out for a sign-up. */
    private static final java.util.Map<String, JsonObject> MAIL_ACCOUNTS = new java.util.HashMap<>();
    private static final java.util.Map<String, String> SIGN_UP_KEYS = new java.util.HashMap<>();

    private StubBackend() {
    }

    /**
     * Starts the server once on the loopback port, or on a free one while another process serves
     * that port (port() tells which); later calls do nothing.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (java.net.BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server.createContext("/", StubBackend::handle);
        server.createContext("/cd/account/", StubAccounts::handle);
        server.createContext("/cd/account/huabei/", StubBackend::handle); // the credit-line import (StubHuabei)
        server.createContext("/finance/", StubFinance::handle);
        server.createContext("/bbs/", StubForum::handle);
        server.createContext("/quickpay/", StubQuickPay::handle);
        for (String path : new String[]{"/dashboard/", "/mob/", "/stock/"}) {
            server.createContext(path, StubBindService::handle);
        }
        server.start();
    }

    /** The port the started server listens on. */
    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /**
     * The pages of fixed outside hosts that the app opens on the web site in the test environment (FAQ, online
     * service, change of phone number, the mailbox agreement, Settings' 更多服务, the credit guard's agreement, the first
     * start's user agreement) and the finance site's bank-card and agreement pages: plain pages, by path, titled so.
     */
    private static final java.util.Map<String, String> OUTSIDE_PAGES = java.util.Map.of(
            "/apply/action/creditCardFAQ.html", "常见问题", "/live800/chatClient/chatbox.jsp", "在线客服",
            "/reform/mob/change_bind_entry", "更换手机号", "/protocol/email.html", "邮箱账单协议", "/page/2487", "更多服务",
            "/creditguard/protocol.html", "服务协议", "/m/wacpay/card/index.htm", "我的银行卡",
            "/m/wacpay/agreement/agree_list.htm", "个人信息授权协议", "/ikebana/contract/45C05779DC922737BDE7612BD2CC7D01", "用户注册协议");

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] sent = read(exchange.getRequestBody());
        String body = new String(sent, StandardCharsets.UTF_8);
        // the shopping site's login page (StubShopping); the web site's help centre and its
        // customer-centre entrance, a plain page (its articles are not had); the coupon list, empty as coupon/count;
        // the site's root, which the Me tab's default 我的贷款 opens, a plain page; the QQ mailbox's login page and its script;
        // the credit guard's recharge page (a GET; the recharge call posts to it), a plain page: no payment is taken here
        if (path.startsWith("/taobao/") || path.endsWith("/cd/page/help/index") || path.endsWith("/help/customerCenter/common/entrance")
                || path.equals("/coupon/list") || path.equals("/") || path.startsWith("/mail/weblogin") || OUTSIDE_PAGES.containsKey(path)
                || path.endsWith("/cg/recharge") && "GET".equals(exchange.getRequestMethod())) {
            byte[] page = (path.startsWith("/taobao/") ? StubShopping.page(path)
                    : path.equals("/mail/weblogin.js") ? "/* the stand-in's login page: no provider's form to fill in */"
                    : path.startsWith("/mail/weblogin/") ? page("邮箱登录",
                            "<form><input name=\"email\"><input name=\"password\" type=\"password\"><button>登录</button></form>")
                    : path.equals("/coupon/list") ? page("红包", "<p>暂无红包</p>")
                    : path.equals("/") ? page("我的贷款", "<h1>我的贷款</h1>")
                    : path.endsWith("/cg/recharge") ? page("充值", "<h1>充值</h1>")
                    : OUTSIDE_PAGES.containsKey(path) ? page(OUTSIDE_PAGES.get(path), "<h1>" + OUTSIDE_PAGES.get(path) + "</h1>")
                    : page("帮助中心", "<h1>帮助中心</h1>"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        if (path.contains("/cg/")) { // the credit guard service (StubCreditGuard), with the cards and banks held here
            StubCreditGuard.handle(exchange, path.substring(path.indexOf("/cg/") + 4), body, cards, BANKS);
            return;
        }
        if (path.endsWith(".png")) { // a banner's picture: a plain blue block (the art is not had)
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x3366CC));
            g.fillRect(0, 0, 60, 40);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        // The server time (WebUrls.hibridNowUrl) is plain text; the bank crawler answers bare
        // results (StubCrawler), as do the latest privacy statement and the treasure chest's lists;
        // the real-name check (StubRealName) answers in its own envelope. The web site's paths
        // outside /cd/ (agreement, activation) are answered like those under it.
        String operation = exchange.getRequestHeaders().getFirst("OPERATION-TYPE");
        String raw = path.endsWith("/now") ? String.valueOf(System.currentTimeMillis())
                : path.equals("/mirage/status") ? reviewStatus(exchange, body)
                : path.equals("/client/dispatch/api/h5-agreement-pkg") ? StubAccounts.privacyPackage()
                : path.endsWith("/treasures/list") || path.endsWith("/banners/list") ? StubBanners.serviceWindow(path, exchange.getRequestURI().getRawQuery())
                : path.contains("/cd/user/realname/") ? StubRealName.reply(path.substring(path.lastIndexOf('/') + 1), body,
                        exchange.getRequestHeaders().getFirst("X-Access-Token"))
                : operation != null ? StubMail.operation(operation, body)
                : path.equals("/cd/bank/ocr") ? cardNumber(sent, exchange.getRequestHeaders().getFirst("Content-Type"))
                : path.contains("/crawler/") && !path.contains("/crawler/mail/") && !path.contains("/crawler/assets/") ? StubCrawler.reply(path.substring(path.indexOf("/crawler/") + 9), body) : null;
        path = path.contains("/cd/") ? path : "/cd" + path;
        String reply;
        try {
            JsonObject params = params(exchange.getRequestURI().getRawQuery(), body);
            int at = path.indexOf("/cd/");
            String under = at < 0 ? "" : path.substring(at + 4).replaceAll("/+", "/");
            String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
            JsonElement data = at < 0 ? null : under.endsWith("mc/messages") ? StubMessages.messages(token) : answer(under, params);
            StubMessages.record(token, under, params, data); // the user's events become their messages
            reply = data == null ? envelope(404, "unknown path " + path, null) : envelope(0, "", data);
            if (StubAccounts.isReplaced(exchange.getRequestHeaders().getFirst("X-Access-Token"))) {
                reply = envelope(5004, "您的账号已在其他设备登录,请重新登录", null); // a session signed in again elsewhere
            }
        } catch (RuntimeException e) {
            reply = envelope(400, "malformed request: " + e.getMessage(), null);
        }
        reply = raw != null ? raw : reply;
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The review-status gate (MirageTankApi; a bare {"level":..}): a request signed with the app's version code,
     * channel (its X-Platform and X-Appver headers) and timestamp gets level 1 (review finished) for a version the
     * service offers (X-Mc not above NEWEST_VERSION) and 2 (pending) for a newer one; a wrong sign is refused.
     */
    private static String reviewStatus(HttpExchange exchange, String body) {
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        String signed = exchange.getRequestHeaders().getFirst("X-Platform") + exchange.getRequestHeaders().getFirst("X-Appver")
                + text(in, "timestamp");
        String sign;
        try {
            sign = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                    .digest(signed.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!sign.equals(text(in, "sign"))) {
            return envelope(4001, "签名错误", null);
        }
        String[] version = String.valueOf(exchange.getRequestHeaders().getFirst("X-Mc")).split("\\.");
        String[] offered = NEWEST_VERSION.split("\\.");
        int newer = 0;
        for (int i = 0; newer == 0 && i < Math.max(version.length, offered.length); i++) {
            newer = Integer.compare(i < version.length && version[i].matches("\\d+") ? Integer.parseInt(version[i]) : 0,
                    i < offered.length ? Integer.parseInt(offered[i]) : 0);
        }
        JsonObject status = new JsonObject();
        status.addProperty("level", newer > 0 ? 2 : 1);
        return status.toString();
    }

    /** The data for a path under /cd/, or null when the path is unknown. */
    private static synchronized JsonElement answer(String path, JsonObject in) {
        String[] part = path.split("/");
        if (path.startsWith("crawler/mail/")) {
            return StubMail.crawler(path.substring(13), in, cards, () -> nextId++);
        }
        if (path.startsWith("account/huabei/") || path.startsWith("crawler/assets/huabei/")) {
            return StubHuabei.answer(path, in, cards, () -> nextId++);
        }
        JsonElement detail = StubCardDetail.answer(path, in, cards);
        if (detail != null) {
            return detail;
        }
        JsonElement older = StubOldPages.answer(path, in, cards);
        if (older != null) {
            return older;
        }
        JsonElement launch = StubBanners.answer(path); // the import pages' lead-in texts and the splash advert
        if (launch != null) {
            return launch;
        }
        if (path.equals("taobao/loginInfo")) { // the bind service's settings of the shopping login page
            return StubShopping.info("http://localhost:" + port());
        }
        if (path.equals("api/entryList")) { // the bound-account service (StockApi): the crawler's entries
            return JsonParser.parseString(StubCrawler.reply("entryList", "")).getAsJsonObject();
        }
        if (path.equals("card/manual/save")) {
            JsonObject card = orAdded("0".equals(idOf(in, "0")) ? null : find(cards, idOf(in, null)), cards, () -> nextId++);
            handEntered(card, in);
            return new JsonPrimitive(true);
        }
        if (path.equals("card/manual/delete")) {
            return answer("card/delete/" + idOf(in, ""), in);
        }
        if (path.equals("bank/bankinfo/list")) {
            JsonArray banks = new JsonArray();
            for (String[] bank : BANKS) {
                banks.add(bank(bank));
            }
            return banks;
        }
        if (path.equals("banner/netbanklist")) { // the banks bills are imported from, in the order shown
            JsonArray banks = new JsonArray();
            for (int i = 0; i < BANKS.length; i++) {
                JsonObject bank = bank(BANKS[i]);
                bank.addProperty("showOrder", i + 1);
                banks.add(bank);
            }
            return banks;
        }
        if (path.equals("bank/cardbin") || path.equals("bank/search")) {
            String cardNo = in.has("cardNo") ? in.get("cardNo").getAsString() : "";
            for (String[] bank : BANKS) {
                if (cardNo.startsWith(bank[2])) {
                    return bank(bank);
                }
            }
            return null;
        }
        if (path.equals("user/setting/refresh/set")) {
            for (String key : new String[]{"ebankAutoRefresh", "emailAutoRefresh"}) {
                refreshSetting.add(key, in.get(key));
            }
            return new JsonPrimitive(true);
        }
        if (path.equals("user/setting/refresh")) {
            return refreshSetting;
        }
        if (path.equals("card/home") && cards.isEmpty()) {
            return new JsonArray(); // no cards: "no data", which the home tab shows as its no-card page
        }
        if (path.equals("card/home")) {
            JsonObject home = new JsonObject();
            JsonArray listed = new JsonArray(); // each card with its interest-free days and repay state
            cards.forEach(card -> listed.add(StubOldPages.withRepayState(card)));
            home.add("cardList", listed);
            home.add("simpleList", new JsonArray());
            home.add("loanCardList", new JsonArray());
            double unpaid = 0; // what the cards still owe, as their rows show it
            for (JsonElement row : listed) {
                JsonObject card = row.getAsJsonObject();
                unpaid += card.has("unpaidAmount") ? parseAmount(card.get("unpaidAmount").getAsString()) : 0;
            }
            home.addProperty("sumUnpaidAmount", String.format("%.2f", unpaid));
            return home;
        }
        if (path.equals("card/account/add")) {
            JsonObject card = in.deepCopy();
            card.addProperty("id", nextId++);
            cards.add(card);
            return new JsonPrimitive(card.get("id").getAsLong());
        }
        if (path.equals("card/modify") || path.equals("mb/modify") || path.equals("bill/manual/modify")) {
            JsonObject card = find(cards, idOf(in, null));
            if (card == null) {
                return null;
            }
            for (String key : in.keySet()) {
                boolean unset = in.get(key).isJsonPrimitive() && in.get(key).getAsJsonPrimitive().isNumber()
                        && in.get(key).getAsDouble() < 0; // -1: a field the page leaves as it is
                if (!key.equals("id") && !key.equals("accountId") && !unset) { // an amount keeps two decimals; an imported
                    // card's holder set on its edit page is the user's (manualCardHolder, which its edit page reads so)
                    card.add(key.equals("cardHolder") && card.has("unKnowList") ? "manualCardHolder" : key, key.equals("payment") && in.get(key).isJsonPrimitive()
                            ? new JsonPrimitive(String.format("%.2f", in.get(key).getAsDouble())) : in.get(key));
                }
            }
            if (in.has("fullCardNo")) { // a completed card: its last four digits are those of the full number sent
                String full = in.get("fullCardNo").getAsString();
                card.addProperty("cardNo", full.substring(Math.max(0, full.length() - 4)));
            }
            if (!text(in, "cardHolder").isEmpty()) { // the holder saved, as the card's detail reads it
                card.add("holder", in.get("cardHolder"));
            }
            if (card.has("unKnowList")) { // an imported card (online bank, mailbox): what the edit page gives is known from now on
                JsonObject unknown = card.getAsJsonObject("unKnowList");
                for (String[] key : new String[][]{{"cardHolder", "cardHolder"}, {"billday", "billDay"}, {"repayday", "repayDay"}, {"cardLimit", "limit"}}) {
                    if (!text(in, key[0]).isEmpty() && !text(in, key[0]).matches("-.*|[0.]+")) { // 0 or -1: none given
                        unknown.addProperty(key[1], false);
                    }
                }
                JsonObject model = card.has("cardRepayModel") ? card.getAsJsonObject("cardRepayModel") : new JsonObject();
                JsonObject form = in.deepCopy(); // its days given: its bill dates as a hand-entered card's
                boolean changed = false; // a day given other than the one the card is dated by
                for (String day : new String[]{"billday", "repayday"}) {
                    boolean given = text(in, day).matches("[1-9]\\d*");
                    changed |= given && !text(in, day).equals(text(model, day));
                    form.add(day, given ? in.get(day) : model.get(day)); // else the day set before
                }
                if ((!card.has("billDate") || changed) && !unknown.get("billDay").getAsBoolean() && !unknown.get("repayDay").getAsBoolean()) {
                    form.add("cardNo", card.get("fullCardNo"));
                    form.addProperty("bankId", text(card, "bankId"));
                    form.addProperty("cardHolder", text(card, "holder"));
                    form.addProperty("paymentString", text(card, "payment").isEmpty() ? "-1" : text(card, "payment"));
                    form.addProperty("cardLimitString", text(in, "cardLimit").matches("-?[0.]*") ? text(card, "limit").isEmpty() ? "-1" : text(card, "limit")
                            : new java.math.BigDecimal(text(in, "cardLimit")).stripTrailingZeros().toPlainString());
                    handEntered(card, form);
                    card.addProperty("importType", 0);
                    card.addProperty("cardHolder", ""); // still none from a bill
                }
            }
            if (!text(in, "cardLimit").matches("-?[0.]*")) { // a limit saved, with the days or alone, is shown from then on
                limited(card, new java.math.BigDecimal(text(in, "cardLimit")).stripTrailingZeros().toPlainString());
            }
            if (card.has("cardRepayModel")) { // the edit page reads the days and limit from here
                JsonObject repay = card.getAsJsonObject("cardRepayModel");
                for (String[] key : new String[][]{{"billday", "billday"}, {"repayday", "repayday"}, {"cardLimit", "limit"}}) {
                    if (in.has(key[0]) && !text(in, key[0]).startsWith("-")) { // -1: a field the page leaves as it is
                        repay.add(key[1], in.get(key[0]));
                    }
                }
            }
            return new JsonPrimitive(true);
        }
        if ((part[0].equals("card") || part[0].equals("mb")) && part.length == 2 && part[1].matches("\\d+")) {
            JsonObject card = find(cards, part[1]); // one card as the edit page and the old card detail read it
            return card == null ? null : StubOldPages.withRepayState(card);
        }
        if (path.equals("card/detail") || path.startsWith("card/account/detail/")) {
            JsonObject card = find(cards, idOf(in, part[part.length - 1]));
            return card == null ? null : path.equals("card/detail") ? StubOldPages.withRepayState(card) : StubCardDetail.account(card);
        }
        if (path.startsWith("card/delete/") || path.startsWith("card/account/delete/")
                || path.equals("card/account/simple/delete") || (part[0].equals("mb") && path.endsWith("/delete"))) {
            String id = path.equals("card/account/simple/delete") ? null
                    : part[0].equals("mb") ? part[1] : part[part.length - 1];
            JsonObject card = find(cards, idOf(in, id));
            if (card == null) {
                return null;
            }
            cards.remove(card);
            deleted.add(card);
            return new JsonPrimitive(true);
        }
        if (path.equals("card/deletedCards")) {
            return list(deleted);
        }
        if (path.startsWith("card/recoverById/")) {
            JsonObject card = find(deleted, part[part.length - 1]);
            if (card == null) {
                return null;
            }
            deleted.remove(card);
            cards.add(card);
            return new JsonPrimitive(true);
        }
        if (path.startsWith("card/myCards/")) {
            return list(cards);
        }
        if (path.equals("version/force/upgrade")) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("isUpgrade", false);
            upgrade.addProperty("newAppVersion", "");
            return upgrade;
        }
        if (path.equals("apply/success")) { // whether a card application went through: none is taken here
            return new JsonPrimitive(false);
        }
        if (path.equals("coupon/count")) {
            return new JsonPrimitive(0);
        }
        if (path.equals("api/banner/coupon")) { // the repay sheet's coupon line: none, as no coupon is held
            return new JsonPrimitive("");
        }
        if (path.equals("version/newest")) {
            JsonObject newest = new JsonObject();
            newest.addProperty("version", NEWEST_VERSION);
            newest.addProperty("descr", "");
            newest.addProperty("url", "");
            newest.addProperty("majorUpdate", "0");
            newest.addProperty("platform", "android");
            return newest;
        }
        if (path.startsWith("fd/kgj-member-center/agreement/")) {
            JsonObject agreement = new JsonObject();
            agreement.addProperty("updateAgreementVersion", 1);
            agreement.addProperty("privacyUpdated", false);
            agreement.addProperty("templateCode", "privacy");
            agreement.addProperty("content", "");
            return path.endsWith("/save") ? new JsonPrimitive(true) : agreement;
        }
        if (path.startsWith("bill/") || path.startsWith("cashflow/") || path.startsWith("manualRepay/") || path.startsWith("bank/")) {
            return new JsonArray();
        }
        if (path.equals("institution/loan/list")) { // the products a hand-entered loan (or, by type, life) bill is of
            JsonArray products = new JsonArray();
            boolean life = in.has("type") && !in.get("type").getAsString().isEmpty();
            for (String[] product : life ? new String[][]{{"201", "水电燃气"}} : new String[][]{{"101", "消费贷"}, {"102", "车贷"}}) {
                JsonObject item = new JsonObject();
                item.addProperty("productCode", product[0]);
                item.addProperty("productName", product[1]);
                products.add(item);
            }
            return products;
        }
        if (path.equals("banner/path/creditcardpopup")) { // the main tab's credit-card pop-up: one banner, its picture served here
            JsonObject banner = new JsonObject();
            banner.addProperty("id", 1);
            banner.addProperty("title", "信用卡");
            banner.addProperty("imgUrl", "http://localhost:" + port() + "/cd/banner/img/creditcardpopup.png");
            JsonArray banners = new JsonArray();
            banners.add(banner);
            return banners;
        }
        if (path.startsWith("banner/") || path.startsWith("user/") || path.startsWith("config/")
                || path.startsWith("version/") || path.startsWith("pact/") || path.startsWith("institution/")) {
            return new JsonArray();
        }
        if (path.equals("email/validate")) {
            // No mailbox is logged into: an address with a password is taken as bound; its bills
            // are not read, so its parse ends at once with none found.
            String email = in.has("email") && !in.get("email").isJsonNull() ? in.get("email").getAsString() : "";
            boolean given = in.has("password") && !in.get("password").isJsonNull() || MAILBOXES.contains(email);
            JsonObject status = new JsonObject();
            status.addProperty("statusCode", given && email.contains("@") ? 1 : -1);
            status.addProperty("desc", given && email.contains("@") ? "" : "邮箱或密码错误");
            if (given && email.contains("@") && !MAILBOXES.contains(email)) {
                MAILBOXES.add(0, email);
            }
            return status;
        }
        if (path.equals("email/parse")) {
            // A guest's mailbox, with its password or the cookie of its web login (no mailbox is
            // logged into): an account signed up through it answers its token, a mailbox bound
            // before says an account holds it, any other gets a key to sign up with.
            String email = text(in, "email");
            if (!email.contains("@") || text(in, "password").isEmpty() && text(in, "cookie").isEmpty()) {
                throw new IllegalArgumentException("邮箱或密码错误");
            }
            JsonObject parse = MAIL_ACCOUNTS.containsKey(email) ? MAIL_ACCOUNTS.get(email).deepCopy() : new JsonObject();
            parse.addProperty("accountExist", MAIL_ACCOUNTS.containsKey(email) || MAILBOXES.contains(email));
            String key = "ck" + Integer.toHexString((email + text(in, "password") + text(in, "cookie")).hashCode());
            parse.addProperty("cookieKey", key);
            SIGN_UP_KEYS.put(email, key);
            parse.addProperty("tips", "邮箱" + email + "尚未注册，设置登录密码即完成注册");
            return parse;
        }
        if (path.equals("email/register")) {
            String email = text(in, "email");
            if (!text(in, "cookieKey").equals(SIGN_UP_KEYS.get(email)) || text(in, "password").isEmpty()) {
                throw new IllegalArgumentException("sign-up key or password wrong for " + email);
            }
            JsonObject account = new JsonObject();
            account.addProperty("userId", 900000 + MAIL_ACCOUNTS.size() + 1);
            account.addProperty("userToken", "mt" + account.get("userId").getAsLong());
            MAIL_ACCOUNTS.put(email, account);
            if (!MAILBOXES.contains(email)) {
                MAILBOXES.add(0, email);
            }
            return account;
        }
        if (path.equals("email/login")) {
            JsonObject account = MAIL_ACCOUNTS.get(text(in, "email"));
            if (account == null || !account.get("userId").getAsString().equals(text(in, "userId"))) {
                throw new IllegalArgumentException("no account " + text(in, "userId") + " for this mailbox");
            }
            JsonObject user = new JsonObject();
            user.add("uid", account.get("userId"));
            user.add("token", account.get("userToken"));
            user.addProperty("refreshToken", "r" + account.get("userToken").getAsString());
            user.addProperty("email", text(in, "email"));
            user.addProperty("emailBound", true);
            return user;
        }
        if (path.equals("email/parseStatus")) {
            String email = in.has("email") ? in.get("email").getAsString() : "";
            if (!MAILBOXES.contains(email)) {
                throw new IllegalArgumentException("mailbox not bound: " + email);
            }
            JsonObject parse = new JsonObject();
            parse.addProperty("stage", 30);
            parse.addProperty("tolNum", 0);
            parse.addProperty("succNum", 0);
            return parse;
        }
        if (path.equals("email/refresh")) {
            // the home list's pull: a new import of the bound mailboxes' bills (none is read)
            if (MAILBOXES.isEmpty()) {
                throw new IllegalArgumentException("没有绑定的邮箱");
            }
            JsonObject status = new JsonObject();
            status.addProperty("statusCode", 1);
            status.addProperty("desc", "");
            return status;
        }
        if (path.equals("email/refreshStatus")) {
            // that import has ended at once, with no mailbox failing to log in
            JsonObject result = new JsonObject();
            result.addProperty("loginStatus", "login_finish");
            result.add("mailLoginResultList", new JsonArray());
            return result;
        }
        if (path.equals("email/suffixes")) {
            JsonArray suffixes = new JsonArray();
            for (String suffix : MAIL_SUFFIXES) {
                suffixes.add(suffix);
            }
            JsonObject mails = new JsonObject();
            mails.addProperty("mails", suffixes.toString());
            return mails;
        }
        if (path.equals("email/unbind")) {
            String email = in.has("email") ? in.get("email").getAsString() : "";
            JsonObject status = new JsonObject();
            status.addProperty("statusCode", MAILBOXES.remove(email) ? 1 : -1);
            status.addProperty("desc", "");
            return status;
        }
        if (path.equals("email/bound")) {
            JsonArray mails = new JsonArray();
            for (String email : MAILBOXES) {
                JsonObject mail = new JsonObject();
                mail.addProperty("email", email);
                mail.addProperty("autoRefresh", true);
                mails.add(mail);
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("bindedMails", mails.toString());
            return bound;
        }
        if (path.equals("feedback/save")) {
            String content = in.has("content") ? in.get("content").getAsString() : "";
            if (content.trim().isEmpty()) {
                throw new IllegalArgumentException("empty feedback");
            }
            FEEDBACK.add(content);
            return new JsonPrimitive(true);
        }
        if (path.equals("appActive") || path.startsWith("market/") || path.startsWith("monitor/") || path.startsWith("payment/")
                || path.startsWith("card/refresh") || path.startsWith("coupon/") || path.startsWith("card/annualFee/")) {
            return new JsonPrimitive(true);
        }
        return null;
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    /**
     * Fills a hand-entered card from the form it was sent with, under the names the card lists read (an online-bank
     * card's form gives no bill days: its bill is left out).
     */
    static void handEntered(JsonObject card, JsonObject in) {
        String cardNo = in.has("cardNo") ? in.get("cardNo").getAsString() : "";
        String bankId = in.has("bankId") ? in.get("bankId").getAsString() : "0";
        String bankName = "";
        for (String[] bank : BANKS) {
            bankName = bank[0].equals(bankId) ? bank[1] : bankName;
        }
        String payment = in.has("paymentString") ? in.get("paymentString").getAsString() : "-1";
        payment = String.format("%.2f", payment.equals("-1") ? 0 : parseAmount(payment)); // amounts keep two decimals
        // the bill due next: the first repay day from today, and the last bill day before it (the bill it repays)
        LocalDate repayDate = nextDay(LocalDate.now(), in.has("repayday") ? in.get("repayday").getAsInt() : 1);
        int billDay = in.has("billday") ? in.get("billday").getAsInt() : 1;
        LocalDate billDate = nextDay(repayDate.withDayOfMonth(1), billDay);
        billDate = billDate.isBefore(repayDate) ? billDate : nextDay(repayDate.minusMonths(1).withDayOfMonth(1), billDay);
        card.addProperty("importType", 2);
        card.addProperty("bankId", Long.parseLong(bankId));
        card.addProperty("bank", bankName);
        card.addProperty("bankName", bankName);
        card.addProperty("bankAlias", bankName);
        card.addProperty("fullCardNo", cardNo);
        card.addProperty("cardNo", cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo);
        card.add("cardHolder", in.get("cardHolder"));
        card.add("holder", in.get("cardHolder"));
        if (!in.has("billday")) { // an online-bank login's card (bankImported): no bill was given, so no dates or amounts
            return;
        }
        card.addProperty("billDate", billDate.toString());
        card.addProperty("repayDate", repayDate.toString());
        card.addProperty("nextBillDate", (billDate.isAfter(LocalDate.now()) ? billDate : nextDay(billDate.plusDays(1), billDay)).toString()); // the next bill out
        card.addProperty("deadlineDay", repayDate.toString());
        card.addProperty("unpaidAmount", payment);
        card.addProperty("repayAmount", payment);
        card.addProperty("payment", payment);
        JsonObject repay = new JsonObject(); // the days and limit as the edit page reads them
        repay.addProperty("billday", billDay);
        repay.addProperty("repayday", in.has("repayday") ? in.get("repayday").getAsString() : "1");
        repay.addProperty("billdate", billDate.toString());
        repay.addProperty("repaydate", repayDate.toString());
        card.add("cardRepayModel", repay);
        limited(card, in.has("cardLimitString") ? in.get("cardLimitString").getAsString() : "-1");
        card.addProperty("surplus", payment);
    }

    /** Gives the card its limit as its detail reads it (its one credit line, in yuan) and its edit page (its repay model). */
    static void limited(JsonObject card, String limit) {
        card.addProperty("limit", limit);
        JsonObject line = new JsonObject(); // the card's one credit line, in yuan (currency 1)
        line.addProperty("sign", "¥");
        line.addProperty("limit", limit);
        line.addProperty("availableLimit", limit);
        line.addProperty("point", "");
        line.addProperty("currId", 1);
        JsonArray lines = new JsonArray();
        lines.add(line);
        card.add("creditLines", lines);
        if (!card.has("cardRepayModel")) {
            card.add("cardRepayModel", new JsonObject());
        }
        card.getAsJsonObject("cardRepayModel").addProperty("limit", limit);
    }

    /**
     * Adds the card an online-bank login imported (StubCrawler) to the cards held: the bank and the number, as an
     * online-bank card (import type 0) refreshed through its entry. No bank is reached, so it has no bill: its holder,
     * bill and repay days and limit are unknown. The online-bank card of that number held already (a refresh, a new
     * login) only takes the entry, keeping what its edit page made known.
     */
    static synchronized void bankImported(long entryId, String bankName, String cardNo) {
        JsonObject held = cards.stream().filter(card -> text(card, "importType").equals("0")
                && text(card, "fullCardNo").equals(cardNo)).findFirst().orElse(null);
        JsonObject card = orAdded(held, cards, () -> nextId++);
        card.addProperty("crawlerEntryId", entryId);
        if (held != null) {
            return;
        }
        String bankId = "0";
        for (String[] bank : BANKS) {
            bankId = bank[1].equals(bankName) ? bank[0] : bankId;
        }
        JsonObject form = new JsonObject();
        form.addProperty("cardNo", cardNo);
        form.addProperty("bankId", bankId);
        form.addProperty("cardHolder", ""); // no name is given by the login
        handEntered(card, form);
        card.addProperty("importType", 0);
        JsonObject unknown = new JsonObject(); // what no bill gave, which its edit page lets the user fill in
        unknown.addProperty("cardHolder", true);
        for (String[] key : new String[][]{{"billDay", "canModifyBillDay"}, {"repayDay", "canModifyRepayDay"}, {"limit", "canModifyLimit"}}) {
            unknown.addProperty(key[0], true);
            card.addProperty(key[1], true);
        }
        card.add("unKnowList", unknown);
    }

    /** The card given, or when it is null a new card, with the next id, added to the cards held. */
    static JsonObject orAdded(JsonObject card, List<JsonObject> cards, java.util.function.LongSupplier newId) {
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", newId.getAsLong());
            cards.add(card);
        }
        return card;
    }

    /** The first date on or after from that falls on the given day of the month (or the month's last day). */
    static LocalDate nextDay(LocalDate from, int day) {
        LocalDate date = from.withDayOfMonth(Math.min(Math.max(day, 1), from.lengthOfMonth()));
        return date.isBefore(from) ? nextDay(from.plusMonths(1).withDayOfMonth(1), day) : date;
    }

    private static JsonObject bank(String[] bank) {
        JsonObject json = new JsonObject();
        json.addProperty("bankId", Long.parseLong(bank[0]));
        json.addProperty("bankName", bank[1]);
        json.addProperty("bankIcon", "");
        return json;
    }

    private static String idOf(JsonObject in, String fallback) {
        for (String key : new String[]{"id", "accountId", "cardId"}) {
            String id = in.has(key) ? in.get(key).getAsString() : "0";
            if (!id.equals("0") && !id.startsWith("-")) { // 0 or -1: no id (a new card, or the other key is set)
                return id;
            }
        }
        return fallback;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject card : list) {
            if (id != null && card.get("id").getAsString().equals(id)) {
                return card;
            }
        }
        return null;
    }

    private static JsonArray list(List<JsonObject> from) {
        JsonArray array = new JsonArray();
        for (JsonObject card : from) {
            array.add(card);
        }
        return array;
    }

    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The name of the bank a card number belongs to (by its leading digits), or null. */
    static String bankOf(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[2])) {
                return bank[1];
            }
        }
        return null;
    }

    /** Query and form parameters, then a JSON object body; anything else in the body is malformed. */
    private static JsonObject params(String query, String body) {
        JsonObject in = new JsonObject();
        for (String source : new String[]{query, body.trim().startsWith("{") ? null : body}) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    throw new IllegalArgumentException("bad parameter " + pair);
                }
                in.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (body.trim().startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Iterator<String> it = json.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                in.add(key, json.get(key));
            }
        }
        return in;
    }

    /** A plain HTML page with the title and body given. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String envelope(int code, String error, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("error", error);
        out.add("data", data);
        return out.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The card-number OCR (/cd/bank/ocr, a photo posted as the multipart part "image"): tesseract reads the photo,
     * and the first run of 13 to 19 digits in its text (groups may be spaced) is the card number (cardNo).
     */
    private static String cardNumber(byte[] sent, String type) {
        String bytes = new String(sent, StandardCharsets.ISO_8859_1); // one char per byte, to find the part's bounds
        int part = bytes.indexOf("name=\"image\"");
        if (part < 0) {
            return envelope(400, "没有收到图片", null);
        }
        int start = bytes.indexOf("\r\n\r\n", part) + 4;
        int end = bytes.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        java.util.regex.Matcher digits = java.util.regex.Pattern.compile("\\d[\\d ]*\\d")
                .matcher(Tesseract.read(java.util.Arrays.copyOfRange(sent, start, end), "eng"));
        while (digits.find()) {
            String number = digits.group().replace(" ", "");
            if (number.length() >= 13 && number.length() <= 19) {
                JsonObject result = new JsonObject();
                result.addProperty("cardNo", number);
                return envelope(0, "", result);
            }
        }
        return envelope(400, "未能识别卡号，请重新拍照", null);
    }
}
