/*
 * Reads mod names and versions by reflection from a config class's public sdkList map, producing
 * one SdkInfo per map value.
 */
package unnamed;

import com.lanrovan.android.configsdk.vo.SdkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 通过反射从SDKConfig读取mod列表
 */
class SdkListReader {
    List<SdkInfo> readSdkList() throws Exception {

        List<SdkInfo> wList = new ArrayList<>();

        Class sdkClass = Class.forName("com.lanrovan.android.neutron.SDKConfig");
        Object object = sdkClass.newInstance();
        if (object != null) {

            Field field = object.getClass().getField("sdkList");
            // Each value array must hold the name at index 0 and the version at index 1. Map keys
            // are ignored, and a shorter array throws to the caller.
            Map<String, String[]> maps = (Map<String, String[]>) field.get(object);

            Collection<String[]> values = maps.values();
            for (String[] value : values) {
                String name = value[0];
                String versionName = value[1];
                SdkInfo sdkInfo = new SdkInfo(name, versionName);
                wList.add(sdkInfo);
            }
        }
        return wList;
    }
}
