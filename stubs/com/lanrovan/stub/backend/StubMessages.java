package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the message service behind the message centre (WebUrls.appSecret + /mc/messages),
 * which cannot be had. It keeps messages per user, recorded by the stand-in itself for the user's
 * events on it: a card saved by hand, a credit line entered, a mailbox import ended. The user is
 * the account that the request's access token was signed in with (StubAccounts); a request
 * without one records nothing and reads no messages. Part of StubBackend, which hands it each
 * answered request.
 */
final class StubMessages {
    /** Each user's messages, oldest first, by uid. */
    private static final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private static long nextId = 1;

    private StubMessages() {
    }

    /** Records a message for the token's user when the request under /cd/ was one of the user's events and was answered. */
    static synchronized void record(String token, String path, JsonObject in, JsonElement data) {
        String uid = StubAccounts.uidOf(token);
        if (uid == null || data == null) {
            return;
        }
        if (path.equals("card/manual/save")) {
            String cardNo = text(in, "cardNo");
            String bank = StubBackend.bankOf(cardNo);
            add(uid, null, "信用卡已保存", (bank == null ? "信用卡" : bank) + " 尾号" + cardNo.substring(Math.max(cardNo.length() - 4, 0))
                    + "，每月" + text(in, "repayday") + "日还款", "");
        } else if (path.equals("account/huabei/manual")) {
            add(uid, null, "花呗已添加", String.format("待还 %.2f 元，每月%s日还款", in.get("needRepayAmount").getAsLong() / 100.0,
                    text(in, "repayDay")), "");
        } else if (path.equals("crawler/mail/status/1.0") && data.getAsJsonObject().getAsJsonObject("forceProgress").get("finish").getAsBoolean()) {
            add(uid, "mail:" + text(in, "tid"), "邮箱账单导入完成", text(data.getAsJsonObject(), "mail") + " 中未发现信用卡账单",
                    "nt://sdk-email-login/getEntrancePage");
        }
    }

    /** The message centre's answer: the token user's messages, and no notices above them. */
    static synchronized JsonElement messages(String token) {
        JsonArray messages = new JsonArray();
        for (JsonObject message : byUser.getOrDefault(StubAccounts.uidOf(token), new ArrayList<>())) {
            JsonObject sent = message.deepCopy();
            sent.remove("key");
            messages.add(sent);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        answer.add("headers", new JsonArray());
        return answer;
    }

    /** Adds the message, unless one of the same key (an event told once) is kept already. */
    private static void add(String uid, String key, String title, String content, String link) {
        List<JsonObject> messages = byUser.computeIfAbsent(uid, k -> new ArrayList<>());
        for (JsonObject kept : messages) {
            if (key != null && key.equals(text(kept, "key"))) {
                return;
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", "m" + nextId++);
        message.addProperty("key", key);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("link", link);
        message.addProperty("time", System.currentTimeMillis());
        messages.add(message);
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }
}
