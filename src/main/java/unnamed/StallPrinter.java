/*
 * A Looper Printer that treats alternating println calls as the start and end of one dispatched
 * message. At the start it sets monitor.stackSampling and posts message 18 to
 * monitor.stackHandler. At the end it clears the flag and removes that message. If dispatch took
 * over 500 ms, it also shows a message and reports the lag.
 */
package unnamed;

import android.util.Printer;

import java.io.FileNotFoundException;

public class StallPrinter implements Printer {
    PerformanceMonitor monitor;
    public StallPrinter(PerformanceMonitor monitor) throws FileNotFoundException {
        this.monitor = monitor;
    }
    private long startTime = 0;
    private long endTime = 0;

    // Looper 在分发每条消息前后各调用一次
    @Override
    public void println(String message) {
    	// Any Throwable is swallowed, so timing can never break message dispatch.
    	try {
			// A startTime of zero means no message is in progress. The pairing relies on calls
			// strictly alternating, and both times are reset to 0 after each end.
			if (startTime == 0) {//消息处理开始
				startTime = System.currentTimeMillis();
				monitor.stackSampling = true;
				if (monitor.stackHandler != null) {
				    // Removing before sending leaves at most one message 18 pending.
				    monitor.stackHandler.removeMessages(18);
	            	monitor.stackHandler.sendEmptyMessage(18);
	         	}
			} else if (endTime == 0) {//消息处理结束
				monitor.stackSampling = false;
				if (monitor.stackHandler != null) {
				    monitor.stackHandler.removeMessages(18);
				}
				
				endTime = System.currentTimeMillis();
				long cost = endTime-startTime;
				if (cost > 500) {
					monitor.showMessage("出现卡顿，卡顿时间:"+cost +" message info:"+message);
					monitor.reportLag(startTime,endTime,cost);
				}

				startTime = 0;
				endTime  = 0;
			}
		}catch (Throwable e) {

		}
    }
}
