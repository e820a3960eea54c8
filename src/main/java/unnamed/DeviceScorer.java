/*
 * Turns the readings held by a PerformanceMonitor into three 0–100 scores: current load
 * (computeOverallScore), running speed (computePerformanceScore) and hardware
 * (computeHardwareScore). Each reading becomes a 0–10 sub-score, either through threshold tiers or
 * through a linear penalty clamped at 0. The sub-scores are summed with fixed weights plus a share
 * of monitor.deviceScore, then rounded and capped at 100. Results also pass between calls through
 * fields: computeOverallScore sets scheduleScore, and computePerformanceScore adds a third of it,
 * so running the speed score first leaves that term at 0. computeHardwareScore fills featureScore,
 * gpuScore and the once-only cpuHzScore, and both storage reads write their sizes back into
 * monitor.deviceInfo.
 */
package unnamed;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceScorer {
    //运行速度测试结果
    public int cpuCoreCount;
    /**
     * Wall-clock milliseconds that the 100 one-millisecond sleeps took in the last
     * computePerformanceScore call; the sleep test scores this against a 100 ms baseline.
     */
    public long sleepElapsed;
    /**
     * Running sum left by the busy loop in computePerformanceScore; each step is cast to short, so
     * it wraps within 16 bits instead of growing.
     */
    public int burnValue;
    /**
     * Wall-clock nanoseconds the busy loop took, compared against the thread's own CPU time to get
     * burnScore.
     */
    private long nanoElapsed;

    //CPU频率评分
    public int cpuHzScore = -1;

    //额外功能的评分
    public int featureScore;
    //手机运行基础评分
    public int scheduleScore;

    /**
     * GPU sub-score taken from CpuInfoMonitor, or, when that returns 0, estimated from the CPU
     * model, core count and frequency scores.
     */
    public int gpuScore;

    /**
     * Scores how loaded the device is right now, and returns 0 without a tracker. Six sub-scores
     * that are always used form lowValue, which is at most 50 when each is at its top of 10.
     * Scheduler or load sub-scores raise it to highValue, at most 60, and then 40% of
     * tracker.deviceScore is added. The truncated highValue is kept in scheduleScore for
     * computePerformanceScore.
     */
    public int computeOverallScore(PerformanceMonitor tracker) {
        if (tracker == null) {
            return 0;
        }
        int CpuPercentScore = 0;
        int progressCountcore	= 0;
        int serviceCountScore	= 0;
        int sdfreeScore	= 0;
        int sysloadavgScore	= 0;
        int schedWaitMaxScore	= 0;
        int schedWaitSumScore	= 0;
        int ioScore	= 0;
        int memUseScore	= 0;

        //按设备分确定进程数、服务数的扣分除数
        int divamount;
        int divservice;
        // Stronger devices get larger divisors, so they lose a point only for more processes and
        // services: at deviceScore 80 the divisors are 30 and 45, and 95 processes give 10 - 95/30
        // = 10 - 3 = 7 with integer division.
        if(tracker.deviceScore >= 90) {
            divamount	= 45;
            divservice	= 60;
        } else if(tracker.deviceScore >= 85) {
            divamount	= 40;
            divservice	= 55;
        } else if(tracker.deviceScore >= 75) {
            divamount	= 30;
            divservice	= 45;
        } else if(tracker.deviceScore >= 60) {
            divamount	= 25;
            divservice	= 35;
        } else if(tracker.deviceScore >= 50) {
            divamount	= 20;
            divservice	= 25;
        } else {
            divamount	= 15;
            divservice	= 25;
        }
        progressCountcore = 10 - tracker.processCount/divamount;	//后台进程数扣分
        if(progressCountcore < 0) {
            progressCountcore = 0;
        }
        // Services get the same penalty; for example, 120 services at divisor 45 cost 2 points and
        // score 8. The result is clamped at 0.
        serviceCountScore = 10 - tracker.serviceCount/divservice;
        if(serviceCountScore < 0) {
            serviceCountScore = 0;
        }
        // Memory is scored in three cases, in priority order. A current low-memory flag caps the
        // score at 6, earlier low-memory events (lowMemoryCount > 0) cap it at 9, and free memory
        // is measured only otherwise. In the first case a deviceScore from 40 to 49 falls through
        // to 2, and one below 40 gets 1.
        if (tracker.lowMemory) {
            if(tracker.deviceScore >= 85) {
                memUseScore = 6;
            } else if(tracker.deviceScore >= 75) {
                memUseScore = 5;
            } else if(tracker.deviceScore >= 60) {
                memUseScore = 4;
            }else if(tracker.deviceScore >= 50) {
                memUseScore = 3;
            } else if(tracker.deviceScore < 40) {
                memUseScore = 1;
            }else{
                memUseScore = 2;
            }
        } else if (tracker.lowMemoryCount > 0 ) {
            if(tracker.deviceScore >= 85) {
                memUseScore = 9;
            } else if(tracker.deviceScore >= 75) {
                memUseScore = 7;
            } else if(tracker.deviceScore >= 60) {
                memUseScore = 6;
            }else if(tracker.deviceScore >= 50) {
                memUseScore = 4;
            } else if(tracker.deviceScore >= 40) {
                memUseScore = 3;
            }else{
                memUseScore = 2;
            }
        } else {
            // totalMemory must be positive before it is used as a divisor; otherwise the score is
            // 1. A tier is met by either the free percentage or the absolute availableMemory, so
            // the better of the two wins: 1000 available of 4000 is only 25%, but 1000 >= 900
            // still gives 7.
            if (tracker.totalMemory > 0) {
                int memFreePercent = (int) (100 * tracker.availableMemory / tracker.totalMemory);
                if(memFreePercent >= 60 || tracker.availableMemory >= 1500 ) {
                    memUseScore = 10;
                } else if(memFreePercent >= 55 || tracker.availableMemory >= 1300 ) {
                    memUseScore = 9;
                }else if(memFreePercent >= 50 || tracker.availableMemory >= 1100 ) {
                    memUseScore = 8;
                }else if(memFreePercent >= 45 || tracker.availableMemory >= 900 ) {
                    memUseScore = 7;
                } else if(memFreePercent >= 40 || tracker.availableMemory >= 800 ) {
                    memUseScore = 6;
                } else if(memFreePercent >= 35 || tracker.availableMemory >= 700 ) {
                    memUseScore = 5;
                } else if(memFreePercent >= 30 || tracker.availableMemory >= 600 ) {
                    memUseScore = 4;
                } else if(memFreePercent >= 25 || tracker.availableMemory >= 500 ) {
                    memUseScore = 3;
                } else if(memFreePercent >= 20 || tracker.availableMemory >= 400 ) {
                    memUseScore = 2;
                } else  {
                    memUseScore = 1;
                }
            } else {
                memUseScore = 1;
            }
        }
        // One point is lost per 10% of CPU use, with integer division: 35% gives 10 - 3 = 7, and
        // 100% or more gives 0.
        CpuPercentScore = 10 - tracker.cpuPercent / 10;
        if(CpuPercentScore < 0) {
            CpuPercentScore = 0;
        }
        //io负载

        ioScore		= 10 - tracker.cpuTracker.ioWaitDelta / 20;
        // The I/O score above loses one point per 20 units of iowait counted between the tracker's
        // last two /proc/stat samples; this clamp keeps it at 0 or above.
        if(ioScore < 0) {
            ioScore = 0;
        }

        // Takes the lowest of the three load averages, divides it by the CPU count and rounds it.
        // Loads of 2.8, 3.2 and 4.0 on 8 CPUs give 0.35, which rounds to 0 and scores 10; a
        // per-CPU load of 3.6 rounds to 4 and scores 6.
        float minLoad = Math.min(Math.min(tracker.loadAverages[2], tracker.loadAverages[1]), tracker.loadAverages[0])/tracker.cpuCount;
        sysloadavgScore = 10 - Math.round(minLoad < 0 ? 0 : minLoad);
        if(sysloadavgScore < 0) {
            sysloadavgScore = 0;
        }

        // The score stays 1 if querying the data partition fails. Otherwise free bytes are
        // converted to MB, stored as deviceInfo.storeFreesize, and scored one point per full 1024
        // MB, capped at 10: 5632 MB free gives 5.
        sdfreeScore = 1;
        try {	//sd卡可用空间
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long avaifreeSize = stat.getAvailableBlocks();
            int freeSizeMb = (int) (blockSize*avaifreeSize/1024/1024);
            tracker.deviceInfo.storeFreesize = freeSizeMb;
            sdfreeScore = freeSizeMb/1024;
            sdfreeScore = sdfreeScore > 10 ? 10 : sdfreeScore;
        } catch (Exception e) {
        }

        // With full data the scheduler wait figures are scored; in limited mode the 1-minute load
        // per CPU stands in for them.
        if(!tracker.limitedMode){
            // One point is lost per 50 units of the longest scheduler wait.
            schedWaitMaxScore = (10 - (int)tracker.schedWaitMax/50);
            if(schedWaitMaxScore < 0) {
                schedWaitMaxScore = 0;
            }
            // The average wait is the total scheduler wait relative to the tracker's cumulative
            // CPU time. It is capped at 1 so the score stays between 0 and 10: a ratio of 0.25
            // gives round(7.5) = 8.
            float avgWait = tracker.schedWaitSum / tracker.cpuTracker.totalTime;
            if( avgWait >=1) {
                avgWait = 1;
            }
            schedWaitSumScore = Math.round((1 - avgWait) * 10);
        }else {
            // This fixed 1 appears only in the log, because the limited-mode weighting below does
            // not use it.
            schedWaitSumScore=1;
            // A load of up to one runnable task per CPU costs nothing, and each unit above that
            // costs 2.5 points. A 1-minute load of 12 on 4 CPUs gives 3 - 1 = 2, so the score is
            // 10 - round(5) = 5.
            float avgload = ((tracker.loadAverages[0])/tracker.cpuCount)-1;
            if(avgload<0){
                avgload = 0;
            }
            schedWaitMaxScore = 10 - Math.round(((avgload)*2.5f));
            if(schedWaitMaxScore < 0) {
                schedWaitMaxScore = 0;
            }
        }
        // Memory, I/O, CPU use and process count are weighted fully, and services and free storage
        // at half, so lowValue reaches 50 when all are 10.
        float lowValue = 1*memUseScore
                + 1*ioScore
                + 1*CpuPercentScore
                + 1* progressCountcore
                + 0.5f* serviceCountScore
                + 0.5f*sdfreeScore
                ;
        float highValue;
        // Either mode adds at most 10 to lowValue (0.4 + 0.2 + 0.4, or 0.7 + 0.3, times a 10-point
        // score), which keeps highValue at or below 60.
        if(!tracker.limitedMode){
            highValue=lowValue+0.4f* sysloadavgScore
                    + 0.2f*schedWaitMaxScore
                    + 0.4f* schedWaitSumScore;
        }else{
            highValue=lowValue+0.7f*sysloadavgScore
                    + 0.3f*schedWaitMaxScore;
        }
        // Example: a highValue of 42.6 plus 32 from a deviceScore of 80 gives round(74.6) = 75,
        // while scheduleScore becomes 42 by truncation.
        float deviceScore=0.4f*tracker.deviceScore;
        int tradeOverallValue = Math.round(highValue+deviceScore);
        scheduleScore = (int) highValue;
        if(tradeOverallValue > 100) {
            tradeOverallValue = 100;
        }
        DebugLogger.debug("OnlineMonitor", tradeOverallValue + ",DevicesScore=" + 0.4f * tracker.deviceScore
                + ",memUseScore=" + memUseScore
                + ",ioScore=" + ioScore
                + ",cpuPercentScore=" + CpuPercentScore
                + ",progressCountcore="+progressCountcore
                + ", serviceCountScore=" + serviceCountScore
                + ",sdfreeScore=" + sdfreeScore
                + ",sysloadavgScore=" + sysloadavgScore
                + ", schedWaitMaxScore=" + schedWaitMaxScore
                + ",schedWaitSumScore=" + schedWaitSumScore);
        return tradeOverallValue;
    }

    /**
     * 手机运行速度
     */
    public int computePerformanceScore(PerformanceMonitor monitor) {
        // Scores running speed, and returns 0 without a monitor. A sleep-timing test and a CPU
        // busy loop are measured here, blocking the calling thread while 100 sleeps run. CPU load,
        // I/O, memory paging and SDK level sub-scores are then weighted. Finally 30% of
        // monitor.deviceScore and a third of the scheduleScore left by computeOverallScore are
        // added.
        if (monitor == null) {
            return 0;
        }

        // Runs 100 sleeps of 1 ms and scores the overrun past 100 ms at one point per 20 ms: 165
        // ms gives 10 - 65/20 = 10 - 3 = 7. An interruption is ignored, and that pass still
        // counts.
        long sleepBegin = System.currentTimeMillis();
        //模拟sleep, 结果单位 ms
        int i = 0;
        while (i < 100) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            i++;
        }
        sleepElapsed = (System.currentTimeMillis() - sleepBegin);
        int sleepScore = 10 - ((int) sleepElapsed - 100) / 20;
        if (sleepScore < 0) {
            sleepScore = 0;
        }

        burnValue = 0;
        // Times 100,000 additions both by wall clock and by this thread's CPU clock; time the
        // thread spends off the CPU widens the gap between the two.
        long sysBegin = System.nanoTime();	//ns
        long threadBegin = Debug.threadCpuTimeNanos(); //ns

        for (int m = 0; m < 100000; m++) {
            burnValue = (short) (burnValue + m);
        }

        long threadEnd = Debug.threadCpuTimeNanos();
        long sysEnd = System.nanoTime();
        //消耗的CPU时间与实际耗时的差值越小，得分越高
        long threadValue = threadEnd - threadBegin;
        nanoElapsed = sysEnd - sysBegin;
        // The divisor is one fifth of the thread's CPU time, and at least 1 so it is never zero,
        // so each 20% of extra wall time costs a point. For example, 2,000,000 ns of CPU and
        // 2,600,000 ns of wall time give 10 - 600,000/400,000 = 9.
        int threadScore = Math.max((int) threadValue / 5, 1);
        long burnScore = 10 - (nanoElapsed - threadValue) / threadScore;
        if (burnScore < 0) {
            burnScore = 0;
        }
        int cpuScore;
        int ioWaitScore;
        int ioRwKbyteScore;
        // With full data, CPU load comes from monitor.cpuLoad and I/O from the start and end
        // counters the monitor recorded. For example, an iowait difference of 35 scores 7, and a
        // read/write difference of 450 scores 6.
        if (!monitor.limitedMode) {
            //cpu负载
            float loadPerCpu = monitor.cpuLoad / monitor.cpuCount;
            cpuScore = 10 - Math.round(loadPerCpu < 0 ? 0 : loadPerCpu);
            if(cpuScore < 0) {
                cpuScore = 0;
            }

            int ioWaitValue	= monitor.ioWaitEnd - monitor.ioWaitStart;
            int ioRwKbyteValue = monitor.ioRwKbyteEnd - monitor.ioRwKbyteStart;
            ioWaitScore		= 10 - ioWaitValue/10;
            if(ioWaitScore < 0) {
                ioWaitScore = 0;
            }
            ioRwKbyteScore	= 10 - ioRwKbyteValue/100;
            if(ioRwKbyteScore < 0) {
                ioRwKbyteScore = 0;
            }
        } else {
            //io负载
            ioWaitScore = 10 - monitor.cpuTracker.ioWaitDelta / 20;
            // Limited mode reuses the tracker's iowait delta (one point per 20) and the 1-minute
            // load per CPU. It has no read/write figure, so ioRwKbyteScore is set to 0, and the
            // limited weighting does not use it.
            if(ioWaitScore < 0) {
                ioWaitScore = 0;
            }
            //cpu负载
            float loadPerCpu = monitor.loadAverages[0] / monitor.cpuCount;
            cpuScore = 10 - Math.round(loadPerCpu < 0 ? 0 : loadPerCpu);
            if(cpuScore < 0) {
                cpuScore = 0;
            }
            ioRwKbyteScore = 0;
        }

        //进程使用内存的率
        int procUsedMem = monitor.processMemoryPercent - 10;
        // The first 10% of process memory use costs nothing, and each further 10% costs a point:
        // 55% gives 10 - 45/10 = 6. Page allocations cost a point per 5 and page frees a point per
        // 10, and all three are clamped at 0 below.
        int procUsedMemScore 	= 10 - (procUsedMem < 0 ? 0 : procUsedMem) / 10;
        int pgalloc = 10 - monitor.pageAllocCount / 5;
        int pgfree = 10 - monitor.pageFreeCount / 10;
        if (procUsedMemScore < 0) {
            procUsedMemScore = 0;
        }
        if (pgalloc < 0) {
            pgalloc = 0;
        }
        if (pgfree < 0) {
            pgfree = 0;
        }

        int sdkVersionScore;			//手机Sdk版本
        // Steps at SDK levels 17, 19, 21 and 23 give 2, 4, 6 and 10, and lower levels get 1. This
        // scale differs from the one in computeHardwareScore.
        if(PerformanceMonitor.sdkVersion >= 23) {
            sdkVersionScore = 10;
        }else if (PerformanceMonitor.sdkVersion >= 21) {//5.0之后
            sdkVersionScore = 6;
        }else if (PerformanceMonitor.sdkVersion >= 19) {
            sdkVersionScore = 4;
        }else if (PerformanceMonitor.sdkVersion >= 17) {
            sdkVersionScore = 2;
        }else {
            sdkVersionScore = 1;
        }
        cpuCoreCount = monitor.cpuCoreCount;

        // Page-ins plus page-outs, as a percentage of totalPages, cost a point per 10%; the 100L
        // forces long arithmetic. For example, 500 pages moved out of 2000 is 25%, which gives 10
        // - 2 = 8.
        int pagMinus = 10 - (int) ((monitor.pageOutCount + monitor.pageInCount) * 100L / monitor.totalPages) / 10;
        int pagOut = (pagMinus<0)?0:pagMinus;

        // The memory part reaches 24 when every sub-score is 10. Either mode then adds up to 26
        // more from ten-point sub-scores, so performanceValue tops out at 50.
        float memoryValue = 0.4f*procUsedMemScore + 0.6f*pgalloc	//内存部分
                + 0.5f*pagOut	+ 0.5f*pgfree		//内存部分
                + 0.4f*sdkVersionScore;
        float performanceValue;
        if (!monitor.limitedMode){
            performanceValue = (float) ((double) memoryValue
                    + (0.5f* ioWaitScore + 0.5f* ioRwKbyteScore)	//io部分
                    + 0.6 * cpuScore
                    + 0.7f*sleepScore	//运行速度
                    + 0.3f*burnScore);
        }else{
            performanceValue = 0.6f*ioWaitScore
                    + 0.5f*cpuScore
                    + sleepScore
                    + 0.5f*burnScore
                    + memoryValue;
        }

        // Example: a performanceValue of 38, a deviceScore of 70 and a scheduleScore of 42 give
        // round(38 + 21 + 13.9986) = 73.
        int tradeOverallValue = Math.round(performanceValue + (0.3f*monitor.deviceScore + 0.3333f * scheduleScore));	//手机运行分数

        if(tradeOverallValue	> 100) {
            tradeOverallValue	 = 100;
        }
        return tradeOverallValue;
    }

    /**
     * 手机的硬件性能打分
     */
    public int computeHardwareScore(PerformanceMonitor monitor, CpuInfoMonitor cpuInfoMonitor) {
        // Scores the hardware, and returns 0 without a monitor. cpuInfoMonitor supplies the
        // feature, core count, CPU model, screen, memory-limit and GPU scores. The rest come from
        // the SDK level, total memory, CPU frequency, storage size and OpenGL version. The
        // weighted sum is rounded and capped at 100, and then monitor.hardwareInfo.finish() is
        // called.
        if (monitor == null) {
            return 0;
        }
        featureScore = cpuInfoMonitor.getFeatureScore();
        int CpuCountScore	= cpuInfoMonitor.getCpuCountScore();
        int CpuModleScore	= cpuInfoMonitor.getCpuModelScore();
        int sdkVersionScore;			//手机Sdk版本
        if(PerformanceMonitor.sdkVersion	> 23) {
            sdkVersionScore = 10;
        }else if (PerformanceMonitor.sdkVersion == 23) {
            sdkVersionScore = 9;
        }else if (PerformanceMonitor.sdkVersion >= 21) {//5.0之后
            sdkVersionScore = 7;
        } else if (PerformanceMonitor.sdkVersion >= 19) {
            sdkVersionScore = 6;
        } else if (PerformanceMonitor.sdkVersion >= 18) {
            sdkVersionScore = 5;
        }  else if (PerformanceMonitor.sdkVersion >= 17) {
            sdkVersionScore = 4;
        } else if (PerformanceMonitor.sdkVersion >= 16) {
            sdkVersionScore = 3;
        } else {
            sdkVersionScore = 2;
        }

        // Total memory of 2500 or more scores 8 to 10. The gap from 1700 to 2499 falls to the
        // final else and scores 7, and below 1700 the nested tiers give 6 down to 1; for example,
        // 2048 scores 7 and 1200 scores 5.
        int memScore;
        //手机内存大小（MB）
        if(monitor.totalMemory	>= 3400) {
            memScore = 10;
        }else if(monitor.totalMemory >= 3000) {
            memScore = 9;
        }else if(monitor.totalMemory >= 2500) {
            memScore = 8;
        }else if(monitor.totalMemory < 1700) {
            if (monitor.totalMemory >= 1400) {
                memScore = 6;
            } else if (monitor.totalMemory >= 1000) {
                memScore = 5;
            } else if (monitor.totalMemory >= 800) {
                memScore = 4;
            } else if (monitor.totalMemory >= 700) {
                memScore = 3;
            }else {
                memScore = 1;	//内存过小
            }
        }else{
            memScore	= 7;
        }
        // Sets cpuHzScore before the GPU fallback and the final sum read it; after the first call,
        // the stored value is reused.
        computeCpuHzScore(monitor);
        int screenScore	= cpuInfoMonitor.getScreenScore();
        int memLimitScore =  cpuInfoMonitor.getMemLimitScore();
        int storeScore = 1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // Uses the total block count, not the free count, so this is the whole partition size
            // in whole GB, stored as deviceInfo.storeTotalSize. For example, 64 GB scores 10, 32
            // scores 8 and 16 scores 5, and any failure leaves 1.
            long availablesize = stat.getBlockCount();
            long avaifreeSizeM = blockSize*availablesize/1024/1024/1024;
            monitor.deviceInfo.storeTotalSize = (int) avaifreeSizeM;
            if(avaifreeSizeM >= 48) {
                storeScore = 10;
            }else if (avaifreeSizeM >= 24) {
                storeScore = 8;
            }else if (avaifreeSizeM >= 10) {
                storeScore = 5;
            }else if (avaifreeSizeM >= 8) {
                storeScore = 4;
            }else if (avaifreeSizeM >= 6) {
                storeScore = 3;
            }else if (avaifreeSizeM >= 5) {
                storeScore = 2;
            } else {
                storeScore = 1;
            }
        } catch (Exception e) {
            storeScore = 1;
        }

        // Falls back to 2.0 when the monitor has no OpenGL version string or the string does not
        // parse as a float.
        float openglVersion = 2.0f;			//默认等于2	[opengl版本]
        try {
            if (monitor.openGlVersion != null) {
                openglVersion = Float.parseFloat(monitor.openGlVersion);
            }
        } catch (Exception e) {
        }

        // Tiers are checked from the top against the widened value, so the first one met decides.
        // The 2.0 default lands at 6, and anything under 2.0 keeps 4.
        double version = openglVersion;
        int openglScore = 4;
        if(version> 3.1)
            openglScore= 10;
        else if(version>=3.1)
            openglScore= 9;
        else if (version >= 3.0)
            openglScore = 8;
        else  if (version >= 2.0)
            openglScore = 6;
        //把手机的硬件特征加起来就是手机硬件性能得分
        gpuScore = cpuInfoMonitor.getGpuScore();
        // When CpuInfoMonitor returns 0, a GPU score is estimated and truncated: a model score of
        // 8, count score of 6 and frequency score of 7 give (int) 14.5 = 14.
        if(gpuScore == 0){
            gpuScore = (int)(1*CpuModleScore+0.5f* CpuCountScore+0.5f*cpuHzScore);
        }
        int tradeOverallValue	= Math.round(sdkVersionScore +
                1.3f*memScore +
                0.7f*memLimitScore +
                1.5f*CpuModleScore + CpuCountScore + 0.8f*cpuHzScore+
                gpuScore +
                0.8f*featureScore
                + 0.5f*screenScore
                + 0.4f*openglScore
                + 0.5f*storeScore );

        if(tradeOverallValue > 100) {
            tradeOverallValue = 100;
        }
        monitor.hardwareInfo.finish();
        DebugLogger.debug("OnlineMonitor", tradeOverallValue
                + "apiScore=" + sdkVersionScore
                + ",memScore=" + memScore
                + ",memLimitScore="+memLimitScore//运行内存大小
                + ", cpuModleScore=" + CpuModleScore
                + ",cpuCountScore=" + CpuCountScore
                + ", CpuHzScore=" + cpuHzScore
                + ",GpuScore=" + gpuScore
                + ",screenScore=" + screenScore
                + ", openglScore=" + openglScore
                + ",storeScore=" + storeScore);

        return tradeOverallValue;
    }
    /**
     * 由最大、最小核心频率评分的平均值得出CPU频率评分，只计算一次
     */
    public void computeCpuHzScore(PerformanceMonitor monitor) {
        // cpuHzScore starts at -1, so the tiers run only on the first call per instance. Later
        // calls keep that value even if the monitor's frequencies change.
        if (cpuHzScore < 0) {
            int maxFreqScore = 1;
            if(monitor.cpuMaxFreq >= 2.4f) {
                maxFreqScore = 10;
            } else if(monitor.cpuMaxFreq >= 2.2f) {
                maxFreqScore = 9;
            } else if(monitor.cpuMaxFreq >= 2.0f) {
                maxFreqScore = 8;
            } else if(monitor.cpuMaxFreq >= 1.5f) {
                maxFreqScore = 7;
            } else if(monitor.cpuMaxFreq >= 1.3f) {
                maxFreqScore = 6;
            } else if(monitor.cpuMaxFreq >= 1.2f) {
                maxFreqScore = 5;
            } else if(monitor.cpuMaxFreq >= 1.0f) {
                maxFreqScore = 3;
            }

            int minFreqScore = 9;
            float minFreq = monitor.deviceInfo.cpuMinFreq;
            if(minFreq >= 2.2f) {
                minFreqScore = 10;
            } else if(minFreq >= 2.0f) {
                minFreqScore = 9;
            }   else if(minFreq >= 1.5f) {
                minFreqScore = 8;
            } else if(minFreq >= 1.3f) {
                minFreqScore = 7;
            } else if(minFreq >= 1.2f) {
                minFreqScore = 6;
            } else if(minFreq >= 1.0f) {
                minFreqScore = 5;
            } else {
                minFreqScore = 3;
            }

            // Integer average of the two tiers: a maximum of 2.0 (score 8) and a minimum of 1.0
            // (score 5) give 13/2 = 6.
            cpuHzScore = (maxFreqScore + minFreqScore) / 2;
        }
    }
}
