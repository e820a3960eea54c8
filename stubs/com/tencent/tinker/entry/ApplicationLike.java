// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {

    private final Application application;

    protected ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
