/*
 * Turns a StreamParser into the request's result by calling asParser on the stored BaseRxHttp with
 * the stored scheduler and consumer. Its input type matches what StreamParseCallable returns.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import rxhttp.wrapper.param.BaseRxHttp;
import rxhttp.wrapper.parse.StreamParser;

public final class StreamParseFunction implements Function<StreamParser<?>, Object> {
    public final BaseRxHttp http;
    public final Scheduler scheduler;
    public final Consumer consumer;

    public StreamParseFunction(BaseRxHttp http, Scheduler scheduler, Consumer consumer) {
        this.http = http;
        this.scheduler = scheduler;
        this.consumer = consumer;
    }

    @Override
    public final Object apply(StreamParser<?> streamParser) {
        return http.asParser(streamParser, scheduler, consumer);
    }
}
