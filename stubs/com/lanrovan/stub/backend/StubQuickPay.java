// Stand-in for the old app's quick-pay (bank-card repayment) service, which cannot be had. Part of StubBackend
// (paths /quickpay/<task type>, the JSON bodies of the old app's tasks). No bank is reached: an order is taken
// and then reported as not debited.
package com.lanrovan.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Task types: 11 card query (bank of the number; whether its city must be given, for 工商银行), 12 the card's
 * city, 13 an order (a new card pair with name, id card and phone; or a pair paid before by its id with the
 * SMS code sent to its phone), 15 an SMS code to a phone, 16 an order by number, 17 its state: an order
 * still paying is then failed, since no bank is reached. Replies use the envelope {"code":..,"error":..,"data":..}.
 */
public final class StubQuickPay {

    private static final Map<String, JsonObject> orders = new HashMap<>();
    /** Card pairs paid before (credit card, debit card, phone, name), by pair id. */
    private static final Map<Long, JsonObject> pairs = new HashMap<>();
    private static final Map<String, String> cities = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static long nextOrder = 1;

    private StubQuickPay() {
    }

    /** The SMS code last sent to the phone (the phone's part in a run), or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestURI().getPath().substring("/quickpay/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject out = new JsonObject();
        try {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data;
            synchronized (StubQuickPay.class) {
                data = answer(type, in);
            }
            out.addProperty("code", 0);
            out.addProperty("error", "");
            out.add("data", data);
        } catch (RuntimeException e) {
            out.addProperty("code", 400);
            out.addProperty("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString().trim() : "";
    }

    private static String bank(String cardNo) {
        String bank = StubBackend.bankOf(cardNo);
        if (bank == null) {
            throw new IllegalArgumentException("卡号无法识别: " + cardNo);
        }
        return bank;
    }

    private static JsonElement answer(String type, JsonObject in) {
        switch (type) {
            case "11": {
                JsonObject card = new JsonObject();
                String bank = bank(text(in, "ec"));
                card.addProperty("bankName", bank);
                card.addProperty("needCity", bank.equals("工商银行") && !cities.containsKey(text(in, "ec")));
                return card;
            }
            case "12":
                bank(text(in, "ec"));
                cities.put(text(in, "ec"), text(in, "eg"));
                return new JsonPrimitive(true);
            case "13":
                return in.has("r") ? repay(in) : firstPay(in);
            case "15": {
                String phone = text(in, "cz");
                if (!phone.matches("1\\d{10}")) {
                    throw new IllegalArgumentException("手机号不正确");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return new JsonPrimitive(true);
            }
            case "16":
                return order(text(in, "w"));
            case "17": {
                JsonObject order = order(text(in, "w"));
                if (order.get("state").getAsInt() == 0) {
                    order.addProperty("state", 2);
                    order.addProperty("stateDes", "2:未能连接发卡银行，未扣款");
                    order.addProperty("completiontime", System.currentTimeMillis() / 1000);
                }
                return order;
            }
            default:
                throw new IllegalArgumentException("unknown task type " + type);
        }
    }

    private static JsonObject order(String no) {
        JsonObject order = orders.get(no);
        if (order == null) {
            throw new IllegalArgumentException("no such order " + no);
        }
        return order;
    }

    private static long cents(String amount) {
        long cents = new BigDecimal(amount).movePointRight(2).longValueExact();
        if (cents < 100) {
            throw new IllegalArgumentException("还款金额不能少于1元");
        }
        return cents;
    }

    private static JsonObject firstPay(JsonObject in) {
        if (text(in, "ef").isEmpty() || !text(in, "cn").matches("\\d{17}[\\dX]") || !text(in, "cz").matches("1\\d{10}")) {
            throw new IllegalArgumentException("姓名、身份证号或手机号不正确");
        }
        JsonObject pair = new JsonObject();
        pair.addProperty("creditNo", text(in, "ec"));
        pair.addProperty("bankC", bank(text(in, "ec")));
        pair.addProperty("debitNo", text(in, "cw"));
        pair.addProperty("bankD", bank(text(in, "cw")));
        pair.addProperty("phone", text(in, "cz"));
        long id = pairs.size() + 1;
        for (Map.Entry<Long, JsonObject> known : pairs.entrySet()) {
            if (known.getValue().get("creditNo").equals(pair.get("creditNo")) && known.getValue().get("debitNo").equals(pair.get("debitNo"))) {
                id = known.getKey();
            }
        }
        pair.addProperty("dependid", id);
        pairs.put(id, pair);
        if (!text(in, "eg").isEmpty()) {
            cities.put(text(in, "ec"), text(in, "eg"));
        }
        return newOrder(pair, cents(text(in, "ab")));
    }

    private static JsonObject repay(JsonObject in) {
        JsonObject pair = pairs.get(Long.parseLong(text(in, "r")));
        if (pair == null) {
            throw new IllegalArgumentException("没有这张卡的还款记录");
        }
        String code = codes.get(pair.get("phone").getAsString());
        if (code == null || !code.equals(text(in, "ei"))) {
            throw new IllegalArgumentException("验证码错误");
        }
        codes.remove(pair.get("phone").getAsString());
        return newOrder(pair, cents(text(in, "ab")));
    }

    private static JsonObject newOrder(JsonObject pair, long cents) {
        JsonObject order = pair.deepCopy();
        order.addProperty("order", "QP" + (nextOrder++));
        order.addProperty("amount", cents);
        order.addProperty("state", 0);
        order.addProperty("stateDes", "");
        order.addProperty("time", System.currentTimeMillis() / 1000);
        orders.put(order.get("order").getAsString(), order);
        return order;
    }
}
