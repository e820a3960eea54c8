/*
 * Schedules and handles per-card reminder alarms. Message type 1 is the bill day and type 2 is the
 * repay day. setAlarm points a wake-up alarm back at this receiver, tagged with an action made
 * from the type, the day and the card id. onReceive checks flag 7, posts a notification and then
 * schedules the card's next alarm of the same type, so each alarm sets up the one after it. Repay
 * alarms are neither set nor renewed for cards whose current bill has repay status 2. Every
 * notification shown is also added to the message center, and cancelAlarm rebuilds the same
 * actions to match alarms already set.
 */
package com.jalvotra.creditcard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.BillInfo;
import com.jalvotra.creditcard.data.CardDataUtil;
import com.jalvotra.creditcard.data.CreditAccount;
import com.jalvotra.creditcard.data.Message;
import com.jalvotra.creditcard.utils.BillDate;
import com.jalvotra.creditcard.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreditcardAlarmReceiver extends BroadcastReceiver {
    public static boolean enabled = false;
    /**
     * Formats the actual repay date as month and day for early repay reminders.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd号");
    /**
     * startBackgroundTask creates and runs a task only while this field is null.
     */
    static AlarmScheduleTask scheduleTask;

    /**
     * Does nothing for a null card or context. When the current bill has repay status 2, it only
     * logs, and any alarm already set stays in place.
     */
    static void scheduleCardAlarm(BankCard card, Context context) {
        if (card == null) {
            return;
        }

        if (context == null) {
            return;
        }
        CardView.CardItemData data = new CardView.CardItemData(card);
        if (data.currentBill != null && data.currentBill.getRepayStatus() == 2) {// 已经还款的卡
            AppLogger.log("CreditcardAlarmReceiver",
                    "card id(" + card.getId() + ") has repay!!!!");
        } else {
            int repayDay = CardDataUtil.getRepayDay(card);
            scheduleRepayAlarms(card.getId(), repayDay, context);
        }

    }

    public static void startBackgroundTask(Context context) {
        if (context == null) {
            return;
        }
        if (scheduleTask == null) {
            scheduleTask = new AlarmScheduleTask();
            scheduleTask.execute(context);
        }
    }

    private static void scheduleRepayAlarms(long cardId, int repayDay,
                                            Context context) {

        if (context == null) {
            return;
        }
        // All three BillDate values come from one curTime, so the comparisons below use the same
        // "now".
        long curTime = System.currentTimeMillis();

        // 计算提前三天的日期
        BillDate alarmDateEarly = new BillDate(curTime);
        alarmDateEarly.hour = 8;
        alarmDateEarly.minute = 0;
        alarmDateEarly.second = 0;
        int diffDays = repayDay - 3;
        // When the early day would be zero or less, it moves into the previous month. Example:
        // repayDay 2 with a 31-day previous month gives -1 + 31 = the 30th.
        if (diffDays <= 0) {
            // 上个月
            alarmDateEarly.previousMonth();
            diffDays += BillDate.getDaysInMonth(alarmDateEarly.year,
                    alarmDateEarly.month);
            alarmDateEarly.day = diffDays;
        } else {
            alarmDateEarly.day = diffDays;
        }
        // 计算当天的日期
        BillDate alarmDate = new BillDate(curTime);
        alarmDate.day = repayDay;
        alarmDate.hour = 8;
        alarmDate.minute = 0;
        alarmDate.second = 0;

        BillDate currentDate = new BillDate(curTime);
        // 如果时间已过，顺延至下个月

        if (alarmDate.toMillis() <= currentDate.toMillis()) {
            alarmDate.nextMonth();
        }
        // Example: today is the 10th and repayDay is 5. The early date (the 2nd) and the due date
        // (the 5th) have both passed, so each moves to next month. The earlier one, the 2nd, is
        // then chosen.
        if (alarmDateEarly.toMillis() <= currentDate.toMillis()) {
            alarmDateEarly.nextMonth();
        }
        AppLogger.log("CreditcardAlarmReceiver",
                "alarmDateEarly:" + alarmDateEarly.toMillis());
        AppLogger.log("CreditcardAlarmReceiver", "alarmDate:" + alarmDate.toMillis());
        AppLogger.log("CreditcardAlarmReceiver",
                "curDate:" + currentDate.toMillis());
        // Only one repay alarm is kept per card, because both choices share setAlarm's action
        // (type 2, repayDay, cardId). The earlier date wins. Example: today is the 25th and
        // repayDay is 27. The early date moves to next month's 24th, which is later than this
        // month's 27th, so the same-day alarm is set.
        if (alarmDateEarly.toMillis() < alarmDate.toMillis()) {
            AppLogger.log("CreditcardAlarmReceiver",
                    "set repayment alarm 3 days early,"
                            + "cardId: " + cardId
                            + ", repay time : " + alarmDateEarly.year
                            + ", month: " + alarmDateEarly.month
                            + ", day : " + alarmDateEarly.day
                            + ", hour : " + alarmDateEarly.hour);
            setAlarm(context, repayDay, 3, cardId, 2,
                    alarmDateEarly);

        } else {
            AppLogger.log("CreditcardAlarmReceiver",
                    "set repayment alarm today," + "cardId: " + cardId
                            + ", repay time : " + alarmDate.year + ", month: "
                            + alarmDate.month + ", day : " + alarmDate.day
                            + ", hour : " + alarmDate.hour);
            setAlarm(context, repayDay, 0, cardId, 2, alarmDate);
        }
    }

    /**
     * msgType, repayDay and dayBefore travel as extras and are read back in onReceive under the
     * same keys. For bill alarms, the repayDay argument holds the bill day.
     */
    public static void setAlarm(Context context, int repayDay, int dayBefore,
                                long cardId, int msgType, BillDate date) {
        Intent intent = new Intent(context, CreditcardAlarmReceiver.class);
        // The action makes the PendingIntent distinct per card. Setting an alarm again with the
        // same action replaces the earlier one through FLAG_UPDATE_CURRENT.
        intent.setAction(alarmAction(msgType, repayDay, cardId));
        intent.putExtra("id", cardId);
        intent.putExtra("msg-type", msgType);
        intent.putExtra("repay-day", repayDay);
        intent.putExtra("day-before", dayBefore);

        // Every alarm uses request code 0, so only the action keeps one card's alarm from
        // replacing another's.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        AppLogger.log("CreditcardAlarmReceiver",
                "set alarm, trigger time:" + date.toMillis());
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, date.toMillis(), sender);
    }

    /**
     * The alarm's action, its parts kept apart by commas: type 2, day 15, card 7 gives "2,15,7".
     */
    private static String alarmAction(int msgType, int day, long cardId) {
        return msgType + "," + day + "," + cardId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("CreditcardAlarmReceiver",
                "onReceive:" + System.currentTimeMillis() / 1000);
        // When flag 7 is 0, nothing is shown and nothing is rescheduled, so this card's chain of
        // alarms stops here.
        if (AppFlags.getInt(7, 1) == 0) {
            // 不提醒
            return;
        }
        int msgType = intent.getIntExtra("msg-type", 0);
        AppLogger.log("CreditcardAlarmReceiver", "msgType:" + msgType);
        long id = intent.getLongExtra("id", 0);
        if (msgType == 2) {
            int dayBefore = intent.getIntExtra("day-before", 0);
            int repayDay = intent.getIntExtra("repay-day", 0);
            // If the card is missing, no notification is posted and no further repay alarm is set
            // from here.
            BankCard card = (BankCard) BankCard.getById(BankCard.class, id);

            if (card != null) {
                CardView.CardItemData data = new CardView.CardItemData(card);
                if (data.currentBill != null
                        && data.currentBill.getRepayStatus() == 2) {// 已经还款的卡
                    AppLogger.log("CreditcardAlarmReceiver",
                            "card id(" + id + ") has repay!!!!");
                } else {
                    // 显示提醒
                    showRepayDayReminder(context, id, repayDay, dayBefore);
                    // Rescheduling comes after the notification. Example: repayDay 15 and the
                    // early alarm fires on the 12th at 8:00. The early date is now past and moves
                    // to next month, so the same-day alarm for the 15th is chosen.
                    scheduleRepayAlarms(id, repayDay, context);
                }
            }
        } else if (msgType == 1) {

            // Ids of zero or less are ignored both here and in the rescheduling below.
            // scheduleBillAlarm does nothing when getById returns null.
            showBillDayReminder(context, id);
            // Reschedules with next=true: the bill day just passed is behind today, so that
            // already targets the next month's bill day.
            if (id > 0) {
                BankCard card = (BankCard) BankCard.getById(BankCard.class, id);
                scheduleBillAlarm(card, context, true);
            }
        }
    }

    /**
     * The action adds the current time to the card and notification ids, which gives each tap
     * intent its own PendingIntent. The "id" extra lets CreditcardActivity cancel these
     * notifications when the app opens.
     */
    private void showNotification(Context context, int id, String msg,
                                  long cardId) {
        AppLogger.log("CreditcardAlarmReceiver", msg + ", cardId: " + cardId);
        Intent demoIntent = new Intent(context, CreditcardActivity.class);
        demoIntent.setAction(String.valueOf(System.currentTimeMillis())
                + cardId + id);
        demoIntent.putExtra("id", cardId);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                demoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification(
                R.drawable.ic_alert_notification, msg,
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification
                .setLatestEventInfo(context,
                        context.getString(R.string.txtAlterNotificationTitle),
                        msg, pendingIntent);
        // 取消之前的通知
        NotificationManager nfm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancelling first, then posting under the same id, leaves at most one reminder of each
        // kind per card.
        nfm.cancel(id);
        nfm.notify(id, notification);
        // 添加到消息中心
        Message.addNotifyMessage(msg);
    }

    /**
     * Bill-day notifications use id cardId+10000. The card number stays empty when there is no
     * main account.
     */
    private void showBillDayReminder(Context context, long cardId) {
        if (cardId > 0) {
            BankCard card = (BankCard) BankCard.getById(BankCard.class, cardId);
            String cardNumber = "";
            if (card != null) {
                CreditAccount account = card.getMainAccount();
                if (account != null) {
                    cardNumber = account.getCardNumber();
                }
                // 显示通知
                showNotification(
                        context,
                        (int) cardId + 10000,
                        context.getString(R.string.creditcardBillDayRemind,
                                CardDataUtil.getCardName(card) + cardNumber),
                        cardId);
            }
        }
    }

    private void showRepayDayReminder(Context context, long cardId,
                                      int repayDay, int dayBefore) {
        if (cardId > 0) {
            BankCard card = (BankCard) BankCard.getById(BankCard.class, cardId);
            String cardNumber = "";

            if (card != null) {
                CreditAccount account = card.getMainAccount();
                if (account != null) {
                    cardNumber = account.getCardNumber();
                }
                // 判断是否是还款日
                BillDate currentDate = new BillDate(System.currentTimeMillis());
                Bill bill = CardDataUtil.getRepayBill(card);
                if (bill != null) {
                    // getRepayDate holds seconds. 1000L turns it into milliseconds and keeps the
                    // product a long.
                    long repayTime = bill.getRepayDate() * 1000L;
                    BillDate billRepayDate = new BillDate(repayTime);
                    if (dayBefore > 0) {
                        // 提前提醒，先计算是否跨月
                        int diffDays = billRepayDate.day - dayBefore;
                        if (diffDays <= 0) {
                            // 上个月
                            billRepayDate.previousMonth();
                            diffDays += BillDate.getDaysInMonth(
                                    billRepayDate.year, billRepayDate.month);
                            billRepayDate.day = diffDays;
                        } else {
                            billRepayDate.day = diffDays;
                        }
                    }
                    AppLogger.log("CreditcardAlarmReceiver", "Card info :"
                            + CardDataUtil.getCardName(card)
                            + CardDataUtil.getCardTail(card)
                            + "bill repay year : " + billRepayDate.year
                            + ", month: " + billRepayDate.month + ", day : "
                            + billRepayDate.day);
                    // Only the year and month are compared, so the reminder appears on any day of
                    // the month that matches, but only while the balance is above 0.
                    if ((currentDate.year == billRepayDate.year)
                            && (currentDate.month == billRepayDate.month)) {
                        BillInfo billInfo = CardDataUtil.getBillInfo(bill);
                        if (billInfo != null && billInfo.getBalance() > 0) {
                            // 显示通知

                            String msg = dayBefore > 0 ? context.getString(
                                    R.string.creditcardRepayDayRemind,
                                    CardDataUtil.getCardName(card) + cardNumber,
                                    CommonUtils.formatAmount(billInfo
                                            .getBalance()), dateFormat
                                            .format(new Date(repayTime)))
                                    : context
                                    .getString(
                                            R.string.creditcardRepayDayRemind,
                                            CardDataUtil.getCardName(card)
                                                    + cardNumber,
                                            CommonUtils.formatAmount(billInfo
                                                    .getBalance()),
                                            context
                                                    .getString(R.string.today));
                            // Repay notifications use id 100000000+cardId, which keeps them apart
                            // from bill-day ids.
                            showNotification(context,
                                    100000000 + (int) cardId, msg, cardId);
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds both alarm actions from each card's current bill and repay days. An alarm matches
     * only if its action is exactly the same.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Each card's alarms carry setAlarm's action: msg-type, the bill or repay day, then the
        // card id.
        for (Object o : BankCard.deserializeFromDb(BankCard.class)) {
            BankCard card = (BankCard) o;
            Intent intent = new Intent(context, CreditcardAlarmReceiver.class);
            intent.setAction(alarmAction(1, CardDataUtil.getBillDay(card), card.getId()));
            am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
            intent.setAction(alarmAction(2, CardDataUtil.getRepayDay(card), card.getId()));
            am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Does nothing for a null card or a bill day of 0 or less. The next flag decides whether one
     * more month is added.
     */
    static void scheduleBillAlarm(BankCard card, Context context, boolean next) {
        if (card != null) {
            long cardId = card.getId();
            int billDay = CardDataUtil.getBillDay(card);
            if (billDay > 0) {
                BillDate date = new BillDate(System.currentTimeMillis());
                date.hour = 20;
                date.minute = 0;
                date.second = 0;
                // A bill day earlier than today moves to next month. Example: today is the 10th
                // and billDay is 5, so next month's 5th is used, and the alarm fires on the 6th at
                // 20:00.
                if (billDay < date.day) {
                    date.nextMonth();
                }
                int day;
                int mDay = BillDate.getDaysInMonth(date.year, date.month);
                // Clamps to the month's length, so billDay 31 in a 30-day month uses the 30th.
                if (billDay > mDay) {
                    day = mDay;
                } else {
                    day = billDay;
                }
                //下月
                if (!next) {
                    date.nextMonth();
                    mDay = BillDate.getDaysInMonth(date.year, date.month);
                    if (billDay > mDay) {
                        day = mDay;
                    }
                }
                date.day = day;
                // 提醒时间为账单日第二天
                BillDate alarmDate = new BillDate(date.toMillis() + 24 * 3600 * 1000L);
                AppLogger.log(
                        "CreditcardAlarmReceiver",
                        CardDataUtil.getCardName(card)
                                + CardDataUtil.getCardTail(card)
                                + " bill year : " + alarmDate.year + ", month: "
                                + alarmDate.month + ", day : " + alarmDate.day);
                setAlarm(context, billDay, 0, cardId, 1, alarmDate);
            }
        }

    }
}
