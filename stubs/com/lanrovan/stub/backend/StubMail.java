package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the mailbox bill service, which logs into the users' mailboxes and cannot be had:
 * the bound-mail operations (posted to the card service with an OPERATION-TYPE header, answered
 * with a statusCode) and the mail crawler's import status. A login with a password, typed in the
 * form or handed over by the mailbox's web login page, binds the mailbox and starts an import (a
 * task id); a login without one (the re-login of a bound mailbox) is refused for a mailbox not
 * bound before. No mailbox is ever read, so every import finishes
 * with no bills found. Its mail config marks the QQ mailbox for web login, with the login page on
 * this stand-in; its list of supported mail services is the card service's, with the mailbox
 * bound at each and when it was last imported.
 */
final class StubMail {
    /** Bound mailboxes by address. */
    private static final Map<String, JsonObject> mailboxes = new LinkedHashMap<>();
    /** Imports by task id: the mailbox. */
    private static final Map<String, String> imports = new LinkedHashMap<>();
    private static long nextId = 1;
    /** Mail services whose mailboxes are logged into on the provider's web page (the QQ mailbox). */
    private static final String[] WEB_LOGIN_HOSTS = {"qq.com"};

    private StubMail() {
    }

    /** The answer to a bound-mail operation such as "mailLogin", given the request body. */
    static synchronized String operation(String name, String body) {
        JsonObject in = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String email = in.has("email") ? in.get("email").getAsString() : "";
        JsonObject out = new JsonObject();
        if (name.equals("mailLogin") || name.equals("mailLoginByClient")) { // by form, or handed over by the mailbox's web page
            String pwd = in.has("pwd") ? in.get("pwd").getAsString() : "";
            if (email.isEmpty() || pwd.isEmpty() && !mailboxes.containsKey(email)) {
                return status(out, 0, email.isEmpty() ? "邮箱不能为空" : "请输入邮箱密码");
            }
            JsonObject box = mailboxes.get(email);
            if (box == null) {
                box = new JsonObject();
                box.addProperty("id", nextId++);
                box.addProperty("email", email);
                mailboxes.put(email, box);
            }
            box.addProperty("refreshTime", System.currentTimeMillis());
            box.addProperty("autoRefresh", in.has("autoRefresh") && in.get("autoRefresh").getAsBoolean());
            String tid = "mail-" + (imports.size() + 1);
            imports.put(tid, email);
            out.addProperty("tid", tid);
            return status(out, 1, "");
        }
        if (name.equals("queryBindedMailList")) {
            JsonArray list = new JsonArray();
            mailboxes.values().forEach(list::add);
            out.add("bindedMails", list);
            return status(out, 1, "");
        }
        if (name.equals("unbindMail")) {
            return status(out, mailboxes.remove(email) == null ? 0 : 1, "");
        }
        return status(out, 0, "unknown operation " + name);
    }

    /** The data of a mail crawler path such as "status/1.0", or null when it is unknown. */
    static synchronized JsonElement crawler(String path, JsonObject in) {
        if (path.equals("config/1.0")) { // the mail config: the services logged into on their own web page
            JsonArray config = new JsonArray();
            for (String host : WEB_LOGIN_HOSTS) {
                JsonObject mail = new JsonObject();
                mail.addProperty("mailSuffix", "@" + host);
                mail.addProperty("host", host);
                mail.addProperty("loginUrl", "http://127.0.0.1:" + StubBackend.port() + "/mail/weblogin/" + host + "?"); // the app appends its query after the "?"
                mail.addProperty("jsUrl", "http://127.0.0.1:" + StubBackend.port() + "/mail/weblogin.js"); // the script the page gets
                mail.addProperty("useWebLogin", 1);
                config.add(mail);
            }
            return config;
        }
        if (path.equals("config/supportList")) { // the mail services bills are read from, each with the mailbox bound there
            JsonArray list = new JsonArray();
            for (String suffix : StubBackend.MAIL_SUFFIXES) {
                JsonObject mail = new JsonObject();
                mail.addProperty("mailSuffix", suffix);
                for (JsonObject box : mailboxes.values()) {
                    if (box.get("email").getAsString().endsWith(suffix)) {
                        mail.add("mailAccount", box.get("email"));
                        mail.add("lastImportTime", box.get("refreshTime"));
                    }
                }
                list.add(mail);
            }
            return list;
        }
        String tid = in.has("tid") ? in.get("tid").getAsString() : "";
        if (!path.equals("status/1.0") || !imports.containsKey(tid)) {
            return null;
        }
        JsonObject status = new JsonObject();
        status.addProperty("mail", imports.get(tid));
        JsonObject progress = new JsonObject();
        progress.addProperty("finish", true);
        status.add("forceProgress", progress);
        status.add("billImportInfo", new JsonArray());
        status.add("creditCardParseInfos", new JsonArray());
        status.add("creditCardStoreInfos", new JsonArray());
        status.add("simpleAccounts", new JsonArray());
        return status;
    }

    private static String status(JsonObject out, int code, String desc) {
        out.addProperty("statusCode", code);
        out.addProperty("desc", desc);
        return out.toString();
    }
}
