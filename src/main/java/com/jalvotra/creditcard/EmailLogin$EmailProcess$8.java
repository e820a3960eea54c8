package com.jalvotra.creditcard;

/** The download is over: the loading circle hurries to its end. */
class EmailLogin$EmailProcess$8 implements Runnable {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$8(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.mSpeed = 10;
        process.mCircleProgress3.setProgress(process.mCircleProgress3.getMaxProgress() / 2);
    }
}
