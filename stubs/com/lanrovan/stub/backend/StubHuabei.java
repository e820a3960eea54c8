package com.lanrovan.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.LongSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the credit-line (huabei) import service, which cannot be had. A credit line entered
 * by hand (account/huabei/manual: the amount due in fen and the repay day) is saved as a card of
 * that kind (import type 6) among the cards StubBackend holds, so it is listed with them, due on the
 * next repay day; the request names no account, so a bill entered again updates that one card (as
 * the card's own refresh, which opens this import, expects). A bill screenshot sent
 * (crawler/assets/huabei/start/1.0) starts a task: Tesseract reads the picture while the task's status
 * answers not yet done; where it shows the amount due (after 应还) and the limit (after 额度) the
 * status answers them and the credit line is saved as the hand entry saves it, due on the repay day
 * shown (每月N日还款), else on the day held, else on the 9th (the hand entry's first choice); else the
 * status answers the bill not recognised.
 * Part of StubBackend; it answers null for paths it does not hold.
 */
final class StubHuabei {
    /** The screenshots sent, by task id: the bill read from each (its status), null when none was read. */
    private static final Map<String, CompletableFuture<JsonObject>> tasks = new LinkedHashMap<>();

    private StubHuabei() {
    }

    static JsonElement answer(String path, JsonObject in, List<JsonObject> cards, LongSupplier newId) {
        path = path.trim();
        if (path.equals("account/huabei/manual")) {
            return new JsonPrimitive(save(in.get("needRepayAmount").getAsLong(), in.get("repayDay").getAsInt(), cards, newId));
        }
        if (path.equals("crawler/assets/huabei/start/1.0")) {
            String image = in.has("ocrImage") ? in.get("ocrImage").getAsString() : "";
            if (image.isEmpty()) {
                throw new IllegalArgumentException("没有收到账单截图");
            }
            byte[] picture = Base64.getMimeDecoder().decode(image);
            String task = "hb-" + (tasks.size() + 1);
            tasks.put(task, CompletableFuture.supplyAsync(() -> bill(Tesseract.read(picture, "chi_sim+eng"), cards, newId)));
            return new JsonPrimitive(task);
        }
        String tid = in.has("tid") ? in.get("tid").getAsString() : "";
        if (path.equals("crawler/assets/huabei/status/1.0") && tasks.containsKey(tid)) {
            if (!tasks.get(tid).isDone()) {
                return JsonParser.parseString("{\"success\":false}"); // still reading
            }
            if (tasks.get(tid).join() == null) {
                throw new IllegalArgumentException("未能识别截图中的花呗账单，请手动输入");
            }
            return tasks.get(tid).join();
        }
        return null;
    }

    /**
     * The bill in the text read from a screenshot: the amount due (after 应还) and the limit (after 额度), as the
     * status answers them, saving the credit line with that amount due on the repay day shown (每月N日还款), else on the
     * day held, else on the 9th (the hand entry's first choice); null when the text shows no amount and limit.
     */
    private static JsonObject bill(String text, List<JsonObject> cards, LongSupplier newId) {
        text = text.replaceAll("[ \\t]", ""); // the reader spaces out Chinese characters
        Matcher due = Pattern.compile("应还\\D*(\\d(?:[\\d,.]*\\d)?)").matcher(text);
        Matcher limit = Pattern.compile("额度\\D*(\\d(?:[\\d,.]*\\d)?)").matcher(text);
        Matcher day = Pattern.compile("每月([1-9]|1\\d|2[0-8])日还款").matcher(text); // the days the hand entry takes
        if (!due.find() || !limit.find() || amount(due.group(1)).signum() <= 0) {
            return null;
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("success", true);
        bill.addProperty("repayAmount", amount(due.group(1)).toPlainString());
        bill.addProperty("limitAmount", amount(limit.group(1)).toPlainString());
        synchronized (StubBackend.class) { // the cards' lock, under which StubBackend answers
            JsonObject line = held(cards);
            save(amount(due.group(1)).movePointRight(2).longValue(), day.find() ? Integer.parseInt(day.group(1))
                    : line != null ? LocalDate.parse(line.get("repayDate").getAsString()).getDayOfMonth() : 9, cards, newId);
        }
        return bill;
    }

    /** An amount as the screenshot shows it (2,345.67; the reader may take a comma for a point): yuan, two decimals. */
    private static BigDecimal amount(String shown) {
        BigDecimal digits = new BigDecimal(shown.replaceAll("[,.]", ""));
        return shown.matches(".*[,.]\\d{2}") ? digits.movePointLeft(2) : digits.setScale(2);
    }

    /**
     * Saves the user's credit line as the hand entry gives it (the amount due in fen and the repay day), as a card of
     * its kind: the one held, else a new one; answers its id.
     */
    private static String save(long fen, int repayDay, List<JsonObject> cards, LongSupplier newId) {
        if (fen <= 0 || repayDay < 1 || repayDay > 28) {
            throw new IllegalArgumentException("请输入账单金额和还款日");
        }
        LocalDate repayDate = LocalDate.now().withDayOfMonth(repayDay);
        repayDate = repayDate.isBefore(LocalDate.now()) ? repayDate.plusMonths(1) : repayDate;
        String amount = String.format("%.2f", fen / 100.0);
        JsonObject card = StubBackend.orAdded(held(cards), cards, newId);
        card.addProperty("importType", 6);
        card.addProperty("bankId", 0);
        for (String key : new String[]{"bank", "bankName", "bankAlias", "productName"}) {
            card.addProperty(key, "花呗");
        }
        card.addProperty("cardNo", "");
        card.addProperty("holder", ""); // no name is entered with a credit line
        card.addProperty("billDate", repayDate.withDayOfMonth(1).toString());
        card.addProperty("nextBillDate", repayDate.withDayOfMonth(1).plusMonths(1).toString());
        card.addProperty("repayDate", repayDate.toString());
        card.addProperty("deadlineDay", repayDate.toString());
        for (String key : new String[]{"payment", "repayAmount", "unpaidAmount", "surplus"}) {
            card.addProperty(key, amount);
        }
        return card.get("id").getAsString();
    }

    /** The user's credit line held among the cards (import type 6), or null. */
    private static JsonObject held(List<JsonObject> cards) {
        return cards.stream().filter(card -> card.has("importType") && card.get("importType").getAsInt() == 6).findFirst().orElse(null);
    }
}
