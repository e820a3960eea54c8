package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the online-bank bill crawler (CreditApiClient2's paths under /crawler/ebank/1.1/),
 * which logs into the banks' own sites and cannot be had. It answers bare results (no envelope)
 * with a status block, from what it is sent: a bank list with one login by card number and
 * password, a public key for the password, a login that is pending until its status is asked for
 * once (the password, decrypted with its private key, must not be empty, unless the login carries
 * the session a web login page left, as the shopping-account login does), and an import of the
 * logged-in entry that has finished when asked; each login taken is kept as a login record. A finished import of
 * an entry logged in by card number adds that card (the entry's bank, the number) to the user's cards in
 * StubBackend, or updates it when held. No bank or shop is ever reached, so the card gets no bill.
 */
final class StubCrawler {
    private static final String[][] BANKS = {{"1", "招商银行"}, {"2", "工商银行"}, {"3", "建设银行"}};
    private static final KeyPair KEYS = keys();
    /** Entries logged in so far, by id. */
    private static final Map<Long, JsonObject> entries = new LinkedHashMap<>();
    private static long nextEntryId = 1;
    /** The logins taken, oldest first: time (seconds), login name (its last four), bank name. */
    private static final List<Object[]> logins = new ArrayList<>();

    private StubCrawler() {
    }

    /**
     * The answer to a crawler path such as "ebank/1.1/bankList", given the request body. An import found finished
     * adds the card its entry logged in with to the cards StubBackend holds, outside this class's lock (StubBackend
     * asks for the entries under its own).
     */
    static String reply(String path, String body) {
        List<JsonObject> imported = new ArrayList<>();
        String out = reply(path, body, imported);
        for (JsonObject entry : imported) {
            StubBackend.bankImported(entry.get("mId").getAsLong(), entry.getAsJsonObject("nbkBank").get("bankName").getAsString(),
                    entry.get("entryName").getAsString());
        }
        return out;
    }

    private static synchronized String reply(String path, String body, List<JsonObject> imported) {
        JsonObject in = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject out = new JsonObject();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("bankList")) {
            JsonArray banks = new JsonArray();
            for (String[] bank : BANKS) {
                banks.add(bank(Long.parseLong(bank[0]), bank[1]));
            }
            out.add("nbkBanks", banks);
        } else if (name.equals("getPubKey")) {
            out.addProperty("publicKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
            out.addProperty("publicKeyId", "stub-key");
        } else if (name.equals("login") || name.equals("loginByEntry")) {
            boolean session = in.has("sessionData") && !in.get("sessionData").isJsonNull() && !in.get("sessionData").getAsString().isEmpty();
            if (!session && decrypt(in.has("password") && !in.get("password").isJsonNull() ? in.get("password").getAsString() : "").isEmpty()) {
                return status(out, 410, "网银密码不能为空");
            }
            JsonObject entry = name.equals("login") ? null : entries.get(in.get("entryId").getAsLong());
            if (entry == null) {
                long bankId = in.has("bankId") ? in.get("bankId").getAsLong() : 0;
                entry = new JsonObject();
                entry.addProperty("mId", nextEntryId++);
                entry.addProperty("nbkInputType", in.has("accType") ? in.get("accType").getAsInt() : 1);
                entry.addProperty("entryName", in.has("entryName") ? in.get("entryName").getAsString() : "");
                entry.addProperty("hasPwd", in.has("isSavePwd") && in.get("isSavePwd").getAsBoolean());
                entry.add("nbkBank", bank(bankId, bankName(bankId)));
                entries.put(entry.get("mId").getAsLong(), entry);
            }
            out.addProperty("taskId", "task-" + entry.get("mId").getAsLong());
            String login = entry.get("entryName").getAsString();
            logins.add(new Object[]{System.currentTimeMillis() / 1000, login.length() > 4 ? "尾号" + login.substring(login.length() - 4) : login,
                    entry.getAsJsonObject("nbkBank").get("bankName").getAsString()});
            return status(out, 201, "正在登录");
        } else if (name.equals("loginStatus") || name.equals("commitCaptcha")) {
            String taskId = in.has("tId") ? in.get("tId").getAsString() : "";
            JsonObject entry = taskId.startsWith("task-") ? entries.get(Long.parseLong(taskId.substring(5))) : null;
            if (entry == null) {
                return status(out, 410, "登录任务不存在");
            }
            out.addProperty("taskId", taskId);
            out.addProperty("entryId", entry.get("mId").getAsLong());
        } else if (name.equals("importProgress")) {
            JsonArray progresses = new JsonArray();
            for (JsonElement id : in.has("entryIds") ? in.getAsJsonArray("entryIds") : new JsonArray()) {
                JsonObject progress = new JsonObject();
                progress.addProperty("entryId", id.getAsLong());
                boolean known = entries.containsKey(id.getAsLong());
                if (known && entries.get(id.getAsLong()).get("nbkInputType").getAsInt() == 1) { // logged in by card number
                    imported.add(entries.get(id.getAsLong()));
                }
                progress.addProperty("status", known ? 1 : 3);
                progress.addProperty("message", known ? "账单导入完成" : "没有这个网银账户");
                progresses.add(progress);
            }
            out.add("progresses", progresses);
        } else if (name.equals("entryList")) {
            JsonArray list = new JsonArray();
            for (JsonObject entry : entries.values()) {
                JsonObject detailed = new JsonObject();
                detailed.add("entry", entry);
                list.add(detailed);
            }
            out.add("entries", list);
        } else {
            return status(out, 404, "unknown path " + path);
        }
        return status(out, 200, "");
    }

    /** The logins taken so far (the login records of the bind service, StubBindService). */
    static synchronized List<Object[]> logins() {
        return new ArrayList<>(logins);
    }

    private static String status(JsonObject out, int code, String info) {
        JsonObject status = new JsonObject();
        status.addProperty("responseCode", code);
        status.addProperty("responseInfo", info);
        out.add("status", status);
        return out.toString();
    }

    private static String bankName(long bankId) {
        for (String[] bank : BANKS) {
            if (Long.parseLong(bank[0]) == bankId) {
                return bank[1];
            }
        }
        return "";
    }

    /** A bank that logs in one way: card number (type 1) and password. */
    private static JsonObject bank(long bankId, String name) {
        JsonObject type = new JsonObject();
        type.addProperty("bankId", bankId);
        type.addProperty("accessName", "card");
        type.addProperty("type", 1);
        type.addProperty("accTitle", "卡号");
        type.addProperty("pwdTitle", "密码");
        type.addProperty("accHint", "请输入卡号");
        type.addProperty("pwdHint", "请输入网银登录密码");
        type.addProperty("isAvailable", true);
        JsonArray types = new JsonArray();
        types.add(type);
        JsonObject access = new JsonObject();
        access.addProperty("bankId", bankId);
        access.addProperty("accessName", "card");
        access.addProperty("accessTitle", "卡号登录");
        access.addProperty("isAvailable", true);
        access.addProperty("supportCreditCard", true);
        access.add("accessInputTypeInfos", types);
        JsonArray accesses = new JsonArray();
        accesses.add(access);
        JsonObject loginType = new JsonObject();
        loginType.addProperty("nbkBankId", bankId);
        loginType.addProperty("type", 1);
        loginType.addProperty("accHint", "请输入卡号");
        loginType.addProperty("pwdHint", "请输入网银登录密码");
        loginType.addProperty("isAvailable", true);
        JsonArray loginTypes = new JsonArray();
        loginTypes.add(loginType);
        JsonObject bank = new JsonObject();
        bank.addProperty("bankId", bankId);
        bank.addProperty("bankName", name);
        bank.addProperty("isAvailable", true);
        bank.add("nbkInputTypeInfos", loginTypes);
        bank.add("nbkBankAccesses", accesses);
        return bank;
    }

    /** The password as sent, decrypted; "" when it is empty or cannot be read. */
    private static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
