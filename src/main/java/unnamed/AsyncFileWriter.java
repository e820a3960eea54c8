/*
 * Hands a string to a cached thread pool, which writes it through EncryptedFileStore using the
 * host SDK's context, so the caller returns before the write happens.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncFileWriter {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void writeAsync(final String content, final String fileName) {
        executor.execute(new Runnable() {
            public void run() {
                Context ctx = HostSdkManager.getInstance().getContext();
                EncryptedFileStore.writeEncrypted(ctx, fileName, content);
            }
        });
    }
}
