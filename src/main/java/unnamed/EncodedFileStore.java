/*
 * Stores strings in app-private files after encoding them with StringCodec, and decodes them again
 * on read. Each operation has a shared form that uses the bare file name and a per-user form that
 * prefixes the name with "uid" plus the current account uid. Every write replaces the whole file.
 * readFileForUser rethrows any failure as a RuntimeException; readFile turns that into null, while
 * readUserFile passes it on.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EncodedFileStore {

    public static void writeFile(Context context, String fileName, String content) {
        String userId = "";
        writeFileForUser(context, fileName, content, userId);
    }

    public static void writeUserFile(Context context, String fileName, String content) {
        // The uid comes from the current account session. For example, uid 42 and name "x.json"
        // give the file "uid42x.json".
        String userId = AccountSession.getInstance().getAccount().getUid() + "";
        writeFileForUser(context, fileName, content, userId);
    }

    public static void writeFileForUser(Context context, String fileName, String content, String userId) {
        // getBytes uses the platform default charset, and null content throws here before any file
        // is opened.
        String encodedContent = StringCodec.encode(content.getBytes());
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content.
            outputStream = StringUtils2.isNullOrEmpty(userId) ? context.openFileOutput(fileName, Context.MODE_PRIVATE) : context.openFileOutput("uid" + userId + fileName, Context.MODE_PRIVATE);

            outputStream.write(encodedContent.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // If opening the file failed, there is no stream to close. Otherwise the stream is
            // closed and nulled here so that the finally block does not close it a second time.
            if (outputStream == null) {
                return;
            }
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    public static String readFile(Context context, String fileName) {
        String userId = "";
        String content = null;

        try {
            // Any failure, including a missing file, yields null.
            content = readFileForUser(context, fileName, userId);
        } catch (Exception ignored) {
        }

        return content;
    }

    public static String readUserFile(Context context, String fileName) {
        String userId = AccountSession.getInstance().getAccount().getUid() + "";
        String content = readFileForUser(context, fileName, userId);

        return content;
    }

    public static String readFileForUser(Context context, String fileName, String userId) {
        FileInputStream inputStream = null;
        BufferedReader bufferedReader = null;

        String content;

        try {
            // Uses the same naming rule as writeFileForUser, so a file must be read with the same
            // userId it was written with.
            inputStream = StringUtils2.isNullOrEmpty(userId) ? context.openFileInput(fileName) : context.openFileInput("uid" + userId + fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so any line breaks in the stored text are gone
            // before decoding.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String encodedContent = stringBuilder.toString();
            content = new String(StringCodec.decode(encodedContent));

        } catch (Exception e) {
            e.printStackTrace();
            // Callers receive a RuntimeException that carries only the original message.
            throw new RuntimeException(e.getMessage());
        } finally {
            // The reader is closed only when the stream was opened. If closing the stream throws,
            // the inner finally still closes the reader, and the nulling above keeps it from being
            // closed twice.
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                    if (bufferedReader != null) {
                        bufferedReader.close();
                        bufferedReader = null;
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return content;
    }
}
