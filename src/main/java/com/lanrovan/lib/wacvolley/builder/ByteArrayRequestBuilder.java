package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.toolbox.InternalRequest;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;

/**
 * Builds a request with a raw byte body, parsed by the given ResponseParser.
 */
public class ByteArrayRequestBuilder<T> extends RequestBuilder<T, ByteArrayRequestBuilder<T>> {

    private byte[] body;
    private String bodyContentType;
    private ResponseParser<T> parser;

    public ByteArrayRequestBuilder<T> setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public ByteArrayRequestBuilder<T> setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    public ByteArrayRequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    @Override
    public Request<T> build() {
        return finish(new InternalRequest<T>(method, url, wacErrorListener())
                .setParser(parser)
                .setResponseListener(responseListener)
                .setPriority(Request.Priority.NORMAL)
                .setBody(body)
                .setBodyContentType(bodyContentType));
    }
}
