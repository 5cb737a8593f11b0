package com.cretin.www.cretinautoupdatelibrary.interfaces;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Stand-in for the auto-update library's download connection creator (not served here): opens the package download. */
public interface DownloadConnectionCreator {
    /** Fails with an IOException when the server does not answer with the file. */
    Connection open(String url, Map<String, Object> headers) throws IOException;

    interface Connection extends Closeable {
        /** -1 when unknown */
        long getContentLength();

        InputStream getInputStream();
    }
}
