package rxhttp.wrapper.callback;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import okhttp3.Response;

/** Stand-in for RxHttp's UriFactory (library not served here): where a download is written. */
public abstract class UriFactory {
    private final Context context;

    public UriFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The uri of an earlier, partial download to resume, or null. */
    public abstract Uri query();

    /** Creates the uri a new download is written to. */
    public abstract Uri insert(Response response) throws IOException;
}
