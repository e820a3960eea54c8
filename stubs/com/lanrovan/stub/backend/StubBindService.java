package com.lanrovan.stub.backend;

import com.sun.net.httpserver.HttpExchange;

import org.msgpack.MessagePack;
import org.msgpack.type.Value;
import org.msgpack.type.ValueFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bind service behind the bind module's client (unnamed.BacRemoteClient: msgpack bodies in and
 * out), which cannot be had. Part of StubBackend (paths /dashboard/history, /mob/checkuserbind,
 * /stock/OperationConfig). Each result starts with its status block [code, info], 200 for success. The online-bank
 * login records are the logins the bank crawler stand-in (StubCrawler) took, newer than the time asked for (or
 * older, when not forward), newest first, at most the count asked for; the phone bind state is that of the account
 * signed in with the request's X-ACCESS-TOKEN (StubAccounts); the operation settings hold no banners.
 */
final class StubBindService {
    private static final MessagePack msgpack = new MessagePack();

    private StubBindService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Value[] in = msgpack.read(exchange.getRequestBody().readAllBytes()).asArrayValue().getElementArray();
        List<Value> out = new ArrayList<>();
        out.add(status(200, ""));
        if (path.equals("/dashboard/history")) { // request: forward, lastUpdateTime (seconds), count
            boolean forward = in[0].asBooleanValue().getBoolean();
            long after = in[1].asIntegerValue().getLong();
            List<Object[]> logins = StubCrawler.logins();
            List<Value> records = new ArrayList<>();
            for (int i = logins.size() - 1; i >= 0 && records.size() < in[2].asIntegerValue().getInt(); i--) {
                Object[] login = logins.get(i); // time, login name, bank name
                if (forward ? (Long) login[0] > after : after == 0 || (Long) login[0] < after) {
                    records.add(ValueFactory.createArrayValue(new Value[]{ValueFactory.createIntegerValue((Long) login[0]),
                            ValueFactory.createRawValue((String) login[1]), ValueFactory.createRawValue((String) login[2]),
                            ValueFactory.createIntegerValue(i + 1)}));
                }
            }
            out.add(ValueFactory.createArrayValue(records.toArray(new Value[0])));
        } else if (path.equals("/mob/checkuserbind")) {
            String mobile = StubAccounts.mobileOf(exchange.getRequestHeaders().getFirst("X-ACCESS-TOKEN"));
            out.add(ValueFactory.createBooleanValue(mobile != null));
            out.add(mobile == null ? ValueFactory.createNilValue()
                    : ValueFactory.createRawValue(mobile.substring(0, 3) + "****" + mobile.substring(7)));
        } else if (path.equals("/stock/OperationConfig")) { // request: lastUptTime
            out.add(ValueFactory.createArrayValue(new Value[0]));
            out.add(in[0]);
        } else {
            out.set(0, status(404, "unknown path " + path));
        }
        byte[] bytes = msgpack.write(ValueFactory.createArrayValue(out.toArray(new Value[0])));
        exchange.getResponseHeaders().set("Content-Type", "application/x-msgpack");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    private static Value status(int code, String info) {
        return ValueFactory.createArrayValue(new Value[]{ValueFactory.createIntegerValue(code), ValueFactory.createRawValue(info)});
    }
}
