package com.lanrovan.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

/**
 * Stands in for the credit-line (huabei) import service, which cannot be had. A credit line entered
 * by hand (account/huabei/manual: the amount due in fen and the repay day) is saved as a card of
 * that kind (import type 6) among the cards StubBackend holds, so it is listed with them, due on the
 * next repay day; the request names no account, so a bill entered again updates that one card (as
 * the card's own refresh, which opens this import, expects). The bill screenshot crawler reads no
 * picture here: a screenshot sent (crawler/assets/huabei/start/1.0) starts a task, and that task's
 * status ends with the bill not recognised. Part of StubBackend; it answers null for paths it does not hold.
 */
final class StubHuabei {
    /** The screenshots sent, by task id: their size in base64 characters. */
    private static final Map<String, Integer> tasks = new LinkedHashMap<>();

    private StubHuabei() {
    }

    static JsonElement answer(String path, JsonObject in, List<JsonObject> cards, LongSupplier newId) {
        path = path.trim();
        if (path.equals("account/huabei/manual")) {
            long fen = in.get("needRepayAmount").getAsLong();
            int repayDay = in.get("repayDay").getAsInt();
            if (fen <= 0 || repayDay < 1 || repayDay > 28) {
                throw new IllegalArgumentException("请输入账单金额和还款日");
            }
            LocalDate repayDate = LocalDate.now().withDayOfMonth(repayDay);
            repayDate = repayDate.isBefore(LocalDate.now()) ? repayDate.plusMonths(1) : repayDate;
            String amount = String.format("%.2f", fen / 100.0);
            JsonObject card = cards.stream().filter(held -> held.has("importType") && held.get("importType").getAsInt() == 6)
                    .findFirst().orElse(null);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("id", newId.getAsLong());
                cards.add(card);
            }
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
            return new JsonPrimitive(card.get("id").getAsString());
        }
        if (path.equals("crawler/assets/huabei/start/1.0")) {
            String image = in.has("ocrImage") ? in.get("ocrImage").getAsString() : "";
            if (image.isEmpty()) {
                throw new IllegalArgumentException("没有收到账单截图");
            }
            String tid = "hb-" + (tasks.size() + 1);
            tasks.put(tid, image.length());
            return new JsonPrimitive(tid);
        }
        if (path.equals("crawler/assets/huabei/status/1.0") && tasks.containsKey(in.has("tid") ? in.get("tid").getAsString() : "")) {
            throw new IllegalArgumentException("未能识别截图中的花呗账单，请手动输入");
        }
        return null;
    }
}
