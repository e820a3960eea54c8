package com.jalvotra.creditcard;

/** The import is over: back to the home page, which reads the cards again. */
class EmailLogin$EmailProcess$2 implements Runnable {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$2(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.emailLogin.goHome();
    }
}
