// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): a supplier of a value.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
