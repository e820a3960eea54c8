/*
 * A Volley request whose body is multipart/form-data built by hand. Each params key becomes one
 * part named by that key and carrying the full bytes of the given file, and the body ends with the
 * closing boundary. Parsing of the JSON response is left to JsonModelRequest with the given model
 * type.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest<T extends JsonModel<T>> extends JsonModelRequest<T> {

    private final String prefix = "--";
    private final String lineEnd = "\r\n";
    private final String boundary = "--------#SampleClientScoBoundary";

    private Response.Listener<T> listener;
    private Map<String, Object> params;
    private File             file;

    public MultipartRequest(File file, int method, String url, Map<String, Object> params,
        Class<T> modelType,
        Response.Listener<T> listener, WacErrorListener errorListener) {
        // The superclass receives an empty HashMap; params is used only by getBody.
        super(method, url, new HashMap<String, String>(), modelType, listener, errorListener);
        this.params = params;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bos);
        try {
            // For params {"a": ..., "b": ...} and file f.png, the body is two parts, each "--" +
            // boundary + CRLF + a Content-Disposition line naming the key and f.png + CRLF + the
            // file bytes + CRLF, then "--" + boundary + "--" + CRLF. An empty map gives only that
            // closing line.
            for (Map.Entry<String, Object> item : params.entrySet()) {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix).append(boundary).append(lineEnd);
                sb.append(
                    "Content-Disposition: form-data; " + "name=\"" + item.getKey() + "\"; "
                        + "filename=\"" + file.getName()
                        + "\"\r\n");
                sb.append(lineEnd);
                ds.writeBytes(sb.toString());

                // The file is opened again for every part and on every getBody call, so Volley
                // retries reread it from disk.
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fileInputStream);

                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = bis.read(buffer)) != -1) {
                    ds.write(buffer, 0, count);
                }
                bis.close();
                fileInputStream.close();
                ds.writeBytes(lineEnd);
            }
            // The trailing "--" after the boundary marks the last part; without it the server
            // would expect more parts.
            ds.writeBytes(prefix + boundary + prefix + lineEnd);

            bos.close();
            ds.close();
        } catch (IOException e) {
            // An IOException fails the request; no body is returned.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The header boundary has no leading dashes; each delimiter line in getBody adds "--" in
        // front of it.
        return "multipart/form-data;" + "boundary=" + boundary;
    }
}
