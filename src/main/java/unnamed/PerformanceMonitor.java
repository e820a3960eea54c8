/*
 * Watches an Android app's performance from activity lifecycle callbacks and two background
 * handler threads, and reports app boot time, page load time, frame rate, lag and ANR events
 * through MonitorDispatcher. Lifecycle callbacks on the main thread record the current page, add a
 * main-looper idle handler and post messages to monitorHandler. On its thread, monitorHandler
 * samples CPU from ProcessCpuTracker and /proc/<pid>/sched, samples memory from ActivityManager,
 * Runtime and Debug, and recomputes device, system and process scores that set the sampling
 * interval. ANR detection is a handshake: the monitor thread posts message 5 to the front of the
 * main queue, then checks 5 seconds later whether the main thread answered. A second thread
 * snapshots stacks every 200 ms while stackSampling is true, and most state lives in plain fields
 * shared across the main, monitor and stack threads.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.performance.HardWareInfoGetterImpl;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceMonitor
        implements ActivityMonitorListener
{
    private static final String TAG = "adp";
    /**
     * Set by the constructor to an "OnlineMonitor" folder under MonitorSdk.cacheDir, and left null
     * when cacheDir is null.
     */
    public static String monitorDir;
    /**
     * Compared in describeTouch against both pageState frame-drop thresholds to decide whether a
     * touch-down triggers an early sample.
     */
    public static int frameDropLimit = 2 * 10;
    /**
     * SDK level captured once; sampleMemory and sampleProcesses use it to choose between API 23+
     * sources and older fallbacks.
     */
    public static int driver = Build.VERSION.SDK_INT;
    /**
     * The monitor thread lowers its own priority to basePriority + 1 on devices whose hardware
     * score is below 60.
     */
    public static int basePriority = 0;
    /**
     * Both threads are built here but only run after start(); their handlers are created
     * asynchronously in onLooperPrepared, so every post to monitorHandler or stackHandler first
     * checks for null.
     */
    protected MonitorThread monitorThread = new MonitorThread(TAG, 0);
    protected StackSampleThread stackThread = new StackSampleThread(TAG, 0);
    public Handler monitorHandler;
    public Handler stackHandler;
    public String maxCpuActivity;
    public short cpuCount;
    public float cpuMaxFrequency;
    public volatile Context foregroundContext;
    /**
     * Heartbeat timestamp written by touches, lifecycle callbacks, memory callbacks and the
     * main-thread handshake; the ANR check measures the main thread's silence against it.
     */
    public volatile long lastActivityTime;
    /**
     * Set when the last started activity stops and cleared by handleForeground; it switches
     * sampling to a tripled interval and stops ANR checks and stack sampling.
     */
    public volatile boolean inBackground;
    public int runningAppCount;
    public int statusBarHeight;
    public int processThreads;
    public long lastFrameTime;
    /**
     * Time of the last real sample taken by message 2; resetSamplingWindow zeroes it so the next
     * message 2 samples at once.
     */
    public long lastCpuCheckTime;
    /**
     * Samples taken in the current window; when it is 0, sampleCpuStats treats the next sample as
     * the first and restarts its running sums.
     */
    public int sampleCount;
    public int sumSysCpu;
    public int sumMyCpu;
    public int sumIowait;
    public int sumIowaitAvg;
    public int baseIowaitSum;
    public int baseIowaitCount;
    public int startIowaitCount;
    public int ioWaitCount;
    public int myPidCpuPercent;
    public short avgSystemScore;
    public long javaFreeMemory;
    public long javaTotalMemory;
    public long javaUsedMemory;
    public long nativeHeapSize;
    public long nativeHeapAllocated;
    public long totalPss;
    public long usedMemoryPercent;
    public int gcCount;
    public int blockingGcCount;
    public long blockingGcTime;
    public DeviceInfo deviceInfo = new DeviceInfo();
    public int trimMemoryLevel;
    public int memoryClass, largeMemoryClass;
    public String glVersion;
    public short deviceScore;
    public HardWareInfoGetterImpl hardwareInfo;
    public ActivityTracker activityTracker;
    public int processId = android.os.Process.myPid();
    public long totalMemoryMb;
    public long availMemoryMb;
    public boolean lowMemory;
    public int memoryLimit;
    public int runningServiceCount;
    /**
     * -1 means /proc/<pid>/sched has not been read yet; the first successful read replaces it and
     * records the initial I/O-wait and per-CPU baselines.
     */
    public int initialSumSet = -1;
    public int initialIowaitCount;
    public float initialAvgPerCpu;
    public float startAvgPerCpu;
    public float startAvgPerCpuBase;
    public int myAvgPidCpuPercent;
    public int iowaitAvg;
    public float sumAvgPerCpu;
    public float avgPerCpuAvg;
    public int baseGcCount;
    public int baseBlockingGcCount;
    public long baseBlockingGcTime;
    /**
     * Tracks CPU for this process id; sampleCpuStats reads its totalPercent, procPercent,
     * iowaitDelta and loadAverages after each getCpuPercent call.
     */
    public ProcessCpuTracker processStats = new ProcessCpuTracker(android.os.Process.myPid());
    public boolean schedUnavailable;
    public int iowaitCount;
    public int iowaitSum;
    public float avgPerCpu;
    public float waitSum;
    public float prevWaitSum;
    public float execRuntime;
    public float prevExecRuntime;
    public float waitMax;
    public float waitCount;
    /**
     * Both are set together by adjustThresholds from the current scores; checkIntervalMs is the
     * minimum gap between CPU and memory samples in message 2.
     */
    int sampleLimit = 100;
    int checkIntervalMs = 2000;
    public int maxMyPidCpu;
    public int maxSysCpu;
    public int bgCpuAlarmCount;
    public double maxThreadCount;
    public double maxEntryCount;
    public double maxMatchedCount;
    public int entryCount;
    public int matchedEntryCount;
    public int prevIowaitSum;
    public int prevIowaitCount;
    public int prevThreadCount;
    public int prevMajorFault;
    public short touchCount;
    /**
     * idleWindowStart and idleWindowBase (declared below) bound the stretch of main-thread idle
     * callbacks that idleHandler is timing; 0 means no window has started.
     */
    private long idleWindowStart;
    /**
     * Set by message 11 after five minutes in the background; while true, message 2 does nothing,
     * and handleForeground restarts monitoring when it sees the flag.
     */
    private boolean inFullBackground;
    public PageState pageState;
    public int sysCpuPercent;
    public int sysAvgCpuPercent;
    public int avgIoWait;
    /**
     * One MemoryInfo is reused for every getMemoryInfo call, so it always holds the latest
     * reading.
     */
    private ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    public int majorFault;
    public int remainingMemory;
    private MemoryState memoryState = new MemoryState();
    private IoState ioState = new IoState();
    private CpuState cpuState = new CpuState();
    public boolean aggregated = false;
    /**
     * -1 and -1l are sentinels meaning "not recorded yet"; sampleProcesses and onActivityCreated
     * fill them once.
     */
    private int initialProcessCount = -1;
    private long firstActivityTime = -1l;
    /**
     * Volatile because message 11 clears it on the monitor thread while the stack thread reads it
     * to decide whether to keep capturing.
     */
    public volatile boolean stackSampling = false;
    /**
     * Cleared on every pause and set again only in onActivityCreated, so after a pause and resume
     * the idle handler measures from resumeTime instead of activityStartTime.
     */
    public boolean resumed = true;
    public float[] loadAverages;
    /**
     * Registered by registerCallbacks and unregistered by message 11; the constructor replaces
     * this instance with a new one before any registration.
     */
    private ComponentCallbacks memoryCallbacks = new MemoryCallbacks();
    private long resumeTime;
    // Waits until the main thread has stayed idle for about a second after a page was shown
    MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler()
    {
        @Override
        public boolean queueIdle()
        {
            // Returning true keeps this handler in the queue, so once a window has been measured
            // every later idle callback returns here until a lifecycle callback clears
            // idleReached.
            if (idleReached)
            {
                return true;
            }
            long now = System.currentTimeMillis();
            lastActivityTime = now;
            // The first idle callback opens the window at now; later callbacks move
            // idleWindowStart forward only in steps of at least 100 ms, while idleWindowBase stays
            // at the opening time.
            if (idleWindowStart == 0)
            {
                idleWindowBase = idleWindowStart = now;
            } else if (now - idleWindowStart >= 100)
            {
                idleWindowStart = now;
            }

            // Until the window spans 1000 ms the handler removes itself and message 1 re-adds it
            // 10 ms later. For example, with idleWindowBase 5000 and idleWindowStart 5800 it keeps
            // polling, and once idleWindowStart reaches 6000 it finishes.
            if (idleWindowStart - idleWindowBase < 1000l)
            {
                mainHandler.sendEmptyMessageDelayed(1, 10l);
                return false;
            }

            // Both ends become offsets from the page's start: resumeTime after a pause,
            // activityStartTime otherwise. For example, activityStartTime 5000, base 5300 and
            // start 6350 give 300 and 1350.
            mainHandler.removeMessages(1);
            if (!resumed)
            {
                idleWindowStart = idleWindowStart - resumeTime;
                idleWindowBase = idleWindowBase - resumeTime;
            } else
            {
                idleWindowStart = idleWindowStart - activityStartTime;
                idleWindowBase = idleWindowBase - activityStartTime;
            }
            idleReached = true;
            DebugLogger.log(TAG, "idle");
            // Once the page has settled, the monitor thread takes a CPU and memory sample 200 ms
            // later.
            if (monitorHandler != null)
            {
                monitorHandler.sendEmptyMessageDelayed(2, 200);
            }
            return false;
        }

    };
    private boolean bootCounted;
    private int activityIndex;
    public long activityStartTime;
    private MessageQueue messageQueue;
    private boolean idleReached;
    private Handler mainHandler;
    private long idleWindowBase;
    private long lagThreshold = 1000l;
    private boolean bootCompleted = false;
    public String currentActivityName;
    private Map<String, MonitorState> monitorStates = new HashMap<String, MonitorState>();
    private ActivityManager activityManager;
    private volatile Context app;
    private DeviceScorer scoreCalculator;
    private int processImportance;
    private volatile boolean anrPending;

    private short systemScore;
    private short baseSystemScore;
    private short minSystemScore;
    private short maxSystemScore;
    private int systemSamples;
    private short sumSystemScore;

    private short avgProcessScore;
    private short processScore2;
    private short minProcessScore;
    private short maxProcessScore;
    private int processSamples;
    private short sumProcessScore;

    private volatile int anrCheckCount;
    private volatile long stackSampleTime;
    private volatile AnrError lastStackSnapshot;
    private Method threadStatsMethod;

    @VisibleForTesting
    public PerformanceMonitor()
    {
    }

    /**
     * Registers with the activity tracker, prepares the output folder, reads hardware details and
     * takes first CPU, process and memory readings, so scores and thresholds are set before any
     * activity appears.
     */
    public PerformanceMonitor(Application app, ActivityTracker activityTracker)
    {
        this.app = app;
        // When CrashHandler runs the runnable, it constructs a StallPrinter for this monitor; a
        // FileNotFoundException from that constructor is swallowed.
        new CrashHandler().install(this, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    new StallPrinter(PerformanceMonitor.this);
                } catch (FileNotFoundException e)
                {
                }
            }
        });

        this.activityTracker = activityTracker;
        this.activityTracker.addListener(this);
        // mkdir creates only the last folder and its result is ignored, so a missing cacheDir
        // parent leaves the folder uncreated.
        if (MonitorSdk.cacheDir != null)
        {
            monitorDir = MonitorSdk.cacheDir + "/OnlineMonitor";
            File file1 = new File(monitorDir);
            if (!file1.exists())
            {
                file1.mkdir();
            }
        }

        if (hardwareInfo == null)
        {
            hardwareInfo = new HardWareInfoGetterImpl(this, this.app);
        }
        if (scoreCalculator == null)
        {
            scoreCalculator = new DeviceScorer();
        }

        // Looks up the hidden DdmVmInternal.getThreadStats method by reflection; on any failure
        // threadStatsMethod stays null and readFrameStats does nothing.
        try
        {
            Class<?> ddmVmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
            threadStatsMethod = ddmVmInternalClass.getMethod("getThreadStats");
        } catch (Exception e)
        {
        }

        // The values from hardwareInfo are stored on this monitor and copied into deviceInfo,
        // which travels with later reports.
        cpuCount = (short) hardwareInfo.i();
        cpuMaxFrequency = hardwareInfo.h();
        deviceInfo.cpuMaxFreq = cpuMaxFrequency;
        long gpuFrequency = hardwareInfo.k();
        deviceInfo.gpuMaxFreq = gpuFrequency;
        deviceInfo.cpuProcessCount = cpuCount;
        memoryCallbacks = new MemoryCallbacks();
        activityManager = (ActivityManager) this.app.getSystemService(Context.ACTIVITY_SERVICE);
        // Everything below needs ActivityManager; without it, memoryLimit stays 0 and the scores
        // are never computed here.
        if (activityManager != null)
        {
            processStats.statFieldCount = cpuCount;

            processStats.getCpuPercent();

            // Process, CPU and memory readings come first because updateDeviceScore and
            // adjustThresholds read the fields these calls fill.
            sampleProcesses();

            sampleCpuStats();

            activityManager.getMemoryInfo(memoryInfo);

            memoryClass = activityManager.getMemoryClass();
            largeMemoryClass = activityManager.getLargeMemoryClass();

            // A null configuration info yields an empty GL version string instead of a
            // NullPointerException.
            glVersion = activityManager.getDeviceConfigurationInfo() == null ? "" : activityManager.getDeviceConfigurationInfo().getGlEsVersion();
            // memoryLimit is the per-app heap limit in megabytes as reported by ActivityManager.
            // It uses the large heap class when MonitorSdk.isSystemApp is true, and sampleMemory
            // later divides by it.
            memoryLimit = MonitorSdk.isSystemApp ? largeMemoryClass : memoryClass;
            // MemoryInfo.totalMem exists only from API 16, so older devices and any failure
            // reading it fall back to /proc/meminfo. For example, 3221225472 bytes gives 3072 MB.
            if (Build.VERSION.SDK_INT >= 16)
            {
                try
                {
                    if (Build.VERSION.SDK_INT >= 16)
                    {
                        totalMemoryMb = memoryInfo.totalMem / 1024 / 1024;
                    }
                } catch (Throwable e)
                {
                    totalMemoryMb = readTotalMemoryMb();
                }
            } else
            {
                totalMemoryMb = readTotalMemoryMb();
            }
            availMemoryMb = memoryInfo.availMem / 1024 / 1024;
            lowMemory = memoryInfo.lowMemory;
            memoryState.maxCanUseMemory = memoryLimit;
            deviceInfo.deviceTotalMemory = totalMemoryMb;

            // The score must be computed before adjustThresholds, which picks its tier from
            // deviceScore, systemScore and avgProcessScore.
            updateDeviceScore();
            adjustThresholds();
        }
    }

    public void showMessage(String message)
    {
        DebugSettings.show(app, message);
    }


    /**
     * Picks the first matching tier, and if no tier matches the fields keep their earlier values,
     * which start at 100, 2000 and 1000. At construction avgProcessScore is still 0, so only the
     * last branch can match and it sets 300, 6000 ms and 2000 ms.
     */
    private void adjustThresholds()
    {
        if (deviceScore >= 85 &&
                systemScore >= 85 &&
                avgProcessScore >= 70)
        {
            sampleLimit = 80;
            checkIntervalMs = 3000;

        } else if (deviceScore >= 85 &&
                systemScore >= 70 &&
                avgProcessScore >= 70)
        {
            sampleLimit = 100;
            checkIntervalMs = 3500;

        } else if (deviceScore >= 60 &&
                systemScore >= 70 &&
                avgProcessScore >= 70)
        {
            sampleLimit = 200;
            checkIntervalMs = 4000;
            lagThreshold = 1200;
        } else if (deviceScore >= 60 &&
                systemScore >= 60 &&
                avgProcessScore >= 60)
        {
            sampleLimit = 250;
            checkIntervalMs = 4500;
            lagThreshold = 1200;
        } else if (deviceScore >= 50 &&
                systemScore > 60 &&
                avgProcessScore > 60)
        {
            sampleLimit = 250;
            checkIntervalMs = 5000;
            lagThreshold = 1500;
        } else if (deviceScore >= 50 &&
                systemScore >= 60 &&
                avgProcessScore >= 60)
        {
            sampleLimit = 300;
            checkIntervalMs = 5500;
            lagThreshold = 1500;
        } else if (baseSystemScore <= 50 ||
                avgProcessScore <= 50)
        {
            sampleLimit = 300;
            checkIntervalMs = 6000;
            lagThreshold = 2000;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, expected as "MemTotal: N kB", strips the label,
     * unit and spaces, and converts kB to MB. For example, "MemTotal:  3951616 kB" gives 3859; a
     * read or parse failure returns 1024, and an empty file returns 0.
     */
    private int readTotalMemoryMb()
    {
        int total = 1024;
        try
        {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String memTotal = bufferedReader.readLine();
            bufferedReader.close();
            total = (memTotal != null
                    ? Integer.parseInt(memTotal.replace("MemTotal:", "").replace("kB", "").replace(" ", ""))
                    : 0) / 1024;
        } catch (Exception e)
        {
        }
        return total;
    }

    /**
     * Starts both HandlerThreads. Their handlers appear later, on their own threads, and
     * HandlerThread.start throws if called a second time.
     */
    public void start()
    {
        DebugLogger.log(TAG, "start");
        if (monitorThread != null)
        {
            monitorThread.start();
        }

        if (stackThread != null)
        {
            stackThread.start();
        }
    }

    /**
     * Runs on the monitor thread once its handler exists. Its first action queues an immediate
     * sample, then it reads the status bar height once through the internal dimension resource,
     * falling back to 75 px on any reflection or lookup failure.
     */
    void measureStatusBar()
    {
        if (monitorHandler != null)
        {
            monitorHandler.sendEmptyMessageDelayed(2, 0l);
        }
        if (statusBarHeight == 0)
        {
            try
            {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                int stateId = Integer.parseInt(dimenClass.getField("status_bar_height").get(obj).toString());
                statusBarHeight = app.getResources().getDimensionPixelSize(stateId);
            } catch (Exception e)
            {
                statusBarHeight = 75;
            }
        }
    }

    /**
     * Cancels a pending full-background message, resets the heartbeat and schedules an ANR check
     * in 5 s. If the monitor thread is not ready yet, message 14 calls this again on the main
     * thread, so it keeps retrying until monitorHandler exists.
     */
    public void startMonitor()
    {
        DebugLogger.log(TAG, "start monitor");
        if (monitorHandler != null)
        {
            monitorHandler.removeMessages(11);
            lastActivityTime = System.currentTimeMillis();
            monitorHandler.sendEmptyMessageDelayed(5, 5000l);
        } else if (mainHandler != null)
        {
            mainHandler.sendEmptyMessage(14);
        }
    }


    /**
     * Runs on the monitor thread from message 17. It waits, reads the system ANR traces file,
     * drops the event when that text names another app, and otherwise samples and dispatches a
     * report with the stack text.
     */
    public void reportAnr(String anrType, Throwable anrStackTrace)
    {
        DebugLogger.log(TAG, "report");
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        // Each of the 50 rounds scans the error-state list and then sleeps 200 ms, so this call
        // blocks the monitor thread for about 10 seconds before the traces file is read.
        while (count < 50)
        {
            List<ActivityManager.ProcessErrorStateInfo> errors = activityManager.getProcessesInErrorState();
            if (errors != null && !errors.isEmpty())
            {
                for (ActivityManager.ProcessErrorStateInfo anrInfo : errors)
                {
                    if (anrInfo != null && (anrInfo.processName.equals(app.getPackageName()) || anrInfo.processName.contains
                            (app.getPackageName())))
                    {
                        break;
                    }
                }
            }
            count++;
            try
            {
                Thread.currentThread();
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
            }
        }
        File anrFile = new File("/data/anr/traces.txt");
        DebugLogger.log(TAG, "check anr file");
        StringBuffer anrTraceContent;
        // Each attempt reads at most 101 lines and then sleeps 2 s. Attempts stop once the text
        // contains the package name or after 5 of them, so an unreadable file costs about 10 more
        // seconds.
        if (anrFile.exists())
        {
            DebugLogger.log(TAG, "check anr file start" + 0);
            anrTraceContent = null;
            int attempt = 0;
            while ((anrTraceContent == null || !anrTraceContent.toString().contains(app.getPackageName())) && attempt < 5)
            {
                anrTraceContent = new StringBuffer();
                try
                {
                    FileInputStream anrStream = new FileInputStream(anrFile);
                    DataInputStream anrIn = new DataInputStream(anrStream);
                    int lineCount = 0;
                    while (true)
                    {
                        String line = anrIn.readLine();
                        if (line == null || lineCount > 100)
                        {
                            break;
                        }
                        anrTraceContent.append(line + "\n");
                        lineCount++;
                    }
                    anrIn.close();
                    anrStream.close();
                } catch (Exception e)
                {
                }
                DebugLogger.log(TAG, "check anr file" + attempt);
                attempt++;
                try
                {
                    Thread.sleep(2000l);
                } catch (InterruptedException e)
                {
                }
            }
        } else
        {
            anrTraceContent = null;
        }

        String strAnrFile;
        if (anrTraceContent != null)
        {
            strAnrFile = anrTraceContent.toString();
        } else
        {
            strAnrFile = null;
        }
        // A non-empty traces text that never mentions this package is treated as another app's
        // ANR: the method logs a fixed message and returns without reporting. A missing or empty
        // file still produces a report.
        if (!TextUtils.isEmpty(strAnrFile)
                && !strAnrFile.contains(app.getPackageName()))
        {
            DebugLogger.log(TAG, "anr\u8bef\u62a5");
            return;
        }

        // A fresh CPU and memory sample makes the state embedded by buildReportData reflect the
        // moment of the ANR.
        sampleCpuStats();
        sampleMemory();
        ReportData reportData = buildReportData();
        reportData.put(ReportField.MONITOR_TYPE, "appANR");
        AnrError anrError = AnrError.capture();

        // When the traces file was read, the stack text is the captured AnrError's trace, a blank
        // line, and the file content.
        if (!TextUtils.isEmpty(strAnrFile))
        {
            String traceString = ReportHelper.build(ReportField.STACK_TRACE, anrError, null) + "\n\n" + strAnrFile;
            reportData.put(ReportField.STACK_TRACE, traceString);
        } else
        {
            String traceString = ReportHelper.build(ReportField.STACK_TRACE, anrError, null);
            reportData.put(ReportField.STACK_TRACE, traceString);
        }
        String stackHash = ReportHelper.build(ReportField.STACK_TRACE_HASH, anrError, null);
        reportData.put(ReportField.STACK_TRACE_HASH, stackHash);
        // Recycled only after both the trace text and its hash have been built from it.
        anrError.recycle();
        Map<String, String> extraInfoMap = new HashMap<String, String>();
        extraInfoMap.put("ERROR_TYPE", anrType);
        extraInfoMap.put("UID", String.valueOf(HostSdkManager.getInstance().getHostInfo().getTimestamp()));
        extraInfoMap.put("PLATFORM", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
        MonitorDispatcher.getInstance().dispatch(MonitorType.MONITOR_ANR, reportData, extraInfoMap);
        DebugLogger.log(TAG, "\u4e0a\u62a5");
    }

    /**
     * Points app at the foreground context and registers memoryCallbacks on it; a failure to
     * register is ignored, and then no trim or low-memory events arrive.
     */
    void registerCallbacks()
    {
        DebugLogger.log(TAG, "register callbacks");
        if (foregroundContext != null)
        {
            app = foregroundContext;
            try
            {
                app.registerComponentCallbacks(memoryCallbacks);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Runs on the main thread for every new activity. It records the page for load timing,
     * advances launcher-sequence boot detection and arms the idle handler and monitor messages for
     * the new page.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        MonitorState monitorState;

        handleForeground();
        DebugLogger.log(TAG, "onCreate");
        currentActivityName = activity.getClass().getName();
        activityStartTime = System.currentTimeMillis();
        // The first instance of each activity class is marked active and pending so
        // onActivityStarted attaches a load-time listener. A later instance of the same class
        // clears both flags, so each class is measured only once per process.
        monitorState = monitorStates.get(currentActivityName);
        if (monitorState == null)
        {
            monitorState = new MonitorState();
            monitorState.lastSeenMillis = activityStartTime;
            monitorState.active = true;
            monitorState.pending = true;
            monitorStates.put(currentActivityName, monitorState);
        } else
        {
            monitorState.lastSeenMillis = activityStartTime;
            monitorState.active = false;
            monitorState.pending = false;
            monitorStates.put(currentActivityName, monitorState);
        }


        // Boot detection runs until bootCounted becomes true, which happens either when the
        // launcher sequence breaks or when it completes.
        if (!bootCounted)
        {
            // On the very first activity, the session tracker is stopped. Reporting is also
            // enabled if this activity came within lagThreshold ms of session start: for example,
            // session start 10000, activity 10900 and threshold 1000 give 900, which enables it.
            if (firstActivityTime < 0l)
            {
                if (MonitorSdk.sessionTracker != null)
                {
                    MonitorSdk.sessionTracker.stop();
                    MonitorSdk.sessionTracker = null;
                }
                firstActivityTime = activityStartTime;
                if (!MonitorSdk.defaultEnabled)
                {
                    if (activityStartTime - MonitorSdk.sessionStartTime <= lagThreshold)
                    {
                        MonitorSdk.defaultEnabled = true;
                    }
                }
            }
            // The activity must match MonitorSdk.launcherActivityNames at position activityIndex.
            // A match marks that position reported; any mismatch sets bootCounted and ends boot
            // tracking for this process.
            if (activityIndex < MonitorSdk.launcherActivityCount)
            {
                String launcherName = MonitorSdk.launcherActivityNames[activityIndex];
                if (launcherName != null && launcherName.equals(this.currentActivityName))
                {
                    MonitorSdk.launcherActivityReported[activityIndex] = true;
                    bootCounted = false;
                } else
                {
                    bootCounted = true;
                }
            }
            activityIndex++;
            if (!bootCounted)
            {
                // When every expected launcher activity has been created in order, boot time is
                // now minus sessionStartTime. For example, 12500 - 10000 reports 2500 ms, if
                // isBootComplete agrees and reporting is enabled.
                if (activityIndex == MonitorSdk.launcherActivityCount)
                {
                    bootCounted = true;
                    if (isBootComplete())
                    {
                        if (MonitorSdk.defaultEnabled)
                        {
                            long currentTime = System.currentTimeMillis() - MonitorSdk.sessionStartTime;
                            reportAppBoot(MonitorSdk.sessionStartTime, currentTime);
                            DebugLogger.log(TAG, "boot time:" + currentTime);
                        }
                    }

                }
            }
        }


        if (pageState == null)
        {
            pageState = new PageState(this);
        }

        // Resetting the window makes idleHandler start a new measurement for this page.
        idleWindowStart = idleWindowBase = 0;
        if (foregroundContext == null)
        {
            foregroundContext = activity.getApplicationContext();
        }

        // Re-read after the boot work so the idle offsets for this page start at this point.
        activityStartTime = System.currentTimeMillis();

        // Captured once from the calling thread's looper, which is the main thread for lifecycle
        // callbacks; idle handlers are added to and removed from this queue.
        if (messageQueue == null)
        {
            messageQueue = Looper.myQueue();
        }


        idleReached = false;
        resumed = true;

        if (monitorHandler != null)
        {
            monitorHandler.sendEmptyMessageDelayed(2, 100l);
            // 100 is ActivityManager's IMPORTANCE_FOREGROUND. When the importance recorded by
            // sampleProcesses differs, message 8 runs at once to refresh scores and thresholds.
            if (processImportance != 100)
            {
                monitorHandler.removeMessages(8);
                monitorHandler.sendEmptyMessage(8);
            }

        }

        messageQueue.addIdleHandler(idleHandler);
        // Created on the main thread the first time, so its messages (idle re-arm, ANR handshake
        // reply, startMonitor retry) run on the main looper.
        if (mainHandler == null)
        {
            mainHandler = new MonitorHandler();
            lastActivityTime = System.currentTimeMillis();
        }
        handleForeground();
        resetIoWaitCount(activityStartTime);
    }

    /**
     * Dispatches one pageLoad event with device state, current scores, page name and the measured
     * cost in ms.
     */
    private void reportPageLoad(String pageName, long loadCostTime)
    {
        ReportData reportData = buildReportData();
        fillScores(reportData);
        reportData.put(ReportField.MONITOR_TYPE, "pageLoad");
        reportData.put(ReportField.COST_TIME, String.valueOf(loadCostTime));
        reportData.put(ReportField.PAGE_NAME, pageName);
        DebugLogger.log(TAG, "activity:" + pageName + " load time:" + loadCostTime);
        MonitorDispatcher.getInstance().dispatch(MonitorType.MONITOR_PERFORMANCE, reportData, null);
    }

    /**
     * True only when every entry of launcherActivityReported is true; a null array gives false,
     * and a true result is cached in bootCompleted.
     */
    private boolean isBootComplete()
    {
        if (MonitorSdk.launcherActivityReported == null)
        {
            return false;
        }
        if (bootCompleted)
        {
            return bootCompleted;
        }
        for (int i = 0; i < MonitorSdk.launcherActivityReported.length; i++)
        {
            if (!MonitorSdk.launcherActivityReported[i])
            {
                return false;
            }
        }
        bootCompleted = true;
        return true;
    }

    /**
     * Every report starts with the SDK level, CPU state and memory state as one JSON string, plus
     * the hardware score. A JSONException leaves only the keys written before it.
     */
    private ReportData buildReportData()
    {
        ReportData reportData = new ReportData();

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("system_version", driver);
            jsonObject.put("cpuState", cpuState.toJson());
            jsonObject.put("memoryState", memoryState.toJson());
        } catch (JSONException e)
        {
        }
        reportData.put(ReportField.DEVICE_INFO, jsonObject.toString());
        reportData.put(ReportField.DEVICE_SCORE, "" + deviceScore);
        return reportData;
    }

    /**
     * Adds the latest system and process scores, not their window averages.
     */
    private void fillScores(ReportData reportData)
    {
        reportData.put(ReportField.SYSTEM_RUNNING_SCORE, "" + systemScore);
        reportData.put(ReportField.PROCESS_RUNNING_SCORE, "" + processScore2);
    }

    private void reportAppBoot(long appBootStartTime, long bootTime)
    {

        ReportData reportData = buildReportData();
        fillScores(reportData);
        reportData.put(ReportField.MONITOR_TYPE, "appBoot");
        reportData.put(ReportField.APP_BOOT_START_TIME, "" + appBootStartTime);
        reportData.put(ReportField.BOOT_TIME, "" + bootTime);

        MonitorDispatcher.getInstance().dispatch(MonitorType.MONITOR_PERFORMANCE, reportData, null);
    }

    /**
     * Zeroes the count of samples that saw I/O wait; sampleCpuStats increments it.
     */
    void resetIoWaitCount(long timeMillis)
    {

        ioWaitCount = 0;
    }

    @Override
    public void onActivityStarted(final Activity activity)
    {
        final String className = activity.getClass().getName();
        final MonitorState monitorState = monitorStates.get(activity.getClass().getName());
        // Acts only on the first instance of a class, which onActivityCreated marked active and
        // pending.
        if (monitorState != null && monitorState.active && monitorState.pending)
        {
            final View rootView = activity.getWindow().getDecorView();
            final String pageName = activity.getClass().getName();
            // The focus listener API needs API 18, so older devices never report page load time.
            if (Build.VERSION.SDK_INT >= 18)
            {
                rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener()
                {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus)
                    {
                        // The first focus gain while still pending reports now minus creation
                        // time. For example, created at 1000 and focused at 1450 reports 450 ms;
                        // the listener then removes itself and clears pending.
                        if (hasFocus && monitorState.pending)
                        {
                            long now = System.currentTimeMillis();
                            long loadCostTime = now - monitorState.lastSeenMillis;
                            reportPageLoad(pageName, loadCostTime);
                            if (Build.VERSION.SDK_INT >= 18)
                            {
                                rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            }
                            monitorState.pending = false;
                            monitorStates.put(className, monitorState);
                        }
                    }
                });
            }
            // Cleared at once so a second onActivityStarted for the same state does not add
            // another listener.
            monitorState.active = false;
            monitorStates.put(activity.getClass().getName(), monitorState);
        }
    }

    /**
     * Called on creation and resume. After a full background it re-registers memory callbacks and
     * restarts the ANR cycle; after a plain background it clears the flag, drops a remembered
     * level 20 (TRIM_MEMORY_UI_HIDDEN) and cancels the pending full-background message.
     */
    public void handleForeground()
    {
        DebugLogger.log(TAG, "back2fore");
        if (inFullBackground)
        {
            inFullBackground = false;
            foregroundContext = app.getApplicationContext();
            if (foregroundContext != null)
            {
                registerCallbacks();
            }

            startMonitor();
        }

        if (inBackground)
        {
            inBackground = false;
            if (trimMemoryLevel == 20)
            {

                trimMemoryLevel = 0;
            }
            if (!inFullBackground)
            {
                if (monitorHandler != null)
                {
                    monitorHandler.removeMessages(11);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {

        resumeTime = System.currentTimeMillis();
        DebugLogger.log(TAG, "onResume");
        resumeTime = System.currentTimeMillis();
        currentActivityName = activity.getClass().getName();
        lastActivityTime = resumeTime;

        idleWindowStart = idleWindowBase = 0;
        handleForeground();

        // resumed is false only after a pause, so a returning page re-arms the idle handler here,
        // while a new page was already armed in onActivityCreated.
        if (!resumed)
        {
            if (messageQueue != null)
            {
                idleReached = false;
                messageQueue.addIdleHandler(idleHandler);
            }
        }
        if (monitorHandler != null)

        {
            monitorHandler.sendEmptyMessageDelayed(2, 100l);
            if (processImportance != 100)
            {
                monitorHandler.removeMessages(8);
                monitorHandler.sendEmptyMessage(8);
            }

        }
        if (!resumed)
        {
            resetIoWaitCount(resumeTime);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onUiBlocked(long duration)
    {
    }

    /**
     * Every touch refreshes the heartbeat. A touch-down also resets touchCount, re-arms ANR checks
     * if they were stopped, and may move the next sample to 500 ms from now; the returned string
     * is always empty.
     */
    @Override
    public String describeTouch(Window.Callback callback, MotionEvent event)
    {

        long now = System.currentTimeMillis();
        if (event.getAction() != MotionEvent.ACTION_DOWN)
        {
            lastActivityTime = now;
        } else
        {
            lastActivityTime = now;
            touchCount = 0;
            markAnrCheck();
            if (frameDropLimit > pageState.frameDropThresholdHigh || frameDropLimit > pageState.frameDropThresholdLow)
            {
                if (monitorHandler != null)
                {
                    monitorHandler.removeMessages(2);
                    monitorHandler.sendEmptyMessageDelayed(2, 500l);
                }
            }

        }
        return "";
    }

    /**
     * A negative anrCheckCount means the ANR cycle has stopped, either after three handshakes or
     * on entering the background. This sets it back to 0 and schedules a check in 5 s.
     */
    private void markAnrCheck()
    {
        if (anrCheckCount < 0)
        {
            anrCheckCount = 0;
            lastActivityTime = System.currentTimeMillis();
            DebugLogger.log(TAG, "need anr check");
            if (monitorHandler != null)
            {
                monitorHandler.sendEmptyMessageDelayed(5, 5000l);
            }
        }
    }

    /**
     * Ends any pending load measurement for the page, flushes active page state, and then closes
     * the current sampling window.
     */
    @Override
    public void onActivityPaused(Activity activity)
    {
        MonitorState monitorState = monitorStates.get(activity.getClass().getName());
        if (monitorState != null)
        {
            monitorState.pending = false;
            monitorState.active = false;
            monitorStates.put(activity.getClass().getName(), monitorState);
        }
        resumed = false;
        if (pageState != null)
        {

            if (pageState.pageActive)
            {
                pageState.flush();
            }

        }
        recordBaseline();
        resetSamplingWindow();
    }

    /**
     * Saves the current per-CPU average so the next window's first sample uses it as its baseline.
     */
    void recordBaseline()
    {
        if (!aggregated)
        {
            aggregated = true;
        }

        startIowaitCount = iowaitCount - baseIowaitSum;
        startAvgPerCpu = avgPerCpuAvg;
    }

    /**
     * Removes the idle handler and its pending re-arm, snapshots the GC counters as the new base,
     * and zeroes the CPU and I/O-wait sums, score sums and sample counts. Zeroing lastCpuCheckTime
     * makes the next message 2 sample at once.
     */
    void resetSamplingWindow()
    {
        if (messageQueue != null)
        {
            messageQueue.removeIdleHandler(idleHandler);
            mainHandler.removeMessages(1);
        }

        baseBlockingGcCount = blockingGcCount;
        baseBlockingGcTime = blockingGcTime;
        baseGcCount = gcCount;
        idleWindowStart = 0;
        sampleCount = sumSysCpu = sumMyCpu = sumIowait = prevMajorFault = processSamples = systemSamples = 0;
        sumSystemScore = sumProcessScore = 0;
        lastFrameTime = lastCpuCheckTime = 0;
    }

    /**
     * Only positive scores count. The latest score goes to processScore2 and feeds a running
     * average, minimum and maximum; for example, scores 70 then 80 give sum 150, two samples and
     * an average of 75.
     */
    void sampleProcessScore()
    {
        if (scoreCalculator != null)
        {
            int score = scoreCalculator.computeProcessScore(this);
            if (score > 0)
            {
                processScore2 = (short) score;
                // 0 marks an empty minimum, so the first positive score seeds it.
                if (minProcessScore == 0)
                {
                    minProcessScore = processScore2;
                }
                processSamples++;
                sumProcessScore += processScore2;
                avgProcessScore = (short) (sumProcessScore / processSamples);
                if (maxProcessScore < processScore2)
                {
                    maxProcessScore = processScore2;
                }
                if (minProcessScore > processScore2)
                {
                    minProcessScore = processScore2;
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        MonitorState monitorState = monitorStates.get(activity.getClass().getName());
        if (monitorState != null)
        {
            monitorState.pending = false;
            monitorState.active = false;
            monitorStates.put(activity.getClass().getName(), monitorState);
        }
        // When no activity remains started, the app is treated as backgrounded. Message 8 is
        // scheduled 15 s later to act on it unless a foreground return clears the flag first.
        if (activityTracker.startedCount == 0)
        {
            DebugLogger.log(TAG, "onStop");
            inBackground = true;
            lastActivityTime = System.currentTimeMillis();

            if (monitorHandler != null)
            {
                monitorHandler.removeMessages(8);
                monitorHandler.sendEmptyMessageDelayed(8, 15000);
            }

            MonitorSdk.syncRemoteSwitch(app);
        }
    }

    @Override
    public void onAppVisible()
    {
        // Heartbeat update, so visibility changes also count as main-thread activity for the ANR
        // check.
        touchCount++;
        lastActivityTime = System.currentTimeMillis();
    }

    public void reportFps(FrameInfo frameInfo)
    {
        // Events without a view name are dropped; fps is truncated to an int in the report.
        if (frameInfo != null && !TextUtils.isEmpty(frameInfo.viewName))
        {
            ReportData reportData = buildReportData();
            fillScores(reportData);
            reportData.put(ReportField.MONITOR_TYPE, "appFps");
            reportData.put(ReportField.VIEW_NAME, frameInfo.viewName);
            reportData.put(ReportField.FPS, "" + (int) frameInfo.fps);
            MonitorDispatcher.getInstance().dispatch(MonitorType.MONITOR_PERFORMANCE, reportData, null);
        }
    }

    public void reportLag(long startTime, long endTime, long costTime)
    {
        // Lags shorter than the device class allows are ignored
        if (deviceScore >= 85 && costTime <= 500)
        {
            return;
        }
        if (deviceScore >= 75 && deviceScore < 85 && costTime <= 700)
        {
            return;
        }
        if (deviceScore >= 60 && deviceScore < 75 && costTime <= 850)
        {
            return;
        }
        if (deviceScore < 60 && costTime <= 1000)
        {
            return;
        }
        // For example, deviceScore 80 drops lags up to 700 ms, so 650 ms returns early while 750
        // ms continues.
        ReportData reportData = buildReportData();
        fillScores(reportData);
        reportData.put(ReportField.MONITOR_TYPE, "appLag");
        reportData.put(ReportField.PAGE_NAME, currentActivityName);
        reportData.put(ReportField.COST_TIME, "" + costTime);
        // A report is dispatched only when the last stack snapshot was taken strictly inside the
        // lag; for example, start 10000, end 10800 and a snapshot at 10600 qualify. Otherwise the
        // method only logs a fixed message.
        if (stackSampleTime > startTime && stackSampleTime < endTime)
        {
            reportData.put(ReportField.STACK_TRACE, ReportHelper.build(ReportField.STACK_TRACE, lastStackSnapshot, null));
            reportData.put(ReportField.STACK_TRACE_HASH, ReportHelper.build(ReportField.STACK_TRACE_HASH, lastStackSnapshot, null));
            MonitorDispatcher.getInstance().dispatch(MonitorType.MONITOR_PERFORMANCE, reportData, null);
            return;
        }
        DebugLogger.log(TAG, "lag\u672a\u6293\u5230\u6709\u6548\u5806\u6808");
    }

    /**
     * Hosts monitorHandler, which runs the CPU/memory sample (2), the ANR check (5), the
     * background and score check (8), full background (11) and ANR reporting (17) one at a time on
     * this thread.
     */
    class MonitorThread extends HandlerThread
    {
        public MonitorThread(String name, int priority)
        {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared()
        {
            DebugLogger.log(TAG, "onLooperPrepared");
            monitorHandler = new Handler()
            {

                @Override
                public void handleMessage(Message msg)
                {
                   try
                   {
                    int what = msg.what;
                    switch (what)
                    {
                        case 5:
                            DebugLogger.log(TAG, "checkAnr");
                            if (mainHandler == null)
                            {
                                break;
                            }
                            // anrCheckCount grows by one per handshake, so after three handshakes
                            // without a touch re-arming it, the cycle stops at -1 until
                            // markAnrCheck starts it again.
                            if (anrCheckCount > 2 || anrCheckCount < 0)
                            {
                                anrCheckCount = -1;
                                break;
                            } else
                            {
                                long anrCheckTime = System.currentTimeMillis();
                                long anrTime = 5000l;

                                // A pending handshake the main thread has not answered in over
                                // 5000 ms is an ANR. For example, with the handshake at 0 and a
                                // check at 5010 with no reply, the stack is captured and reported
                                // 3 s later by message 17.
                                if (anrPending)
                                {
                                    if (anrCheckTime - lastActivityTime > anrTime)
                                    {
                                        DebugLogger.log(TAG, "anr!!");
                                        AnrError anrError = AnrError.capture();
                                        Message anrMessage = Message.obtain();
                                        anrMessage.what = 17;
                                        anrMessage.obj = anrError;
                                        monitorHandler.sendMessageDelayed(anrMessage, 3000);
                                    }
                                } else if (!anrPending)
                                {
                                    // With no handshake outstanding and at least 2 s since the
                                    // last activity in the foreground, a handshake jumps to the
                                    // front of the main queue. The next check is 5 s later, and
                                    // the return skips the reschedule below.
                                    if (anrCheckTime - lastActivityTime >= 2000 && !inBackground)
                                    {
                                        DebugLogger.log(TAG, "send anr message");
                                        lastActivityTime = anrCheckTime;
                                        anrPending = true;
                                        anrCheckCount++;
                                        mainHandler.sendMessageAtFrontOfQueue(mainHandler.obtainMessage(5));
                                        monitorHandler.sendEmptyMessageDelayed(5, anrTime);
                                        return;
                                    }
                                }
                                // Whether or not a stall was found, anrPending is cleared and the
                                // next check is set 5 s out.
                                DebugLogger.log(TAG, "no anr");
                                lastActivityTime = anrCheckTime;
                                anrPending = false;
                                monitorHandler.removeMessages(5);
                                monitorHandler.sendEmptyMessageDelayed(5, 5000);
                                break;
                            }
                        case 8:
                            DebugLogger.log(TAG, "check background");
                            // On confirmed background, the background CPU alarm is cleared, a
                            // fixed message is shown and ANR checks and stack sampling stop. Full
                            // background is scheduled 5 minutes (300000 ms) away, and a sample
                            // with arg1 400 is requested, which skips the interval wait.
                            if (inBackground)
                            {
                                cpuState.cpuAlarmInBg = false;
                                showMessage("\u8fdb\u5165\u80cc\u666f\u901a\u77e5!");

                                updateDeviceScore();
                                anrCheckCount = -1;
                                monitorHandler.removeMessages(5);
                                stackHandler.removeMessages(18);
                                DebugLogger.log(TAG, "background, 5 minute full background");
                                monitorHandler.sendEmptyMessageDelayed(11, 300000);
                                monitorHandler.sendMessage(monitorHandler.obtainMessage(2, 400, 500));
                            } else
                            {

                                // In the foreground this message only refreshes scores and the
                                // thresholds derived from them.
                                updateDeviceScore();
                                sampleProcessScore();
                                adjustThresholds();
                            }
                            break;
                        case 2:
                            long now = System.currentTimeMillis();
                            long timeSinceLastCheck = now - lastCpuCheckTime;

                            int useCheckInterval = checkIntervalMs;
                            // In full background, message 2 does nothing, so sampling stays
                            // stopped until monitoring restarts.
                            if (!inFullBackground)
                            {
                                // The first three samples of a window and the 400 request skip the
                                // interval. Otherwise an early message is reposted for the
                                // remainder: with a 4000 ms interval and 1500 ms since the last
                                // check, it waits 2500 ms.
                                if (sampleCount < 3 || msg.arg1 == 400)
                                {
                                    useCheckInterval = 0;
                                }
                                if (timeSinceLastCheck < useCheckInterval)
                                {
                                    monitorHandler.removeMessages(2);
                                    monitorHandler.sendEmptyMessageDelayed(2, useCheckInterval - timeSinceLastCheck);
                                } else
                                {

                                    monitorHandler.removeMessages(2);
                                    lastCpuCheckTime = now;
                                    sampleCpuStats();
                                    sampleMemory();

                                    DebugLogger.log(TAG, "SysCPU=" + sysCpuPercent + "%,MyPidCPU=" + myPidCpuPercent + "%,SysAvgCPUP="
                                            + sysAvgCpuPercent + "%,MyAvgPidCPU=" + myAvgPidCpuPercent + "%,IoWaitTime=" + processStats.iowaitDelta + ",AvgIOWaitTime=" + avgIoWait);
                                    // Shows a fixed warning through DebugSettings when the process
                                    // average is at least 80% together with either the system or
                                    // the process CPU reading.
                                    if ((sysCpuPercent >= 80 && myAvgPidCpuPercent >= 80) || (myPidCpuPercent >= 80 && myAvgPidCpuPercent >= 80))
                                    {
                                        showMessage("\u68c0\u6d4b\u5230CPU\u5360\u7528\u8fc7\u9ad8!");
                                    }
                                    updateDeviceScore();
                                    sampleProcessScore();
                                    monitorHandler.removeMessages(2);
                                    useCheckInterval = checkIntervalMs;
                                    // The next sample is due after checkIntervalMs, tripled in the
                                    // background; for example, 4000 becomes 12000 ms.
                                    if (inBackground)
                                    {
                                        useCheckInterval *= 3;
                                    }
                                    monitorHandler.sendEmptyMessageDelayed(2, useCheckInterval);
                                    DebugLogger.log(TAG, "\u8bbe\u5907\u5206=" + deviceScore + ",\u7cfb\u7edf\u8fd0\u884c\u5206=" + (int) systemScore + ",\u8fdb\u7a0b\u8fd0\u884c\u5206=" + processScore2);
                                    // scoreThreshold is memoryLimit / 20, so 12 MB for a 256 MB
                                    // limit. The warning shows when 85% ≤ usage < 95% with more
                                    // than 12 MB left, or when usage is under 85% with 12–24 MB
                                    // left.
                                    long scoreThreshold = memoryLimit / 20;
                                    if (usedMemoryPercent >= 95 || remainingMemory <= scoreThreshold
                                            || (usedMemoryPercent < 85 && remainingMemory > scoreThreshold * 2))
                                    {
                                    } else
                                    {
                                        showMessage("\u5185\u5b58\u4f7f\u7528\u8fc7\u9ad8,\u53ef\u7528\u5185\u5b58\u4e0d\u8db3!");
                                    }

                                    // cancelAnrCheck removes pending message 2, including the
                                    // sample just scheduled, when the page has no event in the
                                    // last 15 s. Sampling then waits until something posts message
                                    // 2 again.
                                    if (!inBackground)
                                    {
                                        now = System.currentTimeMillis();
                                        cancelAnrCheck(now);
                                    }

                                }
                            }
                            break;
                        case 11:
                            DebugLogger.log(TAG, "full background");
                            // Full background unregisters memory callbacks and drops every pending
                            // message on both threads, including samples and ANR checks, and stops
                            // stack capture. Only handleForeground restarts monitoring.
                            inFullBackground = true;
                            try
                            {
                                app.unregisterComponentCallbacks(memoryCallbacks);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            monitorHandler.removeCallbacksAndMessages(null);
                            stackHandler.removeCallbacksAndMessages(null);
                            stackSampling = false;
                            showMessage("\u5f00\u59cb\u8fdb\u5165\u4f11\u7720!");
                            break;
                        case 17:
                            // reportAnr blocks this thread for at least about 10 seconds, so no
                            // other monitor message runs meanwhile.
                            AnrError anrError = (AnrError) msg.obj;
                            reportAnr("appANR", anrError);
                            break;
                    }
                   }catch (Exception e)
                   {
                       e.printStackTrace();
                   }

                }
            };
            // Besides the status bar height, this queues the first sample now that the handler
            // exists.
            measureStatusBar();


            // Starts the ANR cycle unless startMonitor or markAnrCheck already queued a check.
            if (!monitorHandler.hasMessages(5))
            {
                lastActivityTime = System.currentTimeMillis();
                monitorHandler.sendEmptyMessageDelayed(5, 5000l);
            }

            // setThreadPriority with no pid applies to the calling thread, so on low-scoring
            // devices this monitor thread runs one step below basePriority.
            if (deviceScore < 60)
            {
                android.os.Process.setThreadPriority(basePriority + 1);
            }


        }
    }

    /**
     * The hardware score is computed once, when deviceScore is still 0, and shown with a fixed
     * tier message. The system score is recomputed on every call, and each positive result updates
     * its running average, minimum and maximum.
     */
    public void updateDeviceScore()
    {
        if (scoreCalculator != null)
        {
            if (deviceScore == 0)
            {
                deviceScore = (short) scoreCalculator.computeHardwareScore(this, hardwareInfo);
                if (deviceScore >= 90)
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u65d7\u8230\u624b\u673a");
                } else if (deviceScore >= 80)
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u9ad8\u7aef\u624b\u673a");
                } else if (deviceScore >= 70)
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u4e2d\u7aef\u624b\u673a");
                } else if (deviceScore >= 60)
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u4e2d\u4f4e\u7aef\u624b\u673a");
                } else if (deviceScore >= 50)
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u4f4e\u7aef\u624b\u673a");
                } else
                {
                    showMessage("\u8bbe\u5907\u786c\u4ef6\u5f97\u5206\uff1a" + deviceScore + " \u5c5e\u4e8e\u5783\u573e\u624b\u673a");
                }
            }


            int overallScore = scoreCalculator.computeOverallScore(this);
            if (overallScore > 0)
            {
                systemScore = (short) overallScore;


                // The first positive score becomes the baseline and seeds the minimum and maximum.
                // Later, scores 80 then 60 give an average of 70, a minimum of 60 and a maximum of
                // 80.
                if (baseSystemScore == 0)
                {
                    baseSystemScore = systemScore;
                    minSystemScore = systemScore;
                    maxSystemScore = systemScore;
                }
                systemSamples++;
                sumSystemScore += systemScore;
                avgSystemScore = (short) (sumSystemScore / systemSamples);
                if (maxSystemScore < systemScore)
                {
                    maxSystemScore = systemScore;
                }

                if (minSystemScore > systemScore)
                {
                    minSystemScore = systemScore;
                }
            }
        }
    }

    /**
     * Parses the kernel's per-process scheduler file, whose lines end in the value after their
     * last space. For example, "se.statistics.wait_sum : 1234.567" stores 1234; previous wait and
     * runtime values are kept before being overwritten.
     */
    public void readSchedStats()
    {
        try
        {
            File file = new File("/proc/" + processId + "/sched");
            // Without the file, schedUnavailable is set and every sched-derived field keeps its
            // old value.
            if (!file.exists())
            {
                schedUnavailable = true;
                return;
            }
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            prevWaitSum = waitSum;
            prevExecRuntime = execRuntime;
            for (; line != null; line = bufferedReader.readLine())
            {
                if (line.contains(".wait_sum"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        waitSum = (int) Float.parseFloat(line.substring(i + 1));
                    }
                } else if (line.contains(".sum_exec_runtime"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        execRuntime = (int) Float.parseFloat(line.substring(i + 1));
                    }
                } else if (line.contains(".wait_max"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        waitMax = (int) Float.parseFloat(line.substring(i + 1));
                    }
                } else if (line.contains(".wait_count"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        waitCount = Integer.parseInt(line.substring(i + 1));
                    }
                } else if (line.contains("iowait_sum"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        iowaitSum = (int) Float.parseFloat(line.substring(i + 1));
                    }
                } else if (line.contains("iowait_count"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        iowaitCount = Integer.parseInt(line.substring(i + 1));
                    }
                } else if (line.contains("avg_per_cpu"))
                {
                    int i = line.lastIndexOf(' ');
                    if (i > 0)
                    {
                        avgPerCpu = Float.parseFloat(line.substring(i + 1));
                    }
                    // Reading stops at the avg_per_cpu entry, so keys after it are never parsed.
                    break;
                }
            }
            bufferedReader.close();

            // The first successful read seeds the initial and start baselines, and the
            // previous-sample I/O-wait values, from the same reading.
            if (initialSumSet < 0)
            {
                initialSumSet = iowaitSum;
                initialIowaitCount = iowaitCount;
                initialAvgPerCpu = avgPerCpu;
                startIowaitCount = iowaitCount;

                startAvgPerCpu = avgPerCpu;

                prevIowaitSum = iowaitSum;
                prevIowaitCount = iowaitCount;

            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Refreshes CPU percentages, sched counters and thread stats, then folds them into window
     * averages. Each average is sum / (sampleCount + 1); for example, process readings 30, 50 and
     * 40 average 120 / 3 = 40.
     */
    public void sampleCpuStats()
    {

        // The previous reading is saved before readSchedStats overwrites iowaitSum and
        // iowaitCount.
        prevIowaitSum = iowaitSum;
        prevIowaitCount = iowaitCount;
        processStats.getCpuPercent();
        readSchedStats();
        readFrameStats();
        loadAverages = processStats.loadAverages;
        cpuState.systemLoadAvg = loadAverages[0];
        processThreads = (int) processStats.procSample4;
        if (prevThreadCount <= 0)
        {
            prevThreadCount = processThreads;
        }
        prevMajorFault = majorFault;
        majorFault = (int) processStats.procSample1;
        memoryState.majorFault = majorFault;
        // The first sample of a window restarts the sums and the background alarm count, and takes
        // its baselines from recordBaseline.
        if (sampleCount == 0)
        {
            sumSysCpu = 0;
            sumMyCpu = 0;
            sumIowait = 0;

            baseIowaitCount = startIowaitCount;
            startAvgPerCpuBase = startAvgPerCpu;
            bgCpuAlarmCount = 0;
        }

        sysCpuPercent = processStats.totalPercent;
        myPidCpuPercent = processStats.procPercent;

        sumSysCpu += sysCpuPercent;
        sumMyCpu += myPidCpuPercent;
        sumIowait += processStats.iowaitDelta;

        sumIowaitAvg += prevIowaitSum;
        sumAvgPerCpu += avgPerCpu;
        // The first sample of a window uses its own readings as the averages instead of dividing.
        if (sampleCount == 0)
        {
            sysAvgCpuPercent = sysCpuPercent;
            myAvgPidCpuPercent = myPidCpuPercent;
            avgIoWait = processStats.iowaitDelta;
            iowaitAvg = baseIowaitSum;
            avgPerCpuAvg = startAvgPerCpuBase;
        } else
        {
            sysAvgCpuPercent = sumSysCpu / (sampleCount + 1);
            myAvgPidCpuPercent = sumMyCpu / (sampleCount + 1);
            avgIoWait = sumIowait / (sampleCount + 1);
            iowaitAvg = sumIowaitAvg / (sampleCount + 1);
            avgPerCpuAvg = sumAvgPerCpu / (sampleCount + 1);
        }

        if (processStats.iowaitDelta > 0)
        {
            ioWaitCount++;
        }


        sampleCount++;
        ioState.currentIOWaitTime = processStats.iowaitDelta;
        ioState.avgIOWaitTime = avgIoWait;

        cpuState.sysCPUPercent = sysCpuPercent;
        cpuState.sysAvgCPUPercent = sysAvgCpuPercent;
        cpuState.myPidCPUPercent = myPidCpuPercent;
        cpuState.myAVGPidCPUPercent = myAvgPidCpuPercent;
        cpuState.iOWaitTimeAvg = iowaitAvg;
        cpuState.pidIoWaitCount = iowaitCount - baseIowaitCount;
        cpuState.mPidPerCpuLoadAvg = avgPerCpuAvg;

        // Tracks the peak process and system CPU, and the activity that was current when the
        // process peak was seen.
        if (maxMyPidCpu == 0 || maxMyPidCpu < myPidCpuPercent)
        {
            maxMyPidCpu = myPidCpuPercent;
            maxCpuActivity = currentActivityName;
        }
        if (maxSysCpu == 0 || maxSysCpu < sysCpuPercent)
        {
            maxSysCpu = sysCpuPercent;
        }
        cpuState.myMaxPidCPUPercent = maxMyPidCpu;
        cpuState.sysMaxCPUPercent = maxSysCpu;

        // In the background, samples with process CPU at or above MonitorSdk.maxRecords are
        // counted, and the alarm flag rises once the count reaches MonitorSdk.maxRetryCount.
        if (inBackground)
        {
            if (myPidCpuPercent >= MonitorSdk.maxRecords)
            {
                bgCpuAlarmCount++;
            }
            if (bgCpuAlarmCount >= MonitorSdk.maxRetryCount)
            {
                cpuState.cpuAlarmInBg = true;
            }
        }
        prevThreadCount = processThreads;

        // Peak thread count and peak thread-stats entry counts are kept as doubles for the whole
        // process lifetime.
        maxThreadCount = Math.max(processThreads, maxThreadCount);
        maxEntryCount = Math.max(entryCount, maxEntryCount);
        maxMatchedCount = Math.max(matchedEntryCount, maxMatchedCount);

    }

    // Parses the DDM thread stats blob: header, then one fixed-size record per thread
    public void readFrameStats()
    {
        if (threadStatsMethod != null)
        {
            try
            {
                byte[] stats = (byte[]) threadStatsMethod.invoke(null);
                if (stats != null)
                {
                    ByteBuffer buffer = ByteBuffer.wrap(stats);
                    // The header starts with an unsigned header length, an unsigned record length
                    // and a short entry count, and the rest of the header (headerLen - 4 bytes) is
                    // skipped. With headerLen 4 and recordLen 18, nothing is skipped and 13 bytes
                    // follow each record's id and status.
                    int headerLen = buffer.get() & 0xff;
                    int recordLen = buffer.get() & 0xff;

                    entryCount = buffer.getShort();
                    matchedEntryCount = 0;
                    int miscLen = headerLen - 4;
                    while (miscLen-- > 0)
                    {
                        buffer.get();
                    }
                    miscLen = recordLen - 5;
                    for (int i = 0; i < entryCount; i++)
                    {
                        buffer.getInt(); // the thread id; the status byte follows it
                        int typeNum = buffer.get();
                        // matchedEntryCount counts records whose status byte is 1 or between 5 and
                        // 7.
                        if (typeNum == 1 || typeNum >= 5 && typeNum <= 7)
                        {
                            matchedEntryCount++;
                        }
                        int toSkip = miscLen;
                        while (toSkip > 0)
                        {
                            buffer.get();
                            toSkip--;
                        }
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts every reading to megabytes; Debug.getPss reports kB, so it is divided once.
     * remainingMemory and usedMemoryPercent compare the Java heap to memoryLimit: with 256 MB and
     * a 200 MB heap they are 56 and 78.
     */
    public void sampleMemory()
    {
        if (activityManager != null)
        {
            activityManager.getMemoryInfo(memoryInfo);
            availMemoryMb = memoryInfo.availMem / 1024 / 1024;
            lowMemory = memoryInfo.lowMemory;
        }
        Runtime runtime = Runtime.getRuntime();
        javaFreeMemory = runtime.freeMemory() / 1024 / 1024;
        javaTotalMemory = runtime.totalMemory() / 1024 / 1024;
        javaUsedMemory = javaTotalMemory - javaFreeMemory;

        nativeHeapSize = Debug.getNativeHeapSize() / 1024 / 1024;
        nativeHeapAllocated = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        totalPss = Debug.getPss() / 1024;
        remainingMemory = (int) (memoryLimit - javaTotalMemory);
        // memoryLimit must be non-zero here; with 0 this division throws ArithmeticException,
        // which the caller's handler catches.
        usedMemoryPercent = (int) (javaTotalMemory * 100 / memoryLimit);

        // From API 23, GC counts come from ART runtime stats and empty results leave the old
        // values. Older versions use the global GC invocation count for both counts.
        if (driver >= 23)
        {
            String str = null;
            if (Build.VERSION.SDK_INT >= 23)
            {
                str = Debug.getRuntimeStat("art.gc.gc-count");
            }
            if (str != null && str.length() > 0)
            {
                gcCount = Integer.parseInt(str);
            }
            if (Build.VERSION.SDK_INT >= 23)
            {
                str = Debug.getRuntimeStat("art.gc.blocking-gc-count");
            }
            if (str != null && str.length() > 0)
            {
                blockingGcCount = Integer.parseInt(str);
            }
            if (Build.VERSION.SDK_INT >= 23)
            {
                str = Debug.getRuntimeStat("art.gc.blocking-gc-time");
            }
            if (str != null && str.length() > 0)
            {
                blockingGcTime = Long.parseLong(str);
            }
        } else
        {
            blockingGcCount = Debug.getGlobalGcInvocationCount();
            gcCount = blockingGcCount;
        }

        if (baseBlockingGcCount < 0)
        {
            baseBlockingGcCount = blockingGcCount;
            baseBlockingGcTime = blockingGcTime;
            baseGcCount = gcCount;
        }

        memoryState.blockingGCCount = blockingGcCount;
        memoryState.deviceAvailMemory = availMemoryMb;
        memoryState.isLowMemroy = lowMemory;
        memoryState.nativeHeapAllocatedSize = nativeHeapAllocated;
        memoryState.nativeHeapSize = nativeHeapSize;
        memoryState.remainAvailMemory = remainingMemory;
        memoryState.totalBlockingGCTime = blockingGcTime;
        // totalGcCount counts only collections since the base captured at the last
        // resetSamplingWindow.
        memoryState.totalGcCount = gcCount - baseGcCount;
        memoryState.totalUsedMemory = totalPss;
        memoryState.totalUsedMemoryPercent = usedMemoryPercent;

        memoryState.javaHeapSize = (int) javaTotalMemory;
        memoryState.javaHeapAllocatedSize = (int) javaUsedMemory;

    }

    /**
     * Removes pending message 2 when there is no page state, no recorded page event, or a last
     * event more than 15 s old; for example, an event at 100000 checked at 116000 is 16000 ms old.
     */
    void cancelAnrCheck(long time)
    {
        if ((pageState == null || pageState.lastEventTime == 0
                || (pageState.lastEventTime > 0 && time - pageState.lastEventTime > 15000)) && monitorHandler != null)
        {
            monitorHandler.removeMessages(2);
        }
    }

    void sampleProcesses()
    {
        if (activityManager != null)
        {
            // processImportance comes from the running process whose name equals the package name;
            // it stays 0 if none matches.
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            if (appProcessInfos != null)
            {
                runningAppCount = appProcessInfos.size();
                if (app != null)
                {
                    for (int i = 0; i < runningAppCount; i++)
                    {
                        ActivityManager.RunningAppProcessInfo info = appProcessInfos.get(i);
                        if (info.processName.equals(app.getPackageName()))
                        {
                            processImportance = info.importance;
                            break;
                        }
                    }
                }
            }
            // The service count is capped at 200 by this request.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(200);
            if (runningServiceInfos != null)
            {
                runningServiceCount = runningServiceInfos.size();
            }
            // From API 23, runningAppCount is replaced by the number of /proc entries that pass
            // the filter below, and any failure keeps the earlier count.
            if (driver >= 23)
            {
                try
                {
                    File procDir = new File("/proc");
                    if ((procDir.exists()) && (procDir.isDirectory()))
                    {
                        // Process directories are named by their numeric pid
                        FilenameFilter filter = new FilenameFilter()
                        {
                            // Accepts names of at least five characters starting with a digit. For
                            // example, "12345" counts, while "123" and "self" do not.
                            @Override
                            public boolean accept(File dir, String name)
                            {
                                if ((name != null) && (name.length() >= 5))
                                {
                                    char firstChar = name.charAt(0);
                                    if ((firstChar < '0') || (firstChar > '9'))
                                    {
                                        return false;
                                    }
                                    return true;
                                }
                                return false;
                            }
                        };
                        String[] files = procDir.list(filter);
                        if (files != null)
                        {
                            runningAppCount = files.length;
                        }
                    }
                } catch (Exception e)
                {
                }
            }
            // The first count is kept as initialProcessCount.
            if (initialProcessCount < 0)
            {
                initialProcessCount = runningAppCount;
            }

            DebugLogger.log("OnLineMonitor", "RunningApp=" + runningAppCount + ", RunningServices=" + runningServiceCount + "," +
                    "AppProgressImportance=" + processImportance);

        }
    }

    /**
     * Runs on the main looper because it is created in onActivityCreated. It re-adds the idle
     * handler (1), answers the ANR handshake (5) and retries startMonitor (14).
     */
    class MonitorHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                int what = msg.what;
                switch (what)
                {
                    case 1:
                        if (messageQueue != null)
                        {
                            messageQueue.addIdleHandler(idleHandler);
                        }
                        break;
                    case 5:
                        DebugLogger.log(TAG, "check anr on main thread");
                        long anrCheckTime = System.currentTimeMillis();
                        // A reply within 5 s of the handshake clears anrPending. The refreshed
                        // heartbeat lets the monitor thread see the main thread was alive; for
                        // example, a handshake at 0 handled at 40 clears it.
                        if (anrCheckTime - lastActivityTime < 5000l)
                        {
                            anrPending = false;
                        }
                        lastActivityTime = anrCheckTime;
                        break;
                    case 14:
                        startMonitor();
                        break;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registered on the foreground context by registerCallbacks. Every callback refreshes the
     * heartbeat, and memory events request a sample at once.
     */
    public class MemoryCallbacks implements ComponentCallbacks2
    {
        @Override
        public void onConfigurationChanged(Configuration configuration)
        {
            DebugLogger.log(TAG, "onConfigurationChanged");
            lastActivityTime = System.currentTimeMillis();
        }

        @Override
        public void onLowMemory()
        {
            DebugLogger.log(TAG, "onLowMemory");
            lastActivityTime = System.currentTimeMillis();
            // The low-memory flag is set in memoryState here; the next sampleMemory overwrites it
            // with ActivityManager's reading.
            memoryState.isLowMemroy = true;
            if (monitorHandler != null)
            {
                monitorHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onTrimMemory(int level)
        {
            DebugLogger.log(TAG, "onTrimMemory");
            trimMemoryLevel = level;
            lastActivityTime = System.currentTimeMillis();

            memoryState.trimMemoryLevel = level;
            if (monitorHandler == null)
            {
                return;
            }
            // Levels 40, 60 and 80 are the background trim levels and schedule the background
            // check in 3 s. Level 20 (UI hidden) schedules nothing, and other levels schedule the
            // check in 5 s.
            switch (level)
            {
                case 20:
                    break;
                case 80:
                case 60:
                case 40:
                    monitorHandler.removeMessages(8);
                    monitorHandler.sendEmptyMessageDelayed(8, 3000);
                    break;
                default:
                    monitorHandler.removeMessages(8);
                    monitorHandler.sendEmptyMessageDelayed(8, 5000);
                    break;
            }
            monitorHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Hosts stackHandler. While stackSampling is true and the app is in the foreground, message 18
     * replaces the previous stack snapshot every 200 ms for reportLag to attach.
     */
    class StackSampleThread extends HandlerThread
    {
        public StackSampleThread(String name, int priority)
        {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared()
        {
            stackHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    int what = msg.what;
                    if (what == 18)
                    {
                        if (!stackSampling)
                        {
                            return;
                        }
                        // In the background the capture chain stops, and nothing here restarts it.
                        if (inBackground)
                        {
                            stackHandler.removeMessages(18);
                        } else
                        {
                            // The old snapshot is recycled before a new one replaces it;
                            // stackSampleTime records when the new one was taken.
                            if (lastStackSnapshot != null)
                            {
                                lastStackSnapshot.recycle();
                            }
                            lastStackSnapshot = AnrError.capture();
                            stackSampleTime = System.currentTimeMillis();
                            stackHandler.removeMessages(18);
                            stackHandler.sendEmptyMessageDelayed(18, 200l);
                        }
                    }
                }
            };
        }
    }

}
