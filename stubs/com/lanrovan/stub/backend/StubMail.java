package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.LongSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mailbox bill service, which logs into the users' mailboxes and cannot be had:
 * the bound-mail operations (posted to the card service with an OPERATION-TYPE header, answered
 * with a statusCode) and the mail crawler's import status. A login with a password, typed in the
 * form or handed over by the mailbox's web login page, binds the mailbox and starts an import (a
 * task id); a login without one (the re-login of a bound mailbox) is refused for a mailbox not
 * bound before. The users' mailboxes are folders on this machine: the system property "mailboxes" names a
 * directory, and mailbox ADDRESS is its folder ADDRESS, holding mail files (*.eml), read with jakarta.mail. An
 * import takes as a bill each mail whose subject names a bank of the card service and 账单, and whose text gives
 * the card's last four digits (尾号1234), the amount due (本期应还：1,234.50), the bill date (账单日：2026-12-05) and
 * the repay date (到期还款日：2026-12-25), and the holder where it names one (持卡人：张三). Each card billed is
 * saved among the cards StubBackend holds, as a mailbox card (import type 1) filled as a hand-entered one,
 * from its newest bill; a card of the same bank and last four digits imported before is updated, keeping what its
 * edit page set that the bill does not give (the limit, the holder where the bill names none). The import's
 * status lists the bills, the cards seen and the cards stored; with no folder or no bill it finds none. Its
 * mail config marks the QQ mailbox for web login, with the login page on this stand-in; its list of supported
 * mail services is the card service's, with the mailbox bound at each and when it was last imported.
 */
final class StubMail {
    /** Bound mailboxes by address. */
    private static final Map<String, JsonObject> mailboxes = new LinkedHashMap<>();
    /** Imports by task id: the mailbox. */
    private static final Map<String, String> imports = new LinkedHashMap<>();
    /** The finished imports' status, by task id: a mailbox is read once, at the first status query. */
    private static final Map<String, JsonObject> results = new LinkedHashMap<>();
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
    static synchronized JsonElement crawler(String path, JsonObject in, List<JsonObject> cards, LongSupplier newId) {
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
        if (!results.containsKey(tid)) {
            results.put(tid, read(imports.get(tid), cards, newId));
        }
        return results.get(tid);
    }

    /** Reads the mailbox's folder and saves the cards its bills are of; the finished import's status. */
    private static JsonObject read(String email, List<JsonObject> cards, LongSupplier newId) {
        JsonArray subjects = new JsonArray();
        Map<String, JsonObject> stored = new LinkedHashMap<>(); // the cards billed, by bank id and last four digits
        String root = System.getProperty("mailboxes", "");
        File[] files = root.isEmpty() ? null : new File(root, email).listFiles((dir, name) -> name.endsWith(".eml"));
        List<JsonObject> bills = new java.util.ArrayList<>();
        Properties utf8 = new Properties();
        utf8.setProperty("mail.mime.allowutf8", "true"); // headers written in UTF-8 as well as encoded
        for (File file : files == null ? new File[0] : files) {
            try (InputStream stream = new FileInputStream(file)) {
                MimeMessage mail = new MimeMessage(Session.getInstance(utf8), stream);
                JsonObject bill = bill(mail.getSubject() == null ? "" : mail.getSubject(), text(mail));
                if (bill != null) {
                    bills.add(bill);
                    subjects.add(mail.getSubject());
                }
            } catch (Exception e) { // not a mail that can be read: no bill
                System.err.println("mailbox " + email + ": " + file.getName() + " not read: " + e);
            }
        }
        bills.sort((a, b) -> b.get("billDate").getAsString().compareTo(a.get("billDate").getAsString()));
        for (JsonObject bill : bills) { // newest first: a card is saved from its newest bill
            JsonObject info = stored.get(bill.get("bankId").getAsString() + "/" + bill.get("cardNo").getAsString());
            LocalDate billDate = LocalDate.parse(bill.get("billDate").getAsString());
            if (info == null) {
                JsonObject held = cards.stream().filter(c -> c.has("importType") && c.get("importType").getAsInt() == 1
                        && c.get("bankId").getAsString().equals(bill.get("bankId").getAsString())
                        && c.get("cardNo").getAsString().equals(bill.get("cardNo").getAsString())).findFirst().orElse(null);
                JsonObject kept = held == null ? null : held.deepCopy(); // what the user set on its edit page before
                JsonObject card = StubBackend.orAdded(held, cards, newId);
                StubBackend.handEntered(card, bill); // the fields the card lists read, then the bill's own dates
                String repayDate = bill.get("repayDate").getAsString();
                card.addProperty("importType", 1);
                card.addProperty("mail", email);
                card.addProperty("billDate", billDate.toString());
                card.addProperty("nextBillDate", billDate.plusMonths(1).toString());
                card.addProperty("repayDate", repayDate);
                card.addProperty("deadlineDay", repayDate);
                card.getAsJsonObject("cardRepayModel").addProperty("billdate", billDate.toString());
                card.getAsJsonObject("cardRepayModel").addProperty("repaydate", repayDate);
                card.getAsJsonObject("cardRepayModel").remove("limit"); // no limit is read, which its edit page lets the user set
                card.addProperty("canModifyLimit", true);
                if (kept == null) {
                    JsonObject unknown = new JsonObject(); // what the bill did not give: its limit, the holder where it names none
                    unknown.addProperty("cardHolder", bill.get("cardHolder").getAsString().isEmpty());
                    unknown.addProperty("billDay", false);
                    unknown.addProperty("repayDay", false);
                    unknown.addProperty("limit", true);
                    card.add("unKnowList", unknown);
                } else { // held already: what its edit page set that this bill does not give stays, known as the edit left it
                    card.add("unKnowList", kept.get("unKnowList"));
                    if (!kept.getAsJsonObject("unKnowList").get("limit").getAsBoolean()) { // the limit
                        StubBackend.limited(card, kept.get("limit").getAsString());
                    }
                    if (bill.get("cardHolder").getAsString().isEmpty()) { // the holder, where the bill names none
                        card.add("cardHolder", kept.get("cardHolder"));
                        card.add("holder", kept.get("holder"));
                    }
                    if (kept.get("fullCardNo").getAsString().endsWith(bill.get("cardNo").getAsString())) {
                        card.add("fullCardNo", kept.get("fullCardNo")); // the whole number
                    }
                    if (!billDate.toString().equals(kept.get("billDate").getAsString())) {
                        card.remove("repaymentStatus"); // a new bill: not marked repaid as the last one was
                    }
                }
                info = new JsonObject();
                for (String key : new String[]{"bankId", "bank", "cardNo", "holder"}) {
                    info.add(key, card.get(key));
                }
                info.add("billInfos", new JsonArray());
                stored.put(bill.get("bankId").getAsString() + "/" + bill.get("cardNo").getAsString(), info);
            }
            JsonObject billInfo = new JsonObject();
            billInfo.addProperty("billDate", billDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            info.getAsJsonArray("billInfos").add(billInfo);
        }
        JsonArray seen = new JsonArray();
        JsonArray storeInfos = new JsonArray();
        for (JsonObject info : stored.values()) {
            JsonObject card = new JsonObject();
            card.add("bank", info.get("bank"));
            card.add("cardNo", info.get("cardNo"));
            seen.add(card);
            storeInfos.add(info);
        }
        JsonObject status = new JsonObject();
        status.addProperty("mail", email);
        JsonObject progress = new JsonObject();
        progress.addProperty("finish", true);
        status.add("forceProgress", progress);
        status.add("billImportInfo", subjects);
        status.add("creditCardParseInfos", seen);
        status.add("creditCardStoreInfos", storeInfos);
        status.add("simpleAccounts", new JsonArray());
        return status;
    }

    private static final Pattern LAST_FOUR = Pattern.compile("尾号\\s*(\\d{4})");
    private static final Pattern HOLDER = Pattern.compile("持卡人[：:]\\s*(\\S+)");
    private static final Pattern AMOUNT = Pattern.compile("本期应还[：:]\\s*([\\d,]+(?:\\.\\d+)?)");
    private static final Pattern BILL_DATE = Pattern.compile("账单日[：:]\\s*(\\d{4}-\\d{2}-\\d{2})");
    private static final Pattern REPAY_DATE = Pattern.compile("到期还款日[：:]\\s*(\\d{4}-\\d{2}-\\d{2})");

    /**
     * The bill a mail is, as the hand-entry form gives a card (bankId, cardNo, cardHolder, billday, repayday,
     * paymentString) with its dates (billDate, repayDate), or null when it is no bill of a known bank.
     */
    private static JsonObject bill(String subject, String text) {
        String[] bank = Arrays.stream(StubBackend.BANKS).filter(known -> subject.contains(known[1])).findFirst().orElse(null);
        Matcher lastFour = LAST_FOUR.matcher(text);
        Matcher amount = AMOUNT.matcher(text);
        Matcher billDate = BILL_DATE.matcher(text);
        Matcher repayDate = REPAY_DATE.matcher(text);
        if (bank == null || !subject.contains("账单") || !lastFour.find() || !amount.find() || !billDate.find() || !repayDate.find()) {
            return null;
        }
        Matcher holder = HOLDER.matcher(text);
        JsonObject bill = new JsonObject();
        bill.addProperty("bankId", bank[0]);
        bill.addProperty("cardNo", lastFour.group(1));
        bill.addProperty("cardHolder", holder.find() ? holder.group(1) : "");
        bill.addProperty("billDate", LocalDate.parse(billDate.group(1)).toString());
        bill.addProperty("repayDate", LocalDate.parse(repayDate.group(1)).toString());
        bill.addProperty("billday", LocalDate.parse(billDate.group(1)).getDayOfMonth());
        bill.addProperty("repayday", LocalDate.parse(repayDate.group(1)).getDayOfMonth());
        bill.addProperty("paymentString", String.format("%.2f", Double.parseDouble(amount.group(1).replace(",", ""))));
        bill.addProperty("cardLimitString", "-1.00"); // no limit is read: the card page offers to set one
        return bill;
    }

    /** The text of a mail: its own, or its first text part's. */
    private static String text(Part part) throws Exception {
        if (part.isMimeType("text/*")) {
            return String.valueOf(part.getContent());
        }
        if (part.isMimeType("multipart/*")) {
            Multipart parts = (Multipart) part.getContent();
            for (int i = 0; i < parts.getCount(); i++) {
                String text = text(parts.getBodyPart(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    private static String status(JsonObject out, int code, String desc) {
        out.addProperty("statusCode", code);
        out.addProperty("desc", desc);
        return out.toString();
    }
}
