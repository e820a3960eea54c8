package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Builds the address a finance page loads: the link without the parameters only the app reads, with added ones and the client facts. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildUrl(String url, List<String> removed, Map<String, String> added, String fragment, String clientInfo) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (removed == null || !removed.contains(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (added != null) {
            for (Map.Entry<String, String> entry : added.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (clientInfo != null) {
            builder.appendQueryParameter("clientInfo", clientInfo);
        }
        if (fragment != null) {
            builder.fragment(fragment);
        }
        return builder.build().toString();
    }
}
