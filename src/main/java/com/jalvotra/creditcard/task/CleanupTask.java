package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.sms.AccountRecord;

/**
 * Removes the records the user deleted once nothing of them is left to send: cards whose deletion
 * was synced, and deleted SMS accounts.
 */
public class CleanupTask implements Runnable {

    public static void start() {
        TaskManager.getInstance().addTask(new CleanupTask());
    }

    @Override
    public void run() {
        for (Object o : BankCard.deserializeFromDb(BankCard.class)) {
            BankCard card = (BankCard) o;
            if (card.isDeleted() && card.getUpdateStatus() == 0) {
                card.delete();
            }
        }
        for (Object o : AccountRecord.deserializeFromDb(AccountRecord.class)) {
            if (((AccountRecord) o).isDeleted()) {
                ((AccountRecord) o).delete();
            }
        }
    }
}
