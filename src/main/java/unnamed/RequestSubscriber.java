package unnamed;

/**
 * Subscriber of a request whose steps a screen overrides as it needs: start, failure and answer
 * do nothing by default, and the end of the stream is ignored.
 */
public class RequestSubscriber<T> extends cjl<T> {

    @Override
    public void c() {
    }

    @Override
    public void d_() {
    }

    @Override
    public void a(Throwable e) {
    }

    @Override
    public void a(T value) {
    }
}
