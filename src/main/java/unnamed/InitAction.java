/*
 * Stateless OnSubscribe singleton that asks DownloadTaskManager to restore saved tasks when
 * subscribed. It emits nothing and never completes the subscriber.
 */
package unnamed;

import rx.Observable;

final class InitAction implements Observable.OnSubscribe {

    private static final InitAction INSTANCE = new InitAction();

    private InitAction() {

    }

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object s) {
        DownloadTaskManager.getInstance().restoreTasks();
    }
}
