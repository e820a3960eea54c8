/*
 * A content provider whose only working entry point is insert. An insert on the "sms" path starts
 * an SMS scan through SmsScanner, with SmsRegexGenerator supplying patterns and SmsParserHandler
 * storing the results. This provider is passed to the scanner as the listener. Its getSmsList
 * reads id, address, body and date rows from another content provider. query, update, delete and
 * getType do no work and return null or 0.
 */
package com.jalvotra.creditcard.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.smsservice.parser.SmsItem;
import com.jalvotra.smsservice.parser.SmsScanListener;
import com.jalvotra.smsservice.parser.SmsScanner;

import java.util.ArrayList;
import java.util.MissingFormatArgumentException;

public class JalvotraHandlerProvider extends ContentProvider implements SmsScanListener {

    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Only the "sms" path under this authority maps to code 1. insert rejects every other URI.
        uriMatcher.addURI("com.jalvotra.provider.main", "sms", 1);
    }

    /**
     * Returns an empty list, never null, when the context is null or the cursor is null or empty.
     * _id and body are looked up with getColumnIndexOrThrow, so they are required columns. The
     * cursor is closed in finally even when reading a row throws.
     */
    public static ArrayList querySmsList(Context context) {
        ArrayList result = new ArrayList();
        if (context != null) {
            Cursor cursor = null;
            Uri provideUri = null;
            try {
                provideUri = Uri.parse("content://com.jalvotra.smsservice.smsProvider");
                String[] projection = new String[] { "_id", "address", "body", "date" };
                cursor = context.getContentResolver().query(provideUri,
                        projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        SmsItem item = null;
                        do {
                            item = new SmsItem();
                            item.id = cursor.getLong(cursor
                                    .getColumnIndexOrThrow("_id"));
                            item.date = cursor.getLong(cursor
                                    .getColumnIndex("date"));
                            item.address = cursor.getString(cursor
                                    .getColumnIndex("address"));
                            item.body = cursor.getString(cursor
                                    .getColumnIndexOrThrow("body"));
                            result.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ArrayList getSmsList() {
        return querySmsList(getContext());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // True means the helper was already open before this call. In that case insert neither
        // initialises nor releases it. Only when it was not ready does insert call init and open,
        // and then release it in finally.
        boolean needRelease = AppLogger.getHelper().isReady();
        try {
            if (uriMatcher.match(uri) != 1) {
                // A mismatched URI throws here, but the catch below logs it. The caller sees no
                // exception either way and always gets null.
                throw new MissingFormatArgumentException(
                        "SMS URI MISMATCH!!!");
            }

            if (!needRelease) {
                AppLogger.init(getContext());
                AppLogger.getHelper().open();
            }

            // 开始扫描短信，然后才用事件进行处理
            SmsScanner scanner = new SmsScanner(new SmsRegexGenerator(),
                    new SmsParserHandler());
            // SmsCallback and the scanner both receive this provider.
            scanner.scan(getContext(), this, new SmsCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e);
        } finally {
            if (!needRelease) {
                AppLogger.release();
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // No setup happens here. The logging helper is opened on demand inside insert.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
