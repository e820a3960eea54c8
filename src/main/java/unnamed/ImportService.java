package unnamed;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Bank imports as Actuators, on the main thread. The work is done by the shared BankBindLoader.
 */
public class ImportService {

    /**
     * Entry last seen by an observer; retry() resumes it when a login was suspended.
     */
    private long lastEntryId = -1;

    private BankBindLoader loader() {
        return ProviderRegistry.getInstance().take(BankBindLoader.class);
    }

    /**
     * Updates of the import of one entry.
     */
    public Observable<Actuator> observeActuator(final long entryId) {
        lastEntryId = entryId;
        return loader().observeEntry(entryId)
                .map(new Func1<LoginActuator, Actuator>() {
                    @Override
                    public Actuator call(LoginActuator actuator) {
                        return actuator == null ? null : new Actuator(actuator);
                    }
                })
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * Every running import, pushed on each progress tick.
     */
    public Observable<List<Actuator>> observeActuators() {
        return loader().observeTotalProgress()
                .map(new Func1<List<LoginActuator>, List<Actuator>>() {
                    @Override
                    public List<Actuator> call(List<LoginActuator> actuators) {
                        List<Actuator> list = new ArrayList<>();
                        if (actuators != null) {
                            for (LoginActuator actuator : actuators) {
                                list.add(new Actuator(actuator));
                            }
                        }
                        if (!list.isEmpty()) {
                            lastEntryId = list.get(0).getId();
                        }
                        return list;
                    }
                })
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * Resumes whatever was suspended last: the login of the last seen entry, or all imports.
     */
    public void retry() {
        loader().retry(lastEntryId);
    }

    /** True while an import of the entry runs (the loader keeps its subscription). */
    public boolean isImporting(long entryId) {
        return loader().getSubscription(entryId) != null;
    }

    /**
     * Imports a saved entry again with its saved password (verification: a code the bank asked
     * for, or null); the loader keeps the import by its entry.
     */
    public void startImport(long entryId, String entryName, String verification, boolean auto, long bankId, String bankName) {
        lastEntryId = entryId;
        loader().putSubscription(entryId, loader().autoLoginByEntryId(entryId, null, verification)
                .subscribe(new BaseSubscriber<Void>()));
    }

    /** Stops following the import the status belongs to. */
    public void cancel(Actuator status) {
        Subscriptions.unsubscribe(loader().removeSubscription(status.getId()));
    }
}
