package unnamed;

import rx.functions.Action1;

/**
 * A callback that takes one value, as the click, task and error listeners call it.
 */
public interface Action<T> extends Action1<T> {
}
