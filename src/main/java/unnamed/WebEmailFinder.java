/*
 * Looks up the web-login configuration for an email account in the JSON list cached under
 * "web_email_list", parsing the list on every call.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用于查找是否有可以使用WebView加载的邮箱，如果有则返回对应的配置，如无则返回null。
 */
public class WebEmailFinder {

    /**
     * 查找域名，执行时会解析json。
     *
     * @param account 邮箱账号
     * @return 对应的域名信息，如无则返回null。
     */
    public static ErWebEmail findWebEmail(String account) {
        try {
            Type listType = new TypeToken<ArrayList<ErWebEmail>>() {
            }.getType();

            ArrayList<ErWebEmail> webEmailList = (ArrayList<ErWebEmail>) new Gson().fromJson(PreferenceCache.get("web_email_list", ""), listType);

            for (int i = 0; i < webEmailList.size(); i++) {
                // The first entry whose host appears inside the account and whose useWebLogin is 1
                // wins. An empty cache or a null account ends in the NullPointerException catch,
                // which returns null.
                if (account.contains(webEmailList.get(i).getHost()) && webEmailList.get(i).getUseWebLogin() == 1) {
                    return webEmailList.get(i);
                }
            }

            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

}
