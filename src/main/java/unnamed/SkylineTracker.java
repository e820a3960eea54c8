/*
 * Static facade that sends analytics events through the SensorsData SDK and does nothing while
 * enabled is false. Each event gets a $lib_detail entry naming the calling code, followed by
 * device, user, session and wax-package fields. Before each tracked event, the SDK's login id is
 * brought in line with the host's login state. In QA mode, a copy of the final properties is also
 * posted through QaLogReporter. sessionListener tracks and flushes a session-creation event on
 * each session change it receives.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.configsdk.waxdim.WaxDimManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计
 */
public final class SkylineTracker {

    public static final String TAG            = "aol";

    private static boolean     enabled;
    private static AnalyticsSession config;

    private static SessionManager.Listener sessionListener = new SessionManager.Listener() {
        @Override
        public void onSessionChanged(String sessionId, String traceId) {
            trackEventAndFlush("skl_session_creation", true);
        }
    };

    private SkylineTracker() {
    }

    public static AnalyticsSession getConfig() {
        return config;
    }

    public static void trackEvent(String event) {
        trackEventAndFlush(event, false);
    }

    /**
     * $lib_detail is captured here, two frames above addLibDetail, so it names whoever called this
     * method, which is trackEvent when the call is reached through it.
     */
    public static void trackEventAndFlush(String event, boolean flush) {
        if(!enabled) {
            return;
        }
        trackEventWithPropsAndFlush(event, addLibDetail(null), flush);
    }

    private static JSONObject addLibDetail(JSONObject props) {
        if(props == null) {
            props = new JSONObject();
        }
        // A non-empty $lib_detail already present is kept, so the first capture in a call chain
        // wins; trackEventWithPropsAndFlush calls this again on props that already carry one.
        if(props.has("$lib_detail") && !StringUtils.isEmpty(props.optString("$lib_detail"))) {
            return props;
        }
        String detail = null;
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        // Frame 0 is addLibDetail and frame 1 is its direct caller, so frame 2 is the code that
        // called that method. Example: trackPageView called from a screen class records that
        // class, method, file and line, joined by ##.
        if(stackTraceElements.length > 2) {
            StackTraceElement traceElement = stackTraceElements[2];
            detail = String.format("%s##%s##%s##%s", traceElement.getClassName(), traceElement.getMethodName(), traceElement.getFileName(), traceElement.getLineNumber());
            Logger2.error("addLibDetail", "libDetail:" + detail);
        }
        try {
            // If fewer than three frames exist, detail stays null, and put with null removes the
            // key instead of storing it.
            props.put("$lib_detail", detail);
        } catch(JSONException e) {
            e.printStackTrace();
            Logger2.debug(TAG, "addLibDetail", e);
        }
        return props;
    }

    public static void trackEventWithProps(String event, JSONObject props) {
        trackEventWithPropsAndFlush(event, props, false);
    }

    public static void trackEventWithPropsAndFlush(String event, JSONObject props, boolean flush) {
        if(!enabled) {
            return;
        }
        syncLoginState();
        try {
            props = addLibDetail(props);
            putDeviceInfo(props);

            JSONObject qaprops = null;
            // A separate copy is made because QaLogReporter fills its argument in place; the
            // object given to the SDK stays as built here.
            if(config.isQaMode()) { // QA模式下才发送QA日志
                qaprops = new JSONObject(props.toString());
            }

            SensorsDataAPI.sharedInstance().track(event, props);
            // flush asks the SDK to send queued events now instead of waiting for its own
            // schedule.
            if(flush) {
                SensorsDataAPI.sharedInstance().flush();
            }

            if(config.isQaMode()) {
                if(qaprops != null) {
                    QaLogReporter.getInstance().postQaLog(event, qaprops);
                }
            }
        } catch(JSONException e) {
            Logger2.debug(TAG, "trackEvent", e);
        }
    }

    private static void putDeviceInfo(JSONObject props) throws JSONException {
        props.put("skl_device_id", HostSdkManager.getInstance().getUserId());
        // The distinct id goes under skl_login_id when the host reports a login and under
        // skl_anonymous_id otherwise, never both.
        props.put(isLoggedIn() ? "skl_login_id" : "skl_anonymous_id", getDistinctId());
        props.put("skl_uid", getUserId());
        props.put("skl_wax_app", getWaxAppInfo());
        props.put("skl_wax_sdk", getWaxSdkInfo(props));
        props.put("skl_session_id", SessionManager.getInstance().getSessionId());
        props.put("skl_trace_id", SessionManager.getInstance().getTraceId());
        // skl_ab_id and skl_gray_id are always sent as empty strings.
        props.put("skl_ab_id", "");
        props.put("skl_gray_id", "");
        props.put("skl_app_name", config.getAppName());
        props.put("skl_mc", HostSdkManager.getInstance().getVersionName());
        props.put("skl_platform", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
        props.put("skl_version", HostSdkManager.getInstance().getChannel());
        Log.d("YWM", "skyline jsonobject:" + props.toString());
    }

    private static String getWaxAppInfo() {
        WaxInfos waxInfos = SdkHub.getWaxInfos();
        if(waxInfos == null) {
            return "";
        }
        WaxApp waxApp = waxInfos.getWaxApp();
        if(waxApp == null) {
            return "";
        }
        return String.format("%s@%s", waxApp.getName(), waxApp.getVersion());
    }

    @VisibleForTesting
    public static String getWaxSdkInfo(JSONObject props) {
        // A caller-supplied rn_wax_name is looked up by name in WaxListManager's list to get its
        // version; without one, the wax is found from the current thread's stack trace.
        String waxName = props.optString("rn_wax_name");
        String waxVersion = "";

        if(!TextUtils.isEmpty(waxName)) {
            List<Wax> waxList = WaxListManager.getInstance().getWaxList();
            if(waxList != null) {
                for(Wax wax : waxList) {
                    if(TextUtils.equals(wax.getName(), waxName)) {
                        waxVersion = wax.getVersion();
                        break;
                    }
                }
            }

        } else {
            WaxInfo info = WaxDimManager.getInstance().findWaxInfoByStackTrace(Thread.currentThread().getStackTrace());
            if(info != null) {
                waxName = info.name;
                waxVersion = info.version;
            }
        }

        // Example: a name with no matching list entry leaves the version empty and yields "",
        // while a match gives name@version.
        if(TextUtils.isEmpty(waxName) || TextUtils.isEmpty(waxVersion)) {
            return "";
        }
        return String.format("%s@%s", waxName, waxVersion);
    }

    public static void trackPageView(String screenName, String screenTitle, JSONObject props) {
        if(!enabled) {
            return;
        }
        props = addLibDetail(props);
        try {
            // An empty screen name or title is left out rather than sent blank.
            if(!TextUtils.isEmpty(screenName)) {
                props.put("$screen_name", screenName);
            }
            if(!TextUtils.isEmpty(screenTitle)) {
                props.put("$title", screenTitle);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Goes through trackEventWithProps, which checks enabled again and keeps the $lib_detail
        // set above.
        trackEventWithProps("$AppViewScreen", props);
    }

    private static void syncLoginState() {
        // If the host is logged out but the SDK still holds a login, the SDK is logged out. If the
        // host is logged in and the SDK id is missing or different, the SDK logs out and then logs
        // in with the host's id, so events carry the current user.
        if(!isLoggedIn() && !TextUtils.isEmpty(SensorsDataAPI.sharedInstance().getLoginId())) {
            SensorsDataAPI.sharedInstance().logout();
        } else if(isLoggedIn() && (SensorsDataAPI.sharedInstance().getLoginId() == null || !SensorsDataAPI.sharedInstance().getLoginId().equals(getDistinctId()))) {
            SensorsDataAPI.sharedInstance().logout();
            SensorsDataAPI.sharedInstance().login(getDistinctId());
        }
    }

    private static long getUserId() {
        long uid = HostSdkManager.getInstance().getHostInfo().getTimestamp();
        // Zero or negative values are reported as -1.
        if(uid <= 0) {
            uid = -1;
        }
        return uid;
    }

    private static String getDistinctId() {
        String id = HostSdkManager.getInstance().getHostInfo().getAppId();
        // A null id becomes "", so neither the SDK login comparison nor the property ever sees
        // null.
        if(id == null) {
            id = "";
        }
        return id;
    }

    private static boolean isLoggedIn() {
        return HostSdkManager.getInstance().getHostInfo().isLoggedIn();
    }
}
