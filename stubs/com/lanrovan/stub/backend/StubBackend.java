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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the app's backend servers (the /cd/... card service behind WebUrls / TestEnvUrls),
 * which cannot be had. It listens on 127.0.0.1 (port 8080 by default) and answers in the envelope
 * the app's request classes parse: {"code":0,"error":"","data":...}. Cards are held in memory:
 * cards added or edited are listed afterwards, a deleted card goes to the deleted list and can be
 * restored. Paths under /cd/account/ go to the sign-in stand-in StubAccounts. Other sign-in, push,
 * crawlers, payment and advert paths are plain stand-ins (empty or "true");
 * an unknown path or a malformed body gets a non-zero code with an error message.
 */
public final class StubBackend {
    private static HttpServer server;
    private static long nextId = 1;
    private static final List<JsonObject> cards = new ArrayList<>();
    private static final List<JsonObject> deleted = new ArrayList<>();

    private StubBackend() {
    }

    /** Starts the server once on the loopback port; later calls, or a port already served, do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (java.net.BindException e) {
            return;
        }
        server.createContext("/", StubBackend::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String reply;
        try {
            JsonObject params = params(exchange.getRequestURI().getRawQuery(), body);
            int at = path.indexOf("/cd/");
            String account = !path.startsWith("/cd/account/") ? null
                    : StubAccounts.reply(path.substring(12), params, exchange.getRequestHeaders().getFirst("X-Access-Token"));
            JsonElement data = at < 0 || account != null ? null : answer(path.substring(at + 4).replaceAll("/+", "/"), params);
            reply = account != null ? account : data == null ? envelope(404, "unknown path " + path, null) : envelope(0, "", data);
        } catch (RuntimeException e) {
            reply = envelope(400, "malformed request: " + e.getMessage(), null);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data for a path under /cd/, or null when the path is unknown. */
    private static synchronized JsonElement answer(String path, JsonObject in) {
        String[] part = path.split("/");
        if (path.equals("card/home")) {
            JsonObject home = new JsonObject();
            home.add("cardList", list(cards));
            home.add("simpleList", new JsonArray());
            home.add("loanCardList", new JsonArray());
            double unpaid = 0;
            for (JsonObject card : cards) {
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
                card.add(key, in.get(key));
            }
            return new JsonPrimitive(true);
        }
        if (path.equals("card/detail") || path.startsWith("card/account/detail/")) {
            JsonObject card = find(cards, idOf(in, part[part.length - 1]));
            return card == null ? null : card;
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
        if (path.equals("banner/billStr")) {
            JsonObject tags = new JsonObject();
            tags.addProperty("billStr", "");
            return tags;
        }
        if (path.startsWith("bill/") || path.startsWith("cashflow/") || path.startsWith("manualRepay/")
                || path.equals("payment/records") || path.startsWith("bank/")) {
            return new JsonArray();
        }
        if (path.startsWith("banner/") || path.startsWith("user/") || path.startsWith("config/")
                || path.startsWith("version/") || path.startsWith("pact/") || path.startsWith("institution/")) {
            return new JsonArray();
        }
        if (path.startsWith("market/") || path.startsWith("monitor/") || path.startsWith("payment/")
                || path.startsWith("card/refresh") || path.startsWith("coupon/") || path.startsWith("card/annualFee/")) {
            return new JsonPrimitive(true);
        }
        return null;
    }

    private static String idOf(JsonObject in, String fallback) {
        for (String key : new String[]{"id", "accountId", "cardId"}) {
            if (in.has(key)) {
                return in.get(key).getAsString();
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

    private static String envelope(int code, String error, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("error", error);
        out.add("data", data);
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
