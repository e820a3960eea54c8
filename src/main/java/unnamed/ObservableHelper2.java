package unnamed;

public class ObservableHelper2 {
    /**
     * Passes each emitted entity through toObservable and keeps its type T.
     */
    public static <T extends JsonModel<T>> bsq<T> applyToEntity(bsq<T> tObservable) {
        return tObservable.c(t -> toObservable(t));
    }

    private static bsq toObservable(JsonModel t) {
        return bsq.a(t);
    }
}
