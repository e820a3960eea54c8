/*
 * Serializable response carrying one value of any type. getValue is marked nullable because the
 * no-argument constructor leaves the value null.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class ValueHolder<T> extends AbstractLrResponse implements Serializable {

    static final long serialVersionUID = 0x1;
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public ValueHolder() {
    }

    @Nullable
    public T getValue() {
        return value;
    }
}
