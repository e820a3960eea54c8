package com.lanrovan.lib.wacvolley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InternalRequestTest {

    public static class Card {
        String name;
    }

    private static NetworkResponse answer(String json) {
        return new NetworkResponse(200, json.getBytes(), Collections.<String, String>emptyMap(), false);
    }

    @Test
    public void aNonzeroCodeReachesTheErrorListenerAsABusinessError() {
        VolleyTools.init(RuntimeEnvironment.getApplication());
        final WacError[] got = new WacError[1];
        Request<Card> request = new JsonObjectRequestBuilder<Card>()
                .setHttpPath("http://127.0.0.1/card")
                .setJsonObjectParams(new JSONObject())
                .setResultClass(Card.class)
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        got[0] = error;
                    }
                })
                .build();

        Response<Card> failed = ((InternalRequest<Card>) request).parseNetworkResponse(
                answer("{\"code\":5004,\"error\":\"login expired\"}"));
        request.deliverError(failed.error);
        assertEquals(5004, got[0].getErrCode());
        assertEquals("login expired", got[0].getErrMsg());

        Response<Card> ok = ((InternalRequest<Card>) request).parseNetworkResponse(
                answer("{\"code\":0,\"name\":\"Gold\"}"));
        assertTrue(ok.isSuccess());
        assertEquals("Gold", ok.result.name);
    }
}
