package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The forum API on the web site (AppGlobals.getServerUrl(), paths under /bbs/): forum list and
 * order, member info, praise, posts, topics and user search. Calls run off the main thread and
 * answer on it; replies come in the envelope {"code":0,"error":"","data":{...}} and the user's
 * token goes along as a query parameter.
 */
public class ApiClient3 {
    private static ApiClient3 instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    interface Parser<T> {
        T parse(JSONObject data);
    }

    public static synchronized ApiClient3 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient3();
        }
        return instance;
    }

    public void loadForums(Response.Listener<ForumListResponse> listener, WacErrorListener errorListener) {
        call("forums", null, new Parser<ForumListResponse>() {
            public ForumListResponse parse(JSONObject data) {
                return new ForumListResponse(data);
            }
        }, listener, errorListener);
    }

    public void loadMemberInfo(Response.Listener<BaseResponse> listener, WacErrorListener errorListener) {
        call("member", null, plain(), listener, errorListener);
    }

    /** Saves the plate order: the plate ids shown, comma separated, in tab order. */
    public void savePlateOrder(String plateOrder, Response.Listener<BaseResponse> listener, WacErrorListener errorListener) {
        call("plates/order", "order=" + Uri.encode(plateOrder), plain(), listener, errorListener);
    }

    /** Praise state of a thread (isThread) or a feed. */
    public void loadPraiseInfo(String id, boolean isThread, Response.Listener<PraiseInfo> listener, WacErrorListener errorListener) {
        call("praise?id=" + Uri.encode(id) + "&type=" + (isThread ? "thread" : "feed"), null, new Parser<PraiseInfo>() {
            public PraiseInfo parse(JSONObject data) {
                return new PraiseInfo(data);
            }
        }, listener, errorListener);
    }

    /** Praises, or takes the praise back from, a thread or a feed. */
    public void togglePraise(String id, boolean isThread, Response.Listener<PraiseResponse> listener, WacErrorListener errorListener) {
        call("praise/toggle", "id=" + Uri.encode(id) + "&type=" + (isThread ? "thread" : "feed"), new Parser<PraiseResponse>() {
            public PraiseResponse parse(JSONObject data) {
                return new PraiseResponse(data);
            }
        }, listener, errorListener);
    }

    /** Sends a post, a reply or a share; the form holds page_type, the ids and the content. */
    public void sendPost(String form, Response.Listener<BaseResponse> listener, WacErrorListener errorListener) {
        call("post", form, plain(), listener, errorListener);
    }

    /** Users whose name holds the keyword (params: keyword). */
    public void searchUsers(RequestParams params, Response.Listener<SearchResponse> listener, WacErrorListener errorListener) {
        call("users/search", params.toString(), new Parser<SearchResponse>() {
            public SearchResponse parse(JSONObject data) {
                return new SearchResponse(data);
            }
        }, listener, errorListener);
    }

    /** The @-picker's choices: users the user mentioned and the topics. */
    public void fetchChoices(RequestParams params, Response.Listener<TopicListResponse> listener, WacErrorListener errorListener) {
        call("choices", params.toString(), new Parser<TopicListResponse>() {
            public TopicListResponse parse(JSONObject data) {
                return new TopicListResponse(data);
            }
        }, listener, errorListener);
    }

    /** A page of the user's own posts (pullPage, firstPageRequestTime after page 1). */
    public void fetchTopicPage(RequestParams params, Response.Listener<PageResponse> listener, WacErrorListener errorListener) {
        call("posts/mine", params.toString(), pages(), listener, errorListener);
    }

    /** A page of the posts about a fund (code, mc, optional type, pullPage, firstPageRequestTime after page 1). */
    public void fetchPostPage(RequestParams params, Response.Listener<PageResponse> listener, WacErrorListener errorListener) {
        call("posts/fund", params.toString(), pages(), listener, errorListener);
    }

    /** Sends a post's action (a forum path with its query, as the list gives it). */
    public void performItemAction(String url, boolean upActive, Response.Listener<BaseResponse> listener, WacErrorListener errorListener) {
        call(url, "", plain(), listener, errorListener);
    }

    private static Parser<PageResponse> pages() {
        return new Parser<PageResponse>() {
            public PageResponse parse(JSONObject data) {
                return new PageResponse(data);
            }
        };
    }

    private static Parser<BaseResponse> plain() {
        return new Parser<BaseResponse>() {
            public BaseResponse parse(JSONObject data) {
                return new BaseResponse(data);
            }
        };
    }

    <T> void call(final String path, final String form, final Parser<T> parser,
            final Response.Listener<T> listener, final WacErrorListener errorListener) {
        String token = AccountSession.getInstance().getToken();
        final String url = AppGlobals.getServerUrl() + "/bbs/" + path + (path.contains("?") ? "&" : "?")
                + "token=" + Uri.encode(token == null ? "" : token);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String error;
                try {
                    JSONObject reply = new JSONObject(fetch(url, form));
                    error = reply.optInt("code") == 0 ? null : reply.optString("error");
                    if (error == null) {
                        JSONObject data = reply.optJSONObject("data");
                        result = parser.parse(data == null ? new JSONObject() : data);
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final T ok = result;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            if (listener != null) listener.onResponse(ok);
                        } else if (errorListener != null) {
                            errorListener.onErrorResponse(new WacError(new VolleyError(failure)));
                        }
                    }
                });
            }
        });
    }

    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
