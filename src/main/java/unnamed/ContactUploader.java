package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.lib.wacvolley.VolleyTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Contacts a page asks for: all of them sent to the address its link names (after the user has
 * given the contacts permission), or one picked by the user, whose number goes back to the page.
 */
public class ContactUploader {

    /** Where a getContacts link wants the contacts sent, and with which token. */
    public static class Config {
        final String url;
        final String token;

        public Config(String url, String token) {
            this.url = url;
            this.token = token;
        }
    }

    public interface PhoneCallback {
        void onPhoneSelected(String phone);
    }

    private final Activity activity;
    private Config config;
    private PhoneCallback phoneCallback;
    private boolean contactPicked;
    private boolean pendingUpload;

    public ContactUploader(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setPhoneCallback(PhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    public void setContactPicked(boolean contactPicked) {
        this.contactPicked = contactPicked;
    }

    /** Sends all contacts; without the permission it asks for it and sends on the next resume. */
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            pendingUpload = true;
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
            return;
        }
        pendingUpload = false;
        upload(readContacts());
    }

    public void resume() {
        if (pendingUpload && !contactPicked && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            start();
        }
    }

    public void pickContact(Fragment fragment, int requestCode) {
        contactPicked = true;
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                requestCode);
    }

    public void handleContactResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && phoneCallback != null) {
                phoneCallback.onPhoneSelected(cursor.getString(0));
            }
        }
    }

    private JSONArray readContacts() {
        JSONArray contacts = new JSONArray();
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (Exception e) {
            Logger2.error("ContactUploader", "read contacts failed", e);
        }
        return contacts;
    }

    private void upload(final JSONArray contacts) {
        if (config == null || config.url == null) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, config.url,
                response -> Logger2.debug("ContactUploader", "contacts sent"),
                error -> Logger2.error("ContactUploader", "send contacts failed", error)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return contacts.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (config.token != null) {
                    headers.put("X-Access-Token", config.token);
                }
                return headers;
            }
        };
        VolleyTools.getDefaultRequestQueue().add(request);
    }
}
