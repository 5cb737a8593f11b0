/*
 * Supplies the update library with an OkHttp-backed way to open a download. open sends a blocking
 * GET with the given headers and rejects non-2xx replies. It then wraps the live response in a
 * Connection whose length, stream and close all read that same response.
 */
package unnamed;

import com.cretin.www.cretinautoupdatelibrary.interfaces.DownloadConnectionCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connection creators for the update library's package download.
 */
public class DownloadConnectionFactory {

    /**
     * Downloads over OkHttp with a client built from the given builder. A reply outside 2xx fails
     * the download.
     */
    public static class OkHttpCreator implements DownloadConnectionCreator {
        /**
         * Built once per creator, so every open call shares this client's connection pool and
         * settings.
         */
        private final OkHttpClient client;

        public OkHttpCreator(OkHttpClient.Builder builder) {
            client = builder.build();
        }

        @Override
        public Connection open(String url, Map<String, Object> headers) throws IOException {
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    // Header values are Objects, so each one is turned into text; a null value
                    // becomes the text "null".
                    request.addHeader(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            // execute blocks the calling thread until the reply headers arrive.
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                // The response is closed before failing, because the caller never gets a
                // Connection it could close.
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // From here the caller owns the open response and must call close when done reading.
            return new Connection() {
                @Override
                public long getContentLength() {
                    // OkHttp reports -1 here when the server sent no length.
                    return response.body().contentLength();
                }

                @Override
                public InputStream getInputStream() {
                    return response.body().byteStream();
                }

                @Override
                public void close() {
                    response.close();
                }
            };
        }
    }
}
