/*
 * Subscriber for the bank list; errors go unchanged to the base class.
 */
package unnamed;

public class BankListSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
