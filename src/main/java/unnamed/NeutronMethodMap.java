/*
 * Resolves a target URL to its NeutronMethod. The router config turns the URL into a target code,
 * which keys a map read once, by reflection, from the proxyMap field of an instance of a class
 * loaded by name. A null map is logged, reported through PointBuilder and returned as null, and it
 * is looked up again on the next call. A code with no entry throws TargetNotImplement.
 */
package unnamed;

import android.util.Log;

import com.lanrovan.android.neutron.vo.RouterConfig;

import java.util.Map;

public class NeutronMethodMap {

    Map<String, NeutronMethod> methods;

    private static NeutronMethodMap instance = new NeutronMethodMap();


    private NeutronMethodMap() {
    }

    public static NeutronMethodMap getInstance() {
        return instance;
    }

    public NeutronMethod getMethod(String targetUrl) throws TargetNotImplement {
        if (methods != null) {
        } else {
            Object manager = ClassUtils.newInstanceOf("com.lanrovan.android.neutron.NeutronManages");
            methods = (Map<String, NeutronMethod>) ClassUtils.getFieldValue(manager, "proxyMap");
        }

        if(methods == null){

            Log.e("Neutron.Error", ErrorInfo.CONFIG_NOT_CREATE.toString());

            new PointBuilder()
                    .setError(ErrorInfo.CONFIG_NOT_CREATE)
                    .build();
            return null;
        }

        RouterConfig routerConfig = NeutronConfigManage.getInstance().getConfig().getRouter();
        String targetCode = routerConfig.getTargetCode(targetUrl);
        NeutronMethod method = methods.get(targetCode);
        if (method == null) {
            throw new TargetNotImplement("Neutron invoke1: 没有实现" + targetUrl + "统跳接口");
        }
        return method;
    }

}
