/*
 * Reads Linux /proc counters through android.os.Process.readProcFile, which the constructor looks
 * up by reflection. It reads system-wide CPU time from /proc/stat, this process's times from
 * /proc/<pid>/stat, and load averages from /proc/loadavg. getCpuPercent keeps each sample in the
 * prev* fields and turns the next sample into per-category deltas and percentages. Values
 * therefore depend on the interval between calls, and the first call measures from boot. Callers
 * read public fields such as ioWaitDelta, totalTime and loadAverages after a call, and if the
 * reflective lookup failed, getCpuPercent logs and returns 0.
 */
package unnamed;

import android.os.Process;

import java.lang.reflect.Method;

public class ProcessCpuTracker {
	/**
	 * Bit flags for the format arrays, where each int describes one field. They tell readProcFile
	 * how the field ends (at a space, with repeated terminators merged, or inside parentheses) and
	 * whether to store it as a long or a float in the matching output array.
	 */
	private static final int PROC_SPACE_TERM = 1<<5;//间隔
	private static final int PROC_COMBINE = 1<<8;
	private static final int PROC_PARENS = 1<<9;
	private static final int PROC_OUT_LONG = 1<<13;
	private static final int PROC_OUT_FLOAT = 1<<14;

	public static final int[] NO_INTS = new int[0];

	//系统某些状态
	public static final int[] statFormat = new int[] {
            PROC_SPACE_TERM | PROC_COMBINE,//cpu 标签
            PROC_OUT_LONG | PROC_SPACE_TERM,//用户状态占用时间片
            PROC_OUT_LONG | PROC_SPACE_TERM,//低负载状态占用时间片
            PROC_OUT_LONG | PROC_SPACE_TERM,//系统状态
            PROC_OUT_LONG | PROC_SPACE_TERM,//空闲
            PROC_OUT_LONG | PROC_SPACE_TERM,//io等待
            PROC_OUT_LONG | PROC_SPACE_TERM,//硬中断
            PROC_OUT_LONG | PROC_SPACE_TERM //软中断
    };

	//进程状态：次缺页、主缺页、用户态、内核态时间片、线程数
	private static final int[] procStatFormat = new int[] {
        PROC_SPACE_TERM,//pid
        PROC_SPACE_TERM | PROC_PARENS,//进程名
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM | PROC_OUT_LONG,//10: 次缺页
        PROC_SPACE_TERM,
        PROC_SPACE_TERM | PROC_OUT_LONG,//12: 主缺页
        PROC_SPACE_TERM,
        PROC_SPACE_TERM | PROC_OUT_LONG,//14: 用户态
        PROC_SPACE_TERM | PROC_OUT_LONG,//15: 内核态
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM,
        PROC_SPACE_TERM | PROC_OUT_LONG //20: 线程数
	};

	/**
	 * Three floats, stored in order; /proc/loadavg gives them as the 1-, 5- and 15-minute
	 * averages.
	 */
	private static final int[] loadavgFormat = new int[] {
        PROC_SPACE_TERM | PROC_OUT_FLOAT,
        PROC_SPACE_TERM | PROC_OUT_FLOAT,
        PROC_SPACE_TERM | PROC_OUT_FLOAT
	};

    /**
     * Cumulative /proc/stat counters saved by the previous getCpuPercent call; they all start at
     * 0.
     */
    public long prevUser;
    public long prevSystem;
    public long prevIoWait;
    public long prevIrq;
    public long prevSoftIrq;
    public long prevIdle;

	/**
	 * Growth of each category between the last two samples, reset to 0 whenever any counter went
	 * backwards.
	 */
	public int userDelta;
	public int systemDelta;
	public int ioWaitDelta;
	public int irqDelta;
	public int softIrqDelta;
	public int idleDelta;

    /**
     * This process's user and kernel times from the previous sample, used for procUserDelta and
     * procSystemDelta.
     */
    public long prevProcUser;
    public long prevProcSystem;
	public long procUserTime;
	public long procSystemTime;
	/**
	 * Raw copies of procStats[1] and procStats[4], the fields the format marks as major faults and
	 * thread count; nothing here turns them into deltas.
	 */
	public long procSample1;
	public long procSample4;
	public int procUserDelta;
	public int procSystemDelta;

	/**
	 * Percentages from the last sample with a long enough interval: the system's user-plus-system
	 * share capped at 100, and this process's share capped at the system's share.
	 */
	public int lastSystemCpuPercent;
	public int lastProcCpuPercent;
	/**
	 * Cumulative since boot, not per interval: totalTime sums all seven /proc/stat categories, and
	 * busyTime sums only user, nice and system.
	 */
	public long totalTime;
	public long busyTime;

    /**
     * Five longs from the process stat line, in format order: minor faults, major faults, user
     * time, kernel time and thread count.
     */
    public final long[] procStats = new long[5];
    /**
     * Seven longs from the first /proc/stat line, after the leading label is skipped: user, nice,
     * system, idle, iowait, irq and softirq.
     */
    public final long[] systemStats = new long[7];
    /**
     * Last accepted load averages; each read lands first in the scratch array loadAverageBuffer.
     */
    public final float[] loadAverages = new float[3];
	public float[] loadAverageBuffer = new float[3];

	public int processorCount = 4;
	public String mPidStatFile;
	public Method readProcFile;//利用反射调用进程状态

	/**
	 * Only builds the stat path and resolves the public static readProcFile(String, int[],
	 * String[], long[], float[]). On failure the stack trace is printed and readProcFile stays
	 * null, which getCpuPercent checks.
	 */
	public ProcessCpuTracker(int pid) {
		super();

		try {

			mPidStatFile = "/proc/" + pid + "/stat";

			readProcFile	= Process.class.getMethod("readProcFile",
					new Class[] {
							String.class, //file
							int[].class,    //format
							String[].class,//outStrings
							long[].class,  //outLongs
							float[].class}  //outFloats
					);
			readProcFile.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The buffer is cleared and read first. loadAverages takes the new values only if the read
	 * succeeded and none of them exceeds 200; otherwise the previous values stay. Exceptions,
	 * including a null readProcFile, are printed and swallowed.
	 */
	public void updateLoadAverages() {
        try {
            //清空之前的cpu负载
            loadAverageBuffer[0] = 0;
            loadAverageBuffer[1] = 0;
            loadAverageBuffer[2] = 0;
            boolean ok = (Boolean) readProcFile.invoke(null, "/proc/loadavg",
            		loadavgFormat, null, null, loadAverageBuffer);
            if (ok) {
                if (loadAverageBuffer[0] > 200
                        || loadAverageBuffer[1] > 200
                        || loadAverageBuffer[2] > 200) {//避免异常值
                    return;
                }

                loadAverages[0] = loadAverageBuffer[0];
                loadAverages[1] = loadAverageBuffer[1];
                loadAverages[2] = loadAverageBuffer[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns this process's share of all CPU time since the previous call as a whole percent, or
	 * 0 when a read fails or the interval is too short. Example: system deltas of user 300, system
	 * 100, iowait 20, irq 5, softirq 5 and idle 570 total 1000. Process deltas of 40 + 10 then
	 * give 5%, with lastSystemCpuPercent at 40. Only lastProcCpuPercent is capped; the returned
	 * value is not.
	 */
	public int getCpuPercent() {

		if (readProcFile != null && mPidStatFile != null) {
			try { 
				//反射调用底层cpu状态
		        if (!(Boolean) readProcFile.invoke(null, "/proc/stat",
                        statFormat, null, systemStats, null)) {
		            // A failed /proc/stat read returns here, before the prev* snapshot is updated.
		            return 0;
		        }
        
		        // If the process read fails, the code falls through to return 0 and the prev*
		        // snapshot keeps its old values, although systemStats already holds the new read.
		        boolean ok = (Boolean) readProcFile.invoke(null, mPidStatFile,
                        procStatFormat, null, procStats, null);// 获取进程状态
		        // Load averages are refreshed on every pass that gets this far, whether or not the
		        // process read succeeded.
		        updateLoadAverages();
		        if (ok) {
		            procUserTime = procStats[2];
		            procSystemTime = procStats[3];
		            procSample1 = procStats[1];
		            procSample4 = procStats[4];
		            // A process time that went backwards gives zero process deltas for this
		            // interval.
		            if (procUserTime >= prevProcUser
		                    && procSystemTime >= prevProcSystem) {
		                procUserDelta = (int) (procUserTime - prevProcUser);
		                procSystemDelta = (int) (procSystemTime - prevProcSystem);
		            } else {//快照时间异常时清零
		                procUserDelta = 0;
		                procSystemDelta = 0;
		            }

		            // Nice time is counted as user time.
		            long userTime = systemStats[0] + systemStats[1];
		            long systemTime = systemStats[2];
		            long idleTime = systemStats[3];
		            long ioWaitTime = systemStats[4];
		            long irqTime = systemStats[5];
		            long softIrqTime = systemStats[6];

		            //cpu总量
		            totalTime = (busyTime = userTime + systemTime) + idleTime + ioWaitTime + irqTime + softIrqTime;

		            int totalpercent;//进程占用的时间片百分率
		            // If any system counter went backwards, every delta and the result are 0 for
		            // this call. The snapshot below is still saved, so the next call measures from
		            // this point.
		            if (userTime >= prevUser && systemTime >= prevSystem
		                    && ioWaitTime >= prevIoWait && irqTime >= prevIrq
		                    && softIrqTime >= prevSoftIrq && idleTime >= prevIdle) {
		                userDelta = (int) (userTime - prevUser);
		                systemDelta = (int) (systemTime - prevSystem);
		                ioWaitDelta = (int) (ioWaitTime - prevIoWait);
		                irqDelta = (int) (irqTime - prevIrq);
		                softIrqDelta = (int) (softIrqTime - prevSoftIrq);
		                idleDelta = (int) (idleTime - prevIdle);

		                long deltaTotal = userDelta + systemDelta + ioWaitDelta + irqDelta + softIrqDelta + idleDelta;
		                // Guards the divisions: an interval of 0 or 1 tick leaves the result at 0
		                // and the last* percentages unchanged.
		                if (deltaTotal > 1) {
		                    totalpercent = (int) ((procUserDelta + procSystemDelta) * 100/ deltaTotal);//进程用户态
		                    									//+ 进程系统态 占用时间片总数
		                    lastSystemCpuPercent = (int) ((userDelta + systemDelta) * 100 / deltaTotal);//cpu用户、系统 占用时间片总数
		                    lastProcCpuPercent = totalpercent;

		                    if (lastSystemCpuPercent > 100) {
		                        lastSystemCpuPercent = 100;
		                    }
		                    if (lastProcCpuPercent > lastSystemCpuPercent) {
		                        lastProcCpuPercent = lastSystemCpuPercent;
		                    }
		                } else {
		                    totalpercent = 0;
		                }
		            } else {
		                userDelta = 0;
		                systemDelta = 0;
		                ioWaitDelta = 0;
		                irqDelta = 0;
		                softIrqDelta = 0;
		                idleDelta = 0;
		                totalpercent = 0;
		            }
					//保存本次快照，供下次计算差值
		            prevProcUser = procUserTime;
		            prevProcSystem = procSystemTime;
		            
		            prevUser = userTime;
		            prevSystem = systemTime;
		            prevIoWait = ioWaitTime;
		            prevIrq = irqTime;
		            prevSoftIrq = softIrqTime;
		            prevIdle = idleTime;
		            
		            return totalpercent;
		        }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		} else {
			Logger.error("ProcessCpu", "readProcFile : " + readProcFile
					+ ", mPidStatFile : " + mPidStatFile);
		}
	    return 0;
	}

}
