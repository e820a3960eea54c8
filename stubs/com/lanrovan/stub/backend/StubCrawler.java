package com.lanrovan.stub.backend;

/**
 * Stand-in for the online-bank bill crawler (CreditApiClient2's paths under /crawler/ebank/1.1/),
 * which cannot be had. It answers bare results (no envelope) with a status block: for now every
 * path says that the bank cannot be reached.
 */
final class StubCrawler {
    private StubCrawler() {
    }

    /** The answer to a crawler path such as "ebank/1.1/bankList", given the request body. */
    static String reply(String path, String body) {
        return "{\"status\":{\"responseCode\":410,\"responseInfo\":\"网银服务暂不可用\"}}";
    }
}
