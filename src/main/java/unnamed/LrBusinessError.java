/*
 * Business error carrying the server code, message and optional tips. getMessage prefers the
 * server message and otherwise maps the code to fixed text.
 */
package unnamed;

import android.text.TextUtils;

import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

public class LrBusinessError extends JsonObjectRequestBuilder.BusinessError
{
    public static final int CODE_TIPS_ERROR = 2899;

    private int code;
    private String message;
    private String tips;

    public LrBusinessError(int code, String message, String tips)
    {
        super(code, message);
        this.code = code;
        this.message = message;
        this.tips = tips;
    }

    public String getTips()
    {
        return tips;
    }

    public int getCode()
    {
        return code;
    }

    @Override
    public String getMessage()
    {
        // A null or empty message falls back by code. For example, code 5005 with message "" gives
        // the same text as 5004, and any unlisted code gives the default text.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        String streamUnStrKey = "";
        switch (code) {
            case 1001:
                streamUnStrKey = "未知错误";
                break;
            case 2009:
                streamUnStrKey = "验证码错误";
                break;
            case 5004:
                streamUnStrKey = "登录已过期，请重新登录";
                break;
            case 5005:
                streamUnStrKey = "登录已过期，请重新登录";
                break;
            default:
                streamUnStrKey = "服务器忙，请稍后重试!";
                break;
        }
        return streamUnStrKey;
    }
}
