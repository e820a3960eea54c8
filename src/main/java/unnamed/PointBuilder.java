/*
 * Collects tracking parameters. The setters and fromBundle store values, and build copies the
 * non-empty ones into params, which is the only output.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点参数构造器
 */
public class PointBuilder {

    private String source;
    private String parameters;
    private ErrorCode error;

    Map<String, String> params;

    public PointBuilder() {
        params = new HashMap<>();
    }

    public PointBuilder setError(ErrorCode error) {
        this.error = error;
        return this;
    }

    /**
     * Reads the base URL and the encoded query from the bundle; a null bundle throws.
     */
    public PointBuilder fromBundle(Bundle2 bundle) {
        source = bundle.getBaseUrl();
        parameters = bundle.getQuery();
        return this;
    }

    public void build() {

        // The error's message may be null and is stored as it is.
        if (error != null) {
            params.put("code", String.valueOf(error.getCode()));
            params.put("message", error.getMessage());
        }

        // Null and empty values are skipped, so a key appears only when it holds text.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }

        if (!TextUtils.isEmpty(parameters)) {
            params.put("parameters", parameters);
        }
    }

}
