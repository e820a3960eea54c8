package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.AppLogger;

/** Opens the old app's database (creating its tables) off the main thread, before the pages read it. */
public class DataLoader {

    public static void start() {
        TaskManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                AppLogger.getHelper().open();
            }
        });
    }
}
