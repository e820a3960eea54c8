package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the card service's paths that only the older pages call (hand-marked repayments
 * of a card). Part of StubBackend, which asks it first; it answers null for paths it does not hold.
 */
final class StubOldPages {

    private static final Map<String, List<JsonObject>> repays = new HashMap<>();
    private static long nextRepayId = 1;

    private StubOldPages() {
    }

    static JsonElement answer(String path, JsonObject in) {
        String[] part = path.split("/");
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
}
