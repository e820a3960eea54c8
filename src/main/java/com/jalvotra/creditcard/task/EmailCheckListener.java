package com.jalvotra.creditcard.task;

import java.util.ArrayList;

/** The progress page of a mailbox import: told each stage the old web site reports. */
public interface EmailCheckListener {
    /** Stage 20 while the mails are read, 30 when the import is over; titles are the bill mails found. */
    void onStageChange(int stage, int totalNum, int succNum, ArrayList titles, String lastTime, StageResult result);

    /** False once the page is gone: the checks stop. */
    boolean isContinueProcess();
}
