package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Turns a network response into the request's result.
 */
public interface ResponseParser<T> {

    Response<T> parse(NetworkResponse response);
}
