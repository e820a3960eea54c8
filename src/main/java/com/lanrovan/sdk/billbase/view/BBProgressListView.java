/*
 * Animates an import progress list: a disabled ListView whose processing row, held in the shared
 * position counter, moves one row every 500 ms under Timer-driven tasks. Placeholder rows from
 * setDefaultData scroll first. appendData then passes rows to the adapter, and scheduleScroll
 * chains three phases: scroll up to the adapter's max position, a tail phase past it, and, only
 * after finish, an end phase that fires FinishListener. Each phase cancels the previous phase's
 * Timer and task.
 */
package com.lanrovan.sdk.billbase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImportStatusAdapter;

public class BBProgressListView extends ListView {
    private Timer defaultTimer;

    /**
     * run executes on the Timer's own thread and only posts a message; the Handler, built without
     * a Looper argument, runs onTick on the thread that constructed the task, so tasks must be
     * created on a Looper thread such as the main thread.
     */
    abstract class ScrollTask extends TimerTask{
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                onTick();
            }
        };

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message); // 需要做的事情，交给 handler 处理
        }

        @Override
        public boolean cancel() {
            boolean cancelled = super.cancel();
            handler.removeCallbacksAndMessages(null); // ticks posted before the cancel go with the task
            return cancelled;
        }

        abstract void onTick();
    }

    /**
     * One-shot step used by setDefaultData: advances one row and, on reaching the max position,
     * cancels the default timer so any remaining steps never run.
     */
    class DefaultDataTask extends ScrollTask{
        @Override
        void onTick() {
            scrollToItem(++position, 0);
            if(position == adapter.getMaxPosition()){
                //默认数据列表滑动完毕，停留在最后一条数据的位置
                if(defaultTimer != null){
                    defaultTimer.cancel();
                }
                defaultTimer = null;
            }
        }
    }

    ArrayList<String> dataList = new ArrayList<>();
    Timer scrollTimer, tailTimer, endTimer;
    ImportStatusAdapter adapter;
    ScrollTask scrollTask, tailTask, endTask;
    /**
     * Processing-row index; starts at the adapter's header count and only ever increments.
     */
    int position = 0;
    private int visibleCount = 6;
    private boolean finished = false;
    boolean paused = false;
    FinishListener finishListener;

    public BBProgressListView(Context context) {
        this(context, null);
    }

    public BBProgressListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBProgressListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Disabled so the list ignores user input and only the timers move it.
        setEnabled(false);
        adapter = new ImportStatusAdapter(context);
        position = adapter.getHeaderCount();
        setAdapter(adapter);
    }

    public void setDefaultData(ArrayList<String> dataList){
        if(dataList == null || dataList.size() <= 0){
            return;
        }
        adapter.setData(dataList);

        if(defaultTimer != null){
            defaultTimer.cancel();
        }
        defaultTimer = null;
        defaultTimer = new Timer();
        final Timer timer = defaultTimer;
        // Three one-shot steps at 500, 1000 and 11500 ms, each advancing one row; the last stops
        // its own timer and clears defaultTimer only if a later call hasn't replaced it.
        defaultTimer.schedule(new DefaultDataTask(), 500);
        defaultTimer.schedule(new DefaultDataTask(), 1000);
        defaultTimer.schedule(new DefaultDataTask(){
            @Override
            void onTick() {
                super.onTick();
                timer.cancel();
                if(defaultTimer == timer){
                    defaultTimer = null;
                }
            }
        }, 11500);
    }

    public void appendData(ArrayList<String> dataList) {
        // The total is capped at 20 across calls; for example, with 18 stored and 5 given, each
        // item is stored before the size check, so two are added and the adapter receives just
        // those two.
        if(finished || dataList == null || dataList.size() <= 0){
            return;
        }
        if(this.dataList == null){
            this.dataList = new ArrayList<>();
        }
        if(this.dataList.size() >= 20){
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        for(String item : dataList){
            data.add(item);
            this.dataList.add(item);
            if(this.dataList.size() >= 20){
                break;
            }
        }
        adapter.appendData(data);
        scheduleScroll();
    }

    public void finish(boolean success) {
        // Set first so later appendData calls are ignored and startEndPhase can proceed.
        finished = true;
        if(position <= adapter.getMaxPosition()){
            adapter.trimData();
        }
        adapter.addResultItem(success);
        scheduleScroll();
    }

    public void setShowFinishListener(FinishListener listener){
        this.finishListener = listener;
    }

    /**
     * Real rows stop the placeholder timer. If a scroll timer is already running, nothing new is
     * scheduled; its task reads getMaxPosition on every tick, so it simply runs further.
     */
    private void scheduleScroll() {
        int maxPos = adapter.getMaxPosition();
        if (position < maxPos) {
            if(defaultTimer != null){
                defaultTimer.cancel();
                defaultTimer = null;
            }
            if (scrollTimer == null) {
                scrollTimer = new Timer();
                scrollTask = new ScrollTask() {
                    @Override
                    void onTick() {
                        scrollToItem(++position, 0);

                        if (position == adapter.getMaxPosition()) {
                            //滑到最大位置，等待
                            scrollTimer.cancel();
                            scrollTask.cancel();
                            scrollTimer = null;
                            scrollTask = null;

                            startTailPhase();
                        }
                    }
                };
                scrollTimer.schedule(scrollTask, 500, 500);
            }
        } else {
            startTailPhase();
        }


    }


    /**
     * Steps past the max position by as many rows as appendData stored, then marks position + 1
     * and tries the end phase; for example, with max 10 and 3 stored, ticks move 10 to 13, and the
     * next tick ends it.
     */
    final void startTailPhase() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (tailTimer == null) {
            tailTimer = new Timer();
            tailTask = new ScrollTask() {
                @Override
                void onTick() {
                    int dataSize = dataList.size();
                    if (position - adapter.getMaxPosition() >= dataSize) {
                        //列表由最后一条数据滑动到Processing消失的阶段,进入buffer阶段
                        adapter.setProcessingIndex(position + 1);

                        if (tailTimer != null) {
                            tailTimer.cancel();
                        }
                        tailTask.cancel();
                        tailTimer = null;
                        tailTask = null;

                        startEndPhase();
                    } else {
                        scrollToItem(++position, 0);
                    }
                }
            };
            tailTimer.schedule(tailTask, 500, 500);
        }
    }

    final void startEndPhase() {
        // Without finish the chain stops here with every timer cleared; a later appendData or
        // finish calls scheduleScroll and restarts the tail phase.
        if (!finished) {
            return;
        }
        if (tailTimer != null) {
            tailTimer.cancel();
            tailTimer = null;
        }
        if (tailTask != null) {
            tailTask.cancel();
            tailTask = null;
        }
        if (endTimer == null) {
            //进入processing阶段
            endTimer = new Timer();
            // The first tick scrolls to the last row, marks one past it and sets paused; the next
            // tick clears paused, stops itself and calls the listener, about 1000 ms after this
            // phase starts.
            endTask = new ScrollTask() {
                @Override
                void onTick() {
                    if (paused) {
                        paused = false;

                        if (endTimer != null) {
                            endTimer.cancel();
                        }
                        endTask.cancel();
                        endTimer = null;
                        endTask = null;
                        if(finishListener != null){
                            finishListener.onFinished();
                        }
                    } else {
                        scrollToItem(adapter.getCount() - 1, 0);
                        //底部留白部分展开
                        adapter.setProcessingIndex(adapter.getCount());
                        paused = true;
                    }
                }
            };
            endTimer.schedule(endTask, 500, 500);

        }
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * Keeps position as the last of visibleCount rows; for example, position 8 puts row 3 on top,
     * and below position 5 the list doesn't scroll and only the processing mark moves.
     */
    final void scrollToItem(int position, int offset) {
        int firstVisibleIndex = position - visibleCount + 1;
        if (firstVisibleIndex >= 0) {
            smoothScrollToPositionFromTop(firstVisibleIndex, offset);
        }
        adapter.setProcessingIndex(position);
    }

    public interface FinishListener{
        void onFinished();
    }
}
