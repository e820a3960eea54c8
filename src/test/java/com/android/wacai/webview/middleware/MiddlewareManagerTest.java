package com.android.wacai.webview.middleware;

import static org.junit.Assert.assertEquals;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.middleware.IDomainMiddleWare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The middleware chain: app middleware for every page, domain middleware for its hosts, stop ends the chain.
 * Runs under a plain Application, so the chain holds only what the test registers, not what the app's start pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiddlewareManagerTest {

    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        MiddlewareManager.get().reset();
    }

    private IOnWebViewUrlLoad urlLoad(final String name, final boolean stop) {
        return new IOnWebViewUrlLoad() {
            @Override
            public boolean onUrlLoad(WacWebViewContext context, String url, Stop s) {
                calls.add(name);
                if (stop) {
                    s.stop();
                }
                return stop;
            }
        };
    }

    private static class DomainUrlLoad implements IDomainMiddleWare, IOnWebViewUrlLoad {
        final List<String> calls;

        DomainUrlLoad(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public Domain[] getDomain() {
            return new Domain[]{Domain.create("*.bank.test")};
        }

        @Override
        public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
            calls.add("bank");
            return false;
        }
    }

    private Object runUrlLoad(String url) {
        return MiddlewareManager.get().applySync(url, null,
                (ware, stop) -> ((IOnWebViewUrlLoad) ware).onUrlLoad(null, url, stop));
    }

    @Test
    public void domainMiddlewareRunsOnlyForItsHostsAfterAppMiddleware() {
        MiddlewareManager.get().registerMiddleWare(new DomainUrlLoad(calls));
        MiddlewareManager.get().registerMiddleWare(urlLoad("app", false));

        runUrlLoad("https://m.bank.test/card");
        runUrlLoad("https://other.test/");

        assertEquals(Arrays.asList("app", "bank", "app"), calls);
    }

    @Test
    public void stopEndsTheChainWithThatMiddlewaresAnswer() {
        MiddlewareManager.get().registerMiddleWare(urlLoad("first", true));
        MiddlewareManager.get().registerMiddleWare(urlLoad("second", false));

        assertEquals(true, runUrlLoad("https://page.test/"));
        assertEquals(Arrays.asList("first"), calls);
    }
}
