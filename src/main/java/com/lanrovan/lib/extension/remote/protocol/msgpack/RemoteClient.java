package com.lanrovan.lib.extension.remote.protocol.msgpack;

import com.android.volley.DefaultRetryPolicy;

import unnamed.BaseRemoteClient;
import rx.Observable;

/**
 * Remote client that posts msgpack bodies and decodes msgpack results; subclasses give the headers.
 */
public class RemoteClient extends BaseRemoteClient {

    protected <RESPONSE> Observable<RESPONSE> sealMsgPackRx(Object request, String url, Class<RESPONSE> responseClass) {
        return postRequest(request, url, responseClass,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }
}
