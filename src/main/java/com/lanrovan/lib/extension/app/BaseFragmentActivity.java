package com.lanrovan.lib.extension.app;

import android.support.v4.app.FragmentActivity;

import rx.Observable;
import rx.subjects.PublishSubject;
import unnamed.RxSchedulers;

/**
 * Base of the SDK's fragment screens: requests bound with bindRequest answer on the main thread,
 * where the screen's views live, and stop when the screen is destroyed, so no answer reaches a
 * dead screen.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public <T> Observable<T> bindRequest(Observable<T> observable) {
        return observable.observeOn(RxSchedulers.mainThread()).takeUntil(destroyed);
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(null);
        super.onDestroy();
    }
}
