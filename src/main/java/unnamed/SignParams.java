/*
 * Request body carrying a timestamp and its signature, serialized under the names "timestamp" and
 * "sign".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SignParams extends JsonBean{
    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("sign")
    public String sign;
}
