package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the credit guard service (the calls of unnamed.CreditGuardSdk.Api: a JSON body
 * posted to the card service's /cg/CALL), which cannot be had. StubBackend hands it the paths
 * under /cg/. Each answer is the object the SDK's result class reads: a "status" block (code 0,
 * or a code with the message the page shows) beside the call's fields. Per user (the access
 * token the SDK sends) it holds the guarded repayments (added by hand, from a card, or from the
 * list of cards to add; deleted by id), the forms already taken (by report id) and the
 * minimum-repayment switch. The cards to add are the cards StubBackend holds that the user does
 * not guard yet; its bank table gives the banks. The guard repays each repayment on its day from
 * the day it was added on (the trade details); no payment is taken here, so a recharge is never
 * paid (state 2: recharge again).
 */
final class StubCreditGuard {
    private static final Map<String, List<JsonObject>> guarded = new HashMap<>();
    private static final Map<String, Set<String>> reports = new HashMap<>();
    private static final Map<String, Boolean> minRepay = new HashMap<>();
    private static long nextBillId = 1;

    private StubCreditGuard() {
    }

    /** Answers the call (the path after /cg/) with the cards and banks StubBackend holds. */
    static void handle(HttpExchange exchange, String call, String body, List<JsonObject> cards, String[][] banks) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
        JsonObject out;
        try {
            JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (StubBackend.class) {
                out = answer(call, in, token == null ? "" : token, cards, banks);
            }
        } catch (RuntimeException e) {
            out = status(new JsonObject(), 400, "malformed request: " + e.getMessage());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject answer(String call, JsonObject in, String token, List<JsonObject> cards, String[][] banks) {
        JsonObject out = new JsonObject();
        long now = System.currentTimeMillis();
        if (call.equals("nbkBanks") || call.equals("depositBanks")) {
            JsonArray list = new JsonArray();
            for (String[] bank : banks) {
                JsonObject item = new JsonObject();
                item.addProperty("bankId", Long.parseLong(bank[0]));
                item.addProperty("bankName", bank[1]);
                list.add(item);
            }
            out.add(call, list);
            out.addProperty(call.equals("nbkBanks") ? "lastUptTime" : "lastUpdateTime", now);
            return status(out, 0, "");
        }
        if (call.equals("recharge")) {
            if (text(in, "pid").isEmpty()) {
                return status(out, 1, "充值单号为空");
            }
            out.addProperty("state", 2); // not paid: no payment is taken here
            return status(out, 0, "");
        }
        if (token.isEmpty()) {
            return status(out, 401, "请先登录");
        }
        List<JsonObject> mine = guarded.computeIfAbsent(token, k -> new ArrayList<>());
        Set<String> taken = reports.computeIfAbsent(token, k -> new HashSet<>());
        switch (call) {
            case "sync": // bills were imported: there are cards to add from
                out.addProperty("sync", !cards.isEmpty());
                return status(out, 0, "");
            case "licai": {
                long sum = 0;
                for (JsonObject repayment : mine) {
                    sum += repayment.get("repayMoney").getAsLong();
                }
                JsonObject finance = new JsonObject();
                finance.addProperty("title", "每月守护还款(元)");
                finance.addProperty("amount", BigDecimal.valueOf(sum).movePointLeft(2).toPlainString());
                out.add("finance", finance);
                return status(out, 0, "");
            }
            case "detail":
                return detail(out, mine, now);
            case "toBeAdded": {
                JsonArray list = new JsonArray();
                for (JsonObject card : cards) {
                    if (guardOf(mine, card.get("id").getAsLong()) == null) {
                        list.add(toBeAdded(card));
                    }
                }
                out.add("creditGuardListToBeAdded", list);
                out.addProperty("lastUpdateTime", now);
                return status(out, 0, "");
            }
            case "manualInsert": {
                JsonObject form = in.has("request") ? in.getAsJsonObject("request") : new JsonObject();
                String bankName = null;
                for (String[] bank : banks) {
                    bankName = bank[0].equals(text(form, "bankId")) ? bank[1] : bankName;
                }
                int day = text(form, "repayDate").matches("\\d{1,2}") ? Integer.parseInt(text(form, "repayDate")) : 0;
                String refused = text(form, "typeName").trim().isEmpty() ? "请填写还款名称"
                        : day < 1 || day > 31 ? "还款日有误"
                        : !text(form, "repayMoney").matches("[1-9]\\d*") ? "还款金额有误"
                        : bankName == null ? "请选择还款银行"
                        : !text(form, "cardNum").matches("\\d{12,19}") ? "信用卡号有误"
                        : text(form, "baoling").isEmpty() ? "请输入保令" : null;
                if (refused != null) {
                    return status(out, 1, refused);
                }
                if (taken.add(text(in, "reportId"))) { // a form sent again is taken once
                    mine.add(repayment(text(form, "typeName").trim(), bankName, day, form.get("repayMoney").getAsLong(), 0));
                }
                return detail(out, mine, now);
            }
            case "autoInsert": {
                JsonObject form = in.has("request") ? in.getAsJsonObject("request") : new JsonObject();
                JsonObject card = card(cards, form.has("accId") ? form.get("accId").getAsLong() : 0);
                String refused = card == null || guardOf(mine, card.get("id").getAsLong()) != null ? "该卡不在待添加的卡片中"
                        : !text(form, "cardNum").matches("\\d{12,19}") || !text(form, "cardNum").endsWith(tail(card)) ? "卡号与卡片不符"
                        : !text(form, "mobile").matches("\\d{11}") ? "手机号有误"
                        : new String(Base64.getDecoder().decode(text(form, "baoling")), StandardCharsets.UTF_8).isEmpty() ? "请输入保令" : null;
                if (refused != null) {
                    return status(out, 1, refused);
                }
                if (taken.add(text(in, "reportId"))) {
                    mine.add(fromCard(card));
                }
                return detail(out, mine, now);
            }
            case "addToBeAdded": {
                JsonObject chosen = in.has("card") ? in.getAsJsonObject("card") : new JsonObject();
                JsonObject card = card(cards, chosen.has("accId") ? chosen.get("accId").getAsLong() : 0);
                boolean added = card != null && guardOf(mine, card.get("id").getAsLong()) == null;
                if (added) {
                    mine.add(fromCard(card));
                }
                out.addProperty("addedResult", added);
                return status(out, added ? 0 : 1, added ? "" : "该卡已添加或不存在");
            }
            case "updateCard": { // the repayment of a card takes the card's bank, day and amount as held now
                long account = in.has("account") ? in.get("account").getAsLong() : 0;
                JsonObject card = card(cards, account);
                JsonObject repayment = guardOf(mine, account);
                boolean updated = card != null && repayment != null && text(in, "bamCode").equals(bamCode(card));
                if (updated) {
                    JsonObject fresh = fromCard(card);
                    fresh.add("billId", repayment.get("billId"));
                    fresh.add("since", repayment.get("since"));
                    mine.set(mine.indexOf(repayment), fresh);
                }
                out.addProperty("addedResult", updated);
                return status(out, updated ? 0 : 1, updated ? "" : "卡片不存在");
            }
            case "deleteCard": {
                boolean deleted = mine.removeIf(r -> r.get("billId").getAsString().equals(text(in, "billId")));
                out.addProperty("addedResult", deleted);
                return status(out, deleted ? 0 : 1, deleted ? "" : "还款不存在");
            }
            case "minRepay":
                out.addProperty("isSet", minRepay.getOrDefault(token, false));
                return status(out, 0, "");
            case "setMinRepay":
                if (!in.has("isSet")) {
                    return status(out, 1, "缺少设置");
                }
                minRepay.put(token, in.get("isSet").getAsBoolean());
                out.addProperty("setResult", true);
                return status(out, 0, "");
            case "tradeDetail": { // each repayment on its day, from the day it was added until today, newest first
                List<JsonObject> trades = new ArrayList<>();
                for (JsonObject repayment : mine) {
                    int day = Integer.parseInt(repayment.get("repayDate").getAsString());
                    for (LocalDate date = onDay(LocalDate.parse(repayment.get("since").getAsString()), day);
                         !date.isAfter(LocalDate.now()); date = onDay(date.plusMonths(1).withDayOfMonth(1), day)) {
                        JsonObject trade = view(repayment);
                        trade.addProperty("repayDate", date.toString());
                        trades.add(trade);
                    }
                }
                trades.sort((a, b) -> b.get("repayDate").getAsString().compareTo(a.get("repayDate").getAsString()));
                JsonArray list = new JsonArray();
                trades.forEach(list::add);
                out.add("tradeDetail", list);
                return status(out, 0, "");
            }
            default:
                return status(out, 404, "unknown call " + call);
        }
    }

    private static JsonObject detail(JsonObject out, List<JsonObject> mine, long now) {
        JsonArray list = new JsonArray();
        for (JsonObject repayment : mine) {
            list.add(view(repayment));
        }
        out.add("creditGuardDetailList", list);
        out.addProperty("lastUpdateTime", now);
        return status(out, 0, "");
    }

    /** A repayment as the SDK reads it (CreditGuardDetail), without what the stand-in keeps beside. */
    private static JsonObject view(JsonObject repayment) {
        JsonObject view = repayment.deepCopy();
        view.remove("accId");
        view.remove("since");
        return view;
    }

    private static JsonObject repayment(String name, String bankName, int day, long money, long accId) {
        JsonObject repayment = new JsonObject();
        repayment.addProperty("billId", nextBillId++);
        repayment.addProperty("eventName", name);
        repayment.addProperty("bankName", bankName);
        repayment.addProperty("repayDate", String.format("%02d", day));
        repayment.addProperty("repayMoney", money);
        repayment.addProperty("accId", accId);
        repayment.addProperty("since", LocalDate.now().toString());
        return repayment;
    }

    /** The guarded repayment of a held card: what it still owes (StubOldPages.owed) on its repay day. */
    private static JsonObject fromCard(JsonObject card) {
        String repayDate = text(card, "repayDate");
        int day = repayDate.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(repayDate).getDayOfMonth() : 1;
        long money = card.has("unpaidAmount") ? BigDecimal.valueOf(StubOldPages.owed(card))
                .setScale(2, java.math.RoundingMode.HALF_UP).movePointRight(2).longValue() : 0; // in fen, as the yuan shown
        return repayment("信用卡" + tail(card), bankName(card), day, money, card.get("id").getAsLong());
    }

    /** A held card as the list of cards to add shows it (CreditGuardListToBeAdded). */
    private static JsonObject toBeAdded(JsonObject card) {
        JsonObject item = new JsonObject();
        item.addProperty("bamCode", bamCode(card));
        item.addProperty("bankId", card.has("bankId") ? card.get("bankId").getAsLong() : 0);
        item.addProperty("bankName", bankName(card));
        item.addProperty("cardNum", text(card, "fullCardNo").isEmpty() ? text(card, "cardNo") : text(card, "fullCardNo"));
        item.addProperty("accId", card.get("id").getAsLong());
        item.addProperty("cardName", bankName(card) + "信用卡");
        item.addProperty("tailNum", tail(card));
        item.addProperty("cardOwner", text(card, "holder"));
        if (text(card, "repayDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            item.addProperty("predictDate", LocalDate.parse(text(card, "repayDate")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        }
        return item;
    }

    private static String bamCode(JsonObject card) {
        return "bam" + card.get("id").getAsLong();
    }

    private static String bankName(JsonObject card) {
        return text(card, "bankName").isEmpty() ? text(card, "bank") : text(card, "bankName");
    }

    private static String tail(JsonObject card) {
        String number = text(card, "fullCardNo").isEmpty() ? text(card, "cardNo") : text(card, "fullCardNo");
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    private static JsonObject card(List<JsonObject> cards, long id) {
        for (JsonObject card : cards) {
            if (card.get("id").getAsLong() == id) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject guardOf(List<JsonObject> mine, long accId) {
        for (JsonObject repayment : mine) {
            if (accId != 0 && repayment.get("accId").getAsLong() == accId) {
                return repayment;
            }
        }
        return null;
    }

    /** The first date on or after from that falls on the day of the month (or the month's last day). */
    private static LocalDate onDay(LocalDate from, int day) {
        LocalDate date = from.withDayOfMonth(Math.min(day, from.lengthOfMonth()));
        return date.isBefore(from) ? onDay(from.plusMonths(1).withDayOfMonth(1), day) : date;
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(JsonObject out, int code, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        out.add("status", status);
        return out;
    }
}
