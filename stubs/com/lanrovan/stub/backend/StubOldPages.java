package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the card service's paths that only the older pages call (hand-marked repayments
 * of a card, the spending report drawn from the bills of the cards, the raffle check after a
 * repayment, the running events). Part of StubBackend, which asks it first; it answers null for paths it does not hold.
 */
final class StubOldPages {

    private static final Map<String, List<JsonObject>> repays = new HashMap<>();
    private static long nextRepayId = 1;

    private StubOldPages() {
    }

    static JsonElement answer(String path, JsonObject in, List<JsonObject> cards) {
        String[] part = path.split("/");
        if (path.equals("raffle/repay/check")) {
            // a repayment marked on any card wins a raffle chance
            boolean repaid = repays.values().stream().anyMatch(list -> !list.isEmpty());
            JsonObject win = new JsonObject();
            win.addProperty("type", repaid ? 1 : 0);
            win.addProperty("ldUrl", repaid ? "/activity/raffle/index.html" : "");
            return win;
        }
        if (path.equals("event")) {
            return new JsonObject(); // no event is running
        }
        if (path.equals("report/icOg/line")) {
            // the six months up to the latest bill month of the cards, each with what their bills of that month come to
            YearMonth last = YearMonth.now();
            for (JsonObject card : cards) {
                YearMonth month = billMonth(card);
                last = month != null && month.isAfter(last) ? month : last;
            }
            JsonArray months = new JsonArray();
            for (YearMonth month = last.minusMonths(5); !month.isAfter(last); month = month.plusMonths(1)) {
                double sum = 0;
                for (JsonObject card : cards) {
                    sum += month.equals(billMonth(card)) ? amount(card) : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("month", month.getMonthValue());
                row.addProperty("yearMonth", String.format("%d%02d", month.getYear(), month.getMonthValue()));
                row.addProperty("outgoingAmount", String.format("%.2f", sum));
                months.add(row);
            }
            return months;
        }
        if (part.length == 4 && path.startsWith("report/icOg/pie/")) {
            // that month's bills by bank
            Map<String, Double> byBank = new LinkedHashMap<>();
            for (JsonObject card : cards) {
                YearMonth month = billMonth(card);
                if (month != null && part[3].equals(String.format("%d%02d", month.getYear(), month.getMonthValue()))) {
                    byBank.merge(card.has("bankName") ? card.get("bankName").getAsString() : "", amount(card), Double::sum);
                }
            }
            JsonArray slices = new JsonArray();
            byBank.forEach((bank, sum) -> {
                JsonObject slice = new JsonObject();
                slice.addProperty("catName", bank);
                slice.addProperty("outgoingAmount", String.format("%.2f", sum));
                slices.add(slice);
            });
            return slices;
        }
        if (part.length == 3 && part[0].equals("manualRepay") && part[1].equals("repay")) {
            JsonObject repay = new JsonObject();
            repay.addProperty("id", nextRepayId++);
            repay.addProperty("repayType", 0);
            repay.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            repay.addProperty("amount", in.has("amount") ? in.get("amount").getAsString() : "0.00");
            repay.addProperty("desc", "手动标记还款");
            repay.addProperty("orderNo", "");
            repays.computeIfAbsent(part[2], k -> new ArrayList<>()).add(repay);
            return new JsonPrimitive(true);
        }
        if (part.length == 3 && part[0].equals("manualRepay") && part[2].equals("list")) {
            JsonArray list = new JsonArray();
            for (JsonObject repay : repays.getOrDefault(part[1], new ArrayList<>())) {
                list.add(repay);
            }
            return list;
        }
        if (part.length == 3 && part[0].equals("manualRepay") && part[1].equals("delete")) {
            for (List<JsonObject> list : repays.values()) {
                list.removeIf(r -> r.get("id").getAsString().equals(part[2]));
            }
            return new JsonPrimitive(true);
        }
        return null;
    }

    private static YearMonth billMonth(JsonObject card) {
        return card.has("billDate") ? YearMonth.from(LocalDate.parse(card.get("billDate").getAsString())) : null;
    }

    private static double amount(JsonObject card) {
        try {
            return card.has("payment") ? Double.parseDouble(card.get("payment").getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
