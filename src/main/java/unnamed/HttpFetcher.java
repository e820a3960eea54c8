/*
 * Opens an HTTP connection for a URL and returns its body stream when the status is 2xx, throwing
 * IOException otherwise. fetchStream sets timeouts, connects and checks the status.
 * readResponseStream wraps bodies that have no content encoding in ContentLengthInputStream, so a
 * truncated body is detected. The connection and stream are kept in fields, so each fetch
 * overwrites those from the previous one.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    private final ConnectionFactory connectionFactory = new HttpUrlConnectionFactory();
    private HttpURLConnection urlConnection;
    private InputStream stream;

    public InputStream fetchStream(URL url) throws IOException {
        urlConnection = connectionFactory.openConnection(url);
        // Connect and read timeouts are 2.5 seconds each. Caching is off, so every call goes to
        // the network.
        urlConnection.setConnectTimeout(2500);
        urlConnection.setReadTimeout(2500);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);

        urlConnection.connect();

        int statusCode = urlConnection.getResponseCode();

        // Integer division groups the status codes: any code from 200 to 299 gives 2.
        if (statusCode / 100 == 2) {
            return readResponseStream(urlConnection);
        } else if (statusCode == -1) {
            urlConnection.disconnect();
            throw new IOException("Unable to retrieve response code from HttpUrlConnection.");
        } else {
            String responseMessage = urlConnection.getResponseMessage();
            urlConnection.disconnect();
            // The message keeps both the status code and the reason phrase, for example "Request
            // failed 404: Not Found".
            throw new IOException("Request failed " + statusCode + ": " + responseMessage);
        }
    }


    private InputStream readResponseStream(HttpURLConnection urlConnection) throws IOException {
        // The length check applies only when there is no Content-Encoding. With an encoding such
        // as gzip, the declared length counts compressed bytes, not the bytes read here.
        if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
            // This is -1 when the length is unknown; the wrapper then accepts a body of any
            // length.
            int contentLength = urlConnection.getContentLength();
            stream = ContentLengthInputStream.wrap(urlConnection.getInputStream(), contentLength);
        } else {

            stream = urlConnection.getInputStream();
        }
        return stream;
    }

    /**
     * Opening the connection sits behind this interface so the way connections are created can be
     * swapped out.
     */
    static interface ConnectionFactory {
    	HttpURLConnection openConnection(URL url) throws IOException;
    }

    static class HttpUrlConnectionFactory implements ConnectionFactory {

        private HttpUrlConnectionFactory() {
        }

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }
    }
}
