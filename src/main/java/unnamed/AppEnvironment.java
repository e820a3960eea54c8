/*
 * Holds process-wide app environment state in one eagerly created instance returned by
 * getInstance. init must run first to store the application, provider and handler; until then
 * getApplication returns null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * app环境信息
 */

@BypassSystem
public class AppEnvironment {

    private HashSet<Object> objectSet = new HashSet<>();

    private Map<String, List<Object>> listMap = new HashMap<>();

    private List<String> nameList = new ArrayList<>();

    private static final HashSet<Object> sharedSet = new HashSet<>();

    public HashMap<String, Object> objectCache = new HashMap<>();
    public HashMap<String, Boolean> flagCache = new HashMap<>();

    /**
     * Built during class initialization, so every getInstance call returns this one object.
     */
    private static final AppEnvironment instance = new AppEnvironment();

    private Application application;

    private EnvironmentProvider provider;

    private EnvironmentHandler handler;

    private byte[] lockBytes = new byte[0];

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    /**
     * Each call overwrites all three references, so a later init replaces earlier values.
     */
    public void init(Application application, EnvironmentProvider provider, EnvironmentHandler handler) {
        this.application = application;
        this.provider = provider;
        this.handler = handler;
    }

    /**
     * Returns this same live list, so changes made by one caller are seen by every other caller.
     */
    public List<String> getNameList() {
        return nameList;
    }

    public Context getApplication() {
        return application;
    }

}
