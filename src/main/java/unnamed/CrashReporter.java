/*
 * Handles an app crash reported by CrashCatcher, which the constructor wires to this object. On a
 * crash it flushes logs, sends the stack trace as a session report, saves the session, and
 * persists and uploads collected data. It then calls CrashFinalizer.finish. Everything except the
 * log flush and finish needs a non-null context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashReporter implements AppCrashListener {

	private Context context = null;
	private ReportSender reportSender;
    private CrashCatcher sessionTracker;
    private CrashLogger logger;
	private ContextInfoCollector contextInfo;
	private SessionStore sessionStore;
	private CrashUploader crashUploader;
	private boolean reporting;
	private boolean started;
	
	CrashReporter() {
		reporting = false;
		started = false;
        sessionTracker = new CrashCatcher();
        logger = new CrashLogger();
        contextInfo = new ContextInfoCollector();
		sessionTracker.setCrashListener(this);
	}

    /**
     * Logging is skipped when CrashConfig.logDisabled is set, and logger failures are only
     * printed, so callers never see them.
     */
    void logInfo(String message) {
        if(CrashConfig.logDisabled){
            return;
        }
        try {
            logger.info(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logError(String message) {
        if(CrashConfig.logDisabled){
            return;
        }
        try {
            logger.error(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Order matters: context info is collected and logs are persisted before the optional upload,
	 * and the sender is flushed last.
	 */
	private void releaseResources(Context context) {
        contextInfo.collect(context);
		logger.persist(context);
	    if(crashUploader!=null)
	    {
	        crashUploader.upload();
	    }
		reportSender.flush();
	}

	@Override
	public void onAppCrash(Throwable ex) {
		try {
            logger.flush();
            if (context != null) {
                final ReportSender reporter = reportSender;
                // Report type 1 carries the stack trace; nothing is sent unless both an exception
                // and a sender are present.
                if (ex!=null&&reporter!=null) {
                    final ReportModels.SessionReport exReport = new ReportModels.SessionReport();
                    exReport.timestamp = System.currentTimeMillis();
                    exReport.type = 1L;
                    exReport.content = CrashUtils.getStackTrace(ex);
                    reporter.send(exReport);
                }
                sessionStore.save();
                releaseResources(context);
                final SharedPreferences prefs = CrashPreferences.get(context);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.commit();
            }
            // An exception in any earlier step jumps to the catch below and skips this call.
            CrashFinalizer.finish();
		} catch (Exception e) {
			CrashLog.error("Exception in onAppCrash", e);
		}
	}
}
