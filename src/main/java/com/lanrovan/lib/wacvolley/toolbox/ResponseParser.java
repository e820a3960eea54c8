package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Turns a network response into the result an InternalRequest delivers.
 */
public interface ResponseParser<T> {

    Response<T> parse(NetworkResponse response);
}
