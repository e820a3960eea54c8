package com.lanrovan.creditcardmgr.mode.helper;

import unnamed.AppGlobals;
import unnamed.EncodedFileStore;

/**
 * Writes cache files off the main thread, and names the account-detail cache files.
 */
public class ThreadHelper {

    /**
     * Saves content into the signed-in user's file (EncodedFileStore adds the user prefix).
     */
    public static void startSaveFile(final String content, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EncodedFileStore.writeUserFile(AppGlobals.getContext(), fileName, content);
            }
        }).start();
    }

    /**
     * Saves content into a file shared by all users.
     */
    public static void startSaveFileWithoutId(final String content, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EncodedFileStore.writeFile(AppGlobals.getContext(), fileName, content);
            }
        }).start();
    }

    public static String GET_ACCOUNT_DETAIL_KEY(int importType, Long accountId) {
        return "account_detail_" + importType + "_" + accountId;
    }

    public static String GET_ACCOUNT_DETAIL_NEW_KEY(int importType, Long accountId) {
        return "account_detail_new_" + importType + "_" + accountId;
    }
}
