/*
 * Maps links to RouteProcessor objects held in two static registries. Links with the action scheme
 * are keyed by host in actionProcessors, and every processor under that key runs. Other links look
 * up schemeProcessors by scheme, then by host or path key, and then pick one processor inside a
 * ProcessorGroup by SDK class name; an empty name or default picks the group's default processor.
 * Keys are lowercased on both registration and lookup, so matching ignores case, while processors
 * still receive the link as given.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路由处理器，可以用于在客户端统一处理url跳转
 */
public class UrlRouter3 {

    /**
     * The outer key is the URI scheme and the inner key is the lowercased path argument, or null
     * for a group registered with an empty path, which route uses as a fallback.
     */
    private static HashMap<String, HashMap<String, ProcessorGroup>> schemeProcessors = new HashMap<>();
    /**
     * Processors per action host, kept in registration order; a processor registered twice appears
     * twice and runs twice.
     */
    private static HashMap<String, List<RouteProcessor>> actionProcessors = new HashMap<>();

    /**
     * Each non-empty scheme is registered on its own. An action scheme with an empty path throws
     * from addActionProcessor after the earlier schemes in the array are already registered. A set
     * of schemes that are all empty throws only after the loop.
     */
    public static void registerProcessor(String sdkClassName, RouteProcessor processor, String path, String... scheme) {
        checkCondition(processor != null, "processor can't be null!");
        checkCondition(scheme.length > 0, "scheme can't be empty!");

        boolean legal = false;
        for (String item : scheme) {
            if (!TextUtils.isEmpty(item)) {
                item = item.toLowerCase();
                if (TextUtils.equals(item, "action")) {
                    addActionProcessor(processor, path);
                } else {
                    addSchemeProcessor(processor, sdkClassName, path, item);
                }
                legal = true;
            }
        }
        checkCondition(legal, "scheme can't be empty!");
    }

    public static void registerSchemeProcessor(RouteProcessor processor, String scheme, String... schemes) {
        // The argument named scheme is passed on as the path key and the varargs as the schemes;
        // the null class name makes the processor its group's default.
        registerProcessor(null, processor, scheme, schemes);
    }

    private static void addSchemeProcessor(RouteProcessor processor, String sdkClassName, String scheme, String host) {
        HashMap<String, ProcessorGroup> groups = schemeProcessors.get(host);
        if (groups == null) {
            groups = new HashMap<>();
            schemeProcessors.put(host, groups);
        }

        // An empty path is stored as null and forms the fallback group for this scheme.
        if (scheme == null || scheme.length() == 0) {
            scheme = null;
        } else {
            scheme = scheme.toLowerCase();
        }

        ProcessorGroup group = groups.get(scheme);
        if (group == null) {
            group = new ProcessorGroup();
            groups.put(scheme, group);
        }
        group.addProcessor(sdkClassName, processor);
    }

    private static void addActionProcessor(RouteProcessor processor, String host) {
        checkCondition(!TextUtils.isEmpty(host), "host can't be empty!");
        host = host.toLowerCase();
        List<RouteProcessor> processors = actionProcessors.get(host);
        if (processors == null) {
            processors = new ArrayList<>();
            actionProcessors.put(host, processors);
        }
        processors.add(processor);
    }

    public static boolean canHandle(String link) {
        return canHandle(link, false);
    }

    public static boolean canHandle(String link, boolean parsePath) {
        return canHandle(link, null, parsePath);
    }

    /**
     * Unlike route, this does a single lookup with no second try under the null path key, and it
     * runs no processor.
     */
    public static boolean canHandle(String link, String sdkClassName, boolean parsePath) {
        if (TextUtils.isEmpty(link))
            return false;
        try {
            Uri uri = Uri.parse(link.toLowerCase());
            String host = extractKey(uri, parsePath);
            String protocol = uri.getScheme();
            if (TextUtils.equals(protocol, "action")) {
                List<RouteProcessor> processors = actionProcessors.get(host);
                return processors != null && processors.size() > 0;
            } else {
                HashMap<String, ProcessorGroup> groups = schemeProcessors.get(protocol);
                if (groups == null) {
                    return false;
                }
                ProcessorGroup group = groups.get(host);
                return group != null && group.hasProcessor(sdkClassName);
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    private static String extractKey(Uri uri, boolean parsePath) {
        String keyString = "";
        if (parsePath) {
            if (uri.toString().split("//").length > 1) {
                keyString = uri.toString().split("//")[1];
            }
            if (keyString.contains("?")) {
                keyString = keyString.split("\\?")[0];
            }
        } else {
            keyString = uri.getHost();
        }
        return keyString;
    }

    public static RouteResponse route(Context context, String link, Object data, String sdkClassName, boolean parsePath) {
        if (TextUtils.isEmpty(link))
            return new RouteResponse(false, null);
        try {
            // Only the copy used for parsing is lowercased; processors receive the original link.
            Uri uri = Uri.parse(link.toLowerCase());
            String host = extractKey(uri, parsePath);
            String protocol = uri.getScheme();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(protocol)) {
                return new RouteResponse(false, null);
            }

            if (TextUtils.equals(protocol, "action")) {
                List<RouteProcessor> processors = actionProcessors.get(host);
                if (processors == null || processors.size() <= 0) {
                    return new RouteResponse(false, null);
                }
                // Results of action processors are discarded, and the response is handled with
                // DefaultResult.
                for (RouteProcessor processor : processors) {
                    processor.process(context, link, data);
                }
                return new RouteResponse(true, null);
            } else {
                HashMap<String, ProcessorGroup> groups = schemeProcessors.get(protocol);
                if (groups == null) {
                    return new RouteResponse(false, null);
                }
                ProcessorGroup group = groups.get(host);
                if (group == null) {
                    // When no group matches this key, route falls back to the group registered
                    // with an empty path.
                    group = groups.get(null);
                }

                if (group == null) {
                    logError("no processor for link:" + link);
                    return new RouteResponse(false, null);
                }
                return group.route(context, link, data, sdkClassName);
            }
        } catch (Throwable e) {
            return new RouteResponse(false, null);
        }
    }

    public static RouteResponse route(Context context, String link, Object data, boolean parsePath) {
        return route(context, link, data, null, parsePath);
    }

    public static RouteResponse route(Context context, String link, Object data) {
        return route(context, link, data, false);
    }

    public static void checkCondition(boolean condition, String message) {
        // A failure throws AssertionError, an Error, so catch blocks for Exception do not stop it.
        if (!condition)
            throw new AssertionError(message);
    }

    private static void logError(String localLogs) {

    }

    static class ProcessorGroup {

        private RouteProcessor defaultProcessor;
        private HashMap<String, RouteProcessor> hostProcessors;

        /**
         * A named class counts only if it is registered under that name. It does not fall back to
         * the default. "default" in any case, or an empty name, needs the default processor.
         */
        public boolean hasProcessor(String sdkClassName) {
            if (TextUtils.isEmpty(sdkClassName) || TextUtils.equals(sdkClassName.toLowerCase(), "default")) {
                return defaultProcessor != null;
            } else {
                return hostProcessors != null && hostProcessors.size() > 0 && hostProcessors.get(sdkClassName.toLowerCase()) != null;
            }
        }

        /**
         * Routing follows hasProcessor: a named key either finds its processor or gives an
         * unhandled response, and the processor's result, possibly null, becomes the response
         * result.
         */
        public RouteResponse route(Context context, String link, Object data, String classKey) {
            String lowerKey = classKey == null ? null : classKey.toLowerCase();
            if (!TextUtils.isEmpty(lowerKey) && !TextUtils.equals(lowerKey, "default")) {
                RouteProcessor processor = hostProcessors != null ? hostProcessors.get(lowerKey) : null;
                if (processor == null) {
                    return new RouteResponse(false, null);
                }
                return new RouteResponse(true, processor.process(context, link, data));
            } else if (defaultProcessor != null) {
                return new RouteResponse(true, defaultProcessor.process(context, link, data));
            }
            return new RouteResponse(false, null);
        }

        private ProcessorGroup() {
        }

        /**
         * A later registration under the same name, or under default, replaces the earlier one;
         * the parameter named host holds the SDK class name.
         */
        public void addProcessor(String host, RouteProcessor processor) {
            if (TextUtils.isEmpty(host)) {
                defaultProcessor = processor;
            } else {
                host = host.toLowerCase();
                if (TextUtils.equals(host, "default")) {
                    defaultProcessor = processor;
                } else {
                    if (hostProcessors == null) {
                        hostProcessors = new HashMap<>();
                    }
                    if (hostProcessors.get(host) != null) {
                        logError("processor in SDK can't register more!");
                    }
                    hostProcessors.put(host, processor);
                }
            }
        }
    }
}
