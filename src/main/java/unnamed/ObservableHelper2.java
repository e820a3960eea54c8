package unnamed;

import rx.Observable;

public class ObservableHelper2 {
    /**
     * Passes each emitted entity through toObservable and keeps its type T.
     */
    public static <T extends JsonModel<T>> Observable<T> applyToEntity(Observable<T> tObservable) {
        return tObservable.flatMap(t -> toObservable(t));
    }

    private static Observable toObservable(JsonModel t) {
        return Observable.just(t);
    }
}
