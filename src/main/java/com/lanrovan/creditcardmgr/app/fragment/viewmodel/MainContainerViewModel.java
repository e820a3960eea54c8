/*
 * Wraps a SwitchStateViewModel as an Android ViewModel and exposes its two Boolean LiveData flags.
 * init must run before either getter, which returns null until then.
 */
package com.lanrovan.creditcardmgr.app.fragment.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import unnamed.SwitchStateViewModel;

public class MainContainerViewModel extends ViewModel {

    private SwitchStateViewModel dataSource;

    private LiveData<Boolean> firstState;

    private LiveData<Boolean> secondState;

    public MainContainerViewModel() {
        dataSource = new SwitchStateViewModel();
    }

    public void init() {
        firstState = dataSource.getPrimaryFlag();
        secondState = dataSource.getSecondaryFlag();

        // The secondary flag is refreshed before the primary one, here and in refresh; refresh
        // reuses the LiveData references that init stored.
        dataSource.refreshSecondary();
        dataSource.refreshPrimary();
    }

    public void refresh() {
        dataSource.refreshSecondary();
        dataSource.refreshPrimary();
    }

    public LiveData<Boolean> getFirstState() {
        return firstState;
    }

    public LiveData<Boolean> getSecondState() {
        return secondState;
    }
}
