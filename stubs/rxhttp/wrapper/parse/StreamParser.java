package rxhttp.wrapper.parse;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.functions.LongConsumer;
import okhttp3.Response;
import rxhttp.wrapper.callback.UriFactory;

/**
 * Stand-in for RxHttp's StreamParser (library not served here): writes a reply body to a uri,
 * appending when the server answers a range request (206), and returns that uri.
 */
public class StreamParser<T> {
    private final UriFactory factory;
    private final Context context;
    private final Uri uri;

    /** Writes to the uri the factory inserts for the reply. */
    public StreamParser(UriFactory factory) {
        this(factory, factory.getContext(), null);
    }

    private StreamParser(UriFactory factory, Context context, Uri uri) {
        this.factory = factory;
        this.context = context;
        this.uri = uri;
    }

    /** Writes to an existing uri. */
    public static StreamParser<Uri> get(Context context, Uri uri) {
        return new StreamParser<>(null, context, uri);
    }

    /** progress receives the number of bytes written so far. */
    @SuppressWarnings("unchecked")
    public T parse(Response response, LongConsumer progress) throws Throwable {
        Uri target = uri != null ? uri : factory.insert(response);
        try (InputStream in = response.body().byteStream();
             OutputStream out = context.getContentResolver().openOutputStream(target, response.code() == 206 ? "wa" : "w")) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.accept(done += n);
            }
        }
        return (T) target;
    }
}
