package com.lanrovan.lib.wacvolley.builder;

/**
 * A request whose body is raw bytes; the caller's parser reads the answer.
 */
public class ByteArrayRequestBuilder<T> extends RequestBuilder<T, ByteArrayRequestBuilder<T>> {
}
