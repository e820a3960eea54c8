/*
 * Saves and loads strings in app-private files, encoding the bytes with Base64Encoder2 on write
 * and decoding them on read. Files belong to a user: unless the uid is empty, the name gets a
 * "uid" + uid prefix, so uid "42" with "cfg" gives "uid42cfg". The short variants take the uid
 * from the host SDK's current user.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EncryptedFileStore {
    public static void writeEncrypted(Context mContext, String fileName, String data) {
        writeEncryptedForUser(mContext, fileName, data, String.valueOf(HostSdkManager.getInstance().getHostInfo().getUserId()));
    }

    public static void writeEncryptedForUser(Context mContext, String fileName, String data, String uid) {
        String encodeData = Base64Encoder2.encode(data.getBytes());
        FileOutputStream fos = null;
        try {
            if (StringUtils3.isEmpty(uid)) {
                // MODE_PRIVATE replaces any existing file of that name rather than appending to
                // it.
                fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            } else {
                fos = mContext.openFileOutput("uid" + uid + fileName, Context.MODE_PRIVATE);
            }
            // Write failures are only printed, so the caller gets no sign that the file was not
            // saved.
            fos.write(encodeData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static String readEncrypted(Context mContext, String fileName) {
        return readEncryptedForUser(mContext, fileName, String.valueOf(HostSdkManager.getInstance().getHostInfo().getUserId()));
    }

    public static String readEncryptedForUser(Context mContext, String fileName, String uid) {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            if (StringUtils3.isEmpty(uid)) {
                fis = mContext.openFileInput(fileName);
            } else {
                fis = mContext.openFileInput("uid" + uid + fileName);
            }
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder stringBuilder = new StringBuilder();
            String resultStr;
            // Line breaks are dropped while reading, so the encoded text is rejoined into one
            // string before decoding.
            while ((resultStr = br.readLine()) != null) {
                stringBuilder.append(resultStr);
            }
            return new String(Base64Encoder2.decode(stringBuilder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, is rethrown unchecked with only the original
            // message.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
