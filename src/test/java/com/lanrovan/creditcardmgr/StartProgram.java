package com.lanrovan.creditcardmgr;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README, "Start"): does the host's part under Robolectric. It starts the
 * launcher activity (or -Dstart=CLASS_OR_ACTION[:URI] with -Dextras=k=v,k:long=v) through the real
 * Application and manifest, runs the clock past the splash, follows the activities each screen
 * starts, and prints what the last one shows. -Dsteps=... then taps, types and goes back as a user does (see step),
 * and -Dshot=FILE.png draws the screen (with -Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON) // the process starts in the environment set below
public class StartProgram {

    /** The activities started so far, the top last; those started for a result, with the intent that asked for it. */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static final Map<Activity, Intent> requests = new HashMap<>();
    /** The activities below the top that were paused and stopped when one opened above them. */
    private static final Set<Activity> stopped = new HashSet<>();
    /** How many of the toasts shown are printed already. */
    private static int toastsPrinted;

    @Test
    public void start() throws Exception {
        com.lanrovan.stub.backend.StubBackend.start(8080);
        if (com.lanrovan.stub.backend.StubBackend.port() != 8080) {
            throw new IllegalStateException("port 8080, which the test environment names, is held by another process");
        }
        // the environment screen's test preset (SetIpActivity), applied as its button applies it
        unnamed.WebUrls.setHosts(unnamed.TestEnvUrls.webSite(), unnamed.TestEnvUrls.newWebSite(), unnamed.TestEnvUrls.repaySite(), true);
        unnamed.AppConfig.appIdentifier = unnamed.UrlConfig.userHost = unnamed.TestEnvUrls.userCenterUrl();
        unnamed.AppConfig.refreshMetaData();
        unnamed.UrlConfig.FUYOU_REPAY_URL = unnamed.TestEnvUrls.fuyouRepaySite();
        Activity shown = run(intentFor(System.getProperty("start", ""), System.getProperty("extras", "")), 5);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) shown = step(step.trim());
        }
        System.out.println(describe(shown) + describeWindowsAbove(shown));
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) shot(shown, new File(shot));
    }

    /**
     * One step of -Dsteps (steps are separated by ';'), as a user does it on the topmost window:
     * {@code tap:TEXT} taps the view showing TEXT (as its text, or its hint while empty; or described by it, or with
     * that id name, as a box without text; else runs the link inside a text on those words),
     * {@code type:NAME=TEXT} types TEXT into the field whose id or hint is NAME ({@code sms:NUMBER}: the code in the
     * stand-in's last SMS to that number), {@code done:NAME} presses the keyboard's done key in that field, {@code pick:N} turns the number picker shown to N, {@code back} presses back (a dialog on top hears it, else the top activity),
     * {@code wait:SECONDS} lets the time pass, {@code start:CLASS_OR_ACTION[:URI][|EXTRAS]} starts that intent from the
     * top activity (EXTRAS written as in -Dextras).
     * Then the activities and services it started are followed; the activity on top is returned.
     */
    public static Activity step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        if (verb.equals("tap")) {
            Predicate<View> shows = v -> v instanceof TextView && (arg.equals(String.valueOf(((TextView) v).getText()))
                    || ((TextView) v).getText().length() == 0 && arg.equals(String.valueOf(((TextView) v).getHint())))
                    || arg.equals(String.valueOf(v.getContentDescription())) || arg.equals(idName(v));
            // when nothing shows TEXT, a link inside a text (a clickable span) on those words: a finger there runs it
            boolean showsText = top(shows) != null;
            View view = find(v -> showsText ? shows.test(v) : link(v, arg) != null, step);
            ClickableSpan link = showsText ? null : link(view, arg);
            // a check box or radio button checks itself; other views hand the tap to the nearest one that listens
            while (link == null && !(view instanceof CompoundButton && view.isClickable()) && !view.hasOnClickListeners()
                    && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (link != null) {
                link.onClick(view);
            } else if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (verb.equals("type")) {
            String name = arg.substring(0, arg.indexOf('='));
            String text = arg.substring(name.length() + 1);
            // sms:NUMBER: the code in the last SMS the stand-in sent to that number, as the phone shows it
            String typed = text.startsWith("sms:") ? com.lanrovan.stub.backend.StubAccounts.codeFor(text.substring(4)) : text;
            field(name, step).setText(typed);
        } else if (verb.equals("done")) {
            field(arg, step).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (verb.equals("pick")) {
            ((NumberPicker) find(v -> v instanceof NumberPicker, step)).setValue(Integer.parseInt(arg));
        } else if (verb.equals("back")) {
            // the back key goes to the topmost window as the system tells it: a dialog there (its key listener first),
            // else the top activity (its views and onKeyDown first)
            List<View> windows = shown();
            android.view.Window.Callback target = ShadowDialog.getShownDialogs().stream().filter(d -> !windows.isEmpty()
                    && d.getWindow().peekDecorView() == windows.get(windows.size() - 1)).findFirst().orElse(null);
            if (target == null) target = stack.peekLast().get();
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (verb.equals("wait")) {
            settle(Duration.ofSeconds(Long.parseLong(arg)));
        } else if (verb.equals("open")) {
            // open:URL with an http(s) URL while the top screen shows a web page is a tap on that link in the page: the
            // web view's client decides (shouldOverrideUrlLoading), else the web view loads it
            WebView page = arg.matches("https?:.*") ? (WebView) top(pages::containsKey) : null;
            WebViewClient client = page == null ? null : ((PageWebView) Shadow.extract(page)).getWebViewClient();
            if (page != null && (client == null || !client.shouldOverrideUrlLoading(page, tapOn(arg)))) page.loadUrl(arg);
            // else open:URL follows a link (an nt:// route or a page) through the app's router from the top activity, as a
            // web page's link does (no page script runs here); the route's answer is printed.
            Activity top = stack.peekLast().get();
            if (page == null) unnamed.UrlRouter.with(top).open(arg, top, new unnamed.RouterCallback() {
                @Override
                public void onDone(String result) {
                    System.out.println("route " + arg + " done: " + result);
                }

                @Override
                public void onError(unnamed.NeutronError error) {
                    System.out.println("route " + arg + " failed: " + error.getMessage());
                }
            });
        } else if (verb.equals("start")) {
            // start:CLASS_OR_ACTION[:URI][|k=v,k:long=v]: the top activity starts it by that intent, as the system does
            int bar = arg.indexOf('|');
            stack.peekLast().get().startActivity(intentFor(bar < 0 ? arg : arg.substring(0, bar), bar < 0 ? "" : arg.substring(bar + 1)));
        } else if (verb.equals("broadcast")) {
            // broadcast:ACTION: the system tells the app's receivers (e.g. android.net.conn.CONNECTIVITY_CHANGE)
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg));
        } else {
            throw new IllegalArgumentException("unknown step " + step + " (tap:TEXT, type:NAME=TEXT, done:NAME, pick:N, back, wait:SECONDS, open:URL, start:CLASS_OR_ACTION[:URI][|EXTRAS], broadcast:ACTION)");
        }
        settle(Duration.ofSeconds(2));
        return stack.peekLast().get();
    }

    /** The launcher intent when target is empty; else an activity class, or an action with an optional ":uri". */
    public static Intent intentFor(String target, String extras) {
        Intent intent;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (target.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else if (target.matches("[\\w.$]+") && target.contains(".") && !target.startsWith("android.")) {
            intent = new Intent().setComponent(new ComponentName(pkg, target));
        } else {
            int colon = target.indexOf(':');
            intent = colon < 0 ? new Intent(target) : new Intent(target.substring(0, colon),
                    android.net.Uri.parse(target.substring(colon + 1)));
            intent.setPackage(pkg);
        }
        // k=v puts a string; k:long=v, k:int=v, k:boolean=v put that type, for a screen that reads it so
        for (String pair : extras.split(",")) {
            Matcher typed = Pattern.compile("([^=]+):(long|int|boolean)=(.*)").matcher(pair);
            int eq = pair.indexOf('=');
            if (!typed.matches()) {
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (typed.group(2).equals("long")) {
                intent.putExtra(typed.group(1), Long.parseLong(typed.group(3)));
            } else if (typed.group(2).equals("int")) {
                intent.putExtra(typed.group(1), Integer.parseInt(typed.group(3)));
            } else {
                intent.putExtra(typed.group(1), Boolean.parseBoolean(typed.group(3)));
            }
        }
        return intent;
    }

    /** Starts the intent's activity, lets its timers run, and follows up to hops started activities. */
    public static Activity run(Intent intent, int hops) throws Exception {
        stack.clear();
        requests.clear();
        stopped.clear();
        toastsPrinted = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        Activity current = open(intent, null);
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !current.isFinishing()) { // the splash shows its advert: the user waits it out
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        for (int i = 0; i < hops && (intent = started()) != null; i++) {
            current = open(intent, requests.remove(null));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printToasts();
        return current;
    }

    /** Prints each toast shown since the last print as "toast: TEXT", in order. */
    private static void printToasts() {
        List<android.widget.Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, Intent request) throws Exception {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty() && request != null) return answer(request);
            if (found.isEmpty()) throw new IllegalArgumentException("no declared activity for " + intent);
            // a copy: the request stays as the app made it, for its result to find the asker
            intent = new Intent(intent).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e.getMessage() + " is declared but not in the build yet (pom.xml exclude list)");
        }
        ActivityController<? extends Activity> below = stack.peekLast();
        if (below != null && !below.get().isFinishing() && stopped.add(below.get())) below.pause().stop();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).create();
        // one that finishes in onCreate goes on to its destroy alone, as on a device (no start, resume or stop)
        if (next.get().isFinishing()) stopped.add(next.get());
        else {
            next.start().postCreate(null).resume().visible().topActivityResumed(true);
            // the phone makes the surfaces the screen shows (a camera's preview), which Robolectric leaves out
            find(next.get().getWindow().getDecorView(), v -> v instanceof android.view.SurfaceView && surface((android.view.SurfaceView) v));
        }
        stack.addLast(next);
        if (request != null) requests.put(next.get(), request);
        runServices();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        runServices();
        runPages();
        return next.get();
    }

    /**
     * The phone's own screens, which are not part of the app: the permission dialog, where the user allows what is
     * asked, and the gallery, where the user picks the picture it holds (-Dphoto's, else a 400 x 300 photo). The system hands the
     * answer to the activity or fragment that asked.
     */
    private static Activity answer(Intent request) {
        Intent data;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]); // each PERMISSION_GRANTED
        } else if (Intent.ACTION_PICK.equals(request.getAction())) {
            android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/1");
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(picture, new java.io.ByteArrayInputStream(photo(Bitmap.CompressFormat.PNG)));
            data = new Intent().setData(picture);
        } else {
            throw new IllegalArgumentException("no declared activity for " + request);
        }
        Activity asking = stack.peekLast().get();
        Shadows.shadowOf(asking).receiveResult(request, Activity.RESULT_OK, data);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return asking;
    }

    /** The photo the phone holds, as its gallery and its camera give it: the picture file -Dphoto names, else a plain 400 x 300 one. */
    private static byte[] photo(Bitmap.CompressFormat format) {
        String given = System.getProperty("photo", "");
        if (!given.isEmpty()) {
            try {
                return java.nio.file.Files.readAllBytes(new File(given).toPath());
            } catch (IOException e) {
                throw new IllegalArgumentException("-Dphoto=" + given + ": " + e.getMessage(), e);
            }
        }
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(70, 130, 180));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        photo.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Tells the surface view's holder callbacks that its surface is made and sized, as a device does when it shows. */
    private static boolean surface(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                ((org.robolectric.shadows.ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
        return false;
    }

    /**
     * Robolectric's camera, whose picture taken is the photo the phone holds, as a JPEG (Robolectric's has no bytes).
     * Every test has it (robolectric.properties).
     */
    @Implements(android.hardware.Camera.class)
    public static class PhoneCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.RealObject
        private android.hardware.Camera camera;

        @Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            if (jpeg != null) jpeg.onPictureTaken(photo(Bitmap.CompressFormat.JPEG), camera);
        }
    }

    /** The next activity the app started, if any; when it was started for a result, its intent is kept under the key null. */
    private static Intent started() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && !stack.isEmpty()) {
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(stack.peekLast().get()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)
                    && Shadows.shadowOf(stack.peekLast().get()).getNextStartedActivityForResult().requestCode >= 0) {
                requests.put(null, intent);
            }
        }
        return intent;
    }

    /** Runs the services the app started, as the system does. */
    private static void runServices() throws Exception {
        Intent intent;
        int startId = 0;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
                if (found == null) continue;
                intent.setClassName(found.serviceInfo.packageName, found.serviceInfo.name);
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
        }
    }

    /**
     * Lets the time pass, answering replies as they come back on the main thread, and follows what the app does
     * meanwhile: activities it starts are opened, services run, a finished activity hands its result to the one
     * below, which comes back.
     */
    private static void settle(Duration time) throws Exception {
        long until = System.currentTimeMillis() + time.toMillis();
        do {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            runServices();
            runPages();
            Intent intent;
            while ((intent = started()) != null) open(intent, requests.remove(null));
            for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
                Activity finished = done.get();
                if (stack.size() < 2 || !finished.isFinishing()) continue;
                boolean top = done == stack.peekLast();
                List<ActivityController<? extends Activity>> order = new ArrayList<>(stack);
                Activity below = order.get(Math.max(0, order.indexOf(done) - 1)).get();
                stack.remove(done);
                if (!stopped.remove(finished)) done.pause().stop();
                done.destroy();
                // the system takes away what the finished activity still shows (a dialog, a pop-up), as a phone does
                for (View window : windows()) {
                    if (shownBy(window, finished)) WindowManagerGlobal.getInstance().removeView(window, true);
                }
                Intent request = requests.remove(finished);
                if (request != null && below != finished) {
                    ShadowActivity result = Shadows.shadowOf(finished);
                    Shadows.shadowOf(below).receiveResult(request, result.getResultCode(), result.getResultIntent());
                }
                if (top) {
                    stopped.remove(stack.peekLast().get());
                    stack.peekLast().restart().resume();
                }
            }
        } while (System.currentTimeMillis() < until);
        printToasts();
    }

    /** Runs the pages that the web views on screen loaded. */
    private static void runPages() {
        for (View window : windows()) find(window, v -> v instanceof WebView && runPage((WebView) v));
    }

    /** The page each web view last loaded, once run; the script callbacks answered. */
    private static final Map<WebView, String> pages = new WeakHashMap<>();
    private static final Set<ValueCallback<String>> answered = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Does the web engine's part, which Robolectric's WebView leaves out: each page that a web view on screen loads
     * (not a javascript: URL) starts, reports the title its HTML gives (read from its URL: the stand-in, an asset or
     * a file), reports its progress complete and finishes, or fails with the error its fetch met. No script runs here, so a script evaluated
     * answers "null".
     */
    private static boolean runPage(WebView web) {
        PageWebView page = (PageWebView) Shadow.extract(web);
        ValueCallback<String> callback = page.getLastEvaluatedJavascriptCallback();
        if (callback != null && answered.add(callback)) callback.onReceiveValue("null");
        List<String> loads = new ArrayList<>(page.loads);
        page.loads.clear();
        for (String url : loads) {
            if (url.matches("(https?|file):.*")) {
                pages.put(web, url);
                if (page.getWebViewClient() != null) runPage(web, page, url);
            }
        }
        return false;
    }

    private static void runPage(WebView web, PageWebView page, String url) {
        page.getWebViewClient().onPageStarted(web, url, null);
        String title = null;
        try (InputStream in = url.startsWith("file:///android_asset/")
                ? web.getContext().getAssets().open(url.substring(22).replaceFirst("[?#].*", "")) : open(url)) {
            Matcher found = Pattern.compile("<title>([^<]+)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            title = found.find() ? found.group(1) : null;
        } catch (IOException e) {
            page.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, e.toString(), url);
        }
        page.title = title != null ? title : url; // a page without a title is named by its URL
        if (title != null && page.getWebChromeClient() != null) page.getWebChromeClient().onReceivedTitle(web, title);
        if (page.getWebChromeClient() != null) page.getWebChromeClient().onProgressChanged(web, 100);
        page.getWebViewClient().onPageFinished(web, url);
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection.getInputStream();
    }

    /**
     * The request a web view hands its client for a link the user tapped in the page (a GET of the page's own frame):
     * its client's shouldOverrideUrlLoading for a request, which by default asks the one for the URL.
     */
    private static android.webkit.WebResourceRequest tapOn(String url) {
        return new android.webkit.WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /**
     * Robolectric's WebView, whose title is the last URL loaded (a script's too), with the title of the page the harness
     * ran, as a device gives it, and the URLs loaded that the harness has not run yet (Robolectric keeps only the last).
     * Every test has it (robolectric.properties).
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        public String title;
        final List<String> loads = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            loads.add(url);
            super.loadUrl(url, headers);
        }

        @Implementation
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }
    }

    /** All windows, bottom first: activities' and dialogs' root views. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        List<View> views = new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
        views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
        // activities' windows below the others: a dialog shown while its activity is created is added before it
        views.sort(Comparator.comparing(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return views;
    }

    /** The field whose id or hint is NAME. */
    private static TextView field(String name, String step) {
        return (TextView) find(v -> v instanceof TextView && (name.equals(idName(v))
                || name.equals(String.valueOf(((TextView) v).getHint()))), step);
    }

    /** The first view on the topmost window matching the test. */
    private static View find(Predicate<View> test, String step) {
        View found = top(test);
        if (found == null) throw new IllegalStateException("nothing on screen for " + step);
        return found;
    }

    /** The first view on the topmost window that passes the test, or null. */
    private static View top(Predicate<View> test) {
        List<View> windows = shown();
        return windows.isEmpty() ? null : find(windows.get(windows.size() - 1), test);
    }

    /**
     * The windows the user sees, bottom first: the top activity's own and those above it (its dialogs and pop-ups),
     * not those of an activity below, which the top one covers.
     */
    private static List<View> shown() {
        List<View> windows = windows();
        windows.removeIf(window -> stack.stream().anyMatch(below -> below != stack.peekLast() && shownBy(window, below.get())));
        return windows;
    }

    /** Whether the window is the activity's own or one it shows (a dialog, a pop-up). */
    private static boolean shownBy(View window, Activity activity) {
        Context owner = window.getContext();
        while (owner != activity && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == activity || window == activity.getWindow().peekDecorView();
    }

    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable span (a link inside a text) on the view whose words are or hold TEXT, if any. */
    private static ClickableSpan link(View view, String text) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return null;
        Spanned spanned = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) return span;
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** The texts of the windows above the activity's (dialogs, pop-ups), each under a "window:" line. */
    public static String describeWindowsAbove(Activity activity) {
        StringBuilder out = new StringBuilder();
        List<View> windows = shown();
        for (int i = windows.indexOf(activity.getWindow().getDecorView()) + 1; i > 0 && i < windows.size(); i++) {
            out.append("window:\n");
            walk(windows.get(i), out);
        }
        return out.toString();
    }

    /** Draws the activity's window and the windows above it (centred) into a PNG (-Drobolectric.graphicsMode=NATIVE). */
    public static void shot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = shown();
        for (int i = Math.max(0, windows.indexOf(decor)); i < windows.size(); i++) {
            View window = windows.get(i);
            int save = canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The activity's name, the tab shown, and every visible text and button, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        walk(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Every visible text and button under the view (a dialog's window, for one), one a line. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        walk(root, out);
        return out.toString();
    }

    private static void walk(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TabHost && ((TabHost) view).getCurrentTabTag() != null) {
            out.append("tab shown: ").append(((TabHost) view).getCurrentTabTag()).append('\n');
        }
        if (pages.containsKey(view)) {
            out.append("page: ").append(pages.get(view)).append(" title: ").append(((WebView) view).getTitle()).append('\n');
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String kind = view instanceof CompoundButton ? "check" : view instanceof Button || view.isClickable() ? "button" : "text";
                out.append(kind).append(": ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), out);
        }
    }
}
