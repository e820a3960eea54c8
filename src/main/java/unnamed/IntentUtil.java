package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class IntentUtil {
    private IntentUtil() {
    }

    /**
     * An object passed as the UTF-8 bytes of its json, or null when the extra is missing.
     */
    public static <T> T getObjectExtra(Intent intent, Class<T> type, String key) {
        byte[] bytes = intent == null ? null : intent.getByteArrayExtra(key);
        return bytes == null ? null : new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), type);
    }

    /** Opens the dialer with a tel: link. */
    public static void dialPhone(Context context, String telUrl) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }

    /** Asks the camera for a photo written to the file; the fragment gets the result under the request code. */
    public static void captureImage(Fragment fragment, File output, int requestCode) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)), requestCode);
    }

    /** Asks the gallery for one image; the fragment gets its uri under the request code. */
    public static void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }
}
