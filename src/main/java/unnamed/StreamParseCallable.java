/*
 * Prepares a download into a content Uri so it can resume. It measures how much the Uri already
 * holds and, when that length is not negative, sets a range header starting at that offset before
 * returning a StreamParser for the Uri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.Callable;

import rxhttp.wrapper.param.BaseRxHttp;
import rxhttp.wrapper.parse.StreamParser;
import rxhttp.wrapper.utils.UriUtil;

public final class StreamParseCallable implements Callable<StreamParser<?>> {
    public final BaseRxHttp http;
    public final Uri uri;
    public final Context context;

    public StreamParseCallable(BaseRxHttp http, Uri uri, Context context) {
        this.http = http;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final StreamParser<?> call() {
        long offsetBegin = UriUtil.length(uri, context);
        if (offsetBegin >= 0) {
            http.setRangeHeader(offsetBegin, -1, true);
        }
        return StreamParser.get(context, uri);
    }
}
