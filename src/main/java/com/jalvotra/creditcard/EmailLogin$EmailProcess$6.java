package com.jalvotra.creditcard;

/** The sign-up or bind notice has been read: it goes. */
class EmailLogin$EmailProcess$6 implements Runnable {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$6(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.findViewById(R.id.tlBindProcess).setVisibility(8);
    }
}
