package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

/**
 * Stands in for the card service's paths of the card details (the monthly bills of one card, as
 * the old detail asks for them and as the 明细 tab of the new one does, by the card in the body, and
 * as an imported card's or a credit line's page does, bill/listMultiAutoFill/{card};
 * its period not billed yet (also bill/multiNotOut/{card}), the cash flows of a bill and the card's spending line; marking the
 * bill repaid or not; a card by its account, a hand-entered loan with its bills), made from the cards
 * StubBackend holds: a card's bill is the one of its bill date, for its payment amount, with the
 * bill as its one cash flow; the bill's id is the card's.
 * Part of StubBackend, which asks it first; it answers null for paths it does not hold.
 */
final class StubCardDetail {

    private StubCardDetail() {
    }

    /**
     * A card by its account (card/account/detail/<id>) as the page of its kind reads it: a loan entered by hand
     * (import type 4) with its bills, one a period, dated from the repay date of the current period by the repay
     * cycle in months (earlier periods repaid, later ones to repay); any other card as it is held, with its bill's
     * repay state.
     */
    static JsonElement account(JsonObject card) {
        if (!card.has("importType") || card.get("importType").getAsInt() != 4) {
            return StubOldPages.withRepayState(card);
        }
        int current = Math.max(card.get("currentNum").getAsInt(), 1);
        LocalDate repayDate = LocalDate.parse(card.get("repayDate").getAsString());
        JsonArray bills = new JsonArray();
        for (int period = 1; period <= Math.max(card.get("stageNum").getAsInt(), current); period++) {
            LocalDate date = repayDate.plusMonths((long) (period - current) * card.get("repayCycle").getAsInt());
            JsonObject bill = new JsonObject();
            bill.addProperty("currentNum", period);
            bill.addProperty("repayDate", date.toString());
            bill.addProperty("payment", card.get("payment").getAsString());
            bill.addProperty("billStatus", period < current ? 1 : period == current ? 3 : 4); // repaid, counting down, to repay
            bills.add(bill);
        }
        JsonObject loan = new JsonObject();
        loan.add("loanAccount", card);
        loan.add("loanBillList", bills);
        return loan;
    }

    static JsonElement answer(String path, JsonObject in, List<JsonObject> cards) {
        if (path.equals("bill/list") && in.has("accountId")) { // the new card detail names the card in the body
            path += "/" + in.get("accountId").getAsString();
        }
        // an imported card's (online bank, mailbox) or a credit line's bills and period not billed yet, as a hand-entered card's
        path = path.replace("bill/listMultiAutoFill/", "bill/list/").replace("bill/multiNotOut/", "bill/notBill/");
        String[] part = path.split("/");
        if (part.length != 3 && !(part.length == 4 && path.startsWith("report/icOg/line/"))) {
            return null;
        }
        JsonObject card = null;
        for (JsonObject c : cards) {
            card = c.get("id").getAsString().equals(part[part.length - 1]) ? c : card;
        }
        if (card == null || !(path.startsWith("bill/") || path.startsWith("report/") || path.startsWith("manualRepay/toggle/"))) {
            return null;
        }
        if (part[0].equals("manualRepay")) { // the bill marked repaid (8: the pages then offer to unmark it) or not (0)
            card.addProperty("repaymentStatus", in.get("isRepaid").getAsBoolean() ? 8 : 0);
            JsonObject done = new JsonObject();
            done.addProperty("isSuccess", true);
            done.addProperty("message", "");
            return done;
        }
        LocalDate billDate = card.has("billDate") ? LocalDate.parse(card.get("billDate").getAsString()) : null;
        String amount = card.has("payment") ? card.get("payment").getAsString() : "0.00";
        if (part[0].equals("bill") && part[1].equals("list")) {
            JsonArray bills = new JsonArray();
            String page = in.has("page") ? in.get("page").getAsString() : in.has("pageNum") ? in.get("pageNum").getAsString() : "1";
            boolean first = page.equals("1");
            if (billDate != null && first) {
                JsonObject bill = new JsonObject();
                bill.addProperty("id", card.get("id").getAsLong());
                bill.addProperty("startDate", billDate.minusMonths(1).plusDays(1).toString());
                bill.addProperty("endDate", billDate.toString());
                bill.addProperty("repayDay", card.has("repayDate") ? card.get("repayDate").getAsString() : "");
                bill.addProperty("payment", amount);
                bill.addProperty("amount", amount);
                bill.addProperty("currentBill", true);
                JsonObject money = new JsonObject();
                money.addProperty("sign", "¥");
                money.addProperty("amount", amount);
                JsonArray models = new JsonArray();
                models.add(money);
                bill.add("billAmountModels", models);
                bills.add(bill);
            }
            return bills;
        }
        if (part[0].equals("bill") && part[1].equals("notBill")) {
            JsonObject bill = new JsonObject();
            bill.addProperty("id", 0);
            bill.addProperty("amount", "0.00"); // nothing spent since the last bill
            return bill;
        }
        if (part[0].equals("bill") && part[1].equals("items")) {
            JsonArray flows = new JsonArray();
            if (billDate != null) {
                JsonObject flow = new JsonObject();
                flow.addProperty("tradeTime", billDate.toString());
                flow.addProperty("tradeDesc", "账单");
                flow.addProperty("incomeAmount", "0.00");
                flow.addProperty("outgoingAmount", amount);
                flow.addProperty("bankName", card.has("bankName") ? card.get("bankName").getAsString() : "");
                flows.add(flow);
            }
            return flows;
        }
        if (part[0].equals("report")) {
            YearMonth last = billDate == null ? YearMonth.now() : YearMonth.from(billDate);
            JsonArray months = new JsonArray();
            for (YearMonth month = last.minusMonths(5); !month.isAfter(last); month = month.plusMonths(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("month", month.getMonthValue());
                row.addProperty("yearMonth", String.format("%d%02d", month.getYear(), month.getMonthValue()));
                row.addProperty("outgoingAmount", month.equals(last) && billDate != null ? amount : "0.00");
                months.add(row);
            }
            return months;
        }
        return null;
    }
}
