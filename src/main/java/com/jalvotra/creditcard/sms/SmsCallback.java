package com.jalvotra.creditcard.sms;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.smsservice.parser.SmsScanner;

/** The provider's scan end: logs how many SMS were stored. */
class SmsCallback implements SmsScanner.Callback {
    private final JalvotraHandlerProvider provider;

    SmsCallback(JalvotraHandlerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onScanFinished(int handled) {
        AppLogger.log("JalvotraHandlerProvider", "sms scan stored " + handled);
    }
}
