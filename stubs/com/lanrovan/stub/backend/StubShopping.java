package com.lanrovan.stub.backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the shopping site's login page and for the bind service's settings of it
 * (/cd/taobao/loginInfo), which cannot be had. The settings point at a plain login form served
 * here (/taobao/login: name and password fields, its sending leads to /taobao/welcome); the
 * bind-account screen drives that form and sends the login to StubCrawler. No shop is reached.
 */
final class StubShopping {

    private StubShopping() {
    }

    /** The login page settings, on the given site (such as http://localhost:8080). */
    static JsonObject info(String site) {
        JsonObject out = new JsonObject();
        out.addProperty("alipayUrl", site + "/taobao/login");
        out.addProperty("taobaoUrl", site + "/taobao/login");
        out.addProperty("welcomeUrl", site + "/taobao/welcome");
        out.addProperty("userNameId", "TPL_username");
        out.addProperty("passwordId", "TPL_password");
        out.addProperty("smartCssUrl", "");
        return out;
    }

    /** The login form, or the signed-in page it leads to. */
    static String page(String path) {
        if (path.endsWith("/welcome")) {
            return "<html><body><p>已登录</p></body></html>";
        }
        return "<html><body><form action=\"/taobao/welcome\" method=\"get\">"
                + "<input id=\"TPL_username\" name=\"u\"/><input id=\"TPL_password\" name=\"p\" type=\"password\"/>"
                + "<button type=\"submit\">登录</button></form></body></html>";
    }
}
