package unnamed;

import rx.Subscriber;

/**
 * RxJava's Subscriber under its short name.
 */
public abstract class bsv<T> extends Subscriber<T> implements bsr<T>, bsw {

    protected bsv() {
    }

    protected bsv(Subscriber<?> shared) {
        super(shared);
    }

    /** The given subscriber as a bsv: itself, or one that passes everything on to it. */
    @SuppressWarnings("unchecked")
    static <T> bsv<T> of(final Subscriber<T> subscriber) {
        if (subscriber instanceof bsv) {
            return (bsv<T>) subscriber;
        }
        return new bsv<T>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(T t) {
                subscriber.onNext(t);
            }

            @Override
            public void setProducer(rx.Producer producer) {
                subscriber.setProducer(producer);
            }
        };
    }
}
