/*
 * Keeps the state of bank logins and bill imports in one shared list and turns server answers into
 * state changes that observers can follow. A login call stores a first state, encrypts the
 * password, sends the request, maps the answer through handleLoginStatus, stores the result and
 * then polls the login status every 5 seconds while the server keeps it in progress. Once a login
 * succeeds, the import loop moves it to import progress and queries the server every 5 seconds,
 * and handleImportProgress and updateImport fold each answer back into the list. A second loop
 * ticks every second to advance progress, notify observers and prune finished or abandoned items.
 * reset stops all of this by setting isEnd, and resume clears it again.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

import rx.functions.Func1;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.Observable;
import android.support.v4.util.LongSparseArray;

import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkImportProgress;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAImportProgressRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginByEntryRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginStatusRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginSubmitCaptchaRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAPublicKeyRequest;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAImportProgressResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAALoginStatusResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAPublicKeyResult;
import com.lanrovan.sdk.ebanklogin.protocol.vo.bank.BAABankEncryptInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives bank login and bill import per entry. Every change goes through updateLogin or
 * updateImport. These store the newest LoginActuator in actuators and push it to listeners
 * registered by entry ID, by LoginActuator ID, or for total progress. Two repeating loops, started
 * and stopped by scheduleLoops, poll import progress and push progress ticks while there is work.
 */
public class BankBindLoader implements DataProvider {
    /**
     * Static, so every instance shares it. handleLoginStatus sets it to 1 when a login is
     * suspended, and handleImportProgress sets it to 2 when an import query fails. retry reads it
     * to choose what to restore and then sets it back to 0, so a second retry with no new
     * suspension in between does nothing.
     */
    private static int resumeMode;
    /**
     * Latest known state per login, in order of last update, since updates remove and re-append.
     * The progress loop prunes abandoned and status-less items. The scheduler's thread updates it
     * while the main thread goes through it (a new observer's snapshot), so each pass goes through
     * a copy of its own.
     */
    private final List<LoginActuator> actuators;
    /**
     * Observers of observeEntry per entry ID. All access goes through synchronized blocks on this
     * object. Delivery uses copies from copyEntryListeners, so a listener can unsubscribe while it
     * is being notified. An entry's list is removed once its last observer leaves.
     */
    private final LongSparseArray<List<Subscriber<? super LoginActuator>>> entryListeners;
    /**
     * Observers of observeActuator per LoginActuator ID, with the same rule as entryListeners.
     */
    private final HashMap<UUID, List<Subscriber<? super LoginActuator>>> actuatorListeners;
    /**
     * Observers of observeTotalProgress. Each one receives a fresh list of copies from the
     * progress loop. While at least one is present the progress loop can keep running; without
     * any, it stops after its current tick.
     */
    private final ArrayList<Subscriber<? super List<LoginActuator>>> progressSubscribers;
    /**
     * The finished import of each entry as it ended, taken before the progress loop prunes it, so
     * observeEntry can still give an entry's last state.
     */
    private final LongSparseArray<LoginActuator> finishedImports = new LongSparseArray<>();

    /**
     * Records whose entries are queried together with the active items. A successful import answer
     * removes every record it was asked about, while a failed query leaves them in place.
     * hasPendingWork counts them, so a non-empty list keeps the loops alive.
     */
    private final List<LoginRecord> pendingEntries;
    /**
     * Non-null while the import loop runs. scheduleLoops starts a loop only when this is null. The
     * loop's own subscriber sets it back to null when the loop completes or fails, so a loop that
     * is still running is not started a second time.
     */
    private Subscription importLoopSubscription;
    /**
     * Follows the same rule as importLoopSubscription, for the one-second progress loop.
     */
    private Subscription progressLoopSubscription;

    /**
     * Set when the stored list goes from having items to being empty. The next progress tick then
     * sends total-progress observers one more list, even an empty one, and recomputes the flag.
     */
    private boolean allDone;

    /**
     * Subscriptions that callers park per entry ID through putSubscription. This class only
     * stores, returns and removes them; it never unsubscribes them.
     */
    private HashMap<Long, Subscription> subscriptions = new HashMap<>();
    /**
     * Set by reset and cleared by resume. While it is set, pollLoginStatus neither starts nor
     * continues, the import loop ends at its next tick, and hasPendingWork reports no work, so
     * scheduleLoops stops both loops.
     */
    private boolean isEnd = false;
    private Subscription loginSubscription = null;
    private Subscription importSubscription = null;

    /**
     * Starts with no items, listeners or pending records. hasPendingWork stays false until a login
     * is stored, so no loop runs before that.
     */
    public BankBindLoader() {
        this.actuators = new CopyOnWriteArrayList<>();
        this.allDone = false;
        this.pendingEntries = new ArrayList<>();

        this.entryListeners = new LongSparseArray<>();
        this.actuatorListeners = new HashMap<>();
        this.progressSubscribers = new ArrayList<>();
    }

    /**
     * Clears isEnd after reset so that stored logins can be polled and the loops scheduled again.
     * It does not call scheduleLoops itself, so the loops start at the next update or
     * subscription.
     */
    public void resume() {
        isEnd = false;
        BankStatusCache.getInstance();
    }

    /**
     * Stores a subscription for the entry, replacing any earlier one without unsubscribing it. A
     * null subscription is ignored, and the map is created again if it is missing.
     */
    public void putSubscription(long entryId, Subscription subscription) {

        if (subscription == null) {
            return;
        }

        if (this.subscriptions == null) {
            this.subscriptions = new HashMap<>();
        }

        this.subscriptions.put(entryId, subscription);
    }

    /**
     * Returns the subscription parked for the entry, or null when none is stored.
     */
    public Subscription getSubscription(long entryId) {
        if (subscriptions == null) {
            return null;
        }

        return subscriptions.get(entryId);
    }

    /**
     * Removes and returns the parked subscription without unsubscribing it, leaving that decision
     * to the caller.
     */
    public Subscription removeSubscription(long entryId) {
        if (subscriptions == null) {
            return null;
        }

        return subscriptions.remove(entryId);
    }

    /**
     * Emits the latest state of one entry, then each later change to it, and null once the item is
     * abandoned. Registration happens when the subscriber requests items, not at subscribe time,
     * and a second request from the same subscriber changes nothing. Unsubscribing removes the
     * observer and reschedules the loops, which may then stop.
     */
    public Observable<LoginActuator> observeEntry(final long entryId) {
        return Observable.create(new Observable.OnSubscribe<LoginActuator>() {
            @Override
            public void call(Subscriber<? super LoginActuator> subscriber) {
                emit(subscriber);
            }

            public void emit(final Subscriber<? super LoginActuator> observer) {
                // Registering in the producer's request call means the snapshot is sent only once
                // the subscriber is ready to take items. The amount n is not counted, so every
                // later change is sent regardless of how much was requested.
                observer.setProducer(new Producer() {
                    @Override
                    public void request(long n) {
                        Logger.error("BAABindLoaderentryId", "asProgress entryId  add");
                        synchronized (entryListeners) {
                            List<Subscriber<? super LoginActuator>> listeners = entryListeners.get(entryId);
                            if (listeners == null) {
                                listeners = new ArrayList<>();

                                entryListeners.put(entryId, listeners);
                            }

                            // Guards against a repeated request call. Without it the snapshot
                            // would be sent again and the observer added twice, so it would
                            // receive every change twice.
                            if (listeners.contains(observer)) {
                                return;
                            }

                            // send snapshot first
                            boolean running = false;
                            // The snapshot is sent under the same lock that copyEntryListeners
                            // takes. A concurrent update is therefore either already in the stored
                            // list here or is delivered after the observer is added. Several
                            // stored items may share an entry ID, and each one found is sent.
                            for (LoginActuator actuator : actuators) {
                                if (actuator != null && actuator.getEntryId() == entryId) {
                                    Logger.debug("BAABindLoaderentryId", "======asProgress send entryId" + actuator);
                                    observer.onNext(actuator);
                                    running = true;
                                }
                            }
                            // With nothing running, the import the entry last finished, or null for an
                            // entry not seen (as for an abandoned item).
                            if (!running) {
                                LoginActuator finished = finishedImports.get(entryId);
                                observer.onNext(finished == null ? null : finished.copy());
                            }

                            // The observer is added only after the snapshot, so a change delivered
                            // through updateLogin cannot arrive before the state it changes.
                            listeners.add(observer);
                        }

                        // A new observer is a reason to check the loops. scheduleLoops runs its
                        // check on its own and starts both loops if any login or pending record is
                        // stored; its returned empty observable is not needed.
                        scheduleLoops();
                    }
                });
                // remove entry listener
                observer.add(rx.subscriptions.Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        Logger.error("BAABindLoaderentryId", "asProgress entryId  remove");
                        synchronized (entryListeners) {
                            List<Subscriber<? super LoginActuator>> listeners = entryListeners.get(entryId);
                            if (listeners != null) {
                                listeners.remove(observer);
                                // Dropping the empty list keeps entryListeners.size() equal to the
                                // number of observed entries. The progress loop uses that size to
                                // skip entry delivery altogether.
                                if (listeners.size() <= 0) {
                                    entryListeners.remove(entryId);
                                }

                                // keep going
                                scheduleLoops();
                            }
                        }
                    }
                }));
            }
        });
    }

    /**
     * Same registration rules as observeEntry, keyed by the LoginActuator ID. That is the ID whose
     * observable loginByAccount, loginByEntryId, submitCaptcha and restoreLogin return.
     */
    public Observable<LoginActuator> observeActuator(final UUID actuatorId) {

        return Observable.create(new Observable.OnSubscribe<LoginActuator>() {
            @Override
            public void call(Subscriber<? super LoginActuator> observer) {
                emit(observer);
            }

            public void emit(final Subscriber<? super LoginActuator> observer) {
                observer.setProducer(new Producer() {
                    @Override
                    public void request(long n) {
                        Logger.error("BAABindLoaderentryId", "asProgress actuatorId  add");
                        synchronized (actuatorListeners) {
                            List<Subscriber<? super LoginActuator>> listeners = actuatorListeners.get(actuatorId);
                            if (listeners == null) {
                                listeners = new ArrayList<>();

                                actuatorListeners.put(actuatorId, listeners);
                            }

                            // The same guard as in observeEntry against a second request call from
                            // one subscriber.
                            if (listeners.contains(observer)) {
                                return;
                            }

                            // send snapshot first
                            for (LoginActuator actuator : actuators) {
                                // Unlike observeEntry, nothing is sent when no stored item has
                                // this ID, so a subscriber to a pruned or unknown login gets no
                                // first value.
                                if (actuator != null && actuator.getId() != null && actuator.getId().equals(actuatorId)) {
                                    Logger.debug("BAABindLoaderentryId", "======asProgress send actuatorId" + actuator);
                                    observer.onNext(actuator);
                                }
                            }

                            listeners.add(observer);
                        }

                        scheduleLoops();
                    }
                });
                // remove actuator listener
                observer.add(rx.subscriptions.Subscriptions.create(new Action0() {
                    @Override
                    public void call() {

                        Logger.error("BAABindLoaderentryId", "asProgress actuatorId  remove");
                        synchronized (actuatorListeners) {
                            List<Subscriber<? super LoginActuator>> listeners = actuatorListeners.get(actuatorId);
                            if (listeners != null) {
                                listeners.remove(observer);
                                if (listeners.size() <= 0) {
                                    actuatorListeners.remove(actuatorId);
                                }

                                // keep going
                                scheduleLoops();
                            }
                        }
                    }
                }));
            }
        });
    }

    /**
     * Registers a subscriber for lists of all stored items, which the one-second progress loop
     * sends. No snapshot is sent on registration, so the first list arrives with the next tick
     * that has something to report.
     */
    public Observable<List<LoginActuator>> observeTotalProgress() {
        return Observable.create(new Observable.OnSubscribe<List<LoginActuator>>() {
            @Override
            public void call(Subscriber<? super List<LoginActuator>> observer) {
                emit(observer);
            }

            public void emit(final Subscriber<? super List<LoginActuator>> observer) {

                observer.setProducer(new Producer() {
                    @Override
                    public void request(long n) {
                        // A repeated request call from the same subscriber would otherwise add it
                        // twice and double every list it receives.
                        if (progressSubscribers.contains(observer)) {
                            return;
                        }

                        progressSubscribers.add(observer);

                        scheduleLoops().subscribe(new BaseSubscriber<Void>());
                    }
                });

                // remove a progress subscriber
                observer.add(rx.subscriptions.Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // Once no total-progress subscriber remains, the progress loop's next tick
                        // computes hasNotice as false and ends the loop. scheduleLoops may stop it
                        // sooner if nothing is stored.
                        progressSubscribers.remove(observer);

                        // keep going
                        scheduleLoops().subscribe(new BaseSubscriber<Void>());
                    }
                }));
            }
        });
    }

    /**
     * Account-based login without session or page data. It forwards to the private overload with
     * both set to null.
     */
    public Observable<LoginActuator> loginByAccount(
            final int accType,
            final String accessName,
            final String entryName,
            final String rawPassword,
            final boolean isSavePwd,
            final long bankId,
            final String bankName,
            final boolean isDebitOrCredit,
            final String verificationName,
            final String verificationText,
            long simpleAccountId,
            String loanProductCode
    ) {
        return loginByAccount(accType, accessName, entryName, rawPassword, isSavePwd, bankId, bankName, isDebitOrCredit,
                verificationName, verificationText, simpleAccountId, loanProductCode, null, null);
    }

    /**
     * Login with the session a web login page left (the shopping account): the session and the
     * page's extra data go with the request, the password may be empty.
     */
    public Observable<LoginActuator> login(int accType, String entryName, String rawPassword, boolean isSavePwd,
            long bankId, String bankName, String sessionData, String extraData, String additionalRequestKey) {
        // Maps onto the account login with no access name, isDebitOrCredit false, no verification
        // name, simpleAccountId 0 and no loan product. additionalRequestKey goes in the
        // verificationText slot, which ends up in the LoginActuator constructor.
        return loginByAccount(accType, null, entryName, rawPassword, isSavePwd, bankId, bankName, false,
                null, additionalRequestKey, 0, null, sessionData, extraData);
    }

    /**
     * Starts a login and returns an observable of its state at once. The work runs in a chain
     * subscribed here, so it proceeds even if no one subscribes to the result. The chain stores
     * the first state, encrypts the password with a server key, sends the login, maps the answer,
     * stores it and hands it to pollLoginStatus. A failure of the key fetch, the encryption or the
     * login request reaches handleLoginStatus as an error and becomes a stored state.
     */
    private Observable<LoginActuator> loginByAccount(
            final int accType,
            final String accessName,
            final String entryName,
            final String rawPassword,
            final boolean isSavePwd,
            final long bankId,
            final String bankName,
            final boolean isDebitOrCredit,
            final String verificationName,
            final String verificationText,
            long simpleAccountId,
            String loanProductCode,
            String sessionData,
            String extraData
    ) {
        // The new LoginActuator has no entry ID yet; handleLoginStatus sets one from the server
        // answer on success. Entry listeners therefore see this login only from then on, while
        // observers of its ID see every state.
        final LoginActuator login = new LoginActuator(verificationText);
        login.setAccountName(entryName);
        login.setBank(bankId, bankName);
        login.setLastExecutorStatus(new ExecutorStatus(
                ExecutorState.Login,
                new NormalExecutorResult("正在建立安全连接...")
        ));
        final BAALoginRequest request = new BAALoginRequest();
        request.accType = accType;
        request.bankId = bankId;
        request.entryName = entryName;
        // The password stays null until getEncryptInfo delivers the encrypted value, which is then
        // written into this same request object inside the chain.
        request.password = null;
        request.isSavePwd = isSavePwd;
        request.identification = DeviceInfoCollector.collectDeviceInfo();
        request.isCreditCard = isDebitOrCredit;
        request.simpleAccountId = simpleAccountId;
        request.loanProductCode = loanProductCode;
        // accessName is sent only when it is non-empty; otherwise the request field keeps its
        // default.
        if (!StringUtils3.isEmpty(accessName)) {
            request.accessName = accessName;
        }
        request.select = verificationName;
        request.sessionData = sessionData;
        request.extraData = extraData;

        // updateLogin runs first, so the initial state is stored and visible to observeActuator
        // subscribers before any network work begins.
        updateLogin(login)
                .flatMap(new Func1<Void, Observable<LoginActuator>>() {
                    @Override
                    public Observable<LoginActuator> call(Void aVoid) {
                        // getEncryptInfo is called with true, so a public key is fetched from the
                        // server for each login. With an empty raw password no key is fetched and
                        // the chain goes straight to the login request.
                        Observable<BAALoginStatusResult> observable = getEncryptInfo(true, rawPassword)
                                .flatMap(
                                        new Func1<BAABankEncryptInfo, Observable<BAALoginStatusResult>>() {
                                            @Override
                                            public Observable<BAALoginStatusResult> call(
                                                    BAABankEncryptInfo baaBankEncryptInfo
                                            ) {
                                                // Both the encrypted password and the ID of the key
                                                // that produced it are put on the request.
                                                request.password =
                                                        StringUtils3.nullToEmpty(baaBankEncryptInfo.encryptPsw);
                                                request.publicKeyId = baaBankEncryptInfo.publicId;
                                                if (Logger2.enabled) {
                                                    Logger.error("BAABindLoader", "month.encryptFinish " + " agr=" + login
                                                            .toString());
                                                }
                                                return SdkCore.getNetworkRepo().login(
                                                                request);
                                            }
                                        });

                        // handleLoginStatus works on a copy, so the stored item does not change
                        // until the next updateLogin stores the mapped result. With the state
                        // still Login, a failed key fetch or request falls to the default branch
                        // of its error handler and becomes LoginFailure.
                        return handleLoginStatus(login.copy(), observable);
                    }
                })
                .flatMap(new Func1<LoginActuator, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final LoginActuator handled) {
                        // Stores the mapped state and notifies listeners before polling starts, so
                        // the first poll works from the task ID given by the login answer.
                        return updateLogin(handled)
                                .map(new Func1<Void, Void>() {
                                    @Override
                                    public Void call(Void aVoid) {
                                        // pollLoginStatus decides from the state whether to poll
                                        // at all. It polls only while the state is LoginProgress,
                                        // stops on success or failure, and does nothing while a
                                        // captcha answer is awaited.
                                        pollLoginStatus(handled.copy());
                                        return null;
                                    }
                                });
                    }
                })
                .subscribe(new BaseSubscriber<Void>());

        // The returned observable follows the login by its ID. Its first value is the latest
        // stored state at the moment the subscriber requests items.
        return observeActuator(login.getId());
    }

    /**
     * Emits a single null once the login has started; onCompleted is not called on that path.
     * Failures before that point arrive as BaaException. The login's own progress goes to
     * loginObserver when one is given, and the login runs even when it is null.
     */
    public Observable<Void> autoLoginByEntryId(
            final long entryId,
            final Subscriber<LoginActuator> loginObserver,
            final String verificationText
    ) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                emit(subscriber);
            }

            public void emit(final Subscriber<? super Void> subscriber) {
                // The call is rejected before anything changes if a stored login for the entry is
                // not abandoned or if BankStatusCache reports the entry as active.
                if (isBusy(entryId)) {
                    subscriber.onError(new BaaException(BaaException.ErrorType.IS_BIND_DOING,
                            "\u8be5\u5361\u5df2\u7ecf\u5728\u5bfc\u5165\u7f51\u94f6\u4e86"));
                    return;
                }
                // LoginCache.isAvoidRefresh also rejects the call. handleImportProgress calls
                // LoginCache.hold for an entry once its import succeeds.
                if (LoginCache.isAvoidRefresh(entryId)) {
                    subscriber.onError(new BaaException(BaaException.ErrorType.IS_AVOID_REFRESH,
                            "\u8d26\u5355\u5df2\u66f4\u65b0"));
                    return;
                }
                // Status codes are written to BankStatusCache per entry as the login moves on. 881
                // is set before the entry is loaded and is replaced by whatever outcome follows.
                BankStatusCache.getInstance().setStatus(String.valueOf(entryId), 881);
                // The result of loadEntry decides the path. A load error marks the entry with 885
                // and fails the call with IS_NO_ENTRY.
                BankEntryRepository.loadEntry(entryId, false).subscribe(new Subscriber<BACNbkEntry>() {
                    @Override
                    public void onNext(BACNbkEntry entry) {
                        handleEntry(entry);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BankStatusCache.getInstance().setStatus(String.valueOf(entryId), 885);
                        BankStatusCache.getInstance().setText(String.valueOf(entryId),
                                "\u60a8\u4e4b\u524d\u4f7f\u7528\u7684\u767b\u5f55\u65b9\u5f0f\u5df2\u4e0d\u88ab\u652f\u6301\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6");
                        subscriber.onError(new BaaException(BaaException.ErrorType.IS_NO_ENTRY,
                                "\u60a8\u4e4b\u524d\u4f7f\u7528\u7684\u767b\u5f55\u65b9\u5f0f\u5df2\u4e0d\u88ab\u652f\u6301\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6",
                                0L, entryId));
                    }

                    public void handleEntry(BACNbkEntry entry) {
                        // There are three outcomes. An available entry for which needsPassword is
                        // true starts a login. An available entry for which it is false gets
                        // status 889 and fails with IS_NO_PSW. An entry that is not available gets
                        // 885 and fails with IS_NO_ACCESS_SUPPORT. Both error paths use bank ID 0
                        // when the entry has no bank.
                        if (BankEntryChecks.isEntryAvailable(entry)) {
                            if (BankEntryChecks.needsPassword(entry)) {
                                // The login runs with a null raw password, so getEncryptInfo takes
                                // its empty-password path and fetches no key. The select value and
                                // credit-card support come from BankAccessHelper for this entry.
                                Observable<LoginActuator> observable = loginByEntryId(entry.mId, entry.entryName, null,
                                        true, entry.nbkBank.bankId, entry.nbkBank.bankName,
                                        BankAccessHelper.getBankAccess(entry).supportCreditCard, BankAccessHelper.getSelectValue(entry),
                                        verificationText);
                                // The login's work has already started inside loginByEntryId.
                                // Subscribing here only attaches loginObserver to its state
                                // changes.
                                if (loginObserver != null) {
                                    observable.subscribe(loginObserver);
                                }
                                subscriber.onNext(null);
                            } else {
                                BankStatusCache.getInstance().setStatus(String.valueOf(entryId), 889);
                                BankStatusCache.getInstance().setText(String.valueOf(entryId),
                                        "\u60a8\u4e4b\u524d\u4f7f\u7528\u767b\u5f55\u7f51\u94f6\u6ca1\u6709\u52fe\u9009\u81ea\u52a8\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6");
                                subscriber.onError(new BaaException(BaaException.ErrorType.IS_NO_PSW,
                                        "\u60a8\u4e4b\u524d\u4f7f\u7528\u767b\u5f55\u7f51\u94f6\u6ca1\u6709\u52fe\u9009\u81ea\u52a8\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6",
                                        entry.nbkBank != null ? entry.nbkBank.bankId : 0L, entryId));
                            }
                        } else {
                            BankStatusCache.getInstance().setStatus(String.valueOf(entryId), 885);
                            BankStatusCache.getInstance().setText(String.valueOf(entryId),
                                    "\u60a8\u4e4b\u524d\u4f7f\u7528\u7684\u767b\u5f55\u65b9\u5f0f\u94f6\u884c\u5df2\u4e0d\u652f\u6301,\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6");
                            subscriber.onError(new BaaException(BaaException.ErrorType.IS_NO_ACCESS_SUPPORT,
                                    "\u60a8\u4e4b\u524d\u4f7f\u7528\u7684\u767b\u5f55\u65b9\u5f0f\u94f6\u884c\u5df2\u4e0d\u652f\u6301,\u8bf7\u91cd\u65b0\u767b\u5f55\u7f51\u94f6",
                                    entry.nbkBank != null ? entry.nbkBank.bankId : 0L, entryId));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        });
    }

    /**
     * Marks the entry as starting before any asynchronous work, then runs the same chain as
     * loginByAccount with an entry-based request. The LoginActuator carries the entry ID from the
     * start, so entry listeners also see the first state.
     */
    public Observable<LoginActuator> loginByEntryId(
            final long entryId,
            final String entryName,
            final String rawPassword,
            final boolean isSavePwd,
            long bankId,
            String bankName,
            boolean isDebitOrCredit,
            String select,
            final String verificationText
    ) {
        BankStatusCache.getInstance().setStatus(String.valueOf(entryId), 882);
        BankStatusCache.getInstance().setTimestamp(String.valueOf(entryId), System.currentTimeMillis());
        BankStatusCache.getInstance().setText(String.valueOf(entryId), "\u5f00\u59cb\u767b\u5f55");
        final LoginActuator login = new LoginActuator(verificationText);
        login.setEntryId(entryId);
        login.setAccountName(entryName);
        login.setBank(bankId, bankName);
        login.setLastExecutorStatus(new ExecutorStatus(
                ExecutorState.Login,
                new NormalExecutorResult("正在建立安全连接...")
        ));
        final BAALoginByEntryRequest request = new BAALoginByEntryRequest();
        request.entryId = entryId;
        // Unlike the account request, this one sends only the entry ID, save flag, device info,
        // card flag and select value. The bank and account name stay on the LoginActuator and are
        // not sent.
        request.password = null;
        request.isSavePwd = isSavePwd;
        request.identification = DeviceInfoCollector.collectDeviceInfo();
        request.isCreditCard = isDebitOrCredit;
        request.select = select;

        updateLogin(login)
                .flatMap(new Func1<Void, Observable<LoginActuator>>() {
                    @Override
                    public Observable<LoginActuator> call(Void aVoid) {
                        Observable<BAALoginStatusResult> observable = getEncryptInfo(true, rawPassword)
                                .flatMap(
                                        new Func1<BAABankEncryptInfo, Observable<BAALoginStatusResult>>() {
                                            @Override
                                            public Observable<BAALoginStatusResult> call(
                                                    BAABankEncryptInfo baaBankEncryptInfo
                                            ) {
                                                request.password =
                                                        StringUtils3.nullToEmpty(baaBankEncryptInfo.encryptPsw);
                                                request.publicKeyId = baaBankEncryptInfo.publicId;
                                                if (Logger2.enabled) {
                                                    Logger.error("BAABindLoader", "month.encryptFinish " + " agr=" + login
                                                            .toString());
                                                }
                                                return SdkCore.getNetworkRepo().loginByEntry(
                                                                request);
                                            }
                                        });

                        // Uses the same copy rule as loginByAccount, but here the copy already
                        // carries the entry ID, so even a failure before any answer is delivered
                        // to the entry's listeners.
                        return handleLoginStatus(login.copy(), observable);
                    }
                })
                .flatMap(new Func1<LoginActuator, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final LoginActuator handled) {

                        return updateLogin(handled)
                                .map(new Func1<Void, Void>() {
                                    @Override
                                    public Void call(Void aVoid) {
                                        pollLoginStatus(handled.copy());
                                        return null;
                                    }
                                });
                    }
                })
                .subscribe(new BaseSubscriber<Void>());

        return observeActuator(login.getId());
    }

    /**
     * Submits a captcha answer for the entry's stored login. With no login stored, the result is
     * an empty observable and nothing is sent.
     */
    public Observable<LoginActuator> submitCaptchaByEntryId(final long entryId, String verificationText) {
        LoginActuator login = findEntry(entryId);

        return submitCaptcha(login, verificationText);
    }

    /**
     * Sends the user's answer to a login's pending verification. The stored item is replaced by a
     * copy in EstablishingInteractions, and the answer goes out with the login's task ID. The
     * mapped answer is then stored and polled like any login answer. With a null login the call
     * returns an empty observable and does nothing.
     */
    public Observable<LoginActuator> submitCaptcha(
            final LoginActuator login,
            final String verificationTe
    ) {
        if (login == null) {
            return Observable.empty();
        }

        // The copy is the one that changes, so the login passed in keeps its state until
        // updateLogin replaces the stored item with the copy.
        final LoginActuator copy = login.copy();
        copy.setLastExecutorStatus(new ExecutorStatus(
                ExecutorState.EstablishingInteractions,
                new NormalExecutorResult("正在提交验证答案...")
        ));
        BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 882);
        BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), "\u63d0\u4ea4\u9a8c\u8bc1\u7801");
        final BAALoginSubmitCaptchaRequest request = new BAALoginSubmitCaptchaRequest();
        request.tId = login.getTaskId();
        // The answer goes into the field that matches the last verification received: a text
        // captcha fills mobileCaptcha and an image captcha fills pictureCaptcha. With no
        // verification, or another type, neither field is set and the request carries only the
        // task ID.
        if (login.getLastLoginVerification() != null) {
            if (login.getLastLoginVerification() instanceof LoginCaptchaText) {
                request.mobileCaptcha = verificationTe;
            } else if (login.getLastLoginVerification() instanceof LoginCaptchaImage) {
                request.pictureCaptcha = verificationTe;
            }
        }

        // EstablishingInteractions is stored first. If the submit request then fails,
        // handleLoginStatus sees that state and returns the login to WaitInteractions, provided
        // the copy still carries its verification, so the user can answer again.
        updateLogin(copy)
                .flatMap(new Func1<Void, Observable<LoginActuator>>() {
                    @Override
                    public Observable<LoginActuator> call(Void aVoid) {

                        return handleLoginStatus(
                                copy.copy(),
                                SdkCore.getNetworkRepo().submitCaptcha(request)
                        );
                    }
                })
                .flatMap(new Func1<LoginActuator, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final LoginActuator handled) {

                        return updateLogin(handled)
                                .map(new Func1<Void, Void>() {
                                    @Override
                                    public Void call(Void aVoid) {
                                        pollLoginStatus(handled.copy());
                                        return null;
                                    }
                                });
                    }
                })
                .subscribe(new BaseSubscriber<Void>());

        return observeActuator(copy.getId());
    }

    /**
     * Restores whatever the last suspension recorded in resumeMode. For 1 the entry's stored login
     * is polled again; for 2 every suspended import is resumed, not only this entry's. The
     * observables returned are dropped, since their work is already subscribed inside them.
     */
    public void retry(long entryId) {

        if (resumeMode == 1) {
            restoreLoginByEntryId(entryId);
        } else if (resumeMode == 2) {
            restoreImports();
        }

        // Reset in every case, so each suspension allows one retry; a later suspension sets the
        // mode again.
        resumeMode = 0;
    }

    /**
     * Looks up the entry's stored login and restores it. With none stored, the empty observable is
     * returned and nothing happens.
     */
    private Observable<LoginActuator> restoreLoginByEntryId(long entryId) {
        LoginActuator login = findEntry(entryId);
        if (login == null) {
            return Observable.empty();
        }
        return restoreLogin(login);
    }

    /**
     * Puts a login back into LoginProgress and restarts status polling with its existing task ID.
     * The state is set before polling because checkLoginLoop lets only LoginProgress through. If
     * 120 seconds or more have passed since the last interaction, the first check marks the login
     * LoginFailure instead.
     */
    public Observable<LoginActuator> restoreLogin(final LoginActuator login) {

        if (login == null) {
            return Observable.empty();
        }

        final LoginActuator copy = login.copy();
        copy.setLastExecutorStatus(new ExecutorStatus(
                ExecutorState.LoginProgress,
                new NormalExecutorResult("正在恢复...")
        ));

        BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 882);
        BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), "\u6062\u590d\u767b\u5f55");
        // Stored first, so observers see the restoring state before the first status request goes
        // out, 400 milliseconds after polling starts.
        updateLogin(copy)
                .map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void aVoid) {
                        pollLoginStatus(copy.copy());
                        return null;
                    }
                })
                .subscribe(new BaseSubscriber<Void>());

        return observeActuator(copy.getId());
    }

    /**
     * Moves every stored item in SuspendedImportProgress back to ImportProgress and returns the
     * total-progress observable. The scan runs on the scheduler in a chain subscribed here. With
     * nothing suspended, the chain completes without storing anything.
     */
    public Observable<List<LoginActuator>> restoreImports() {
        Observable.create(new Observable.OnSubscribe<ImportBatch>() {
            @Override
            public void call(Subscriber<? super ImportBatch> subscriber) {
                emit(subscriber);
            }

            public void emit(final Subscriber<? super ImportBatch> subscriber) {
                List<LoginActuator> results = new ArrayList<LoginActuator>();
                for (LoginActuator actuator : actuators) {
                    if (actuator.getLastExecutorStatus() != null &&
                            actuator.getLastExecutorStatus().status == ExecutorState.SuspendedImportProgress) {
                        // The copy gets the new state, not the stored item. updateImport later
                        // replaces stored items equal to the copy, because the batch lists it as
                        // both active and imported.
                        LoginActuator resumed = actuator.copy();
                        resumed.setLastExecutorStatus(new ExecutorStatus(
                                ExecutorState.ImportProgress,
                                new NormalExecutorResult("正在恢复...")
                        ));

                        BankStatusCache.getInstance().setStatus(String.valueOf(resumed.getEntryId()), 886);
                        BankStatusCache.getInstance().setText(String.valueOf(resumed.getEntryId()), "\u6062\u590d\u5bfc\u5165");
                        results.add(resumed);
                    }
                }

                // Listing the same copies as active and imported makes updateImport first remove
                // items equal to them and then append them. Each resumed item therefore moves to
                // the end of the list.
                if (results.size() > 0) {
                    ImportBatch importBatch = new ImportBatch();
                    importBatch.activeEntries = results;
                    importBatch.importedEntries = results;
                    subscriber.onNext(importBatch);
                    subscriber.onCompleted();
                } else {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(RxSchedulers.scheduler())
                .flatMap(new Func1<ImportBatch, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final ImportBatch batch) {

                        if (batch == null) {
                            return Observable.empty();
                        }

                        return updateImport(batch);
                    }
                })
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        // After the store, scheduleLoops lets the import loop pick these items up
                        // again in ImportProgress.
                        return scheduleLoops();
                    }
                })
                .subscribe(new BaseSubscriber<Void>());

        // Returned at once; the restored items reach subscribers with the progress loop's next
        // tick.
        return observeTotalProgress();
    }

    /**
     * Polls a login's status every 5 seconds, starting 400 milliseconds after the call, as long as
     * each answer keeps the login in LoginProgress and isEnd stays false. Each answer is mapped,
     * stored and checked. When checkLoginLoop returns false, the stream errors with an
     * SdkException, which ends the interval. Example: answers 201, 201, 200 give two LoginProgress
     * states and then LoginSuccessful; checkLoginLoop then schedules the import loop and polling
     * stops.
     */
    private void pollLoginStatus(LoginActuator login) {

        if (isEnd) {
            return;
        }

        // The starting state must pass checkLoginLoop, so only a LoginProgress login within its
        // 120-second window starts polling. A success reaching this point schedules the loops
        // instead.
        if (!checkLoginLoop(login.copy())) {
            return;
        }

        // Set while a request is in flight. A tick that finds it set is skipped, so a status
        // request slower than 5 seconds does not overlap the next one. It is cleared only when the
        // answer leaves the login in progress; on the ending path it stays set, and the stream
        // ends anyway.
        final AtomicBoolean running = new AtomicBoolean(false);
        // Carries the newest LoginActuator from one tick to the next. Each request then uses the
        // latest task ID, and each answer is applied on top of the previous one.
        final ValueHolder<LoginActuator> holder = new ValueHolder<>(login);

        // observeOn moves the handling of each tick onto RxSchedulers.scheduler().
        Observable.interval(400, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.scheduler())
                .observeOn(RxSchedulers.scheduler())
                .flatMap(new Func1<Long, Observable<LoginActuator>>() {
                    @Override
                    public Observable<LoginActuator> call(Long aLong) {

                        if (running.get()) {
                            return Observable.empty();
                        } else {
                            running.set(true);
                        }
                        BAALoginStatusRequest request = new BAALoginStatusRequest();
                        // The task ID comes from the holder, so each request uses the ID set by
                        // the latest answer. handleLoginStatus overwrites it with response.taskId
                        // every time.
                        request.tId = holder.value.getTaskId();
                        Observable<BAALoginStatusResult> observable = SdkCore.getNetworkRepo().getLoginStatus(request);
                        return handleLoginStatus(holder.value.copy(), observable);
                    }
                })
                .flatMap(new Func1<LoginActuator, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(LoginActuator loginResult) {

                        // The answer becomes the holder's value before it is stored, so both the
                        // next tick and the check below work from it.
                        holder.value = loginResult;
                        return updateLogin(holder.value)
                                .flatMap(new Func1<Void, Observable<Void>>() {
                                    @Override
                                    public Observable<Void> call(Void aVoid) {

                                        return Observable.create(new Observable.OnSubscribe<Void>() {
                                            @Override
                                            public void call(Subscriber<? super Void> subscriber) {
                                                emit(subscriber);
                                            }

                                            public void emit(final Subscriber<? super Void> observer) {
                                                // On true the gate reopens and the loop waits for
                                                // its next tick. On false, whether from timeout,
                                                // failure, success or another state, the error ends
                                                // the interval. A timeout has already been stored as
                                                // LoginFailure by checkLoginLoop.
                                                if (checkLoginLoop(holder.value.copy()) && !isEnd) {
                                                    running.set(false);
                                                    observer.onNext(null);
                                                } else {
                                                    observer.onError(new SdkException("中断"));
                                                }
                                                observer.onCompleted();
                                            }
                                        });
                                    }
                                });
                    }
                })
                .subscribe(new BaseSubscriber<Void>());
    }

    /**
     * Asks the server for the import progress of every queried item and pending record, then
     * stores the mapped answer through updateImport. The entry ID list is deduplicated in order:
     * items for entries 7, 7 and 9 plus records for 9 and 12 give the request [7, 9, 12].
     */
    private Observable<Void> queryImportProgress(
            final List<LoginActuator> queryList,
            List<LoginRecord> mEntries
    ) {
        final BAAImportProgressRequest request = new BAAImportProgressRequest();
        request.entryIds = new ArrayList<>();

        if (!CollectionUtils.isEmpty(queryList)) {
            for (LoginActuator actuator : queryList) {
                if (!request.entryIds.contains(actuator.getEntryId())) {
                    request.entryIds.add(actuator.getEntryId());
                }
            }
        }

        if (!CollectionUtils.isEmpty(mEntries)) {
            for (LoginRecord record : mEntries) {
                if (!request.entryIds.contains(record.entryNo)) {
                    request.entryIds.add(record.entryNo);
                }
            }
        }
        Logger.error("BAABindLoader", "month.importQueryState " + " remote=" + queryList);
        // handleImportProgress turns a request failure into a batch too. This observable therefore
        // emits once in both cases, and the import loop's gate is reopened either way.
        return handleImportProgress(
                queryList,
                mEntries,
                SdkCore.getNetworkRepo().getImportProgress(request)
        ).flatMap(new Func1<ImportBatch, Observable<Void>>() {
            @Override
            public Observable<Void> call(final ImportBatch batch) {
                return updateImport(batch);
            }
        });
    }

    /**
     * Decides whether status polling continues for a state. The state must not be null, and every
     * state mapped by handleLoginStatus has one. LoginProgress continues unless 120 seconds have
     * passed since the last interaction. LoginFailure stops. LoginSuccessful stops and schedules
     * the loops so the import loop can pick the login up. Every other state, such as
     * WaitInteractions, stops with no further action.
     */
    private boolean checkLoginLoop(final LoginActuator login) {
        if (Logger2.enabled) {
            Logger.error("BAABindLoader", "month.loginQueryLoopCheck " + " agr=" + login.toString());
        }
        if (login.getLastExecutorStatus().status == ExecutorState.LoginFailure) {
            if (Logger2.enabled) {
                Logger.error("BAABindLoader", "month.loginQueryLoopCheckEmpty " + " agr= LoginFailure");
            }
            return false;
        }

        if (login.getLastExecutorStatus().status == ExecutorState.LoginProgress) {

            // Timeout example: with the last interaction 125000 ms ago, 125000 is at least 120000,
            // so the login is stored as LoginFailure with status 885.
            if (isLoginTimedOut(login)) {
                LoginActuator failed = login.copy();
                failed.setLastExecutorStatus(new ExecutorStatus(
                        ExecutorState.LoginFailure,
                        new NormalExecutorResult("连接超时，请稍后重试！")
                ));

                BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 885);
                BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                        "\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                // The failed state is stored through updateLogin so observers learn why polling
                // stopped; the caller only receives false.
                updateLogin(failed).subscribe(new BaseSubscriber<Void>());
                return false;
            }

            return true;
        }

        if (login.getLastExecutorStatus().status == ExecutorState.LoginSuccessful) {
            scheduleLoops();
            return false;
        }

        if (Logger2.enabled) {
            Logger.error("BAABindLoader", "month.loginQueryLoopCheckEmpty " + " agr=UnknownState");
        }
        return false;
    }

    /**
     * Starts both loops when there is pending work and stops both when there is none. The decision
     * is made on the scheduler, so each call in a row checks again. A loop that is already running
     * is left as it is.
     */
    private Observable<Void> scheduleLoops() {
        Logger.error("BAABindLoader", "noticeImportLoop");
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> observer) {
                emit(observer);
            }

            public void emit(final Subscriber<? super Void> observer) {
                Logger.error("BAABindLoader", "checkImportLoop");
                if (hasPendingWork()) {
                    Logger.error("BAABindLoader", "month.isNeedDoLoop");
                    // The loop's subscriber clears the field when the loop ends, either by
                    // completing or by the SdkException it raises to stop, so the next
                    // scheduleLoops can start a new one.
                    if (importLoopSubscription == null) {
                        importLoopSubscription = doImportLoop()
                                .subscribe(new BaseSubscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        importLoopSubscription = null;
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        importLoopSubscription = null;
                                    }
                                });
                    }

                    if (progressLoopSubscription == null) {
                        progressLoopSubscription = doProgressUpdate()
                                .subscribe(new BaseSubscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        progressLoopSubscription = null;
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        progressLoopSubscription = null;
                                    }
                                });
                    }
                } else {
                    if (Logger2.enabled) {
                        Logger.error("BAABindLoader", "month.noticeImportLoopEmpty");
                    }
                    // With no items and no pending records, or after reset, both loops are
                    // unsubscribed at once instead of waiting for their own end condition.
                    Subscriptions.unsubscribe(importLoopSubscription);
                    Subscriptions.unsubscribe(progressLoopSubscription);

                    importLoopSubscription = null;
                    progressLoopSubscription = null;
                }
            }
        })
                .subscribeOn(RxSchedulers.scheduler())
                .subscribe(new BaseSubscriber<Void>());

        // The check above runs asynchronously on the scheduler. This empty observable only lets
        // callers chain or subscribe without waiting for it, and subscribing to it does nothing.
        return Observable.empty();
    }

    /**
     * The result of one import query or restore. removedEntries are pending records to drop,
     * activeEntries are stored items to remove, and importedEntries are the new states to store.
     * updateImport applies them in that order.
     */
    static class ImportBatch {
        List<LoginRecord> removedEntries;
        List<LoginActuator> activeEntries;
        List<LoginActuator> importedEntries;

        private ImportBatch() {
        }
    }

    /**
     * Queries import progress every 5 seconds, starting at once. Each tick collects the items
     * ready for import, switching LoginSuccessful ones to ImportProgress on the spot, and sends
     * them with a copy of pendingEntries to queryImportProgress. When there is nothing to query,
     * or after reset, the tick raises an SdkException, which ends the loop until scheduleLoops
     * starts it again.
     */
    private Observable<Void> doImportLoop() {

        Logger.error("BAABindLoader", "month.doImportLoop");
        if (!isActive() || isEnd) {
            Logger.error("BAABindLoader", "month.doImportLoopEmpty  agr=HasNoAsProgress");
            return Observable.empty();
        }

        final AtomicBoolean running = new AtomicBoolean(false);
        return Observable.interval(0L, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.scheduler())
                .observeOn(RxSchedulers.scheduler())
                .flatMap(new Func1<Long, Observable<List<LoginActuator>>>() {
                    @Override
                    public Observable<List<LoginActuator>> call(Long aLong) {
                        // Skips ticks while a query is in flight. The gate reopens only after the
                        // answer has been stored.
                        if (running.get()) {
                            return Observable.empty();
                        } else {
                            running.set(true);
                        }

                        return Observable.create(new Observable.OnSubscribe<List<LoginActuator>>() {
                            @Override
                            public void call(Subscriber<? super List<LoginActuator>> observer) {
                                emit(observer);
                            }

                            public void emit(final Subscriber<? super List<LoginActuator>> subscriber) {
                                Logger.error("BAABindLoader", "doImportLoop " + " mActuators" + String.valueOf(actuators));
                                List<LoginActuator> queryList = null;
                                // Iterating the CopyOnWriteArrayList sees the list as it was at
                                // this point; items stored later are picked up by the next tick.
                                for (LoginActuator actuator : actuators) {

                                    if (actuator.isAbandoned()) {
                                        continue;
                                    }
                                    if (actuator.getLastExecutorStatus() == null) {
                                        continue;
                                    }

                                    // The stored item itself is switched to ImportProgress, not a
                                    // copy. The next tick therefore queries it again even before
                                    // the first answer arrives, and the progress loop starts
                                    // advancing its progress. Only copies go into the query list,
                                    // so handleImportProgress can change them without touching
                                    // stored items.
                                    if (actuator.getLastExecutorStatus().status == ExecutorState.LoginSuccessful) {
                                        // start importing
                                        actuator.setLastExecutorStatus(new ExecutorStatus(
                                                ExecutorState.ImportProgress,
                                                new ImportExecutorResult("正在查询导入进度...")
                                        ));

                                        BankStatusCache.getInstance().setStatus(String.valueOf(actuator.getEntryId()), 886);
                                        BankStatusCache.getInstance().setText(String.valueOf(actuator.getEntryId()), "\u5f00\u59cb\u5bfc\u5165");
                                        queryList = nonNullList(queryList);
                                        queryList.add(actuator.copy());
                                    } else if (actuator.getLastExecutorStatus().status == ExecutorState.ImportProgress) {
                                        queryList = nonNullList(queryList);
                                        queryList.add(actuator.copy());
                                    }
                                }
                                subscriber.onNext(queryList);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .flatMap(new Func1<List<LoginActuator>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final List<LoginActuator> queryList) {

                        // The loop ends when neither queried items nor pending records remain, or
                        // after reset. Pending records alone keep it running.
                        if (((CollectionUtils.isEmpty(queryList)) && CollectionUtils.isEmpty(pendingEntries))
                                || !isActive()
                                || isEnd) {
                            Logger.error("BAABindLoader", "mEntries" + pendingEntries + "  queryList" + queryList);
                            return Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> observer) {
                                    emit(observer);
                                }

                                public void emit(final Subscriber<? super Void> observer) {
                                    Logger.error("BAABindLoader", "month.doImportLoopEmpty " + " agr=HasNoQueryData");
                                    observer.onError(new SdkException("中断"));
                                    observer.onCompleted();
                                }
                            });
                        }

                        Logger.error("BAABindLoader", "doImportQueryState queryList" + "  " + queryList);
                        // pendingEntries is copied so that the request and the later removal both
                        // work on the records as they were at this tick.
                        return queryImportProgress(queryList, new ArrayList<LoginRecord>(pendingEntries))
                                .map(new Func1<Void, Void>() {
                                    @Override
                                    public Void call(Void aVoid) {

                                        // The gate reopens only on this path. A failed query still
                                        // reaches it, because handleImportProgress turns errors
                                        // into batches.
                                        running.set(false);

                                        return null;
                                    }
                                });
                    }
                });
    }

    /**
     * Runs every second, starting after 50 milliseconds, as long as total-progress subscribers
     * exist and there is something to tell them. Each tick advances the progress of importing
     * items and sends their copies to ID and entry listeners. It also moves finished imports into
     * finishedImports, prunes abandoned and finished items, and sends total-progress subscribers a
     * list of the items it kept. A tick that ends with no total-progress notice raises an
     * SdkException, and the loop stops until scheduleLoops restarts it.
     */
    private Observable<Void> doProgressUpdate() {

        if (Logger2.enabled) {
            Logger.error("BAABindLoader", "month.doProgressUpdate");
        }
        if (!isActive() || isEnd) {
            if (Logger2.enabled) {
                Logger.error("BAABindLoader", "month.doProgressUpdateEmpty  agr=HasNoAsProgress");
            }

            return Observable.empty();
        }

        final AtomicBoolean running = new AtomicBoolean(false);
        return Observable.interval(50, 1000, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.scheduler())
                .flatMap(new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        // The same in-flight gate as the other loops. It reopens only when the
                        // tick has a notice; on the ending path it stays closed and the stream
                        // ends.
                        if (running.get()) {
                            return Observable.empty();
                        } else {
                            running.set(true);
                        }

                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> observer) {
                                emit(observer);
                            }

                            public void emit(final Subscriber<? super Boolean> subscriber) {
                                // Read once before the scan, so noticeList is filled only if a
                                // total-progress subscriber existed at the start of the tick.
                                boolean hasNotice = progressSubscribers.size() > 0;
                                List<LoginActuator> noticeList = null;
                                List<LoginActuator> singleNoticeList = null;
                                List<LoginActuator> delList = null;
                                for (LoginActuator actuator : actuators) {

                                    // Abandoned items, whether cancelled or finished on an earlier
                                    // tick, and items without a state are pruned at the end of
                                    // this tick.
                                    if (actuator.isAbandoned()) {
                                        delList = nonNullList(delList);
                                        delList.add(actuator);
                                        continue;
                                    }
                                    if (actuator.getLastExecutorStatus() == null) {
                                        delList = nonNullList(delList);
                                        delList.add(actuator);
                                        continue;
                                    }

                                    // advanceProgress changes the result held by the stored item,
                                    // so each step carries over to later ticks. Only
                                    // ImportExecutorResult results advance; an ImportProgress item
                                    // with another result type is not sent to listeners here.
                                    if (actuator.getLastExecutorStatus().status == ExecutorState.ImportProgress) {
                                        if (actuator.getLastExecutorStatus().result != null
                                                && actuator.getLastExecutorStatus().result instanceof ImportExecutorResult) {
                                            ((ImportExecutorResult) actuator.getLastExecutorStatus().result).advanceProgress();
                                            singleNoticeList = nonNullList(singleNoticeList);
                                            singleNoticeList.add(actuator.copy());
                                        }
                                    }

                                    // Every kept item goes into the total list when someone is
                                    // listening, including items that just finished, so the list
                                    // sent on the tick that finishes an import still shows it.
                                    if (hasNotice) {
                                        noticeList = nonNullList(noticeList);
                                        noticeList.add(actuator.copy());
                                    }

                                    // A finished import is recorded under its entry ID before it
                                    // is abandoned and pruned. observeEntry later sends that
                                    // record to an entry with nothing running. The item also goes
                                    // to the ID and entry listeners one last time.
                                    if (actuator.getLastExecutorStatus().status == ExecutorState.ImportSuccessful) {
                                        if (actuator.getEntryId() != null) {
                                            finishedImports.put(actuator.getEntryId(), actuator.copy());
                                        }
                                        actuator.abandon();
                                        delList = nonNullList(delList);
                                        delList.add(actuator);

                                        singleNoticeList = nonNullList(singleNoticeList);
                                        singleNoticeList.add(actuator.copy());
                                    }
                                }

                                Logger.error("BAABindLoader", "month.doProgress " + " entryIdProgress=" + entryListeners.size());
                                Logger.error("BAABindLoader", "month.doProgress " + " actuatorIdProgress=" + actuatorListeners.size());
                                Logger.error("BAABindLoader", "month.doProgress " + " totalProgress=" + progressSubscribers.size());
                                Logger.error("BAABindLoader", "month.doProgress " + " noticeList=" + noticeList);
                                Logger.error("BAABindLoader", "month.doProgress " + " singleNoticeList=" + singleNoticeList);
                                Logger.error("BAABindLoader", "month.doProgress " + " delList=" + delList);
                                Logger.error("BAABindLoader", "month.doProgress " + " mActuators=" + String.valueOf(actuators));
                                Logger.error(
                                        "BAABindLoader" + "entryId",
                                        "doProgressUpdate" + " entryIdProgress" + entryListeners.size()
                                );
                                Logger.error(
                                        "BAABindLoader" + "entryId",
                                        "doProgressUpdate" + " singleNoticeList" + singleNoticeList
                                );

                                Logger.error(
                                        "BAABindLoader" + "entryId",
                                        "doProgressUpdate" + " mActuators" + String.valueOf(actuators)
                                );
                                Logger.error(
                                        "BAABindLoader" + "entryId",
                                        "doProgressUpdate" + " actuatorIdProgress" + actuatorListeners.size()
                                );

                                // Per-ID listeners are served first, then per-entry listeners,
                                // each from a copy of its list so delivery runs outside the locks.
                                if (!CollectionUtils.isEmpty(singleNoticeList)) {
                                    if (actuatorListeners.size() > 0) {
                                        for (LoginActuator actuator : singleNoticeList) {
                                            List<Subscriber<? super LoginActuator>> listeners =
                                                    copyActuatorListeners(actuator.getId());
                                            if (!CollectionUtils.isEmpty(listeners)) {
                                                for (Subscriber<? super LoginActuator> sub : listeners) {
                                                    sub.onNext(actuator.isAbandoned() ? null : actuator.copy());
                                                    Logger.debug(
                                                            "BAABindLoader" + "entryId",
                                                            "======doProgressUpdate send actuatorId" + actuator
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }

                                if (!CollectionUtils.isEmpty(singleNoticeList)) {
                                    if (entryListeners.size() > 0) {
                                        for (LoginActuator actuator : singleNoticeList) {
                                            // Items without an entry ID are skipped for entry
                                            // listeners.
                                            if (actuator.getEntryId() != null && entryListeners.size() > 0) {
                                                List<Subscriber<? super LoginActuator>> listeners =
                                                        copyEntryListeners(actuator.getEntryId().longValue());
                                                if (!CollectionUtils.isEmpty(listeners)) {
                                                    for (Subscriber<? super LoginActuator> sub : listeners) {
                                                        sub.onNext(actuator.isAbandoned() ? null : actuator.copy());
                                                        Logger.debug(
                                                                "BAABindLoader" + "entryId",
                                                                "======doProgressUpdate send entry" + actuator
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Pruning happens after delivery, so listeners get the final state
                                // of a finished item in the same tick that removes it.
                                int sizeBefore = actuators.size();
                                if (delList != null) {
                                    actuators.removeAll(delList);
                                }
                                if (sizeBefore < 0) {
                                    if (actuators.size() == 0) {
                                        allDone = true;
                                    }
                                }

                                // Total-progress subscribers get a list when there are kept items,
                                // or, once allDone has been set, even an empty one. Example:
                                // updateImport removes the last item and sets allDone; if a tick
                                // runs before the loop is stopped, each subscriber gets an empty
                                // list.
                                if (progressSubscribers.size() > 0
                                        && (allDone
                                        || !CollectionUtils.isEmpty(noticeList))) {
                                    // Each subscriber gets its own copy of the list, and the
                                    // subscriber list is copied so one can unsubscribe during
                                    // delivery.
                                    for (Subscriber<? super List<LoginActuator>> sub : new ArrayList<>(progressSubscribers)) {
                                        noticeList = nonNullList(noticeList);
                                        sub.onNext(new ArrayList<LoginActuator>(noticeList));
                                    }
                                }

                                // allDone is recomputed for the next tick: it is true only when
                                // this tick had kept items and none remain after pruning. Example:
                                // the only item finishes and is pruned. noticeList still held it,
                                // so allDone turns true and the next tick, if it runs, sends an
                                // empty list.
                                allDone = !CollectionUtils.isEmpty(noticeList) && actuators.size() == 0;
                                // Recomputed so the loop keeps going only while subscribers exist
                                // and this tick had items to report.
                                hasNotice = progressSubscribers.size() > 0 && !CollectionUtils.isEmpty(noticeList);
                                subscriber.onNext(hasNotice);
                                subscriber.onCompleted();
                            }
                        })
                                .subscribeOn(RxSchedulers.scheduler());
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final Boolean hasNotice) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> observer) {
                                emit(observer);
                            }

                            public void emit(final Subscriber<? super Void> subscriber) {
                                // Only a tick with a notice reopens the gate and continues.
                                // Otherwise the SdkException ends the interval, and the subscriber
                                // in scheduleLoops clears progressLoopSubscription.
                                if (hasNotice) {
                                    running.set(false);
                                    subscriber.onNext(null);
                                } else {
                                    if (Logger2.enabled) {
                                        Logger.error("BAABindLoader", "month.doProgressUpdateEmpty " + " agr=loopEnd");
                                    }
                                    subscriber.onError(new SdkException("中断"));
                                }

                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Lets the scans allocate their lists only when the first item arrives; until then they stay
     * null.
     */
    private static <T> List<T> nonNullList(List<T> list) {
        if (list != null) {
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * Returns a copy taken under the lock, or null when no one observes the entry. Callers can
     * then deliver without holding the lock while observers subscribe or unsubscribe.
     */
    private List<Subscriber<? super LoginActuator>> copyEntryListeners(long entryId) {
        synchronized (entryListeners) {
            List<Subscriber<? super LoginActuator>> listeners = entryListeners.get(entryId);
            return listeners == null ? null : new ArrayList<>(listeners);
        }
    }

    /**
     * The same as copyEntryListeners, for observers keyed by LoginActuator ID.
     */
    private List<Subscriber<? super LoginActuator>> copyActuatorListeners(UUID actuatorId) {
        synchronized (actuatorListeners) {
            List<Subscriber<? super LoginActuator>> listeners = actuatorListeners.get(actuatorId);
            return listeners == null ? null : new ArrayList<>(listeners);
        }
    }

    /**
     * Work exists while anything is stored or pending and reset has not been called. Abandoned
     * items still count until the progress loop prunes them, which keeps the loops alive long
     * enough to do so.
     */
    private boolean hasPendingWork() {
        boolean hasPendingWork
                = (actuators.size() > 0 || pendingEntries.size() > 0) && !isEnd;

        Logger.error("BAABindLoader",
                "mActuators " + actuators + "  mEntries" + pendingEntries + "  isEnd"
                        + isEnd
        );
        return hasPendingWork;
    }

    /**
     * Cancels the stored login of an entry. With none stored, it still resets the entry's cached
     * status and clears its session.
     */
    public void cancelById(long entryId) {

        LoginActuator login = findEntry(entryId);
        if (login == null) {
            BankStatusCache.getInstance().resetStatus(String.valueOf(entryId));
            SdkCore.getSessionHandler().clearSession(String.valueOf(entryId));

            return;
        }

        cancelEntry(login);
    }

    /**
     * Cancels a login. The entry's cached status is reset and its session cleared in every case.
     * An item with a state is then abandoned and stored again, so its listeners receive null; an
     * item with no state is left as it is. The object passed in is changed in place, and when it
     * comes from findEntry it is the stored item itself.
     */
    public void cancelEntry(final LoginActuator entry) {

        if (entry == null) {
            return;
        }

        BankStatusCache.getInstance().resetStatus(String.valueOf(entry.getEntryId()));
        SdkCore.getSessionHandler().clearSession(String.valueOf(entry.getEntryId()));

        if (entry.getLastExecutorStatus() == null) {
            return;
        }
        entry.abandon();
        if (Logger2.enabled) {
            Logger.error("BAABindLoader", "month.cancelWaitAction");
        }
        updateLogin(entry).subscribe(new BaseSubscriber<Void>());
    }

    /**
     * An entry counts as busy when its stored login is not abandoned or when BankStatusCache
     * reports it active. A finished import is abandoned by the progress loop, so it stops counting
     * here from that tick on.
     */
    public boolean isBusy(long entryId) {
        LoginActuator login = findEntry(entryId);
        return (login != null && !login.isAbandoned()) || BankStatusCache.getInstance().isActive(String.valueOf(entryId));
    }

    /**
     * Returns the first stored item for the entry in list order, that is, the one updated longest
     * ago. It returns the stored object itself, not a copy, so changes to it alter stored state
     * without notifying anyone.
     */
    public LoginActuator findEntry(long entryId) {
        for (LoginActuator actuator : actuators) {
            if (actuator != null && actuator.getEntryId() != null && actuator.getEntryId().longValue() == entryId) {
                return actuator;
            }
        }

        return null;
    }

    private boolean isActive() {
        return true;
    }

    /**
     * The single path by which login state is stored. It removes an item equal to login (by
     * LoginActuator.equals) and appends the new one, so updated items move to the end. It then sends
     * a copy, or null once abandoned, to listeners of its entry ID and of its ID. Finally it
     * reschedules the loops.
     */
    private Observable<Void> updateLogin(final LoginActuator login) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> observer) {
                emit(observer);
            }

            public void emit(final Subscriber<? super Void> observer) {
                if (actuators.contains(login)) {

                    actuators.remove(login);
                }

                actuators.add(login);

                Logger.error("BAABindLoader" + "entryId", "updateLogin" + " entryIdProgress" + entryListeners.size());

                Logger.error("BAABindLoader" + "entryId", "updateLogin" + " actuator" + String.valueOf(login));
                // Entry listeners are served only once the item has an entry ID. An account login
                // gets one when its success answer is mapped.
                if (login.getEntryId() != null) {
                    List<Subscriber<? super LoginActuator>> listeners = copyEntryListeners(login.getEntryId().longValue());
                    if (!CollectionUtils.isEmpty(listeners)) {
                        for (Subscriber<? super LoginActuator> listener : listeners) {
                            listener.onNext(login.isAbandoned() ? null : login.copy());
                            Logger.debug("BAABindLoader" + "entryId", "======updateLogin send entry" + String.valueOf(login));
                        }
                    }
                }

                Logger.error("BAABindLoader" + "entryId", "updateLogin" + " actuatorIdProgress" + actuatorListeners.size());

                // ID listeners are served for every store, so observers of the returned login
                // observable see each state, including those before an entry ID exists.
                List<Subscriber<? super LoginActuator>> listeners = copyActuatorListeners(login.getId());
                if (!CollectionUtils.isEmpty(listeners)) {
                    for (Subscriber<? super LoginActuator> listener : listeners) {
                        listener.onNext(login.isAbandoned() ? null : login.copy());
                        Logger.debug("BAABindLoader" + "entryId", "======updateLogin send actuatorId" + String.valueOf(login));
                    }
                }

                // Every store re-runs scheduleLoops, so storing the first login starts both loops.
                scheduleLoops().subscribe(new BaseSubscriber<Void>());

                // A single null signals that the store is done; callers chain their next step on
                // it with flatMap or map.
                observer.onNext(null);
                observer.onCompleted();
            }
        })
                .subscribeOn(RxSchedulers.scheduler());
    }

    /**
     * Applies an ImportBatch to the stored state on the scheduler. It drops the queried pending
     * records, replaces stored items with their new import states, notifies each affected entry
     * and LoginActuator ID once, and reschedules the loops. A null batch only reschedules the
     * loops.
     */
    private Observable<Void> updateImport(final ImportBatch batch) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> observer) {
                emit(observer);
            }

            public void emit(final Subscriber<? super Void> observer) {
                if (batch != null && batch.removedEntries != null) {
                    pendingEntries.removeAll(batch.removedEntries);
                }

                if (batch != null) {
                    if (!CollectionUtils.isEmpty(batch.removedEntries)) {
                        pendingEntries.removeAll(batch.removedEntries);
                    }

                    // A batch with neither active nor imported items changes no stored item; only
                    // the pending records handled above change.
                    if (CollectionUtils.isEmpty(batch.activeEntries)
                            && CollectionUtils.isEmpty(batch.importedEntries)) {
                        // it's none import response status
                    } else {
                        // merge to remove
                        LongSparseArray<LoginActuator> theRealNewDataByEntryID = new LongSparseArray<>();
                        // Indexes by entry ID, with imported items put after active ones, so for
                        // an entry that has both, listeners get the imported state. Example:
                        // active A and imported A' for entry 7 leave A' under 7.
                        if (!CollectionUtils.isEmpty(batch.activeEntries)) {
                            for (LoginActuator login : batch.activeEntries) {
                                if (login != null && login.getEntryId() != null) {
                                    theRealNewDataByEntryID.put(login.getEntryId(), login);
                                }
                            }
                        }
                        if (!CollectionUtils.isEmpty(batch.importedEntries)) {
                            for (LoginActuator login : batch.importedEntries) {
                                if (login != null && login.getEntryId() != null) {
                                    theRealNewDataByEntryID.put(login.getEntryId(), login);
                                }
                            }
                        }

                        // The same merge keyed by LoginActuator ID. Items without an entry ID are
                        // indexed here even though the entry index skips them.
                        HashMap<UUID, LoginActuator> theRealNewData = new HashMap<>();
                        if (!CollectionUtils.isEmpty(batch.activeEntries)) {
                            for (LoginActuator login : batch.activeEntries) {
                                if (login != null) {
                                    theRealNewData.put(login.getId(), login);
                                }
                            }
                        }
                        if (!CollectionUtils.isEmpty(batch.importedEntries)) {
                            for (LoginActuator login : batch.importedEntries) {
                                if (login != null) {
                                    theRealNewData.put(login.getId(), login);
                                }
                            }
                        }

                        // Active items are removed first and imported ones appended afterwards, so
                        // an entry whose old state was active and whose new state is imported ends
                        // up with only the new state, moved to the end. Active items with no
                        // imported counterpart are removed without replacement, as when an answer
                        // carries no progress items.
                        int sizeBefore = actuators.size();
                        if (!CollectionUtils.isEmpty(batch.activeEntries)) {
                            actuators.removeAll(batch.activeEntries);
                        }
                        if (!CollectionUtils.isEmpty(batch.importedEntries)) {
                            for (LoginActuator login : batch.importedEntries) {
                                if (login == null) {
                                    continue;
                                }
                                if (actuators.contains(login)) {

                                    actuators.remove(login);
                                }
                                actuators.add(login);
                            }
                        }

                        // allDone is set only when this batch emptied a list that had items; an
                        // already empty list leaves it unchanged.
                        if (sizeBefore > 0) {
                            if (actuators.size() == 0) {
                                allDone = true;
                            }
                        }

                        Logger.error("BAABindLoader" + "entryId", "updateImport" + " entryIdProgress" + entryListeners.size());

                        Logger.error("BAABindLoader" + "entryId", "updateImport" + " theRealNewDataByEntryID" + theRealNewDataByEntryID);
                        // Listeners are looked up per merged entry, so an entry listed as both
                        // active and imported is told only once.
                        for (int i = 0; i < theRealNewDataByEntryID.size(); i++) {
                            LoginActuator loginResult = theRealNewDataByEntryID.valueAt(i);
                            List<Subscriber<? super LoginActuator>> listeners = copyEntryListeners(loginResult.getEntryId().longValue());
                            if (!CollectionUtils.isEmpty(listeners)) {
                                for (Subscriber<? super LoginActuator> oster : listeners) {
                                    oster.onNext(loginResult.isAbandoned() ? null : loginResult.copy());
                                    Logger.debug("BAABindLoader" + "entryId", "======updateImport send entry" + loginResult);
                                }
                            }
                        }

                        for (LoginActuator loginResult : theRealNewData.values()) {
                            List<Subscriber<? super LoginActuator>> listeners = copyActuatorListeners(loginResult.getId());
                            if (!CollectionUtils.isEmpty(listeners)) {
                                for (Subscriber<? super LoginActuator> oster : listeners) {
                                    oster.onNext(loginResult.isAbandoned() ? null : loginResult.copy());
                                    Logger.debug("BAABindLoader" + "entryId", "======updateImport send actuatorId" + loginResult);
                                }
                            }
                        }
                    }
                }

                if (Logger2.enabled) {
                    Logger.error("BAABindLoader", "month.update");
                }

                // Rescheduling after the store lets the loops stop once a batch has removed the
                // last item and the last pending record.
                scheduleLoops().subscribe(new BaseSubscriber<Void>());

                observer.onNext(null);
                observer.onCompleted();
            }
        })
                .subscribeOn(RxSchedulers.scheduler());
    }

    /**
     * Turns one login-status response into a new state on the given LoginActuator and emits it once;
     * callers pass a copy. Request errors are turned into states too, so this stream does not fail
     * on them. Unsubscribing downstream also unsubscribes the request.
     */
    private static Observable<LoginActuator> handleLoginStatus(final LoginActuator login,
            final Observable<BAALoginStatusResult> source) {

        return Observable.create(new Observable.OnSubscribe<LoginActuator>() {
            @Override
            public void call(Subscriber<? super LoginActuator> observer) {

                emit(observer);
            }

            public void emit(final Subscriber<? super LoginActuator> subscriber) {
                if (Logger2.enabled) {
                    Logger.error("BAABindLoader", "month.handleLoginStatus");
                }

                final Subscription subscription = source.subscribe(
                        new Subscriber<BAALoginStatusResult>() {
                            @Override
                            public void onNext(BAALoginStatusResult response) {
                                handleResult(response);
                            }

                            public void handleResult(BAALoginStatusResult response) {

                                // The task ID is taken from every answer, whatever its outcome, so
                                // later polls and captcha submits use the newest one.
                                login.setTaskId(response.taskId);

                                ExecutorStatus result = null;
                                LoginVerification lastLoginVerification = null;
                                // Outcomes are checked in this order: 200, then 410 or 411, then a
                                // usable verification, then 201, then anything else. Because the
                                // verification test comes before 201, a 201 answer carrying a
                                // mobile verification, or a picture verification with an image,
                                // becomes WaitInteractions rather than LoginProgress.
                                if (response.status.responseCode == 200) {
                                    result = new ExecutorStatus(
                                            ExecutorState.LoginSuccessful,
                                            new NormalExecutorResult(response.status.responseInfo)
                                    );
                                    // The entry ID comes from the answer here, which is how an
                                    // account login gets its entry. The entry list is then
                                    // reloaded through a subscription nobody waits on, and the
                                    // entry's session is cleared by that ID.
                                    login.setEntryId(response.entryId);
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 890);
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), "\u767b\u5f55\u6210\u529f");
                                    BankEntryRepository.loadEntryList(true)
                                            .subscribe(new BaseSubscriber());

                                    SdkCore.getSessionHandler().clearSessionById(response.entryId.longValue());
                                } else if (response.status.responseCode == 410 || response.status.responseCode == 411) {
                                    if (response.status.responseCode == 411) {
                                        // A 411 answer also deletes the file jalvotra.der from the
                                        // app cache directory before failing the login; a 410
                                        // answer fails without doing so.
                                        new File(AppContext.getContext().getCacheDir(), "jalvotra.der").delete();
                                    }
                                    result = new ExecutorStatus(
                                            ExecutorState.LoginFailure,
                                            new NormalExecutorResult(response.status.responseInfo)
                                    );
                                    // The customer phone and error code are copied only when the
                                    // answer has them; otherwise the copy keeps its earlier
                                    // values.
                                    if (!StringUtils3.isEmpty(response.bankCustomerPhone)) {
                                        login.setCustomerPhone(response.bankCustomerPhone);
                                    }

                                    if (!StringUtils3.isEmpty(response.errorCode)) {
                                        login.setErrorCode(response.errorCode);
                                    }
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 885);
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), response.status.responseInfo + "(" + response.status.responseCode + ")");
                                } else if (response.verification != null &&
                                        ("MOBILE".equalsIgnoreCase(response.verification.verifyType) ||
                                                ("PICTURE".equalsIgnoreCase(response.verification.verifyType) &&
                                                        StringUtils3.isNotEmpty(response.verification
                                                                .verificationByImg)))) {

                                    // MOBILE yields a text captcha and PICTURE an image captcha.
                                    // Both are stamped with the current time and carry the
                                    // answer's valid time, refresh flag and hint. A PICTURE answer
                                    // without an image does not reach this branch.
                                    LoginVerification captcha;
                                    if ("MOBILE".equalsIgnoreCase(response.verification.verifyType)) {
                                        captcha = new LoginCaptchaText(
                                                response.verification.verificationByText,
                                                System.currentTimeMillis(),
                                                response.verification.verificationValidTime,
                                                response.verification.canRefresh,
                                                response.verification.hintInfo
                                        );
                                    } else {
                                        captcha = new LoginCaptchaImage(
                                                response.verification.verificationByImg,
                                                System.currentTimeMillis(),
                                                response.verification.verificationValidTime,
                                                response.verification.canRefresh,
                                                response.verification.hintInfo
                                        );
                                    }

                                    lastLoginVerification = captcha;

                                    result = new ExecutorStatus(
                                            ExecutorState.WaitInteractions,
                                            new NormalExecutorResult(response.status.responseInfo)
                                    );
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 884);
                                    BankStatusCache.getInstance().setExtra(String.valueOf(login.getEntryId()), System.currentTimeMillis());
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), response.status.responseInfo);
                                    // A flag under CacheKeys.verifyKey for the entry is written
                                    // with an expiry of 120, in whatever unit FileCache uses.
                                    FileCache.getCache(AppContext.getContext())
                                            .putBooleanWithExpiry(CacheKeys.verifyKey(String.valueOf(login.getEntryId())), true, 120);
                                } else if (response.status.responseCode == 201) {
                                    // A 201 answer without a usable verification keeps the login
                                    // in progress, the only state in which checkLoginLoop keeps
                                    // polling.
                                    result = new ExecutorStatus(
                                            ExecutorState.LoginProgress,
                                            new NormalExecutorResult(response.status.responseInfo)
                                    );
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 882);
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()), "\u767b\u5f55\u4e2d");
                                } else {
                                    // Any other code suspends the login and sets resumeMode to 1,
                                    // so retry restores this login for its entry. Example: a code
                                    // of 202 with no verification lands here.
                                    result = new ExecutorStatus(
                                            ExecutorState.SuspendedLoginProgress,
                                            new NormalExecutorResult(response.status.responseInfo)
                                    );
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 883);
                                    BankStatusCache.getInstance().setExtra(String.valueOf(login.getEntryId()), System.currentTimeMillis());
                                    resumeMode = 1;
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                            "\u767b\u5f55\u4e2d\u65ad\uff0c\u7f51\u7edc\u5f02\u5e38\uff0c\u9700\u8981\u7528\u6237\u91cd\u8bd5");
                                }

                                // The verification is written in every branch, so any outcome
                                // other than a captcha request clears it to null. submitCaptcha
                                // then finds no verification and sets no answer field.
                                login.setLastLoginVerification(lastLoginVerification);
                                login.setLastExecutorStatus(result);

                                subscriber.onNext(login);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ExecutorStatus result = null;
                                LoginVerification lastLoginVerification = null;
                                // An error without a message falls back to a fixed text, so the
                                // state always carries a message.
                                String msg = e == null ? "请求异常" : e.getMessage();
                                if (StringUtils3.isEmpty(msg)) {
                                    msg = "请求异常";
                                }
                                // On a request failure, the new state depends on the state the
                                // copy had before the call. LoginProgress is suspended with
                                // resumeMode 1. EstablishingInteractions with a verification goes
                                // back to WaitInteractions. Everything else fails, including Login
                                // and EstablishingInteractions without a verification.
                                if (login.getLastExecutorStatus() != null) {
                                    switch (login.getLastExecutorStatus().status) {
                                        case LoginProgress: {
                                            result = new ExecutorStatus(
                                                    ExecutorState.SuspendedLoginProgress,
                                                    new NormalExecutorResult(msg)
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 883);
                                            BankStatusCache.getInstance().setExtra(String.valueOf(login.getEntryId()), System.currentTimeMillis());
                                            resumeMode = 1;
                                            BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                                    "\u767b\u5f55\u4e2d\u65ad\uff0c\u8bf7\u6c42\u5f02\u5e38\uff0c\u9700\u8981\u7528\u6237\u91cd\u8bd5");
                                            break;
                                        }

                                        // Without a verification this case has no break and falls
                                        // into default, so the login fails.
                                        case EstablishingInteractions: {
                                            lastLoginVerification = login.getLastLoginVerification();
                                            if (lastLoginVerification != null) {
                                                result = new ExecutorStatus(
                                                        ExecutorState.WaitInteractions,
                                                        new NormalExecutorResult(msg)
                                                );
                                                BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 884);
                                                BankStatusCache.getInstance().setExtra(String.valueOf(login.getEntryId()), System.currentTimeMillis());
                                                BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                                        "\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u518d\u6b21\u8f93\u5165\u9a8c\u8bc1\u7801");
                                                FileCache.getCache(AppContext.getContext())
                                                        .putBooleanWithExpiry(
                                                                CacheKeys.verifyKey(String.valueOf(
                                                                        login.getEntryId())),
                                                                true,
                                                                120
                                                        );
                                                break;
                                            }
                                        }
                                        default: {
                                            result = new ExecutorStatus(
                                                    ExecutorState.LoginFailure,
                                                    new NormalExecutorResult(msg)
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 885);
                                            BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                                    "\u8bf7\u6c42\u5f02\u5e38\uff0c\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                            break;
                                        }
                                    }
                                } else {
                                    // A copy with no state at all also fails. Status 885 is
                                    // written as in the default case, with a different text.
                                    result = new ExecutorStatus(
                                            ExecutorState.LoginFailure,
                                            new NormalExecutorResult(msg)
                                    );
                                    BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 885);
                                    BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                            "status\u4e3a\u7a7a\uff0c\u8bf7\u6c42\u5f02\u5e38\uff0c\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                }
                                login.setLastLoginVerification(lastLoginVerification);
                                login.setLastExecutorStatus(result);

                                subscriber.onNext(login);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                subscriber.add(rx.subscriptions.Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        subscription.unsubscribe();
                    }
                }));
            }
        });
    }

    /**
     * Maps one import progress answer onto the queried items and pending records and emits a
     * single ImportBatch; a request error is mapped into one too. Each progress item is matched to
     * queried copies by entry ID or, while it is still importing, to a pending record from which a
     * new LoginActuator is built. The matched item then gets its state from these checks in order:
     * the 300-second import timeout, status 2, status 1, and anything else.
     */
    private static Observable<ImportBatch> handleImportProgress(
            final List<LoginActuator> queryList,
            final List<LoginRecord> mEntries,
            final Observable<BAAImportProgressResult> source
    ) {
        return Observable.create(new Observable.OnSubscribe<ImportBatch>() {
            @Override
            public void call(Subscriber<? super ImportBatch> subscriber) {
                emit(subscriber);
            }

            public void emit(final Subscriber<? super ImportBatch> subscriber) {
                final Subscription subscription = source.subscribe(
                        new Subscriber<BAAImportProgressResult>() {
                            @Override
                            public void onNext(BAAImportProgressResult progressResult) {
                                handleProgress(progressResult);
                            }

                            public void handleProgress(BAAImportProgressResult progressResult) {

                                ImportBatch importBatch = new ImportBatch();

                                if (!CollectionUtils.isEmpty(progressResult.progresses)) {
                                    for (BACNbkImportProgress bacNbkImportProgress : progressResult.progresses) {

                                        // Matching compares entry IDs; items without an entry ID
                                        // are never matched.
                                        List<LoginActuator> loginResults = findEntries(queryList,
                                                bacNbkImportProgress.entryId
                                        );
                                        LoginActuator loginResult = null;
                                        if (CollectionUtils.isEmpty(loginResults)) {
                                            // A pending record becomes a LoginActuator only for
                                            // status 2; for other statuses an unmatched progress
                                            // item is skipped. The new item takes its account name
                                            // from record.summary, its bank from record.timestamp
                                            // and record.label, and its entry ID from
                                            // record.entryNo.
                                            if (bacNbkImportProgress.status == 2) {
                                                LoginRecord record =
                                                        findRecord(mEntries, bacNbkImportProgress.entryId);
                                                if (record != null) {
                                                    loginResult = new LoginActuator();
                                                    loginResult.setAccountName(record.summary);
                                                    loginResult.setBank(record.timestamp, record.label);
                                                    loginResult.setEntryId(record.entryNo);

                                                    Logger.debug("BAABindLoader", "@@@@@@@@@@@@@queryList"
                                                            + String.valueOf(queryList));
                                                    Logger.debug("BAABindLoader", "@@@@@@@@@@@@@entryId"
                                                            + bacNbkImportProgress.entryId);
                                                }
                                            }
                                        } else {
                                            //只用单个账户导入
                                            loginResult = loginResults.get(0);

                                            // Every match is listed as active, so updateImport
                                            // removes each stored item equal to one of them, while
                                            // only the first match is updated and stored again.
                                            if (importBatch.activeEntries == null) {
                                                importBatch.activeEntries = new ArrayList<>();
                                            }
                                            importBatch.activeEntries.addAll(loginResults);
                                        }

                                        if (loginResult == null) {
                                            continue;
                                        }
                                        ExecutorStatus dialogCallback;

                                        // The timeout takes precedence over the server's status.
                                        // An item whose last interaction is 300000 ms or more ago
                                        // fails even if the answer says it is still importing or
                                        // done.
                                        if (isImportTimedOut(loginResult)) {
                                            dialogCallback = new ExecutorStatus(
                                                    ExecutorState.ImportFailure,
                                                    new NormalExecutorResult(bacNbkImportProgress.message)
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(loginResult.getEntryId()), 887);
                                            BankStatusCache.getInstance().setText(String.valueOf(loginResult.getEntryId()),
                                                    "\u5bfc\u5165\u8d85\u65f6, \u8bf7\u91cd\u8bd5");
                                            Analytics2.logEvent("bill_import_ failed");
                                        } else if (bacNbkImportProgress.status == 2) {
                                            // ImportExecutorResult.update combines the previous
                                            // result, when there is one, with the server's
                                            // percentage.
                                            ImportExecutorResult importResult = new ImportExecutorResult(
                                                    bacNbkImportProgress.message
                                            );
                                            importResult.update(loginResult.getLastExecutorStatus() != null
                                                    ? loginResult.getLastExecutorStatus().result
                                                    : null, Integer.valueOf(bacNbkImportProgress.processPercent));
                                            dialogCallback = new ExecutorStatus(
                                                    ExecutorState.ImportProgress,
                                                    importResult
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(loginResult.getEntryId()), 886);
                                            BankStatusCache.getInstance().setText(String.valueOf(loginResult.getEntryId()), "\u5bfc\u5165\u4e2d");
                                        } else if (bacNbkImportProgress.status == 1) {
                                            dialogCallback = new ExecutorStatus(
                                                    ExecutorState.ImportSuccessful,
                                                    new NormalExecutorResult(bacNbkImportProgress.message)
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(loginResult.getEntryId()), 888);
                                            BankStatusCache.getInstance().setText(String.valueOf(loginResult.getEntryId()), "\u5bfc\u5165\u5b8c\u6210");
                                            Analytics2.logEvent("bill_imported_successfully");
                                            // success, remove login cache
                                            removeEntry(loginResult.getEntryId());
                                            // Runs after removeEntry has removed the entry from
                                            // LoginCache and removed its session.
                                            // autoLoginByEntryId rejects an entry for which
                                            // LoginCache.isAvoidRefresh is true.
                                            LoginCache.hold(loginResult.getEntryId());
                                        } else {
                                            // Any status other than 1 or 2 fails the import, and
                                            // the server's message is put in front of the cached
                                            // text.
                                            dialogCallback = new ExecutorStatus(
                                                    ExecutorState.ImportFailure,
                                                    new NormalExecutorResult(bacNbkImportProgress.message)
                                            );
                                            BankStatusCache.getInstance().setStatus(String.valueOf(loginResult.getEntryId()), 887);
                                            BankStatusCache.getInstance().setText(String.valueOf(loginResult.getEntryId()),
                                                    bacNbkImportProgress.message
                                                            + "\uff0c\u5bfc\u5165\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                            Analytics2.logEvent("bill_import_failed");
                                        }

                                        // The state is set on the copy or the new item; nothing
                                        // stored changes until updateImport stores
                                        // importedEntries.
                                        loginResult.setLastExecutorStatus(dialogCallback);
                                        if (importBatch.importedEntries == null) {
                                            importBatch.importedEntries = new ArrayList<>();
                                        }
                                        importBatch.importedEntries.add(loginResult);
                                    }
                                } else {
                                    // An answer without progress items lists every queried item as
                                    // active and none as imported, so updateImport removes them
                                    // from the stored list.
                                    importBatch.activeEntries = queryList;
                                }

                                // updateImport drops every pending record sent with this query,
                                // whether or not the answer mentioned it.
                                importBatch.removedEntries = mEntries;

                                subscriber.onNext(importBatch);
                                subscriber.onCompleted();
                            }

                            // Returns null rather than an empty list when nothing matches.
                            private List<LoginActuator> findEntries(List<LoginActuator> list, long entryId) {

                                if (CollectionUtils.isEmpty(list)) {
                                    return null;
                                }

                                List<LoginActuator> results = null;
                                for (LoginActuator actuator : list) {
                                    if (actuator == null || actuator.getEntryId() == null) {
                                        continue;
                                    }

                                    if (actuator.getEntryId().longValue() == entryId) {
                                        if (results == null) {
                                            results = new ArrayList<>();
                                        }

                                        results.add(actuator);
                                    }
                                }

                                return results;
                            }

                            // Returns the first record with the given entry number, or null.
                            private LoginRecord findRecord(List<LoginRecord> list, long entryId) {
                                if (CollectionUtils.isEmpty(list)) {
                                    return null;
                                }

                                for (LoginRecord record : list) {
                                    if (record == null) {
                                        continue;
                                    }

                                    if (record.entryNo == entryId) {
                                        return record;
                                    }
                                }

                                return null;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a failed request, every queried item still in ImportProgress
                                // is suspended and resumeMode is set to 2, so retry calls
                                // restoreImports. Items in other states pass through unchanged.
                                ImportBatch batch = new ImportBatch();
                                if (queryList != null) {
                                    for (final LoginActuator login : queryList) {
                                        if (login.getLastExecutorStatus() == null ||
                                                login.getLastExecutorStatus().status
                                                        != ExecutorState.ImportProgress) {
                                            continue;
                                        }

                                        // The new result is built from the error message and
                                        // updated from the previous result with a null percentage.
                                        ImportExecutorResult result = new ImportExecutorResult(e.getMessage());
                                        result.update(login.getLastExecutorStatus() != null
                                                ? login.getLastExecutorStatus().result
                                                : null, null);
                                        resumeMode = 2;
                                        login.setLastExecutorStatus(new ExecutorStatus(
                                                ExecutorState.SuspendedImportProgress,
                                                result
                                        ));

                                        BankStatusCache.getInstance().setStatus(String.valueOf(login.getEntryId()), 883);
                                        BankStatusCache.getInstance().setExtra(String.valueOf(login.getEntryId()), System.currentTimeMillis());
                                        BankStatusCache.getInstance().setText(String.valueOf(login.getEntryId()),
                                                "\u5bfc\u5165\u4e2d\u65ad\uff0c\u7f51\u7edc\u5f02\u5e38\uff0c\u9700\u8981\u7528\u6237\u91cd\u8bd5");
                                    }
                                }
                                // All queried items are listed as both active and imported, so
                                // each one replaces its stored version. removedEntries is null, so
                                // the pending records stay for the next query.
                                batch.activeEntries = queryList;
                                batch.importedEntries = queryList;
                                batch.removedEntries = null;
                                subscriber.onNext(batch);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                subscriber.add(rx.subscriptions.Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        subscription.unsubscribe();
                    }
                }));
            }
        });
    }

    /**
     * A login times out once the clock is 120000 ms (2 minutes) or more away from its last
     * interaction, in either direction because of Math.abs. Example: 119999 ms apart is still in
     * time, while 120000 ms is not. A null login never times out.
     */
    private static boolean isLoginTimedOut(LoginActuator login) {
        Logger.error("BAABindLoaderallStatusB", "entry " + "checkLoginTimeOut" + (login == null ? "0" : login.getEntryId()));
        return login != null
                && Math.abs(System.currentTimeMillis() - login.getLastInteractionsTime()) >= 120000L;
    }

    /**
     * The same rule with 300000 ms (5 minutes), used for imports.
     */
    private static boolean isImportTimedOut(LoginActuator login) {
        Logger.error("BAABindLoaderallStatusB", "entry " + "checkImportTimeOut" + (login == null ? "0" : login.getEntryId()));
        return login != null
                && Math.abs(System.currentTimeMillis() - login.getLastInteractionsTime()) >= 300000L;
    }

    /**
     * Produces the encrypted password together with the ID of the key that made it. An empty raw
     * password skips encryption and yields a null password with a fixed key ID literal. With
     * isDynamicEncrypt false, a built-in public key is used; otherwise a key of type der is
     * fetched from the server and the password is encrypted with it. Encryption failures surface
     * as an SdkException.
     */
    public static Observable<BAABankEncryptInfo> getEncryptInfo(
            boolean isDynamicEncrypt,
            final String rawPassword
    ) {
        if (StringUtils3.isEmpty(rawPassword)) {
            return Observable
                    .create(new Observable.OnSubscribe<BAABankEncryptInfo>() {
                        @Override
                        public void call(Subscriber<? super BAABankEncryptInfo> subscriber) {
                            emit(subscriber);
                        }

                        public void emit(Subscriber<? super BAABankEncryptInfo> subscriber) {
                            subscriber.onNext(new BAABankEncryptInfo(null, "7df1f5706e4479970758b6abb5448793"));
                            subscriber.onCompleted();
                        }
                    });
        }

        if (!isDynamicEncrypt) {
            return Observable.create(new Observable.OnSubscribe<BAABankEncryptInfo>() {
                @Override
                public void call(Subscriber<? super BAABankEncryptInfo> subscriber) {
                    emit(subscriber);
                }

                public void emit(final Subscriber<? super BAABankEncryptInfo> subscriber) {
                    try {
                        String encryptPsw = RsaEncryptor2.encryptWithPublicKey(
                                rawPassword,
                                "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr5Swl1tchIxBjT6098nn\nIJ2Y+QW0xwuWR8hvs1OC08n4VVJ6IwHGRY7puM64fKl4zykpSp2RhzjfyuDzio54\nVICrphyXkw6fHUHzEh5Bt1hFGLKNXxJnGyUtVKZTa86PutFZnGIiyal+DQM8Ivc/\n5sw4I6jZHpqMD0Jp4G2GlwSdkhftZQj1YZz3c5KFrB3pt6e8rHFmtfOH2sFn4lDe\nJd4CMI2d0/tESJk64GmgVMd0dUnOg3NYx39liBN5J8x9fHVm/SHNebbKdMFSZim4\nSVNS8hGhuHHmBtFWpwugaAV3t8tzbCpAjC7YPkPuQx1kWrP+tHQMl3XIv8SiOMNd\nSwIDAQAB\n-----END PUBLIC KEY-----\n"
                        );

                        subscriber.onNext(new BAABankEncryptInfo(encryptPsw, "7df1f5706e4479970758b6abb5448793"));
                    } catch (Throwable e) {

                        subscriber.onError(new SdkException("操作失败，加载安全模块失败！"));
                    }
                    subscriber.onCompleted();
                }
            });
        }

        // Each call fetches a new key, so every login encrypts with the key the server returns at
        // that moment.
        BAAPublicKeyRequest request = new BAAPublicKeyRequest();
        request.type = "der";
        Observable<BAAPublicKeyResult> publicKey = SdkCore.getNetworkRepo().fetchPublicKey(request);

        return publicKey.flatMap(new Func1<BAAPublicKeyResult, Observable<BAABankEncryptInfo>>() {

            @Override
            public Observable<BAABankEncryptInfo> call(final BAAPublicKeyResult publicKeyResult) {
                return Observable.create(new Observable.OnSubscribe<BAABankEncryptInfo>() {
                    @Override
                    public void call(Subscriber<? super BAABankEncryptInfo> subscriber) {
                        emit(subscriber);
                    }

                    public void emit(final Subscriber<? super BAABankEncryptInfo> subscriber) {
                        try {
                            String encryptPsw = RsaEncryptor2.encryptWithPublicKey(rawPassword, publicKeyResult.publicKey);
                            BAABankEncryptInfo baaBankEncryptInfo = new BAABankEncryptInfo(encryptPsw, publicKeyResult.publicKeyId);
                            subscriber.onNext(baaBankEncryptInfo);
                        } catch (Exception e) {
                            subscriber.onError(new SdkException("操作失败，加载安全模块失败！"));
                        }

                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Removes the entry from LoginCache and removes its session through the session handler.
     * entryId must not be null, since it is unboxed.
     */
    private static void removeEntry(Long entryId) {

        LoginCache.remove(entryId.longValue());

        SdkCore.getSessionHandler().removeSession(entryId.longValue());
    }

    /**
     * Clears every stored item, pending record and listener registry, as well as the status cache,
     * and sets isEnd so that polling and the loops stop at their next check. Call resume before
     * starting new logins, or they will not be polled. Listeners are dropped without being
     * completed, and finishedImports and parked subscriptions are kept.
     */
    public void reset() {
        actuators.clear();
        allDone = false;
        isEnd = true;
        Logger.error("BAABindLoader", "reset " + "isEnd");
        pendingEntries.clear();

        entryListeners.clear();
        actuatorListeners.clear();
        progressSubscribers.clear();
        BankStatusCache.getInstance().clear();
    }

    /**
     * A mutable box that lets the anonymous classes in pollLoginStatus, which can only capture
     * final variables, replace the current LoginActuator between ticks.
     */
    static class ValueHolder<T> {
        public T value;

        public ValueHolder(T value) {
            this.value = value;
        }
    }
}
