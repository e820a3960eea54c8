/*
 * Finds the router cache directory under the app's files dir and reads and writes files there. The
 * directory name is built once from the app id and the current task id, then cached. Writes go
 * through FileWriter2's atomic write; reads return a whole file as a string, or null on any
 * failure.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.android.configsdk.vo.WaxInfos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 获取具体的路由文件缓存路径、可以根据路径获取对应的字符流等
 */

public class RouterCodec {

    /***
     * 获取所有参数列表存放路径
     */
    private static String trinityDir;

    /**
     * Computed on the first call and then cached without a lock, so a task id that changes later
     * does not move the directory. With files dir F, app id X and task id T the result is
     * "F/trinity/X/T"; with no wax info or a null task id, T is "0".
     */
    public static String getTrinityDir() {
        if (trinityDir == null) {
            String traceId = "0";
            final Context ctx = AppServices.getInstance().getContext();
            final WaxInfos waxInfo = AppServices.getInstance().getWaxManager().getWaxInfo();
            if (waxInfo != null && waxInfo.getCandleTaskID() != null) {
                traceId = waxInfo.getCandleTaskID();
            }

            trinityDir = String.format("%s/trinity/%s/%s", ctx.getFilesDir()
                                                              .getAbsolutePath(), AppServices.getInstance().getAppInfo().getAppId(), traceId);
        }
        return trinityDir;
    }

    /***
     * 用于获取路由文件
     */
    public static String getConfigPath() {
        // Depends on getTrinityDir, so the config file follows the cached directory.
        return getTrinityDir() + "/neutron_router_config_v2.json";
    }

    /***
     * 将字节流写入文件
     * @param bytes 字节流
     * @param path 写入文件路径
     */
    public static void saveBytes(byte[] bytes, String path) {
        FileWriter2.write(bytes, path);
    }

    /**
     * 将文件路径解析成字符串
     *
     * @param path 文件路径
     */
    public static String readFile(String path) {
        return readFile(new File(path));
    }

    /***
     * 将文件路径解析成字符串
     * @param file 文件路径
     * @return 字符流
     */
    public static String readFile(File file) {
        // Returns null for a null or missing file and on a read error; an error while closing is
        // ignored after the content has been read.
        if (null != file) {
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The finally block still closes the stream after this return.
                    return readString(fis);
                } catch (IOException e) {
                    // ignore nothing to do
                } finally {
                    try {
                        if (null != fis) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        // ignore nothing to do
                    }
                }
            }
        }
        return null;
    }

    /***
     * 将二进制流解析成字节数组
     * @return 字节数组
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // 创建一个Buffer字符串
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        // 使用一个字节数组作为缓冲区
        byte[] buffer = new byte[1024 * 2];

        int len = 0;
        // Reads until the stream ends, so it blocks on a stream that stays open. It does not close
        // the stream; the caller must.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /***
     * 将二进制数据流解析成字符流
     */
    public static String readString(InputStream inputStream) {
        try {
            // new String(byte[]) decodes with the platform default charset.
            return new String(readBytes(inputStream));
        } catch (IOException e) {
            // ignore nothing to do
        }
        return null;
    }
}
