/*
 * Uploads one file as the raw POST body to the user host plus a path, and delivers the JSON reply.
 * getBody reads the whole file into memory when the request is sent. parseNetworkResponse turns
 * code 0 into a success for the listener, any other code into an LrBusinessError and unparsable
 * text into a ParseError. copy and clone rebuild an equivalent request from the stored path, file
 * and listeners.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传Request类
 *
 */
public class FileUploadRequest extends WacRequest
{
    /**
     * Kept relative so copy can rebuild the full URL with the current user host.
     */
    private String path;
    private Response.Listener<JSONObject> listener;
    private FileUploadErrorListener errorListener;
    private File file;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public FileUploadRequest copy() {
        return new FileUploadRequest(path, file, listener, errorListener);
    }

    public FileUploadRequest(String path, File file, Response.Listener<JSONObject> listener,
                             FileUploadErrorListener errorListener)
    {
        // The error listener goes to the base for failure delivery and is also kept for copy.
        super(Method.POST, UrlConfig.getUserHost() + path, errorListener);
        this.path = path;
        this.listener = listener;
        this.errorListener = errorListener;
        this.file = file;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        try {
            // Decoded with the platform default charset, not the charset in the response headers.
            JSONObject obj = new JSONObject(new String(response.data));
            int code = obj.optInt("code");
            if (code == 0) {
                return Response
                        .success(obj, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // The message comes from errorMsg and tips is null. For example, {"code":2009}
                // gives an empty message, so LrBusinessError.getMessage falls back to its text for
                // 2009.
                return Response.error(
                        new LrBusinessError(code,
                                obj.optString("errorMsg"), null)
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(Object response)
    {
        // The cast holds because parseNetworkResponse only succeeds with a JSONObject.
        deliverJson((JSONObject) response);
    }

    protected void deliverJson (JSONObject response) {
        listener.onResponse(response);
    }

    /**
     * 重写getBody方法 通过BufferedInputStream将文件写入到byte数组中
     */
    @Override
    public byte[] getBody() throws AuthFailureError
    {
        FileInputStream in;
        try {
            in = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int size = 0;
            // Reads in 1024-byte chunks until read returns -1, so the whole file ends up in one
            // byte array; an empty file gives an empty body.
            while ((size = bufferedInputStream.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            bufferedInputStream.close();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file cannot be opened or read, the request fails with an error instead.
        throw new AuthFailureError("Unable to read upload file");
    }
}
