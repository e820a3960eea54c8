package unnamed;

import com.jalvotra.point.page.PageName;
import com.jalvotra.point.page.ParamValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class PageTracker {

    /**
     * track page info
     * @param pageObj the page object
     */
    public static void trackPage(Object pageObj) {
        // The param value comes from the page's annotated method, or null if it has none.
        trackPage(pageObj, resolveParamValue(pageObj));
    }

    /**
     * Track page info with parameter value
     * @param pageObj the page object
     * @param paramValue the parameter value
     */
    public static void trackPage(Object pageObj, String paramValue) {
        if (pageObj == null) return;
        final String pageName = resolvePageName(pageObj.getClass());
        sendTrackEvent(pageName, paramValue);
    }

    /**
     * Each page event goes to both reporters, in this order.
     */
    private static void sendTrackEvent(String pageName, String paramValue) {
        PageEventDispatcher.getInstance().logPageEvent(pageName, paramValue);
        NoopEventReporter.getInstance().logPageEvent(pageName, paramValue);
    }

    /**
     * Logs an event named by the page name of the given object.
     *
     * @param pageObj the page object
     */
    public static void leavePage(Object pageObj) {
        if (pageObj == null) return;
        final String pageName = resolvePageName(pageObj.getClass());
        PageEventDispatcher.getInstance().logEventName(pageName);
        NoopEventReporter.getInstance().logEventName(pageName);
    }

    /**
     *
     * @param pageClass the page class
     * @return page name
     */
    public static String resolvePageName(Class pageClass) {
        // Walks up from the class to its superclasses. The nearest @PageName wins, so a subclass
        // overrides its parent. With no annotation anywhere, the fully qualified class name is
        // used.
        if (pageClass == null) return null;

        Class cls = pageClass;

        while (cls != null) {
            Annotation anno = cls.getAnnotation(PageName.class);
            // instanceof also rejects the null returned when the class has no annotation.
            if (anno instanceof PageName) {
                return ((PageName)anno).a();
            }
            cls = cls.getSuperclass();
        }

        return pageClass.getName();
    }

    /**
     *
     * @param pageObj the page object
     * @return ParamValue of the page object
     */
    public static String resolveParamValue(Object pageObj) {
        if (pageObj == null) return null;

        try {
            Class clazz = pageObj.getClass();
            // getMethods lists only public methods, inherited ones included. The first annotated
            // one is invoked with no arguments. If several are annotated, which one runs depends
            // on reflection order.
            Method[] methods = clazz.getMethods();
            for (Method m : methods) {
                ParamValue p = m.getAnnotation(ParamValue.class);
                if (p != null) {
                    return (String)m.invoke(pageObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
