package com.jalvotra.creditcard.task;

/** The outcome of one import check: 0 when the site answered it, else why not (with its text). */
public class StageResult {
    public final int resultCode;
    public final String error;

    public StageResult(int resultCode, String error) {
        this.resultCode = resultCode;
        this.error = error;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
