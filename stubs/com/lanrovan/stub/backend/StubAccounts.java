package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service behind the account screens (UrlConfig's user host), which is
 * not rebuilt. StubBackend serves the paths under /cd/account/ through it. Accounts are held in
 * memory by mobile number: a code is made for a number and sent as an SMS (written to the log; codeFor reads it,
 * as the phone would), the right
 * code signs the number in (a new number gets a new account) with fresh tokens, or gives a pass
 * ("tips") with which registration or a password reset sets the password that password sign-in
 * checks; a refresh token is swapped for new tokens, and the signed-in account (X-Access-Token)
 * can be read (list_info_h5), renamed, moved to a new number (bind_mob), or given an avatar
 * (the uploaded image, served back under avatar/image/). A token that the session's own refresh
 * replaced stays good until it would expire, as an access token does; the tokens of a session that
 * the account's sign-in elsewhere replaced are refused (here and by the card service, StubBackend:
 * code 5004). The agreement list links the agreement pages it serves; the registration agreement is the user
 * agreement, the latest privacy statement (the app's start asks for it) the list's one; the password pages
 * (set_pwd_h5, change_pwd_h5) are plain pages titled by their purpose. Replies use the service's envelope
 * {"code":..,"error":..,"data":..}.
 */
public final class StubAccounts {
    private static final long DAY = 24L * 3600 * 1000;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, JsonObject> byMob = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> passes = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();
    /** Access tokens replaced by a later sign-in of the same account. */
    private static final java.util.Set<String> replaced = new java.util.HashSet<>();
    /** Access tokens a refresh replaced, still good until they expire: token to account and expiry. */
    private static final Map<String, Object[]> refreshed = new HashMap<>();
    private static long nextUid = 10001;
    /**
     * The agreements: name, page, type (0 the user agreement, 1 the privacy statement), title and version; the privacy
     * statement is a version after the copy the app bundles (1).
     */
    private static final String[][] AGREEMENTS = {{"《用户协议》", "user", "0", "用户协议", "1"}, {"《隐私声明》", "privacy", "1", "隐私声明", "2"}};

    private StubAccounts() {
    }

    /** Whether the access token was replaced: the account signed in again (elsewhere). */
    static synchronized boolean isReplaced(String token) {
        return token != null && replaced.contains(token);
    }

    /** The number of the account the access token is good for, or null. */
    static synchronized String mobileOf(String token) {
        JsonObject account = signedIn(token);
        return account == null ? null : account.get("mobNum").getAsString();
    }

    /** The uid of the account signed in with the access token, or null. */
    static synchronized String uidOf(String token) {
        JsonObject account = signedIn(token);
        return account == null ? null : account.get("uid").getAsString();
    }

    /** The last code sent to the number, or null. */
    public static synchronized String codeFor(String mob) {
        return codes.get(mob);
    }

    /** Answers a request under /cd/account/: a JSON body in, the envelope out; avatars go as raw image bytes. */
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cd/account/".length());
        String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (StubAccounts.class) {
            JsonObject account = signedIn(token);
            if (path.startsWith("avatar/image/")) {
                out = avatars.get(path.substring("avatar/image/".length()));
                type = "image/jpeg";
            } else if (path.startsWith("avatar/") && account == null) {
                out = envelope(5004, "登录已过期,请重新登录", null).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("avatar/upload")) {
                String uid = account.get("uid").getAsString();
                avatars.put(uid, body);
                account.addProperty("avatar", "http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                        + "/cd/account/avatar/image/" + uid);
                out = envelope(0, "", null).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("avatar/path")) {
                out = withTop("avatar", new JsonPrimitive(account.has("avatar") ? account.get("avatar").getAsString() : ""))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("agreement/user") || path.equals("agreement/privacy")) { // the pages the agreement list links
                out = agreementPage(path.endsWith("privacy") ? AGREEMENTS[1] : AGREEMENTS[0]).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("set_pwd_h5") || path.equals("change_pwd_h5")) { // the account's password pages
                String title = path.startsWith("set") ? "设置登录密码" : "修改登录密码";
                out = StubBackend.page(title, "<h3>" + title + "</h3>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("register/agreement")) { // the agreement registration asks the user to accept: the user agreement
                String at = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/cd/account/agreement/";
                JsonObject data = new JsonObject();
                data.addProperty("agreeName", AGREEMENTS[0][0]);
                data.addProperty("agreeUrl", at + AGREEMENTS[0][1]);
                out = envelope(0, "", data).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("register_api/agreements")) { // the agreement list, with the two pages above
                String at = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/cd/account/agreement/";
                JsonArray agreements = new JsonArray();
                for (String[] row : AGREEMENTS) {
                    JsonObject agreement = new JsonObject();
                    agreement.addProperty("agreementName", row[0]);
                    agreement.addProperty("agreementUrl", at + row[1]);
                    agreement.addProperty("agreementType", row[2]);
                    agreements.add(agreement);
                }
                JsonObject data = new JsonObject();
                data.addProperty("focus", false);
                data.addProperty("loginMax", 2);
                data.addProperty("registerMax", 2);
                data.add("agreements", agreements);
                out = envelope(0, "", data).getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                String reply;
                try {
                    reply = reply(path, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(), token);
                } catch (RuntimeException e) {
                    reply = envelope(400, "malformed request: " + e.getMessage(), null);
                }
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static synchronized String reply(String path, JsonObject in, String accessToken) {
        String mob = in.has("mob") ? in.get("mob").getAsString() : "";
        switch (path) {
            case "login_api/sms/send":
            case "bind_mob/sendVerCode":
            case "register_api/getVerCodeCube":
            case "resetPwdByMob_api/sendVerCode":
                if (!mob.matches("1\\d{10}")) {
                    return envelope(1001, "手机号格式不正确", null);
                }
                if (path.startsWith("register") && byMob.containsKey(mob)) {
                    return envelope(1004, "该手机号已注册", null);
                }
                if (path.startsWith("reset") && !byMob.containsKey(mob)) {
                    return envelope(1005, "该手机号未注册", null);
                }
                codes.put(mob, String.format("%06d", random.nextInt(1000000)));
                System.out.println("SMS to " + mob + ": 您的验证码是" + codes.get(mob) + "，请勿告诉他人。"); // as the phone receives it
                return envelope(0, "", new JsonObject());
            case "login_api/sms/login": {
                if (!codeMatches(mob, in)) {
                    return envelope(1002, "验证码错误", null);
                }
                return envelope(0, "", newTokens(byMob.containsKey(mob) ? byMob.get(mob) : newAccount(mob), false));
            }
            case "register_api/verifyCode":
            case "resetPwdByMob_api/verifyCode": {
                if (!codeMatches(mob, in)) {
                    return envelope(1002, "验证码错误", null);
                }
                String tips = UUID.randomUUID().toString();
                passes.put(tips, mob);
                JsonObject data = new JsonObject();
                data.addProperty("tips", tips);
                return envelope(0, "", data);
            }
            case "register_api/result":
            case "resetPwdByMob_api/uptPwd": {
                String tips = in.has("tips") ? in.get("tips").getAsString() : "";
                if (!mob.equals(passes.remove(tips))) {
                    return envelope(1006, "操作已过期,请重新获取验证码", null);
                }
                JsonObject account = byMob.containsKey(mob) ? byMob.get(mob) : newAccount(mob);
                passwords.put(mob, in.get("password").getAsString());
                return path.startsWith("reset") ? envelope(0, "", new JsonObject()) : users(newTokens(account, false));
            }
            case "login_api/all": {
                String user = in.has("username") ? in.get("username").getAsString() : "";
                JsonObject account = byMob.containsKey(user) ? byMob.get(user) : find("userName", user);
                String stored = account == null ? null : passwords.get(account.get("mobNum").getAsString());
                if (stored == null || !in.has("password") || !stored.equals(in.get("password").getAsString())) {
                    return envelope(1007, "用户名或密码错误", null);
                }
                return users(newTokens(account, false));
            }
            case "refresh_token": {
                JsonObject account = find("refreshToken", in.has("refreshToken") ? in.get("refreshToken").getAsString() : "");
                return account == null ? envelope(1003, "登录已失效,请重新登录", null) : envelope(0, "", newTokens(account, true));
            }
            case "list_info_h5":
            case "list_info_h5/saveOrUpdateNickname": {
                JsonObject account = signedIn(accessToken);
                if (account == null) {
                    return envelope(5004, "登录已过期,请重新登录", null);
                }
                if (path.equals("list_info_h5")) {
                    JsonObject user = account.deepCopy();
                    user.addProperty("activateSMS", true);
                    user.addProperty("activatePass", passwords.containsKey(account.get("mobNum").getAsString()));
                    return withTop("user", user);
                }
                String nickname = in.has("nickname") ? in.get("nickname").getAsString().trim() : "";
                if (nickname.isEmpty() || nickname.length() > 16) {
                    return envelope(4006, "昵称需为1到16个字", null);
                }
                account.addProperty("nickName", nickname);
                JsonObject data = new JsonObject();
                data.addProperty("nickname", nickname);
                return envelope(0, "", data);
            }
            case "bind_mob/bind": {
                JsonObject account = signedIn(accessToken);
                if (account == null) {
                    return envelope(5004, "登录已过期,请重新登录", null);
                }
                if (!codeMatches(mob, in)) {
                    return envelope(1002, "验证码错误", null);
                }
                if (byMob.containsKey(mob)) {
                    return envelope(1004, "该手机号已绑定其他帐号", null);
                }
                byMob.remove(account.get("mobNum").getAsString());
                account.addProperty("mobNum", mob);
                byMob.put(mob, account);
                return envelope(0, "", new JsonObject());
            }
            default:
                return envelope(404, "unknown path " + path, null);
        }
    }

    private static String agreementPage(String[] agreement) {
        return StubBackend.page(agreement[3], "<h3>" + agreement[3] + "</h3>");
    }

    /** The latest privacy statement as the app fetches it at start (a bare {version, html}): the one the list names. */
    static String privacyPackage() {
        JsonObject latest = new JsonObject();
        latest.addProperty("version", Integer.parseInt(AGREEMENTS[1][4]));
        latest.addProperty("html", agreementPage(AGREEMENTS[1]));
        return latest.toString();
    }

    private static boolean codeMatches(String mob, JsonObject in) {
        String code = codes.get(mob);
        boolean ok = code != null && in.has("verCode") && code.equals(in.get("verCode").getAsString());
        if (ok) {
            codes.remove(mob);
        }
        return ok;
    }

    private static JsonObject newAccount(String mob) {
        JsonObject account = new JsonObject();
        account.addProperty("uid", nextUid++);
        account.addProperty("uuid", UUID.randomUUID().toString());
        account.addProperty("userName", mob);
        account.addProperty("mobNum", mob);
        account.addProperty("mobNumBound", true);
        byMob.put(mob, account);
        return account;
    }

    /** Password sign-in and registration answer a list of the accounts signed in, beside data. */
    private static String users(JsonObject account) {
        JsonArray list = new JsonArray();
        list.add(account);
        return withTop("users", list);
    }

    private static String withTop(String key, JsonElement value) {
        JsonObject out = JsonParser.parseString(envelope(0, "", new JsonObject())).getAsJsonObject();
        out.add(key, value);
        return out.toString();
    }

    private static JsonObject find(String key, String value) {
        for (JsonObject account : byMob.values()) {
            if (account.has(key) && account.get(key).getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** The account the access token is good for: its current one, or one its refresh replaced that has not expired. */
    private static JsonObject signedIn(String token) {
        Object[] earlier = token == null ? null : refreshed.get(token);
        return earlier != null && (Long) earlier[1] > System.currentTimeMillis() ? (JsonObject) earlier[0] : find("token", token);
    }

    /**
     * New tokens for the account. A refresh keeps the token it replaces good until that expires; a
     * sign-in ends the session signed in before (its token and those its refreshes replaced).
     */
    private static JsonObject newTokens(JsonObject account, boolean refresh) {
        long now = System.currentTimeMillis();
        if (account.has("token") && refresh) {
            refreshed.put(account.get("token").getAsString(), new Object[]{account, account.get("tokenExpire").getAsLong()});
        } else if (account.has("token")) {
            replaced.add(account.get("token").getAsString());
            for (java.util.Iterator<Map.Entry<String, Object[]>> it = refreshed.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object[]> earlier = it.next();
                if (earlier.getValue()[0] == account) {
                    replaced.add(earlier.getKey());
                    it.remove();
                }
            }
        }
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("tokenExpire", now + 30 * DAY);
        account.addProperty("refreshTokenExpire", now + 90 * DAY);
        return account.deepCopy();
    }

    private static String envelope(int code, String error, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("error", error);
        out.add("data", data);
        return out.toString();
    }
}
