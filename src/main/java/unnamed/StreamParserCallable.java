/*
 * Builds the StreamParser for a download when called. If the UriFactory finds an existing uri, the
 * request gets a Range header starting at that uri's current length, and the parser writes to that
 * uri. Otherwise a new parser is built on the factory.
 */
package unnamed;

import android.net.Uri;

import java.util.concurrent.Callable;

import rxhttp.wrapper.callback.UriFactory;
import rxhttp.wrapper.param.BaseRxHttp;
import rxhttp.wrapper.parse.StreamParser;
import rxhttp.wrapper.utils.UriUtil;

public final class StreamParserCallable implements Callable {
    public final BaseRxHttp rxHttp;
    public final UriFactory uriFactory;

    @Override
    public final Object call() {
        Uri uri = uriFactory.query();
        StreamParser parser;
        if (uri != null) {
            // Resume from the length already written to the existing uri
            long length = UriUtil.length(uri, uriFactory.getContext());
            // Only a non-negative length adds the Range header. Otherwise the parser still targets
            // the existing uri, but no Range header is set.
            if (length >= 0L) {
                rxHttp.setRangeHeader(length, -1L, true);
            }
            parser = StreamParser.get(uriFactory.getContext(), uri);
        } else {
            parser = new StreamParser<>(uriFactory);
        }
        return parser;
    }

    public StreamParserCallable(BaseRxHttp rxHttp, UriFactory uriFactory) {
        this.rxHttp = rxHttp;
        this.uriFactory = uriFactory;
    }
}
