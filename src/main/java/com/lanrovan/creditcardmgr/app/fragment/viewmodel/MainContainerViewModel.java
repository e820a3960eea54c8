package com.lanrovan.creditcardmgr.app.fragment.viewmodel;

import unnamed.BaseViewModel;
import unnamed.ObservableValue;
import unnamed.SwitchStateViewModel;

public class MainContainerViewModel extends BaseViewModel {

    private SwitchStateViewModel dataSource;

    private ObservableValue<Boolean> firstState;

    private ObservableValue<Boolean> secondState;

    public MainContainerViewModel() {
        dataSource = new SwitchStateViewModel();
    }

    /**
     * The two flags are bound only here, so both getters return null until init runs. Secondary is
     * refreshed before primary.
     */
    public void init() {
        firstState = dataSource.getPrimaryFlag();
        secondState = dataSource.getSecondaryFlag();

        dataSource.refreshSecondary();
        dataSource.refreshPrimary();
    }

    /**
     * Uses the same order as init, secondary first. It does not rebind the flags.
     */
    public void refresh() {
        dataSource.refreshSecondary();
        dataSource.refreshPrimary();
    }

    public ObservableValue<Boolean> getFirstState() {
        return firstState;
    }

    public ObservableValue<Boolean> getSecondState() {
        return secondState;
    }
}
