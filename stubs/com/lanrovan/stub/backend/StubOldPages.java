package com.lanrovan.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the card service's paths that only the older pages call (hand-marked repayments
 * of a card, each under the bill it repays, and the card page's repayment records of them; the cash flows of the cards' bills and repayments, the interest-free periods and totals of the cards (what is left after the repayments marked), the spending report drawn from the bills of the cards, the raffle check after a
 * repayment, the running events, the old sign-up and sign-in, the old mailbox login with its import check, the plain card list with each bill's repay state (which one card's answer carries too), the card count, alone and with the total debt, and the home header's card panel). Part of StubBackend, which asks it first; it answers null for paths it does not hold.
 */
final class StubOldPages {

    private static final Map<String, List<JsonObject>> repays = new HashMap<>();
    private static long nextRepayId = 1;
    /** The mailboxes the old mailbox login bound, by address. */
    private static final Map<String, String> oldMailboxes = new HashMap<>();
    /** The old sign-in's accounts (mailbox addresses) and their encoded passwords. */
    private static final Map<String, String> oldAccounts = new HashMap<>();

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
        if (path.equals("email/bind")) {
            // the old mailbox login: a password binds the mailbox; without one, only a mailbox
            // bound before is imported again
            String email = text(in, "email"), password = text(in, "password");
            if (!email.contains("@") || password.isEmpty() && !oldMailboxes.containsKey(email)) {
                throw new IllegalArgumentException("mailbox not bound: " + email);
            }
            if (!password.isEmpty()) {
                oldMailboxes.put(email, password);
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("email", email);
            return bound;
        }
        if (path.equals("email/check")) {
            // no mailbox is read here (its mail server is not on this machine): the import of a
            // bound mailbox is over at once with no bill mails found; another mailbox fails
            JsonObject stage = new JsonObject();
            stage.addProperty("stage", 30);
            stage.addProperty("totalNum", 0);
            stage.addProperty("succNum", 0);
            stage.add("titles", new JsonArray());
            stage.addProperty("lastTime", "0");
            stage.addProperty("resultCode", oldMailboxes.containsKey(text(in, "email")) ? 0 : 1);
            return stage;
        }
        if (path.equals("register") || path.equals("login")) {
            // the old sign-in: a mailbox signs up with its encoded password, and the account signs
            // in with the same one
            String account = text(in, path.equals("login") ? "account" : "email"), password = text(in, "password");
            if (path.equals("register") && (!account.contains("@") || password.isEmpty() || oldAccounts.containsKey(account))) {
                throw new IllegalArgumentException("cannot sign up " + account);
            }
            if (path.equals("login") && (password.isEmpty() || !password.equals(oldAccounts.get(account)))) {
                throw new IllegalArgumentException("用户名或密码错误");
            }
            oldAccounts.put(account, password);
            JsonObject user = new JsonObject();
            user.addProperty("email", account);
            return user;
        }
        if (path.equals("card/list")) {
            JsonArray list = new JsonArray();
            cards.forEach(card -> list.add(withRepayState(card)));
            return list;
        }
        if (path.equals("card/count")) {
            return new JsonPrimitive(cards.size());
        }
        if (path.equals("card/recommend")) {
            // the home header's card panel: the card whose repay day comes first
            JsonArray panels = new JsonArray();
            cards.stream().min(java.util.Comparator.comparing(card -> text(card, "repayDate"))).ifPresent(card -> {
                JsonObject panel = new JsonObject();
                panel.addProperty("type", "card");
                panel.add("personalizeInfo", card);
                panels.add(panel);
            });
            return panels;
        }
        if (path.equals("card/overview")) {
            double debt = 0;
            for (JsonObject card : cards) {
                debt += card.has("unpaidAmount") ? owed(card) : 0;
            }
            JsonObject view = new JsonObject();
            view.addProperty("cardCount", cards.size());
            view.addProperty("totalDebt", String.format("%.2f", debt));
            return view;
        }
        if (path.equals("event")) {
            return new JsonObject(); // no event is running
        }
        if (path.equals("card/interest")) {
            JsonArray list = new JsonArray();
            double limit = 0, debt = 0, left = 0;
            long maxDays = 0;
            for (JsonObject card : cards) {
                JsonObject row = new JsonObject();
                long days = freeDays(card);
                row.addProperty("accountId", card.get("id").getAsLong());
                row.addProperty("bankId", card.has("bankId") ? card.get("bankId").getAsInt() : 0);
                row.addProperty("bankName", text(card, "bankName"));
                row.addProperty("cardHolder", text(card, "holder"));
                row.addProperty("cardLimit", text(card, "limit"));
                row.addProperty("cardNo", text(card, "cardNo"));
                row.addProperty("debt", text(card, "payment"));
                row.addProperty("leftDebt", String.format("%.2f", owed(card)));
                row.addProperty("freeDays", days);
                list.add(row);
                limit += Math.max(number(card, "limit"), 0);
                debt += number(card, "payment");
                left += owed(card);
                maxDays = Math.max(maxDays, days);
            }
            JsonObject interest = new JsonObject();
            interest.addProperty("totalcardCount", cards.size());
            interest.addProperty("totalCardLimit", String.format("%.2f", limit));
            interest.addProperty("totalDebt", String.format("%.2f", debt));
            interest.addProperty("totalLeftDebt", String.format("%.2f", left));
            interest.addProperty("maxFreeDays", maxDays);
            interest.add("creditAccountDtoList", list);
            return interest;
        }
        if (path.equals("cashflow/statistics")) {
            // money in (repayments marked) and out (bills) of each month with any, newest first; one page
            Map<YearMonth, double[]> byMonth = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            if (!in.has("page") || in.get("page").getAsString().equals("1")) {
                for (JsonObject flow : flows(cards)) {
                    double[] sums = byMonth.computeIfAbsent(YearMonth.from(LocalDate.parse(flow.get("tradeTime").getAsString())), k -> new double[2]);
                    sums[0] += Double.parseDouble(flow.get("incomeAmount").getAsString());
                    sums[1] += Double.parseDouble(flow.get("outgoingAmount").getAsString());
                }
            }
            JsonArray months = new JsonArray();
            byMonth.forEach((month, sums) -> {
                JsonObject row = new JsonObject();
                row.addProperty("yearMonth", String.format("%d%02d", month.getYear(), month.getMonthValue()));
                row.addProperty("year", month.getYear());
                row.addProperty("month", month.getMonthValue());
                row.addProperty("incomingAmount", String.format("%.2f", sums[0]));
                row.addProperty("outgoingAmount", String.format("%.2f", sums[1]));
                months.add(row);
            });
            return months;
        }
        if (part.length == 3 && path.startsWith("cashflow/detail/")) {
            JsonArray list = new JsonArray();
            for (JsonObject flow : flows(cards)) {
                if (flow.get("tradeTime").getAsString().replace("-", "").startsWith(part[2])) {
                    list.add(flow);
                }
            }
            return list;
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
            JsonObject card = cards.stream().filter(c -> text(c, "id").equals(part[2])).findFirst().orElse(new JsonObject());
            JsonObject repay = new JsonObject();
            repay.addProperty("id", nextRepayId++);
            repay.addProperty("repayType", 0);
            repay.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            repay.addProperty("billDate", card.has("billDate") ? text(card, "billDate") : LocalDate.now().toString()); // the bill it repays
            // a part repayment of the card page (status 0) comes in fen, the rest (marking what is left repaid) in yuan
            repay.addProperty("amount", text(in, "status").equals("0") ? String.format("%.2f", number(in, "amount") / 100)
                    : in.has("amount") ? in.get("amount").getAsString() : "0.00");
            repay.addProperty("desc", "手动标记还款");
            repay.addProperty("orderNo", "");
            repays.computeIfAbsent(part[2], k -> new ArrayList<>()).add(repay);
            return new JsonPrimitive(true);
        }
        if (path.equals("payment/records")) {
            // the card page's repayment records: the repayments marked on the card under the bill each repays, newest
            // bill first, with what they come to; one page (no record: no data)
            Map<String, JsonArray> byBill = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject marked : text(in, "page").matches("1?") ? repays.getOrDefault(text(in, "accountId"), new ArrayList<>()) : new ArrayList<JsonObject>()) {
                JsonObject record = marked.deepCopy();
                record.addProperty("repaidTime", text(marked, "createTime"));
                byBill.computeIfAbsent(text(marked, "billDate"), k -> new JsonArray()).add(record);
            }
            JsonArray bills = new JsonArray();
            byBill.forEach((billDate, records) -> {
                double sum = 0;
                for (JsonElement record : records) {
                    sum += number(record.getAsJsonObject(), "amount");
                }
                JsonObject bill = new JsonObject();
                bill.addProperty("billDate", billDate + " 00:00:00");
                bill.addProperty("startDate", LocalDate.parse(billDate).minusMonths(1).plusDays(1).toString());
                bill.addProperty("endDate", billDate);
                bill.addProperty("sumRepayAmount", String.format("%.2f", sum));
                bill.add("repayRecords", records);
                bills.add(bill);
            });
            JsonObject payment = new JsonObject();
            payment.add("repayRecords", bills);
            return bills.size() == 0 ? new JsonArray() : payment;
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

    /**
     * The card as the pages read it: what it still owes (unpaidAmount, owed), and its repay model telling the state of
     * its bill: the bill's amount, what is left of it (owed), shown as the amount due while any is left, and the
     * action offered: repay what is left, or, once repaid, bind the online bank for the next bill; a dated card's
     * interest-free days (freeDays) and its bill's repay state (repaymentStatus): 8 marked repaid, or repaid by the
     * repayments marked on it, 1 to repay by its repay date, 3 overdue after it, 0 with no repay date.
     */
    static JsonObject withRepayState(JsonObject card) {
        JsonObject listed = card.deepCopy();
        JsonObject repay = listed.has("cardRepayModel") ? listed.getAsJsonObject("cardRepayModel") : new JsonObject();
        double left = owed(card);
        if (card.has("unpaidAmount")) {
            listed.addProperty("unpaidAmount", String.format("%.2f", left));
        }
        repay.addProperty("lastBillMoney", String.format("%.2f", amount(card)));
        repay.addProperty("leftDebt", String.format("%.2f", left));
        repay.addProperty("topAmount", left > 0 ? String.format("%.2f", left) : "");
        repay.addProperty("action", left > 0 ? "repay" : "bind");
        if (card.has("repayDate")) {
            long free = freeDays(card);
            listed.addProperty("freeDays", free);
            repay.addProperty("freedays", String.valueOf(free));
        }
        boolean repaid = text(card, "repaymentStatus").equals("8") || card.has("repayDate") && amount(card) > 0 && left == 0;
        listed.addProperty("repaymentStatus", repaid ? 8 : !card.has("repayDate") ? 0
                : LocalDate.parse(text(card, "repayDate")).isBefore(LocalDate.now()) ? 3 : 1);
        listed.add("cardRepayModel", repay);
        return listed;
    }

    /**
     * The card's interest-free days: a purchase today goes on the next bill and is due on the repay day after it,
     * the days until then (0 for a card with no repay date).
     */
    static long freeDays(JsonObject card) {
        LocalDate bill = card.has("billDate") ? LocalDate.parse(card.get("billDate").getAsString()) : LocalDate.now();
        LocalDate repay = card.has("repayDate") ? LocalDate.parse(card.get("repayDate").getAsString()) : LocalDate.now();
        JsonObject model = card.has("cardRepayModel") ? card.getAsJsonObject("cardRepayModel") : new JsonObject();
        int repayDay = text(model, "repayday").matches("\\d+") ? Integer.parseInt(text(model, "repayday")) : repay.getDayOfMonth();
        int billDay = text(model, "billday").matches("\\d+") ? Integer.parseInt(text(model, "billday")) : bill.getDayOfMonth();
        return card.has("repayDate") // its next bill from today (an overdue card's too: not its last bill's), due on the repay day after
                ? ChronoUnit.DAYS.between(LocalDate.now(), StubBackend.nextDay(StubBackend.nextDay(LocalDate.now(), billDay).plusDays(1), repayDay)) : 0;
    }

    /**
     * What the card still owes: nothing once its bill is marked repaid, else what is left of its bill after the
     * repayments marked on that bill.
     */
    static double owed(JsonObject card) {
        double repaid = 0;
        for (JsonObject marked : repays.getOrDefault(text(card, "id"), new ArrayList<>())) {
            repaid += text(marked, "billDate").equals(text(card, "billDate")) ? number(marked, "amount") : 0;
        }
        return text(card, "repaymentStatus").equals("8") ? 0 : Math.max(Math.round((amount(card) - repaid) * 100) / 100.0, 0); // in fen
    }

    /** The cash flows the held data makes: each card's bill going out, each marked repayment coming in. */
    private static List<JsonObject> flows(List<JsonObject> cards) {
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject card : cards) {
            if (card.has("billDate")) {
                flows.add(flow(card, card.get("billDate").getAsString(), "账单", "0.00", String.format("%.2f", amount(card))));
            }
            for (JsonObject repay : repays.getOrDefault(card.get("id").getAsString(), new ArrayList<>())) {
                flows.add(flow(card, repay.get("createTime").getAsString(), repay.get("desc").getAsString(),
                        repay.get("amount").getAsString(), "0.00"));
            }
        }
        return flows;
    }

    private static JsonObject flow(JsonObject card, String date, String desc, String income, String outgoing) {
        JsonObject flow = new JsonObject();
        flow.addProperty("catId", 0);
        flow.addProperty("tradeTime", date);
        flow.addProperty("tradeDesc", desc);
        flow.addProperty("incomeAmount", income);
        flow.addProperty("outgoingAmount", outgoing);
        flow.addProperty("bankName", text(card, "bankName"));
        flow.addProperty("cardNo", text(card, "cardNo"));
        return flow;
    }

    private static YearMonth billMonth(JsonObject card) {
        return card.has("billDate") ? YearMonth.from(LocalDate.parse(card.get("billDate").getAsString())) : null;
    }

    private static double amount(JsonObject card) {
        return number(card, "payment");
    }

    private static double number(JsonObject card, String key) {
        try {
            return card.has(key) ? Double.parseDouble(card.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject card, String key) {
        return card.has(key) && !card.get(key).isJsonNull() ? card.get(key).getAsString() : "";
    }
}
