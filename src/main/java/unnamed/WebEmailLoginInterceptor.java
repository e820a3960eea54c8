package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class WebEmailLoginInterceptor implements IOnWebViewCreate, IOnWebViewDestroy, IOnWebViewPageFinish
{
    public static String EMAIL_STORE_KEY = "emailhaha";

    @Override
    public void onWebViewCreate(final WacWebViewContext wacWebViewContext, Stop stop, Next next)
    {
        Uri uri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        if (!TextUtils.isEmpty(uri.getQueryParameter("is_web_email_login")))
        {
            // QQ 邮箱改用桌面 Mac 的 UA
            if (uri.getQueryParameter("is_web_email_login").contains("qq"))
            {
                String userAgent = wacWebViewContext.getWebView().getSetting().getUserAgentString();
                userAgent = userAgent.replaceAll("(?<=Mozilla/5.0)[^)]+", " (Macintosh; Intel Mac OS X 10_13_2");
                wacWebViewContext.getWebView().getSetting().setUserAgentString(userAgent);
            }
            setCookies(wacWebViewContext);
            Gson gson = new Gson();
            ArrayList<ErWebEmail> list = gson.fromJson(PreferenceCache.get("web_email_list", ""), new TypeToken<ArrayList<ErWebEmail>>()
            {
            }.getType());
            for (int i = 0; i < list.size(); i++)
            {
                if (TextUtils.equals(uri.getQueryParameter("is_web_email_login"), list.get(i).getHost()))
                {
                    ErWebEmail emailModel = list.get(i);
                    wacWebViewContext.getDataStore().put(EMAIL_STORE_KEY, emailModel);
                }
            }
        }

        next.next();
    }

    public void setCookies(WacWebViewContext wacWebViewContext)
    {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(wacWebViewContext.getHost().getAndroidContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        setAuthCookies();
        cookieSyncManager.sync();
    }

    private static final String[] LANROVAN_AUTH_DOMAIN = new String[]{"ledger.example", "ledgercloud.example", "ledger-info.example"};

    public synchronized void setAuthCookies()
    {
        HostInfo hostInfo = HostSdkManager.getInstance().getHostInfo();

        for (String domain : LANROVAN_AUTH_DOMAIN)
        {
            setCookie2(domain, String.format("%s=%s", "wctk", hostInfo.getChannel()));
            setCookie2(domain, String.format("%s=%s", "access_token", hostInfo.getChannel()));
            setCookie2(domain, String.format("%s=%s", "X-Access-Token", hostInfo.getChannel()));
            setCookie2(domain, String.format("%s=%s", "X-ACCESS-TOKEN", hostInfo.getChannel()));
        }
    }

    public void setCookie2(String origin, String param)
    {
        CookieManager.getInstance().setCookie(origin, param + ";domain=." + origin);
    }

    @Override
    public void onPageFinished(final WacWebViewContext wacWebViewContext, WebError webError, Stop stop, Next next)
    {
        Uri uri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        if (!TextUtils.isEmpty(uri.getQueryParameter("is_web_email_login")))
        {
            final ErWebEmail emailModel = (ErWebEmail) wacWebViewContext.getDataStore().get(WebEmailLoginInterceptor.EMAIL_STORE_KEY);
            // 没有缓存的脚本时下载后注入，否则直接注入缓存
            if (TextUtils.isEmpty(wacWebViewContext.getDataStore().getString(emailModel.getJsUrl(), "")))
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            HttpFetcher htp = new HttpFetcher();
                            InputStream input = htp.fetchStream(new URL(emailModel.getJsUrl()));
                            String jsDate = readStream(input);
                            wacWebViewContext.getDataStore().put(emailModel.getJsUrl(), jsDate);
                            wacWebViewContext.getWebView().evalJavascript(jsDate, null);
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }).start();
            }
            else
            {
                String jsDate = wacWebViewContext.getDataStore().getString(emailModel.getJsUrl(), "");
                wacWebViewContext.getDataStore().put(emailModel.getJsUrl(), jsDate);
                wacWebViewContext.getWebView().evalJavascript(jsDate, null);
            }
        }
        next.next();
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext wacWebViewContext, Stop stop)
    {
        Uri uri = Uri.parse(wacWebViewContext.getWebView().getOriginalUrl());
        String emailAddress = uri.getQueryParameter("web_email");
        PreferenceCache.put("WEB_TEMP_OTHER_PWD" + emailAddress, "");
        try
        {
            ErWebEmail emailModel = (ErWebEmail) wacWebViewContext.getDataStore().get(WebEmailLoginInterceptor.EMAIL_STORE_KEY);
            wacWebViewContext.getDataStore().put(emailModel.getJsUrl(), "");
        }
        catch (NullPointerException e)
        {

        }
    }

    private String readStream(InputStream is)
    {
        String dataString = "";
        try
        {
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            dataString = s.hasNext() ? s.next() : "";
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return dataString;
    }
}
