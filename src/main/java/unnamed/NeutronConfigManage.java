/*
 * Holds the routing table and URL rewrite rules, both parsed from encrypted JSON. getConfig
 * prefers a remote copy, read from a file through RouterCodec or set by setRemoteConfig. When that
 * copy is absent or fails to parse, it falls back to an asset bundled with the app. Both parsed
 * configs are cached in fields of one eagerly created instance, but a null result is not cached,
 * so a failed load is tried again on the next call.
 */
package unnamed;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;
import com.lanrovan.android.neutron.vo.RouterInfo;

public class NeutronConfigManage {
    NeutronConfig remoteConfig;
    NeutronConfig localConfig;

    private static NeutronConfigManage instance = new NeutronConfigManage();

    private NeutronConfigManage() {
    }

    public static NeutronConfigManage getInstance() {
        return instance;
    }

    @NonNull
    public NeutronConfig getConfig() {
        if (remoteConfig != null) {
        } else {
            // This runs only while no remote config is cached, and null or empty file text parses
            // to null, which leads to the local fallback below.
            remoteConfig = parseConfig(RouterCodec.readFile(RouterCodec.getConfigPath()));
        }

        return (remoteConfig == null) ? loadLocalConfig() : remoteConfig;
    }

    public NeutronConfig loadLocalConfig() {
        if (localConfig != null) {
        } else {
            // The host context is cast to Application so the bundled asset can be opened from its
            // assets.
            Application application = (Application) HostSdkManager.getInstance().getContext();
            try {
                // A failure to open or read the asset is printed and leaves localConfig null, so
                // the next call tries again.
                byte[] bytes = FileDirs.readBytes(application.getAssets().open("neutron_router_config_v2.json"));
                localConfig = parseConfig(new String(bytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return localConfig;
    }

    public void setRemoteConfig(String jsonString) {
        // Replaces the cached remote config. Text that fails to parse sets it to null, so
        // getConfig goes back to the file and then to the local asset.
        remoteConfig = parseConfig(jsonString);
    }

    NeutronConfig parseConfig(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;

        NeutronConfig neutronConfig;
        try {
            // The input is decrypted before JSON parsing, and any decrypt or parse failure falls
            // into the catch below and gives null.
            String decode = EncryptUtils.decrypt(jsonString, EncryptUtils.secretKey);
            JsonElement element = new JsonReader().parse(decode);
            JsonArray array;
            JsonArray jsonArray;
            // There are two layouts. A bare array holds only routes, with an empty rewrite list,
            // while an object holds its routes under router and its rules under rewrite.
            if (element.isArray()) {
                array = element.getAsArray();
                jsonArray = new JsonArray();
            } else if (element.isObject()) {
                JsonObject jsonObject = element.getAsObject();
                jsonArray = jsonObject.getArray("rewrite");
                array = jsonObject.getArray("router");
            } else {
                // Any other JSON value, such as a string or a number, gives no config.
                return null;
            }
            RouterConfig routerConfig = parseRouterConfig(array);
            RewriteConfig rewriteConfig = parseRewriteConfig(jsonArray);
            neutronConfig = new NeutronConfig(routerConfig, rewriteConfig);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return neutronConfig;
    }


    private RouterConfig parseRouterConfig(JsonArray jsonRouterArray) {
        RouterConfig routerConfig = new RouterConfig();
        // The finance asset page's and home's routes, which the table does not hold, go to the finance module.
        routerConfig.put(com.jalvotra.financessdk.FinanceAssetNeutronService.assetRoute());
        routerConfig.put(com.jalvotra.financessdk.FinanceAssetNeutronService.homeRoute());
        for (int i = 0; i < jsonRouterArray.size(); i++) {
            JsonObject obj = jsonRouterArray.get(i).getAsObject();
            // Each table entry is turned back into JSON text and bound to a RouterInfo.
            RouterInfo config = new JsonParser().fromJson(obj.toString(), RouterInfo.class);

            routerConfig.put(config);
        }

        return routerConfig;
    }

    private RewriteConfig parseRewriteConfig(JsonArray jsonRewriteArray) {
        RewriteConfig rewriteConfig = new RewriteConfig();

        for (int i = 0; i < jsonRewriteArray.size(); i++) {
            JsonObject rewriteObj = jsonRewriteArray.get(i).getAsObject();
            // RewriteRule compiles reg at once, so an invalid pattern throws
            // PatternSyntaxException here, and parseConfig catches it and discards the whole
            // config.
            RewriteRule rewriteRule = new RewriteRule(rewriteObj.getElement("reg").getAsString(), rewriteObj.getElement("replace").getAsString());

            rewriteConfig.putRewrite(rewriteRule);
        }

        return rewriteConfig;
    }
}
