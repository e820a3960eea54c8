package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Stands in for the card service's launch and service-window configuration, which cannot be had: the lead-in
 * texts of the bill import pages (banner/billStr: TagStrAll's fields, each shown through the current month), the
 * splash advert (banner/startupScreenBanner: its picture and the page it opens, both served by StubBackend), the main
 * screen's tab config (config/common: its two tabs, kept an hour) and the
 * treasure chest's service window (unnamed.ServiceWindowRequests: treasures/list, and banners/list of the type asked,
 * as bare objects with the time the tables were set). Each answer is built from the small tables below. Part of
 * StubBackend, which asks it first; it answers null for paths it does not hold.
 */
final class StubBanners {
    /** Lead-in texts by TagStrAll field: title, second title, tag (with cards|without), tag colour, link path. */
    private static final String[][] TAGS = {
            {"leadInUpStr", "", "", "导入账单，还款日前提醒您|添加第一张信用卡，账单一目了然", "", "/cd/page/help/index"},
            {"mailLeadIn", "邮箱导入", "自动读取信用卡电子账单", "推荐|推荐", "#FF5A5A", ""},
            {"manualLeadIn", "手动添加", "手动填写卡片信息", "|新手", "#FF9900", ""},
            {"loanLeadIn", "其他账单", "贷款、生活缴费等其他账单", "", "", ""},
            {"registerStr", "注册/登录", "", "", "", ""}};
    /** The splash adverts: id, picture path, path of the page it opens. */
    private static final String[][] START_UP_SCREENS = {{"1", "/cd/banner/img/startup.png", "/coupon/list"}};
    /** The service window: id, name, description, path of its page, kind (0 a treasure, else a banner of that type). */
    private static final String[][] SERVICES = {
            {"1", "红包", "领取还款红包", "/coupon/list", "0"},
            {"2", "帮助中心", "常见问题解答", "/cd/page/help/index", "0"},
            {"3", "我的贷款", "贷款账单一览", "/", "0"},
            {"4", "还款领红包", "还款后领取红包", "/coupon/list", "1"}};
    private static final long TABLES_SET = System.currentTimeMillis();

    private StubBanners() {
    }

    /** The data for a path under /cd/, or null. */
    static JsonElement answer(String path) {
        String host = "http://localhost:" + StubBackend.port();
        if (path.equals("banner/billStr")) {
            LocalDate month = LocalDate.now().withDayOfMonth(1);
            JsonObject tags = new JsonObject();
            for (String[] row : TAGS) {
                JsonObject tag = new JsonObject();
                tag.addProperty("title", row[1]);
                tag.addProperty("secondTitle", row[2]);
                tag.addProperty("tag", row[3]);
                tag.addProperty("cssSytle", row[4]);
                tag.addProperty("linkUrl", row[5].isEmpty() ? "" : host + row[5]);
                tag.addProperty("startTime", month.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                tag.addProperty("endTime", month.plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
                tags.add(row[0], tag);
            }
            return tags;
        }
        if (path.equals("config/common")) { // the main screen's tab config: the two tabs it shows, for an hour
            JsonObject config = new JsonObject();
            JsonArray tabs = new JsonArray();
            for (String title : new String[]{"首页", "我的"}) {
                JsonObject tab = new JsonObject();
                tab.addProperty("title", title);
                tabs.add(tab);
            }
            config.add("tabs", tabs);
            config.addProperty("expireSeconds", 3600);
            return config;
        }
        if (path.equals("banner/startupScreenBanner")) {
            JsonArray screens = new JsonArray();
            for (String[] row : START_UP_SCREENS) {
                JsonObject screen = new JsonObject();
                screen.addProperty("id", row[0]);
                screen.addProperty("img", host + row[1]);
                screen.addProperty("linkUrl", host + row[2]);
                screens.add(screen);
            }
            return screens;
        }
        return null;
    }

    /** The service window's list (treasures/list, or banners/list of the type in the query) as a bare object. */
    static String serviceWindow(String path, String query) {
        boolean banners = path.endsWith("/banners/list");
        String type = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            type = pair.startsWith("type=") ? pair.substring(5) : type;
        }
        String host = "http://localhost:" + StubBackend.port();
        JsonArray items = new JsonArray();
        for (String[] row : SERVICES) {
            if (banners ? row[4].equals(type) : row[4].equals("0")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Long.parseLong(row[0]));
                item.addProperty("name", row[1]);
                item.addProperty("description", row[2]);
                item.addProperty("url", host + row[3]);
                item.addProperty("iconUrl", host + "/cd/banner/img/service" + row[0] + ".png");
                item.addProperty("orderNo", items.size() + 1);
                item.addProperty("status", banners ? 2 : 0); // shown: a treasure with status 0, a banner with status 2
                item.addProperty(banners ? "type" : "hot", banners ? Integer.parseInt(type) : 1);
                items.add(item);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("lastModTime", TABLES_SET);
        list.add(banners ? "banners" : "treasures", items);
        return list.toString();
    }
}
