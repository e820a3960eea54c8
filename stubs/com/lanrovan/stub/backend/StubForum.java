package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the forum service of the forum SDK (unnamed.ApiClient3, paths under /bbs/ on the
 * web site), which cannot be had. StubBackend serves /bbs/ through it. It holds a small forum
 * table and, per user token, the forums shown and their order (plates/order), the praises given
 * (praise, praise/toggle) and the posts sent (post: refused without a login or content); a thread
 * keeps its replies. The @-picker's choices are the users this user mentioned and a small topic
 * table; the user search looks through everyone mentioned in posts. posts/mine pages the user's own posts and
 * posts/fund the posts naming a fund's code (and of a type, when asked), newest first, ten a page. m/forum and m/thread are the forum's web pages, built from the posts held and titled by the forum's name or the thread's subject (the first line of its opening post); a forum page links its threads to open on their own page (popup=1).
 * Replies use the envelope {"code":..,"error":..,"data":..}.
 */
final class StubForum {
    /** id, name, removable. */
    private static final Object[][] FORUMS = {{"1", "首页", false}, {"2", "信用卡", true}, {"3", "理财", true}, {"4", "生活", true}};
    /** Topics of the @-picker: name, tag, hot state (2 hot). */
    private static final Object[][] TOPICS = {{"免息期", "信用卡", 2}, {"提额", "信用卡", 1}};
    private static final Map<String, List<String>> shown = new HashMap<>();
    private static final Map<String, Set<String>> praises = new HashMap<>();
    private static final List<JsonObject> posts = new ArrayList<>();

    private StubForum() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/bbs/".length());
        Map<String, String> in = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String source : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (source != null && !source.isEmpty()) {
                for (String pair : source.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        in.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String token = in.getOrDefault("token", "");
        String reply;
        synchronized (StubForum.class) {
            reply = path.startsWith("m/") ? page(path, in, site) : answer(path, in, token, site);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.startsWith("m/") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> in, String token, String site) {
        List<String> order = shown.get(token);
        switch (path) {
            case "forums": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < FORUMS.length; i++) {
                    String id = (String) FORUMS[i][0];
                    boolean fixed = !(Boolean) FORUMS[i][2];
                    JsonObject forum = new JsonObject();
                    forum.addProperty("id", id);
                    forum.addProperty("name", (String) FORUMS[i][1]);
                    forum.addProperty("url", site + "/bbs/m/forum?fid=" + id);
                    forum.addProperty("removable", !fixed);
                    forum.addProperty("subscribed", fixed || order == null ? i < 3 : order.contains(id));
                    forum.addProperty("order", order == null || !order.contains(id) ? 100 + i : order.indexOf(id) + 1);
                    list.add(forum);
                }
                JsonObject data = new JsonObject();
                data.add("forums", list);
                return envelope(0, "", data);
            }
            case "member": {
                JsonObject member = new JsonObject();
                member.addProperty("nickname", token.isEmpty() ? "" : nickname(token));
                member.addProperty("posts", count(token));
                JsonObject data = new JsonObject();
                data.add("member", member);
                return envelope(0, "", data);
            }
            case "plates/order":
                if (token.isEmpty()) return envelope(401, "请先登录", null);
                shown.put(token, new ArrayList<>(List.of(in.getOrDefault("order", "").split(","))));
                return envelope(0, "", new JsonObject());
            case "praise":
            case "praise/toggle": {
                String key = in.get("type") + ":" + in.get("id");
                if (path.equals("praise/toggle")) {
                    if (token.isEmpty()) return envelope(401, "请先登录", null);
                    Set<String> who = praises.computeIfAbsent(key, k -> new HashSet<>());
                    if (!who.remove(token)) who.add(token);
                }
                Set<String> who = praises.getOrDefault(key, Set.of());
                JsonObject data = new JsonObject();
                data.addProperty("count", who.size());
                data.addProperty("praised", who.contains(token));
                return envelope(0, "", data);
            }
            case "post": {
                String content = in.getOrDefault("content", "").trim();
                if (token.isEmpty()) return envelope(401, "请先登录", null);
                if (content.isEmpty()) return envelope(400, "内容不能为空", null);
                JsonObject post = new JsonObject();
                post.addProperty("tid", String.valueOf(posts.size() + 1));
                post.addProperty("author", token);
                post.addProperty("type", in.get("page_type"));
                post.addProperty("fid", in.get("plates_id"));
                post.addProperty("replyTo", in.get("tid"));
                post.addProperty("content", content);
                post.addProperty("time", System.currentTimeMillis());
                posts.add(post);
                return envelope(0, "", post);
            }
            case "posts/mine":
            case "posts/fund": {
                // newest first, ten a page; later pages list only posts older than page 1's request
                if (path.equals("posts/mine") && token.isEmpty()) {
                    JsonObject none = new JsonObject();
                    none.add("posts", new JsonArray());
                    return envelope(0, "", none);
                }
                String since = in.getOrDefault("firstPageRequestTime", "");
                long asOf = since.isEmpty() ? System.currentTimeMillis() : Long.parseLong(since);
                int pageNo = Integer.parseInt(in.getOrDefault("pullPage", "1"));
                List<JsonObject> found = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject post = posts.get(i);
                    boolean match = path.equals("posts/mine") ? post.get("author").getAsString().equals(token)
                            : post.get("content").getAsString().contains(in.getOrDefault("code", "")) && in.containsKey("code")
                            && (!in.containsKey("type") || !post.get("type").isJsonNull() && in.get("type").equals(post.get("type").getAsString()));
                    if (match && post.get("time").getAsLong() <= asOf) found.add(post);
                }
                JsonArray list = new JsonArray();
                for (JsonObject post : found.subList(Math.min(found.size(), (pageNo - 1) * 10), Math.min(found.size(), pageNo * 10))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("tid", post.get("tid").getAsString());
                    row.addProperty("nickname", nickname(post.get("author").getAsString()));
                    row.addProperty("content", post.get("content").getAsString());
                    row.addProperty("time", post.get("time").getAsLong());
                    row.addProperty("praises", praises.getOrDefault("thread:" + post.get("tid").getAsString(), Set.of()).size());
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.addProperty("firstPageRequestTime", String.valueOf(asOf));
                data.add("posts", list);
                return envelope(0, "", data);
            }
            case "choices": {
                // users this user mentioned (followed once mentioned twice), then the topics
                Map<String, Integer> mentioned = new java.util.LinkedHashMap<>();
                for (JsonObject post : posts) {
                    if (post.get("author").getAsString().equals(token)) {
                        for (String name : mentions(post)) mentioned.merge(name, 1, Integer::sum);
                    }
                }
                JsonArray list = new JsonArray();
                mentioned.forEach((name, times) -> list.add(choice(name, "", 1, 1, times > 1 ? 2 : 1)));
                for (Object[] topic : TOPICS) {
                    list.add(choice((String) topic[0], (String) topic[1], 2, (Integer) topic[2], 1));
                }
                JsonObject data = new JsonObject();
                data.add("topics", list);
                return envelope(0, "", data);
            }
            case "users/search": {
                String keyword = in.getOrDefault("keyword", "");
                Set<String> names = new java.util.LinkedHashSet<>();
                for (JsonObject post : posts) {
                    for (String name : mentions(post)) if (name.contains(keyword)) names.add(name);
                }
                JsonArray users = new JsonArray();
                for (String name : names) {
                    JsonObject user = new JsonObject();
                    user.addProperty("name", name);
                    users.add(user);
                }
                JsonObject data = new JsonObject();
                data.add("users", users);
                return envelope(0, "", data);
            }
            default:
                return envelope(404, "无此接口: " + path, null);
        }
    }

    /** The forum's web pages: a forum's threads, or one thread with its replies; titled by the forum's name or the thread's subject. */
    private static String page(String path, Map<String, String> in, String site) {
        boolean forum = path.equals("m/forum");
        String key = forum ? in.getOrDefault("fid", "1") : in.getOrDefault("tid", "");
        String title = forum ? "论坛" : "帖子不存在";
        for (Object[] row : FORUMS) {
            if (forum && row[0].equals(key)) title = (String) row[1];
        }
        for (JsonObject post : posts) { // a thread's subject: the first line of its opening post (tids are unique)
            if (!forum && post.get("tid").getAsString().equals(key)) title = post.get("content").getAsString().split("\n")[0];
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title.replace("<", "&lt;")).append("</title></head><body>");
        for (JsonObject post : posts) {
            String fid = post.get("fid").isJsonNull() ? "" : post.get("fid").getAsString();
            String replyTo = post.get("replyTo").isJsonNull() ? "" : post.get("replyTo").getAsString();
            boolean thread = replyTo.isEmpty() || replyTo.equals("null");
            if (forum ? thread && (fid.equals(key) || key.equals("1")) : post.get("tid").getAsString().equals(key) || replyTo.equals(key)) {
                String tid = post.get("tid").getAsString();
                html.append("<p><a href=\"").append(site).append("/bbs/m/thread?tid=").append(tid).append(forum ? "&popup=1" : "").append("\">")
                        .append(post.get("content").getAsString().replace("<", "&lt;")).append("</a></p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static List<String> mentions(JsonObject post) {
        List<String> names = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@(\\S+)").matcher(post.get("content").getAsString());
        while (m.find()) names.add(m.group(1));
        return names;
    }

    private static JsonObject choice(String name, String tag, int type, int hotState, int followState) {
        JsonObject choice = new JsonObject();
        choice.addProperty("name", name);
        choice.addProperty("tag", tag);
        choice.addProperty("type", type);
        choice.addProperty("hotState", hotState);
        choice.addProperty("followState", followState);
        return choice;
    }

    private static String nickname(String token) {
        return "用户" + Integer.toHexString(token.hashCode() & 0xffff);
    }

    private static int count(String token) {
        int n = 0;
        for (JsonObject post : posts) {
            if (post.get("author").getAsString().equals(token)) n++;
        }
        return n;
    }

    private static String envelope(int code, String error, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("error", error);
        reply.add("data", data);
        return reply.toString();
    }
}
