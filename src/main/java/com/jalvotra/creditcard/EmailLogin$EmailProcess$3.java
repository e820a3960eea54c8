package com.jalvotra.creditcard;

/** The mailbox is read: the bill loading stage starts. */
class EmailLogin$EmailProcess$3 implements Runnable {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$3(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.updateUiProcess3();
    }
}
