/*
 * Answers device and process questions: how much space is free on the data partition, and whether
 * the calling process is the app's main process. The main-process check compares the process name
 * with the package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class SystemInfo {

    public static long getAvailableStorage(){
        long size = -1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are block size times available blocks; for example, 4096 × 250000 gives
            // 1,024,000,000. Any failure leaves the result at -1.
            size = blockSize * availableBlocks;
        }catch(Throwable e){
        }
        return size;
    }

    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        // The running-process list can be null. The pid is matched against each entry; if none
        // matches, or the name is empty, the name is read from /proc instead.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        }
        if(TextUtils.isEmpty(processName)) {
            return readProcessCmdline();
        }

        return processName;
    }

    private static String readProcessCmdline() {
        try {
            File f = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader in = new BufferedReader(new FileReader(f));
            // The cmdline file separates and ends its arguments with NUL characters, and trim
            // removes trailing ones because NUL is below the space character. Any read error
            // returns "", including an empty file that gives a null line.
            String processName = in.readLine().trim();
            in.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMainProcess(Context context){
        // A process whose name differs from the package name, such as one declared with a suffix,
        // reports false.
        return context.getApplicationContext().getPackageName().equals(getProcessName(context));
    }
}
